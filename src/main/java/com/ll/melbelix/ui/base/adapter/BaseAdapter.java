package com.ll.melbelix.ui.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by BaseItemHolders; a row click goes to the click
 * listener, the holder and onItemClick.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> items = new ArrayList<>();
    protected OnItemClickListener mClickListener;
    protected OnItemLongClickListener mLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    protected abstract BaseItemHolder createViewHolder(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder = createViewHolder(viewType);
        return new ItemViewHolder(holder.createItemView(parent), holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseItemHolder itemHolder = ((ItemViewHolder) holder).itemHolder;
        itemHolder.onBind(getItem(position), position);
        final int pos = position;
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(v, pos);
            }
            itemHolder.onClick(pos);
            onItemClick(v, pos);
        });
        holder.itemView.setOnLongClickListener(v -> {
            boolean handled = mLongClickListener != null && mLongClickListener.onItemLongClick(v, pos);
            onItemLongClick(v, pos);
            return handled;
        });
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    protected void onItemClick(View view, int position) {
    }

    protected void onItemLongClick(View view, int position) {
    }
}
