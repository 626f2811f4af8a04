/*
 * Empty pair used by the empty and not-found status fragments, so only the base contracts apply.
 */
package com.ll.melbelix.booksearch.presenter.contract;

import com.ll.melbelix.ui.base.BaseContract;

public interface SearchStatusContract {

    interface View extends BaseContract.BaseView {

    }

    interface Presenter extends BaseContract.BasePresenter<View> {
    }

}
