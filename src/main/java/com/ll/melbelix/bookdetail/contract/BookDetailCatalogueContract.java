/*
 * Contract pairing the catalogue view with its presenter; neither interface adds methods yet.
 */
package com.ll.melbelix.bookdetail.contract;

import com.ll.melbelix.ui.base.BaseContract;

public interface BookDetailCatalogueContract {
    interface View extends BaseContract.BaseView{
    }

    interface Presenter extends BaseContract.BasePresenter<BookDetailCatalogueContract.View>{

    }
}
