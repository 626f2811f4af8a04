package com.ll.melbelix.ui.base.adapter;

import com.ll.melbelix.widget.adapter.TaskListAdapter;

/**
 * Row holder of a TaskListAdapter. bind(T,int) runs after every onBind, for the row's show report.
 */
public abstract class AdapterHolder<T> extends BaseItemHolder<T> {
    protected final TaskListAdapter adapter;

    public AdapterHolder(TaskListAdapter adapter) {
        this.adapter = adapter;
    }

    protected void bind(T data, int pos) {
    }

    public void afterBind(T data, int pos) {
        bind(data, pos);
    }
}
