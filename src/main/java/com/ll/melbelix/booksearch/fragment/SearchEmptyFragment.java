/*
 * Shows the fragment_search_empty layout and holds no data of its own. It gets a
 * SearchStatusPresenter through the createPresenter hook and leaves the loading callbacks empty.
 */
package com.ll.melbelix.booksearch.fragment;

import com.ll.melbelix.booksearch.presenter.SearchStatusPresenter;
import com.ll.melbelix.booksearch.presenter.contract.SearchStatusContract;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.ll.freereader2.R;

public class SearchEmptyFragment extends BaseMVPFragment
        implements SearchStatusContract.View {

    @Override
    protected void onViewInited() {
        super.onViewInited();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_empty;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A subclass can override this factory to supply a different SearchStatusContract presenter
     * without changing createPresenter.
     */
    protected SearchStatusContract.Presenter newPresenter() {
        return new SearchStatusPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
