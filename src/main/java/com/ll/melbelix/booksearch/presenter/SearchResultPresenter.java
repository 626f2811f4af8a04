/*
 * Presenter for the result list that adds nothing beyond BasePresenter; results reach the fragment
 * through its arguments.
 */
package com.ll.melbelix.booksearch.presenter;

import com.ll.melbelix.booksearch.presenter.contract.SearchResultContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class SearchResultPresenter extends BasePresenter<SearchResultContract.View>
        implements SearchResultContract.Presenter {

}
