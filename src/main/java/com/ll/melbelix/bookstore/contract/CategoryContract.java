/*
 * Declares the view and presenter pair for a category page, where a first load shows templates and
 * each further load appends them, both keyed by category id.
 */
package com.ll.melbelix.bookstore.contract;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

public interface CategoryContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadCategory(int categoryId, String title);

        void loadMoreCategory(int categoryId, String title);
    }

    interface View extends BaseContract.BaseView {

        void showCategory(int categoryID, List<TemplateBase> templates);

        void appendCategory(int categoryID, List<TemplateBase> templates);
    }
}
