/*
 * Adapts a list of UserWrapper search results to RecyclerView rows that show a username, full
 * name, profile picture and verified badge. setItems replaces the list and refreshes every row.
 * Row clicks are reported by position through OnItemClickListener, and callers can map a position
 * back to its item with getItem.
 */
package com.fenritor.profileviewer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenritor.profileviewer.instagram.model.UserWrapper;
import com.fenritor.profileviewer.helper.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRVAdapter extends RecyclerView.Adapter {

    private List<UserWrapper> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItems(List<UserWrapper> items) {
        // A null list resets the adapter to empty; otherwise the list is copied, so later changes
        // to the caller's list do not reach the adapter until setItems is called again.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    public UserWrapper getItem(int position) {
        return this.items.get(position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_search_row, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> onItemClicked(holder, v));
        return holder;
    }

    private void onItemClicked(ViewHolder viewHolder, View view) {
        // The listener must be set before any row is clicked. It receives the holder's current
        // layout position, which getItem can turn back into an item.
        onItemClickListener.onItemClick(view, viewHolder.getLayoutPosition());
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        UserWrapper userWrapper = items.get(position);
        holder.username.setText(userWrapper.getUser().getUsername());
        holder.name.setText(userWrapper.getUser().getFullName());
        // Glide loads the picture asynchronously into the recycled ImageView.
        GlideUtils.getGlide(holder.image.getContext()).load(userWrapper.getUser().getProfilePicUrl()).into(holder.image);
        // The badge is set both ways because holders are reused; without the GONE branch, a row
        // reused for an unverified user would keep a stale badge.
        if (userWrapper.getUser().isVerified()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so this cast always holds.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.username) TextView username;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.image) CircleImageView image;
        @BindView(R.id.badge) ImageView badge;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
