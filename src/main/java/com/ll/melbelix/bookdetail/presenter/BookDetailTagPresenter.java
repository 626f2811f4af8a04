package com.ll.melbelix.bookdetail.presenter;

import com.ll.melbelix.bookdetail.presenter.contract.BookDetailTagContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookDetailTagPresenter extends BasePresenter<BookDetailTagContract.View2>
        implements BookDetailTagContract.Presenter {
}
