package com.ll.melbelix.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ll.melbelix.ui.base.adapter.BaseAdapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.ui.base.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of items drawn by BaseItemHolders, with footer rows after the items, item click
 * and long-click listeners, and a load-more callback when the last item is bound.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;
    protected final List<T> items = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private BaseAdapter.OnItemClickListener clickListener;
    private BaseAdapter.OnItemLongClickListener longClickListener;
    private LoadMoreHelper.OnLoadMoreListener loadMoreListener;

    /** Display options of the list. */
    public static class Options {
    }

    /** A footer row. */
    public interface ItemView {
        View createItemView(ViewGroup parent);

        void bindItemView(View view);
    }

    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context, Options options) {
    }

    protected abstract BaseItemHolder<T> createViewHolder(int viewType);

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : TYPE_FOOTER + position - items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new RecyclerView.ViewHolder(footers.get(viewType - TYPE_FOOTER).createItemView(parent)) {
            };
        }
        BaseItemHolder<T> holder = createViewHolder(viewType);
        return new ItemViewHolder(holder.createItemView(parent), holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= items.size()) {
            footers.get(position - items.size()).bindItemView(holder.itemView);
            return;
        }
        final BaseItemHolder<T> itemHolder = ((ItemViewHolder) holder).itemHolder;
        itemHolder.onBind(items.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
            itemHolder.onClick(position);
        });
        holder.itemView.setOnLongClickListener(v ->
                longClickListener != null && longClickListener.onItemLongClick(v, position));
        if (position == items.size() - 1 && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + footers.size();
    }

    public int getItemSize() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void refreshItems(List<T> values) {
        items.clear();
        if (values != null) {
            items.addAll(values);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> values) {
        if (values != null) {
            items.addAll(values);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T value) {
        items.remove(value);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooters() {
        footers.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(BaseAdapter.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreHelper.OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
