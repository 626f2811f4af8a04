/*
 * Contract pairing the brief-intro view with its presenter; neither interface adds methods yet.
 */
package com.ll.melbelix.bookdetail.contract;

import com.ll.melbelix.ui.base.BaseContract;

public interface BookDetailBriefIntroContract {
    interface View extends BaseContract.BaseView{
    }

    interface Presenter extends BaseContract.BasePresenter<BookDetailBriefIntroContract.View>{

    }
}
