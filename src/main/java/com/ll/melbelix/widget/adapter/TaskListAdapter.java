package com.ll.melbelix.widget.adapter;

import android.support.v7.widget.RecyclerView;

import com.ll.melbelix.ui.base.adapter.AdapterHolder;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.ui.base.adapter.ItemViewHolder;

import java.util.List;

/**
 * BaseListAdapter whose rows are AdapterHolders built with the adapter. The tasks given at
 * construction run each time new items are shown.
 */
public abstract class TaskListAdapter<T> extends BaseListAdapter<T> {
    private final List<Runnable> tasks;

    public TaskListAdapter(List<Runnable> tasks) {
        this.tasks = tasks;
    }

    protected abstract AdapterHolder<T> createViewHolder(int viewType, TaskListAdapter adapter);

    @Override
    protected BaseItemHolder<T> createViewHolder(int viewType) {
        return createViewHolder(viewType, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position < getItemSize()) {
            ((AdapterHolder<T>) ((ItemViewHolder) holder).itemHolder).afterBind(getItem(position), position);
        }
    }

    @Override
    public void refreshItems(List<T> values) {
        super.refreshItems(values);
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }
}
