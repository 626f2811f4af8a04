package com.ll.melbelix.bookdetail.presenter;

import com.ll.melbelix.bookdetail.presenter.contract.BookDetailViewContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookDetailViewPresenter extends BasePresenter<BookDetailViewContract.View2>
        implements BookDetailViewContract.Presenter {
}
