/*
 * Shows a book's short introduction and a three-column grid of recommended books. The host pushes
 * data in through updateRecommend and setBriefIntro, which may arrive before the views are bound.
 * Such calls are queued in pendingActions and replayed in initData once initViews has built the
 * adapter. The introduction toggles between two lines and full length on tap. A "show" event needs
 * the book id, so if the page is shown first, the report is deferred until updateRecommend
 * supplies the id.
 */
package com.ll.melbelix.bookdetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ll.melbelix.App;
import com.ll.melbelix.bookdetail.activity.BookDetailActivity;
import com.ll.melbelix.bookdetail.adapter.RecommendAdapter;
import com.ll.melbelix.bookdetail.presenter.BookDetailViewPresenter;
import com.ll.melbelix.bookdetail.contract.BookDetailBriefIntroContract;
import com.ll.melbelix.model.bean.RecommendBook;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.ll.melbelix.ui.base.adapter.BaseAdapter;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.widget.decoration.SpaceItemDecoration;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookDetailBriefIntroFragment extends BaseMVPFragment implements BookDetailBriefIntroContract.View {
    @BindView(R.id.book_detail_recommend_rv)
    RecyclerView mRvContent;

    @BindView(R.id.book_detail_brief_intro_more_iv)
    ImageView mMoreIv;

    @BindView(R.id.book_detail_brief_intro_tv)
    TextView mBriefIntroTv;

    private View rootView2;
    private String bookId;
    private RecommendAdapter adapter;

    /**
     * Work from setters that ran before the views or adapter existed, replayed in order by
     * initData.
     */
    private List<Runnable> pendingActions = new ArrayList<>();
    private boolean expanded = false;
    /**
     * -1 means the collapsed height has not been captured yet; it is taken on the first expand,
     * while the text is still at two lines.
     */
    private int collapsedHeight = -1;
    /**
     * Set when the show event fired before a book id was known; updateRecommend sends the event
     * and clears the flag.
     */
    private boolean pendingReport = false;

    private void initViews() {
        adapter = new RecommendAdapter();

        // Nested scrolling is off and the grid manager refuses both scroll directions, so the grid
        // never scrolls by itself.
        mRvContent.setNestedScrollingEnabled(false);
        mRvContent.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        SpaceItemDecoration decoration = new SpaceItemDecoration(14.0F, 20.0F, 14.0F, 4.0F);
        mRvContent.addItemDecoration(decoration);
        mRvContent.setAdapter(adapter);
    }

    /**
     * TextView.getLineCount returns 0 until a layout exists, so this only works when posted to run
     * after the text is laid out.
     */
    private void hideMoreIfFewLines() {
        if (mBriefIntroTv.getLineCount() <= 2) {
            mMoreIv.setVisibility(View.GONE);
        }
    }

    private void hideMoreAfterLayout() {
        if (mBriefIntroTv.getLineCount() <= 2) {
            mMoreIv.setVisibility(View.GONE);
        }
    }

    private void applyItems(List list) {
        adapter.refreshItems(list);
    }

    /**
     * Flips between two lines and unlimited lines, swapping the more/shrink icon to match; the
     * expanded flag must change together with maxLines.
     */
    private void toggleExpanded(View view) {
        if (!expanded) {
            expanded = true;
            mBriefIntroTv.setMaxLines(Integer.MAX_VALUE);
            int lineTop = mBriefIntroTv.getLayout().getLineTop(mBriefIntroTv.getLineCount());
            int paddingTop = mBriefIntroTv.getCompoundPaddingTop();
            int paddingBottom = mBriefIntroTv.getCompoundPaddingBottom();
            if (collapsedHeight == -1) {
                collapsedHeight = mBriefIntroTv.getHeight();
            }
            mMoreIv.setImageResource(R.drawable.ic_book_detail_brief_intro_shrink);
        } else {
            expanded = false;
            mBriefIntroTv.setMaxLines(2);
            mMoreIv.setImageResource(R.drawable.ic_book_detail_brief_intro_more);
        }
    }

    private void setBriefIntroDeferred(String briefIntro) {
        mBriefIntroTv.setText(briefIntro);
        // Posted so the line count is read after the new text has been measured.
        mBriefIntroTv.post(() -> hideMoreAfterLayout());
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_detail_brief_intro;
    }

    /**
     * Without a book id the event cannot carry curpage_id, so it is deferred through pendingReport
     * rather than dropped.
     */
    @Override
    protected void reportShowOnce() {
        if (!TextUtils.isEmpty(bookId)) {
            HashMap<String, String> sink = new HashMap<>();
            sink.put("curpage_id", "" + bookId);
            ReportUtils.count(App.getAppContext(), "fictioninfo_all_0_show", sink);
        } else {
            pendingReport = true;
        }
    }

    @Override
    protected BaseContract.BasePresenter buildShowEventId() {
        return buildTimeEventId();
    }

    /**
     * time is the entry timestamp and end_time is taken now; with no book id nothing is sent and
     * nothing is deferred.
     */
    @Override
    protected void reportTime(long time) {
        if (!TextUtils.isEmpty(bookId)) {
            HashMap<String, String> sink = new HashMap<>();
            sink.put("curpage_id", "" + bookId);
            sink.put("enter_time", String.valueOf(time));
            sink.put("end_time", String.valueOf(System.currentTimeMillis()));
            ReportUtils.count(App.getAppContext(), "fictioninfo_all_0_time", sink);
        }
    }

    @Override
    protected void onViewInflated(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        rootView2 = view;
    }

    /**
     * A null list returns before bookId is stored, so neither the id nor a deferred show event is
     * applied. The id is stored before the deferred report so that report carries it. If the
     * adapter does not exist yet, the refresh is queued for initData.
     */
    public void updateRecommend(String sessionId, List<RecommendBook> recommendBooks) {
        if (recommendBooks == null) {
            return;
        }
        bookId = sessionId;
        if (pendingReport) {
            pendingReport = false;
            HashMap<String, String> sink = new HashMap<>();
            sink.put("curpage_id", "" + bookId);
            ReportUtils.count(App.getAppContext(), "fictioninfo_all_0_show", sink);
        }
        if (adapter == null) {
            pendingActions.add(() -> applyItems(recommendBooks));
        } else {
            adapter.refreshItems(recommendBooks);
        }
    }

    public void setBriefIntro(String briefIntro) {
        if (mBriefIntroTv == null) {
            // The bound TextView is null before view binding, so the text is queued and applied
            // once views exist.
            pendingActions.add(() -> setBriefIntroDeferred(briefIntro));
        } else {
            mBriefIntroTv.setText(briefIntro);
            mBriefIntroTv.post(() -> hideMoreIfFewLines());
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * initViews must run before the queue because queued actions use the adapter built there.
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

    /**
     * Creates the presenter that buildShowEventId hands to the base class.
     */
    protected BookDetailBriefIntroContract.Presenter buildTimeEventId() {
        return new BookDetailViewPresenter();
    }

    /**
     * Tapping a recommendation opens the detail screen for that book's id; tapping the
     * introduction toggles its length.
     */
    @Override
    protected void lazyLoad() {
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String id = adapter.getItem(position).getId();
                BookDetailActivity.start(getContext(), id);
            }
        });
        mBriefIntroTv.setOnClickListener(view -> toggleExpanded(view));
    }
}
