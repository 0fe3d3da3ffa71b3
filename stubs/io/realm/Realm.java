/**
 * Stand-in for Realm's Realm: a handle on one process-wide in-memory object store. Writes happen in
 * transactions (one thread at a time); each commit posts change delivery to the main looper.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Guards the store fields below. */
    static final Object STORE = new Object();
    private static List<RealmObject> objects = new ArrayList<>();
    private static long version;
    private static final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<>());
    private static volatile ReentrantLock writeLock = new ReentrantLock();
    private static volatile boolean initialized;

    private ReentrantLock txLock;
    private List<RealmObject> txBackup;
    private boolean closed;

    private Realm() {
    }

    /** Starts a fresh, empty store (drops all objects and change listeners). */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (STORE) {
            // Realm.init keeps data already stored on disk; here every object stored before is
            // dropped.
            objects = new ArrayList<>();
            version++;
            observed.clear();
            writeLock = new ReentrantLock();
            initialized = true;
        }
    }

    /** The in-memory store is the same whatever the configuration. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        // The configuration is checked for null and then dropped, while Realm keeps it for
        // getDefaultInstance to open.
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        // A new instance every call; Realm caches one per thread and throws when an instance is
        // used on another thread.
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (txLock != null) {
                cancel();
            }
            throw e;
        }
        if (txLock != null) {
            commitTransaction();
        }
    }

    /** Stores the object itself (no copy) and returns it. */
    public <E extends RealmObject> E copyToRealm(E object) {
        add(object);
        return object;
    }

    public void insert(RealmObject object) {
        add(object);
    }

    /** Blocks while another thread is in a write transaction. */
    public void beginTransaction() {
        checkOpen();
        ReentrantLock lock = writeLock;
        if (lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        lock.lock();
        txLock = lock;
        synchronized (STORE) {
            txBackup = new ArrayList<>(objects);
        }
    }

    public void commitTransaction() {
        if (txLock == null) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        boolean notify;
        synchronized (STORE) {
            version++;
            notify = !observed.isEmpty();
        }
        release();
        if (notify) {
            // Every observed result is refreshed on the main looper, while Realm delivers to each
            // listener on the looper thread that registered it.
            new Handler(Looper.getMainLooper()).post(Realm::deliverChanges);
        }
    }

    /** Cancels an open write transaction of this instance. */
    @Override
    public void close() {
        if (txLock != null) {
            cancel();
        }
        closed = true;
    }

    private void cancel() {
        synchronized (STORE) {
            if (txLock == writeLock) {
                objects = txBackup;
                version++;
            }
        }
        release();
    }

    private void release() {
        ReentrantLock lock = txLock;
        txLock = null;
        txBackup = null;
        lock.unlock();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void add(RealmObject object) {
        checkOpen();
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (STORE) {
            // Storing the same object again keeps one entry; Realm's copyToRealm makes a new
            // managed copy each time, or fails on a duplicate primary key.
            if (indexOf(object) < 0) {
                objects.add(object);
            }
            version++;
        }
    }

    private static void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static int indexOf(RealmObject object) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    static void delete(RealmObject object) {
        checkWrite();
        synchronized (STORE) {
            int index = indexOf(object);
            if (index < 0) {
                throw new IllegalStateException("Object is not in the Realm (never stored or already deleted).");
            }
            objects.remove(index);
            version++;
        }
    }

    /** Bumped by every change; results re-run their query when it moved. */
    static long version() {
        synchronized (STORE) {
            return version;
        }
    }

    static List<RealmObject> objects() {
        synchronized (STORE) {
            return new ArrayList<>(objects);
        }
    }

    static void observe(RealmResults<?> results, boolean on) {
        synchronized (STORE) {
            if (on) {
                observed.add(results);
            } else {
                observed.remove(results);
            }
        }
    }

    private static void deliverChanges() {
        List<RealmResults<?>> targets;
        synchronized (STORE) {
            targets = new ArrayList<>(observed);
        }
        for (RealmResults<?> results : targets) {
            results.deliverChange();
        }
    }
}
