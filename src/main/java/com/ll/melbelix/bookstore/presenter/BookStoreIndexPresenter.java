/*
 * Drives the book store home page by reloading, or fetching the next part of, the "yyzs_index"
 * package through a ModulationDataLoader. Loads run on io and their results reach the view on the
 * main thread. A reload passes both the template list and the activity list, while a next page
 * only appends templates. While attached it also listens on RxBus for LoginSession events and runs
 * a full reload for each one, and any load failure only ends the view's refresh state.
 */
package com.ll.melbelix.bookstore.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.bookstore.contract.HomeContract;
import com.ll.melbelix.login.event.LoginSession;
import com.ll.melbelix.modulation.ModulationDataLoader;
import com.ll.melbelix.modulation.model.bean.packages.ModulationIndexPackage;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookStoreIndexPresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    private ModulationDataLoader dataLoader = new ModulationDataLoader();


    @Override
    public void refresh() {
        // loadMore uses the same key, so both paths read the same package.
        addDisposable(dataLoader.reloadIndexPackage("yyzs_index")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ModulationIndexPackage>) mip -> onReloadTemplates(mip), (Consumer<Throwable>) e -> onReloadError(e)));
    }

    private void onReloadTemplates(ModulationIndexPackage mip) {
        mView.showHomeTemplates(mip.getTemplateList());
        // Activities are passed to the view only on a reload, never on loadMore.
        mView.showActivities(mip.getActivityList());
    }

    private void onReloadError(Throwable e) {
        mView.finishRefresh();
    }

    @Override
    public void onAttach(HomeContract.View view) {
        super.onAttach(view);
        // Each login event triggers a reload, and the subscription goes through addDisposable like
        // the load calls.
        addDisposable(RxBus.getInstance()
                .ofType(LoginSession.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLogin,
                        BookStoreIndexPresenter::onLoginError
                ));
    }

    private void onLogin(LoginSession loginSession) {
        // A login causes the same reload as a manual refresh.
        refresh();
    }


    private static void onLoginError(Throwable e) {

    }

    @Override
    public void loadMore() {
        addDisposable(dataLoader.nextIndexPackage("yyzs_index")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ModulationIndexPackage>) mip -> onNextTemplates(mip), (Consumer<Throwable>) e -> onNextError(e)));
    }

    private void onNextTemplates(ModulationIndexPackage mip) {
        mView.appendHomeTemplates(mip.getTemplateList());
    }

    private void onNextError(Throwable e) {
        mView.finishRefresh();
    }

}
