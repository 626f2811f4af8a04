/*
 * Shows a book's chapter list with a chapter count and a sort toggle, and opens the reader at a
 * tapped chapter. As in the brief-intro page, updateChapters can arrive before views exist; it
 * queues work in pendingActions, which initData replays after initViews. The read record comes
 * through setCollBook and must be set before taps do anything. The show event waits in
 * pendingReport until updateChapters supplies a book id. Reversing the order swaps in a new layout
 * manager and leaves the adapter's data alone.
 */
package com.ll.melbelix.bookdetail.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ll.melbelix.App;
import com.ll.melbelix.bookdetail.adapter.CatalogueAdapter;
import com.ll.melbelix.bookdetail.presenter.BookDetailTagPresenter;
import com.ll.melbelix.bookdetail.contract.BookDetailCatalogueContract;
import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.ll.melbelix.ui.base.adapter.BaseAdapter;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.widget.common.scroller.RecyclerViewScroller;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookDetailCatalogueFragment extends BaseMVPFragment implements BookDetailCatalogueContract.View {

    @BindView(R.id.book_detail_catalogue_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.book_detail_catalogue_chapter_count_tv)
    TextView mChapterCountTv;

    @BindView(R.id.book_detail_catalogue_sort_tv)
    TextView mSortTv;

    private View rootView3;
    /**
     * Read record handed to the reader; chapter taps are ignored while it is null.
     */
    private ReadRecord collBook;
    private CatalogueAdapter adapter;
    /**
     * true means first chapter on top; it is flipped on each sort tap.
     */
    private boolean positiveOrder = true;
    private String bookId;
    private boolean pendingReport = false;
    /**
     * Work queued before the adapter existed, replayed by initData.
     */
    private List<Runnable> pendingActions = new ArrayList<>();


    private void initViews() {
        adapter = new CatalogueAdapter();
        // Unlike the recommendation grid, this list scrolls vertically and takes part in nested
        // scrolling.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(adapter);
        // attaches a scroller to the list
        new RecyclerViewScroller(mRecyclerView);
        mRecyclerView.setVerticalScrollBarEnabled(true);
    }

    /**
     * The label embeds the list size, e.g. 120 chapters gives "共120章".
     */
    private void applyChapters(List chapters) {
        adapter.refreshItems(chapters);
        mChapterCountTv.setText("共" + chapters.size() + "章");
    }

    /**
     * The new manager takes the current flag before it flips. First tap: positiveOrder is true, so
     * stackFromEnd and reverseLayout are set and the last chapter shows at the top; the flag
     * becomes false and the reverse label shows. The second tap sets both false and restores the
     * label.
     */
    private void toggleSortOrder(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        linearLayoutManager.setStackFromEnd(positiveOrder);
        linearLayoutManager.setReverseLayout(positiveOrder);
        positiveOrder = !positiveOrder;
        if (positiveOrder) {
            mSortTv.setText("正序");
            Drawable positiveOrderDrawable = getResources().getDrawable(R.drawable.ic_book_detail_positive_order);
            mSortTv.setCompoundDrawablesWithIntrinsicBounds(positiveOrderDrawable, null, null, null);
        } else {
            mSortTv.setText("倒序");
            Drawable reverseOrderDrawable = getResources().getDrawable(R.drawable.ic_book_detail_reverse_order);
            mSortTv.setCompoundDrawablesWithIntrinsicBounds(reverseOrderDrawable, null, null, null);
        }
        // Swapping the manager re-lays out the same adapter items, so positions still index the
        // chapter list in its original order.
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_detail_catalogue;
    }

    /**
     * Without a book id the event is deferred through pendingReport and sent by updateChapters.
     */
    @Override
    protected void reportShowOnce() {
        if (!TextUtils.isEmpty(bookId)) {
            HashMap<String, String> sink = new HashMap<>();
            sink.put("curpage_id", "" + bookId);
            ReportUtils.count(App.getAppContext(), "directory_all_0_show", sink);
        } else {
            pendingReport = true;
        }
    }

    @Override
    protected BaseContract.BasePresenter buildShowEventId() {
        return buildTimeEventId();
    }

    /**
     * Sent only when a book id is known, with the entry time and the current time as the end.
     */
    @Override
    protected void reportTime(long time) {
        if (!TextUtils.isEmpty(bookId)) {
            HashMap<String, String> sink = new HashMap<>();
            sink.put("curpage_id", "" + bookId);
            sink.put("enter_time", String.valueOf(time));
            sink.put("end_time", String.valueOf(System.currentTimeMillis()));
            ReportUtils.count(App.getAppContext(), "directory_all_0_time", sink);
        }
    }

    @Override
    protected void onViewInflated(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        rootView3 = view;
    }

    @Override
    public void showLoading() {

    }

    public void setCollBook(ReadRecord readRecord) {
        collBook = readRecord;
    }

    /**
     * bookId is set first so the deferred show event and later click reports carry it. When the
     * adapter is missing, the list and count update are queued together.
     */
    public void updateChapters(String id, List<Chapter> chapters) {
        bookId = id;
        if (pendingReport) {
            pendingReport = false;
            HashMap<String, String> sink = new HashMap<>();
            sink.put("curpage_id", "" + bookId);
            ReportUtils.count(App.getAppContext(), "directory_all_0_show", sink);
        }
        if (adapter == null) {
            pendingActions.add(() -> applyChapters(chapters));
        } else {
            adapter.refreshItems(chapters);
            mChapterCountTv.setText("共" + chapters.size() + "章");
        }
    }

    /**
     * initViews must come first because queued actions need the adapter and the count label.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        for (Runnable runnable: pendingActions) {
            runnable.run();
        }
    }

    @Override
    public void hideLoading() {

    }

    protected BookDetailCatalogueContract.Presenter buildTimeEventId() {
        return new BookDetailTagPresenter();
    }

    /**
     * A tap stores a reading position at the chapter's index and logs the chapter title. It then
     * launches the reader with the read record. A tap before setCollBook returns without saving or
     * reporting.
     */
    @Override
    protected void lazyLoad() {
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ReadRecord readRecord = collBook;
                if (readRecord == null) {
                    return;
                }
                // The new record starts at the tapped chapter, at page 0 and character 0, so the
                // reader opens at that chapter's start.
                Book record = new Book();
                record.setBookId(readRecord.getId());
                record.setPagePos(0);
                record.setChapter(position);
                record.setCharPos(0);
                record.setStatus(1);
                BookShelfStore.getInstance().saveBookRecord(record);
                HashMap<String, String> sink = new HashMap<>();
                sink.put("attr", adapter.getItem(position).getTitle());
                sink.put("curpage_id", "" + bookId);
                ReportUtils.count(App.getAppContext(), "directory_chapter_0_click", sink);
                // The reader is launched by class name, with the read record as the
                // extra_coll_book extra.
                startActivity(new Intent().setClassName(getActivity(), "com.ll.melbelix.ui.activity.ReadActivity").putExtra("extra_coll_book", readRecord));
            }
        });
        mSortTv.setOnClickListener(view -> toggleSortOrder(view));
    }
}
