package com.ll.melbelix.booksearch.c;

import com.ll.melbelix.booksearch.c.a.SearchResultContract;
import com.ll.melbelix.ui.base.BasePresenter;

/**
 * Placeholder presenter for the result fragment; results come from fragment arguments.
 */
public class SearchResultPresenter extends BasePresenter<SearchResultContract.View>
        implements SearchResultContract.Presenter {

}
