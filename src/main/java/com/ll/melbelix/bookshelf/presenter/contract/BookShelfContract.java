/*
 * Pairs a shelf view that only renders a ReadRecord list with a presenter that loads those records
 * and deletes books passed as BookShelfBookItem rows.
 */
package com.ll.melbelix.bookshelf.presenter.contract;

import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

public interface BookShelfContract {
    interface View extends BaseContract.BaseView {
        void showBooks(List<ReadRecord> bookList);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadBooks();
        void deleteBooks(List<BookShelfBookItem> bookItems);
    }
}
