/*
 * Shared by the empty and not-found fragments; it adds nothing beyond BasePresenter.
 */
package com.ll.melbelix.booksearch.presenter;

import com.ll.melbelix.booksearch.presenter.contract.SearchStatusContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class SearchStatusPresenter extends BasePresenter<SearchStatusContract.View>
        implements SearchStatusContract.Presenter {

}
