/*
 * Empty view and presenter pair for search results, so only the base contracts apply.
 */
package com.ll.melbelix.booksearch.presenter.contract;

import com.ll.melbelix.ui.base.BaseContract;

public interface SearchResultContract {

    interface View extends BaseContract.BaseView {

    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

}
