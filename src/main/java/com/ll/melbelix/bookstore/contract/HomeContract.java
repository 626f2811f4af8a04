/*
 * Declares the home page pair: the presenter's refresh and loadMore pair with showing or appending
 * templates on the view, which can also show a list of activities.
 */
package com.ll.melbelix.bookstore.contract;

import com.ll.melbelix.modulation.model.bean.activity.AbstractActivity;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

public interface HomeContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void refresh();

        void loadMore();
    }


    interface View extends BaseContract.BaseView {

        void showHomeTemplates(List<TemplateBase> templates);

        void appendHomeTemplates(List<TemplateBase> templates);

        void showActivities(List<AbstractActivity> activities);

    }

}
