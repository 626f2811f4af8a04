/*
 * Pairs the search screen's view and presenter: the presenter takes a keyword through search, and
 * the view receives either a result list or an error together with the word searched.
 */
package com.ll.melbelix.booksearch.presenter.contract;

import com.ll.melbelix.model.bean.BookSearchItem;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

public interface SearchContract {

    interface View extends BaseContract.BaseView {

        void showError(String word, String error);

        void showResults(List<BookSearchItem> list);

    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void search(String word);
    }

}
