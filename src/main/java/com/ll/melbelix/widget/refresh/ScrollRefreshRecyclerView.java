/*
 * Uses a RecyclerView as the content of the refresh layout. It keeps the empty view in step with
 * the adapter's item count and fires a load-more callback when the list is scrolled down past its
 * end. The parent constructor calls createContentView, which creates and stores the list, so every
 * other method can reach it afterwards. setAdapter ties the pieces together: it registers a data
 * observer that swaps list and empty view, and a scroll listener that calls the load-more
 * listener. Refresh start and stop are posted to the list's message queue.
 */
package com.ll.melbelix.widget.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * description ：   封装了 RecyclerView 代替内直接使用，同时增加了提示信息和 EmptyView
 *   同时集成了上啦加载更多，增加一个监听接口即可
 */
public class ScrollRefreshRecyclerView extends ScrollRefreshLayout{

    private static final String TAG = "RefreshRecyclerView";
    private static boolean DEBUG = true;

    public static void log(String msg){
        // Writes a debug log line under TAG only while DEBUG is true.
        if(DEBUG)Log.d(TAG,msg);
    }

    /** 显示的 RecyclerView */
    private RecyclerView recyclerView;

    /**
     * 上啦加载回调
     */
    private LoadMoreListener loadMoreListener;

    public ScrollRefreshRecyclerView(Context context) {
        super(context);
    }

    public ScrollRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 停止刷新
    */
    private void initViews(){
        // Private, so it is separate from the parent's private initViews; it only stops the
        // refresh indicator and is reached through finishRefresh.
        setRefreshing(false);
    }

    /**
     * 隐藏 EmptyView 并开始刷新
    */
    private void startRefreshing(){
        // Only the empty view is hidden here; the list's own visibility is left to the adapter
        // observer.
        hideEmptyView();
        setRefreshing(true);
    }

    @Override
    public View createContentView(ViewGroup container) {
        // Runs inside the parent constructor; because recyclerView has no field initializer, this
        // assignment is not overwritten when the subclass's fields are initialized afterwards.
        recyclerView = new RecyclerView(getContext());
        return recyclerView;
    }


    public void addItemDecoration(RecyclerView.ItemDecoration decor){
        recyclerView.addItemDecoration(decor);
    }

    /**
     * 通过 post 开始刷新
    */
    public void startRefresh(){
       // Posting defers the change until the list's queue runs it on the UI thread.
       recyclerView.post(this::startRefreshing);
    }

    /**
     * 通过 post 停止刷新
    */
    public void finishRefresh(){
        recyclerView.post(this::initViews);
    }

    /** A failed load shows the empty view. */
    public void showErrorView(){
        showEmptyView();
    }

    /**
     * 获取当前的 recyclerView
    */
    public RecyclerView getReyclerView(){
        return recyclerView;
    }

    /**
     * 设置 recyclerView 的 adapter
    */
    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
        // Each call adds a new observer and a new scroll listener on top of earlier ones. The
        // scroll listener captures the load-more listener current at this moment, so
        // setOnLoadMoreListener must come before setAdapter to take effect.
        adapter.registerAdapterDataObserver(new AdapterChangeObserver());
        //注册加载更多
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(loadMoreListener));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager){
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 设置上啦加载的回调
    */
    public void setOnLoadMoreListener(LoadMoreListener listener){
        // Read only by setAdapter; changing it later does not reach a scroll listener that already
        // exists.
        this.loadMoreListener = listener;
    }

    class AdapterChangeObserver extends RecyclerView.AdapterDataObserver{

        private void updateEmptyState(){
            //显示当前的 RecyclerView 同时隐藏或者显示 EmptyView
            int count = recyclerView.getAdapter().getItemCount();
            // An empty adapter always shows the empty view and hides the list, while a non-empty
            // one swaps them only if the list is still hidden. For example, inserting 3 items into
            // an empty adapter takes the second branch, and further inserts leave visibility
            // alone.
            if(count == 0){
                showEmptyView();
                recyclerView.setVisibility(GONE);
            }else if(recyclerView.getVisibility() == GONE){
                hideEmptyView();
                recyclerView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // Each overridden change callback funnels into updateEmptyState, so these notify calls
            // keep the empty view in sync with the item count.
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    }


    /**
     *
     * 加载更多的 RecyclerView
    */
    public interface LoadMoreListener{
        void onLoadMore();
    }

    static class LoadMoreScrollListener extends RecyclerView.OnScrollListener{

        /**
         * Null when no listener was set before setAdapter; onScrolled then does nothing.
         */
        private LoadMoreListener l;

        public LoadMoreScrollListener(LoadMoreListener l){
            this.l = l;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //表示是不是最后一个位置
            boolean isLastItem = !recyclerView.canScrollVertically(1)
                    //当前正在向下滚动
                    && dy > 0 ;

                // canScrollVertically(1) is false when the list cannot move further down, and dy >
                // 0 means the scroll went downward; both must hold. Each qualifying onScrolled
                // event calls onLoadMore again, so the listener can be invoked several times in a
                // row.
                if(isLastItem && l != null){
                    l.onLoadMore();
                }

        }
    }

}
