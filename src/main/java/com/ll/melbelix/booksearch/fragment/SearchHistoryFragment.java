/*
 * Shows past search words in a list and passes user actions to the host activity through
 * SearchHistoryCallback. initData reads the "search_history" list from the arguments, builds the
 * RecyclerView and fills the adapter. bindListeners then wires the clear button, item clicks and
 * an RxBus subscription, and it needs the adapter that initData creates. Tapping clear only opens
 * SearchHistoryClearDialog; confirming there posts SearchHistoryClearEvent, which this fragment
 * receives on the main thread and forwards as onClearHistory. A host activity that does not
 * implement the callback gets no notifications.
 */
package com.ll.melbelix.booksearch.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.booksearch.adapter.SearchHistoryAdapter;
import com.ll.melbelix.booksearch.event.SearchHistoryClearEvent;
import com.ll.melbelix.booksearch.presenter.SearchHistoryPresenter;
import com.ll.melbelix.booksearch.presenter.contract.SearchHistoryContract;
import com.ll.melbelix.booksearch.dialog.SearchHistoryClearDialog;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.melbelix.utils.ReportUtils;
import com.ll.freereader2.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryFragment extends BaseMVPFragment
        implements SearchHistoryContract.View {

    @BindView(R.id.search_history_rv)
    RecyclerView mSearchHistoryRv;
    @BindView(R.id.search_history_clear_iv)
    ImageView mClearSearchHistoryIv;

    private SearchHistoryAdapter historyAdapter;

    /**
     * Both reverse layout and stack-from-end are set, so the on-screen order and anchoring differ
     * from the adapter order. Change these two settings together.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        historyAdapter = new SearchHistoryAdapter();

        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        mSearchHistoryRv.setLayoutManager(layoutManager);
        mSearchHistoryRv.setAdapter(historyAdapter);
    }

    /**
     * Reads the keyword from the item view's text rather than from the adapter. It does nothing
     * when the host lacks the callback or the text view is missing or empty. Otherwise it passes
     * the position and word to the activity and reports the word through ReportUtils.count.
     */
    private void onHistoryItemClicked(View itemView, int position) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchHistoryCallback) {
            TextView wordTv = itemView.findViewById(R.id.search_history_word_tv);
            if (wordTv != null && !TextUtils.isEmpty(wordTv.getText())) {
                ((SearchHistoryCallback) activity).onHistoryItemClick(position, wordTv.getText().toString());
                HashMap<String, String> args;
                args = new HashMap<>();
                args.put("curpage_id", "");
                args.put("attr", wordTv.getText().toString());
                ReportUtils.count(App.getAppContext(), "search_his_0_click", args);
            }
        }
    }

    /**
     * Receives the event that the clear dialog posts and forwards it to the host activity, which
     * does the clearing.
     */
    private void onHistoryCleared(SearchHistoryClearEvent event) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchHistoryCallback) {
            ((SearchHistoryCallback) activity).onClearHistory();
        }
    }

    private void onClearButtonClick(View clearButton) {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, and the dialog needs an activity
        // context to be created.
        if (activity != null) {
            new SearchHistoryClearDialog(activity).show();
        }
    }

    @Override
    protected void onViewInited() {
        super.onViewInited();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SearchHistoryContract.Presenter newPresenter() {
        return new SearchHistoryPresenter();
    }

    @Override
    protected void initData(Bundle args) {
        Bundle arguments = getArguments();
        List searchHistoryList = null;

        if (arguments != null) {
            // If the stored value is a Serializable that is not a List, the cast below throws
            // ClassCastException. A missing bundle or key leaves the list null, and null is still
            // passed to refreshItems.
            Serializable serializable = arguments.getSerializable("search_history");
            if (serializable != null)
                searchHistoryList = (List) serializable;
        }

        // This call must come before refreshItems because it is what creates historyAdapter.
        initRecyclerView();
        historyAdapter.refreshItems(searchHistoryList);
    }

    @Override
    protected void bindListeners() {
        // observeOn makes onHistoryCleared run on the main thread, whatever thread posted the
        // event, before it calls into the activity.
        addSubscription(
                RxBus.getInstance()
                        .ofType(SearchHistoryClearEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onHistoryCleared)
        );

        mClearSearchHistoryIv.setOnClickListener(this::onClearButtonClick);

        historyAdapter.setOnItemClickListener(this::onHistoryItemClicked);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The host activity implements this to receive a chosen keyword with its position, and to
     * receive requests to clear. Without an implementation, both are dropped.
     */
    public interface SearchHistoryCallback {
        void onHistoryItemClick(int position, String keyword);
        void onClearHistory();
    }
}
