/*
 * Loads template pages for the book store category tabs, keyed by a category string, through one
 * ModulationDataLoader. Both loads run on io and return to the main thread with the tab position
 * they were started for, so the view can route the result to that tab. A reload replaces that
 * tab's templates and a next page appends to them. A failure in either path only ends the refresh
 * state.
 */
package com.ll.melbelix.bookstore.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.ll.melbelix.bookstore.contract.CategoryContract;
import com.ll.melbelix.modulation.ModulationDataLoader;
import com.ll.melbelix.modulation.model.bean.packages.ModulationIndexPackage;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookStoreTabPresenter extends BasePresenter<CategoryContract.View> implements CategoryContract.Presenter {

    private ModulationDataLoader dataLoader = new ModulationDataLoader();


    @Override
    public void loadCategory(int position, String categoryKey) {
        addDisposable(dataLoader.reloadIndexPackage(categoryKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ModulationIndexPackage>) mip -> showReloadedTabTemplates(position, mip), (Consumer<Throwable>) e -> onReloadError(e)));
    }

    @Override
    public void loadMoreCategory(int position, String categoryKey) {
        addDisposable(dataLoader.nextIndexPackage(categoryKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ModulationIndexPackage>) mip -> showNextTabTemplates(position, mip), (Consumer<Throwable>) e -> onNextError(e)));
    }

    private void showReloadedTabTemplates(int position, ModulationIndexPackage mip) {
        mView.showCategory(position, mip.getTemplateList());
    }

    private void onReloadError(Throwable e) {
        mView.finishRefresh();
    }

    private void showNextTabTemplates(int position, ModulationIndexPackage mip) {
        mView.appendCategory(position, mip.getTemplateList());
    }

    private void onNextError(Throwable e) {
        mView.finishRefresh();
    }

}
