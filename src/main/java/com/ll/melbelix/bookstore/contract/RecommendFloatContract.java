/*
 * Declares a presenter with no methods of its own and a view that receives one floating widget
 * activity to show.
 */
package com.ll.melbelix.bookstore.contract;

import com.ll.melbelix.modulation.model.bean.activity.RecommendFloatWidgetActivity;
import com.ll.melbelix.ui.base.BaseContract;

public interface RecommendFloatContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {

        void showFloatWidget(RecommendFloatWidgetActivity activity);
    }

}
