/*
 * Declares the book query screen: the View either replaces its list with showBooks or extends it
 * with appendBooks.
 */
package com.ll.melbelix.contract;

import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.model.type.BookQuery;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

/**
 * 书籍查询页面的Presenter和View接口
 */
public interface ReadingContract {

    interface View extends BaseContract.BaseView {
        /**
         * 显示书籍列表
         */
        void showBooks(List<BookBrief> books);

        /**
         * 显示更多书籍
         */
        void appendBooks(List<BookBrief> books);

        void showLoadMoreError();

        void hideLoading();// 隐藏加载中
    }

    /**
     * loadBooks and loadMoreBooks take identical arguments, so only the page and pagesize values
     * tell one request from the next.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * 查询书籍
         */
        void loadBooks(String number, BookQuery query, String title, String tagValue, int page, int pagesize);

        /**
         * 查询更多书籍
         */
        void loadMoreBooks(String number, BookQuery query, String title, String tagValue, int page, int pagesize);
    }
}
