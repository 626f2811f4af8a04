package com.ll.melbelix.contract;

import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

// 搜索页面的Presenter和View接口
public interface SearchContract extends BaseContract {
    /**
     * Results and elapsed time arrive through separate calls, so they may be shown independently.
     */
    interface View2 extends BaseContract.BaseView {
        // 加载搜索结果的接口
        void showSearchResults(List<Chapter> chapters);

        // 加载搜索用时的接口
        void showSearchTime(long time);
    }

    /**
     * The tag list goes along with the keyword as part of one search request.
     */
    interface Presenter extends BaseContract.BasePresenter<View2> {
        // 搜索书籍，参数为搜索关键词和标签列表
        void searchBooks(String keyword, List<String> tags);
    }
}
