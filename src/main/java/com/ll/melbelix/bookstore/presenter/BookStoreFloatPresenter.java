/*
 * Listens on the app's RxBus for cloud activity events while attached, and asks the view to show a
 * floating widget when the matching event arrives. The subscription is made in onAttach and
 * tracked with addDisposable. Events are observed on the main thread before the view is touched.
 * The fragment's load-start and load-finish callbacks are accepted but do nothing.
 */
package com.ll.melbelix.bookstore.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.bookstore.fragments.BookStoreFragment;
import com.ll.melbelix.bookstore.contract.RecommendFloatContract;
import com.ll.melbelix.modulation.cloudactivity.event.CommonCloudActivityEvent;
import com.ll.melbelix.modulation.model.bean.activity.RecommendFloatWidgetActivity;
import com.ll.melbelix.ui.base.BasePresenter;

public class BookStoreFloatPresenter extends BasePresenter<RecommendFloatContract.View> implements RecommendFloatContract.Presenter, BookStoreFragment.LoadCallback {

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onAttach(RecommendFloatContract.View view2) {
        super.onAttach(view2);
        // Registered on each attach, and addDisposable hands it to the base presenter for release.
        addDisposable(RxBus.getInstance()
                .ofType(CommonCloudActivityEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCloudEvent, BookStoreFloatPresenter::onError));
    }

    private static void onError(Throwable throwable) {
    }

    private void onCloudEvent(CommonCloudActivityEvent event) {
        handleFloatWidgetEvent(event);
    }

    private void handleFloatWidgetEvent(CommonCloudActivityEvent event) {
        // Handles only the "show_bookstore_float_widget" id with non-null params. Those params
        // must be a RecommendFloatWidgetActivity for the cast to succeed.
        if ("show_bookstore_float_widget".equals(event.getEventId()) && event.getObjParams() != null) {
            mView.showFloatWidget((RecommendFloatWidgetActivity) event.getObjParams());
        }
    }
}
