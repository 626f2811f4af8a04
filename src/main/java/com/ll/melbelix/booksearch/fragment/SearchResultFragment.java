/*
 * Lists book search results and opens a book's detail page when a row is tapped. initData takes
 * the "search_result" list from the fragment arguments, builds the RecyclerView and loads the
 * adapter. bindListeners then attaches the item click handler, which needs the adapter that
 * initData created. The presenter holds no logic, so results arrive only through the arguments.
 */
package com.ll.melbelix.booksearch.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ll.melbelix.App;
import com.ll.melbelix.bookdetail.activity.BookDetailActivity;
import com.ll.melbelix.booksearch.adapter.SearchResultAdapter;
import com.ll.melbelix.booksearch.presenter.SearchResultPresenter;
import com.ll.melbelix.booksearch.presenter.contract.SearchResultContract;
import com.ll.melbelix.model.bean.BookSearchItem;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.melbelix.utils.ReportUtils;
import com.ll.freereader2.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SearchResultFragment extends BaseMVPFragment
        implements SearchResultContract.View {

    @BindView(R.id.search_result_rv)
    RecyclerView mSearchResultRv;

    private SearchResultAdapter resultAdapter;

    private void initRecyclerView() {
        resultAdapter = new SearchResultAdapter(null);
        mSearchResultRv.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mSearchResultRv.setAdapter(resultAdapter);
    }

    /**
     * The position indexes resultAdapter's items, and the book id at that position is used both
     * for navigation and as the reported attr. The reported p2 is one-based, so a tap on position
     * 0 reports "1".
     */
    private void onResultItemClicked(View itemView, int position) {
        BookDetailActivity.start(getContext(), resultAdapter.getItem(position).getBookId());
        HashMap<String, String> args;
        args = new HashMap<>();
        args.put("attr", resultAdapter.getItem(position).getBookId());
        args.put("p2", String.valueOf(position + 1));
        args.put("curpage_id", "");
        ReportUtils.count(App.getAppContext(), "search_res_0_click", args);
    }

    @Override
    protected void onViewInited() {
        super.onViewInited();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SearchResultContract.Presenter newPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected void initData(Bundle args) {
        Bundle arguments = getArguments();
        // A missing bundle or key leaves the list null, which is still passed to refreshItems. The
        // raw cast is unchecked, so the element types are not verified here.
        List<BookSearchItem> searchResultList = null;

        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("search_result");
            if (serializable != null)
                searchResultList = (List) serializable;
        }

        // This call must come before refreshItems because it creates resultAdapter.
        initRecyclerView();
        resultAdapter.refreshItems(searchResultList);
    }

    @Override
    protected void bindListeners() {
        resultAdapter.setOnItemClickListener(this::onResultItemClicked);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
