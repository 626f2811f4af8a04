/*
 * Presenter for the catalogue contract's view; it declares no members of its own and adds nothing
 * to BasePresenter.
 */
package com.ll.melbelix.bookdetail.presenter;

import com.ll.melbelix.bookdetail.contract.BookDetailCatalogueContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookDetailTagPresenter extends BasePresenter<BookDetailCatalogueContract.View>
        implements BookDetailCatalogueContract.Presenter {
}
