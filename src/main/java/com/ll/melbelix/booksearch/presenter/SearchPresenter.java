/*
 * Runs a keyword search through BookRepository and reports the outcome to the view. A non-empty
 * list goes to showResults, while an empty or null list and any error both go to showError with
 * the search word and a fixed message. Each result is tagged with the word before it is delivered,
 * and the subscription is registered through addGeneralDisposables.
 */
package com.ll.melbelix.booksearch.presenter;

import com.ll.melbelix.booksearch.presenter.contract.SearchContract;
import com.ll.melbelix.model.bean.BookSearchItem;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.ResponseUtils;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View>
        implements SearchContract.Presenter {

    /**
     * Every failure produces the same fixed message along with the searched word.
     */
    private void showSearchError(String word, Throwable throwable) {
        view.showError(word, "\u641c\u7d22\u7f51\u7edc\u5f02\u5e38");
    }

    /**
     * Null and empty lists both count as no result, so the view shows an error message rather than
     * an empty list.
     */
    private void showSearchResult(String word, List<BookSearchItem> resultList) {
        if (resultList != null && resultList.size() > 0) {
            view.showResults(resultList);
        } else {
            view.showError(word, "\u6ca1\u6709\u641c\u5230\u7ed3\u679c");
        }
    }

    @Override
    public void search(String word) {
        addGeneralDisposables(BookRepository
                .getInstance()
                .searchRanks(word)
                // tag every result with the word it was found by
                .map(resultList -> {
                    if (resultList != null) {
                        for (BookSearchItem item : resultList) {
                            item.setSearchWord(word);
                        }
                    }
                    return resultList;
                })
                .compose(ResponseUtils::applySchedulers)
                .subscribe(
                        resultList -> showSearchResult(word, resultList),
                        throwable -> showSearchError(word, throwable)
                )
        );
    }
}
