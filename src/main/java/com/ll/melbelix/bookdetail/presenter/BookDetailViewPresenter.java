/*
 * Presenter for the brief-intro contract's view; it declares no members and relies wholly on what
 * BasePresenter provides.
 */
package com.ll.melbelix.bookdetail.presenter;

import com.ll.melbelix.bookdetail.contract.BookDetailBriefIntroContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookDetailViewPresenter extends BasePresenter<BookDetailBriefIntroContract.View>
        implements BookDetailBriefIntroContract.Presenter {
}
