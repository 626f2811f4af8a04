/*
 * Loads book store template pages for one gender channel through a ModulationDataLoader. It can
 * reload from the start or fetch the next page. Each call maps the gender to a channel key, runs
 * the load on the io scheduler and delivers the result on the main thread. The templates then
 * either replace or extend the view's list, and any failure only ends the view's refresh state.
 */
package com.ll.melbelix.bookstore.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.ll.melbelix.bookstore.contract.TemplateContract;
import com.ll.melbelix.modulation.ModulationDataLoader;
import com.ll.melbelix.modulation.model.bean.packages.ModulationIndexPackage;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookStoreGenderPresenter extends BasePresenter<TemplateContract.View> implements TemplateContract.Presenter {

    /**
     * One loader serves both refresh and loadMore for this presenter.
     */
    private ModulationDataLoader dataLoader = new ModulationDataLoader();

    private String genderKey(int gender) {
        // A value of 1 selects the male key; any other value, such as 0 or 2, selects the female
        // key.
        return gender == 1 ? "yyzs_male" : "yyzs_female";
    }

    @Override
    public void refresh(int gender) {
        String key = genderKey(gender);
        addDisposable(dataLoader.reloadIndexPackage(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ModulationIndexPackage>) mip -> showReloadedTemplates(mip), (Consumer<Throwable>) e -> onReloadError(e)));
    }

    private void showReloadedTemplates(ModulationIndexPackage mip) {
        // Replaces the shown templates, while the next-page path below appends to them.
        mView.showTemplates(mip.getTemplateList());
    }

    private void onReloadError(Throwable e) {
        mView.finishRefresh();
    }

    @Override
    public void loadMore(int gender) {
        String key = genderKey(gender);
        addDisposable(dataLoader.nextIndexPackage(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ModulationIndexPackage>) mip -> showNextTemplates(mip), (Consumer<Throwable>) e -> onNextError(e)));
    }

    private void showNextTemplates(ModulationIndexPackage mip) {
        mView.appendTemplates(mip.getTemplateList());
    }

    private void onNextError(Throwable e) {
        mView.finishRefresh();
    }
}
