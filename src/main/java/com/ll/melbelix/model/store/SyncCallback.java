/*
 * Declares a listener with a start notice and six methods, each taking a list of a different bean
 * type. The element types, not the parameter names, tell what each list holds.
 */
package com.ll.melbelix.model.store;

import com.ll.melbelix.model.bean.AuthorBean;
import com.ll.melbelix.model.bean.BookCommentBean;
import com.ll.melbelix.model.bean.BookHelpfulBean;
import com.ll.melbelix.model.bean.BookHelpsBean;
import com.ll.melbelix.model.bean.BookReviewBean;
import com.ll.melbelix.model.bean.ReviewBookBean;

import java.util.List;

public interface SyncCallback {
    /**
     * 开始
     */
    void onSyncStart();

    void onBooksSynced(List<BookCommentBean> books);
    void onChaptersSynced(List<AuthorBean> chapters);
    void onBookmarksSynced(List<BookHelpsBean> bookmarks);
    void onRecordsSynced(List<BookReviewBean> records);
    void onCommentsSynced(List<BookHelpfulBean> comments);
    void onProgressSynced( List<ReviewBookBean> progress );
}
