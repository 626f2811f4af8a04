/*
 * Contract between the book detail screen and its presenter. The presenter loads a book by id and
 * adds a read record to the shelf. The view answers with the detail plus recommendations and
 * chapters together, toggles a refresh indicator, and reports shelf loading, success or failure.
 */
package com.ll.melbelix.bookdetail.contract;

import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.bean.RecommendBook;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

public interface BookDetailContract {
    interface View extends BaseContract.BaseView {
        void showBookDetail(BookDetail bookDetail, List<RecommendBook> recommendBooks, List<Chapter> chapters);
        void startRefresh();
        void stopRefresh();
        void showAddShelfLoading();
        void onAddShelfSuccess();
        void onAddShelfFailed();
    }

    interface Presenter extends BaseContract.BasePresenter<BookDetailContract.View> {
        void loadBook(String id);
        /**
         * Adds the record's book to the shelf.
         */
        void addToShelf(ReadRecord record);
    }
}
