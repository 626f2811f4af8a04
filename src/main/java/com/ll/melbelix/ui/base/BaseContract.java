package com.ll.melbelix.ui.base;

/**
 * The MVP contract every page's contract extends. The view callbacks are optional: a view
 * overrides those its presenter calls.
 */
public interface BaseContract {

    interface BaseView {
        default void showLoading() {
        }

        default void hideLoading() {
        }

        default void showError() {
        }

        default void complete() {
        }

        default void onEmptyAction() {
        }

        default void onNoOp() {
        }

        default void finishRefresh() {
        }

        default void finishLoadMore() {
        }

        default void finishLoading() {
        }

        default void showErrorState() {
        }

        default void onLoadError() {
        }

        default void onLoadComplete() {
        }

        default void showContent() {
        }

        default void showLoadError() {
        }
    }

    interface BasePresenter<V> {
        void attachView(V view);

        void detachView();
    }
}
