package com.ll.melbelix.contract;

import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.ui.base.BaseContract;

import java.util.List;

// 阅读页面的Presenter和View接口
public interface SearchContract extends BaseContract {
    /**
     * The chapter list and the free-time countdown arrive through separate calls, so they may be shown independently.
     */
    interface View extends BaseContract.BaseView {
        // 加载章节列表的接口
        void showChapterList(List<Chapter> chapters);

        // 免广告剩余时间（秒）的接口
        void showFreeTime(Long time);
    }

    /**
     * The source list goes along with the book id as part of one chapter request.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        // 加载章节，参数为书籍id和来源列表
        void loadChapters(String bookId, List<String> sources);
    }
}
