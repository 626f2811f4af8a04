package com.ll.melbelix.bookdetail.presenter;

import com.ll.melbelix.bookdetail.contract.BookDetailEarlierIntroContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookDetailViewPresenter extends BasePresenter<BookDetailEarlierIntroContract.View2>
        implements BookDetailEarlierIntroContract.Presenter {
}
