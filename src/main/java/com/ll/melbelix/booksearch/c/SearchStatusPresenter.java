package com.ll.melbelix.booksearch.c;

import com.ll.melbelix.booksearch.c.a.SearchStatusContract;
import com.ll.melbelix.ui.base.BasePresenter;

/**
 * Placeholder presenter: the status fragments need a presenter but it holds no logic.
 */
public class SearchStatusPresenter extends BasePresenter<SearchStatusContract.View>
        implements SearchStatusContract.Presenter {

}
