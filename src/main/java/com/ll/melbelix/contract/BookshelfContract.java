/*
 * Defines the two sides of the bookshelf screen. The View shows reading records or card groups,
 * plus loading, empty, error and toast states. The Presenter loads the shelf, saves a list of
 * shelf items and removes a book by id. It is typed to this View through
 * BaseContract.BasePresenter.
 */
package com.ll.melbelix.contract;

import android.content.Context;

import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.bookshelf.data.bean.BookShelfCardGroup;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

/**
 * 书架页的Presenter和View接口
 */
public interface BookshelfContract {

    interface View extends BaseContract.BaseView {
        /**
         * 显示阅读记录列表
         */
        void showBooks(List<ReadRecord> books);

        /**
         * 显示加载中
         */
        void showLoading();

        /**
         * 隐藏加载中
         */
        void hideLoading();

        /**
         * 显示错误信息
         */
        void showError(String error);

        /**
         * 显示Toast提示
         */
        void showToast(String message);

        /**
         * 显示空状态
         */
        void showEmpty();

        /**
         * 显示书架卡片组
         */
        void showGroups(List<BookShelfCardGroup> cardGroups);
    }

    /**
     * loadBookshelf is overloaded, one form taking a Context and one taking none, so an
     * implementation must provide both.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * 加载书架
         */
        void loadBookshelf();

        /**
         * 保存书籍列表
         */
        void saveBooks(List<BookShelfBookItem> shelfBooks);

        /**
         * 删除书籍
         */
        void removeBook(String bookId);

        /**
         * 加载书架
         */
        void loadBookshelf(Context context);
    }
}
