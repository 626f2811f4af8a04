/*
 * Declares the view and presenter pair for a book list: the presenter loads a page of book briefs
 * by offset and limit, and the view shows either that list or a category data item.
 */
package com.ll.melbelix.bookstore.contract;

import android.support.annotation.Nullable;

import com.ll.melbelix.bookstore.response.CategoryData;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.model.type.BookQuery;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

public interface BookListContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadBooks(BookQuery categoryType, String category, int offset, int limit);

        /**
         * Nullable sort, gender and serial arguments let a caller leave any of those filters
         * unset.
         */
        void loadFilteredBooks(BookQuery categoryType, String category, @Nullable String sort, @Nullable Integer gender, @Nullable Integer isSerial, int offset, int limit);
    }


    interface View extends BaseContract.BaseView {
        void showBooks(List<BookBrief> books);

        void showBookStoreItem(CategoryData categoryData);
    }
}
