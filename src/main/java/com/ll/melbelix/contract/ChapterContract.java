package com.ll.melbelix.contract;

import com.ll.melbelix.model.bean.response.BookListResponse;
import com.ll.melbelix.ui.base.BaseContract;

/**
 * 章节列表页的Presenter和View接口
 */
public interface ChapterContract {

    // View接口
    interface View extends BaseContract.BaseView {
        /**
         * 显示书籍列表
         */
        void onCategoriesLoaded(BookListResponse chapterListResponse);
    }

    // Presenter接口
    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * 加载书籍列表
         */
        void loadCategories();
    }
}
