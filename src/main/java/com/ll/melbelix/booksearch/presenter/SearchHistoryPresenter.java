/*
 * Presenter for the history list that adds nothing beyond BasePresenter; the fragment receives its
 * data directly from its arguments.
 */
package com.ll.melbelix.booksearch.presenter;

import com.ll.melbelix.booksearch.presenter.contract.SearchHistoryContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class SearchHistoryPresenter extends BasePresenter<SearchHistoryContract.View>
        implements SearchHistoryContract.Presenter {

}
