/**
 * Stand-in for Realm's RealmRecyclerViewAdapter: a RecyclerView adapter over an ordered collection.
 * With autoUpdate and RealmResults data it listens while attached and passes removed and inserted
 * ranges on to the RecyclerView.
 */
package io.realm;

import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    private final OrderedRealmCollectionChangeListener<RealmResults<T>> listener = (results, changes) -> onChange(changes);

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<T>) data).removeChangeListener(listener);
        }
    }

    /**
     * Modified ranges are not passed on, whereas Realm's adapter can also call
     * notifyItemRangeChanged for them.
     */
    private void onChange(OrderedCollectionChangeSet changes) {
        OrderedCollectionChangeSet.Range[] deletions = changes.getDeletionRanges();
        for (int i = deletions.length - 1; i >= 0; i--) {
            notifyItemRangeRemoved(deletions[i].startIndex, deletions[i].length);
        }
        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            notifyItemRangeInserted(range.startIndex, range.length);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** Null when there is no data or the index is out of range. */
    public T getItem(int index) {
        return data != null && index >= 0 && index < data.size() ? data.get(index) : null;
    }

    /**
     * The data is fixed at construction; Realm's adapter also has updateData to swap it.
     */
    public OrderedRealmCollection<T> getData() {
        return data;
    }
}
