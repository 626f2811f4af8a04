package com.ll.melbelix.widget.adapter;

/**
 * Load-more callback of BaseListAdapter: asked for more when the last item is bound.
 */
public class LoadMoreHelper {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
