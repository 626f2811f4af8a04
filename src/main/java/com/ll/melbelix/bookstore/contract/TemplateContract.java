/*
 * Declares the pair for a gender-filtered template list, where both refresh and loadMore take the
 * gender value.
 */
package com.ll.melbelix.bookstore.contract;

import android.support.annotation.Nullable;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

public interface TemplateContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void refresh(int gender);

        void loadMore(int gender);
    }


    interface View extends BaseContract.BaseView {
        /**
         * The view must accept a null list here, unlike appendTemplates.
         */
        void showTemplates(@Nullable List<TemplateBase> templates);

        void appendTemplates(List<TemplateBase> templates);
    }

}
