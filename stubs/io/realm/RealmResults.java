/**
 * Stand-in for Realm's RealmResults: live query results. Without change listeners they re-run the
 * query whenever the store changed; with listeners they move only when a change is delivered (on the
 * main thread). Iteration walks a snapshot, so objects may be deleted while iterating.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;
    private long seenVersion;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        rows = load();
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        // Still readable after its Realm is closed, whereas Realm's results throw
        // IllegalStateException then.
        return current().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(current()).iterator();
    }

    /**
     * Any thread may register here; Realm throws IllegalStateException when the calling thread has
     * no Looper.
     */
    public synchronized void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (listeners.isEmpty()) {
            current();
            Realm.observe(this, true);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            Realm.observe(this, false);
        }
    }

    /** Called on the main thread after a commit: refreshes and tells the listeners what moved. */
    void deliverChange() {
        List<E> before;
        List<E> after;
        synchronized (this) {
            if (listeners.isEmpty()) {
                return;
            }
            before = rows;
            after = load();
            rows = after;
        }
        OrderedCollectionChangeSet changes = new OrderedCollectionChangeSet(before, after);
        if (changes.isEmpty()) {
            return;
        }
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this, changes);
        }
    }

    /** The rows list is never changed in place, only replaced. */
    private synchronized List<E> current() {
        if (listeners.isEmpty() && seenVersion != Realm.version()) {
            rows = load();
        }
        return rows;
    }

    private List<E> load() {
        synchronized (Realm.STORE) {
            seenVersion = Realm.version();
            return query.run();
        }
    }
}
