package com.ll.melbelix.presenter;

import a.a.f.g;

import com.ll.melbelix.bookstore.api.BookStoreRepository;
import com.ll.melbelix.model.bean.category.CategoryList;
import com.ll.melbelix.contract.ChapterContract;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.LogUtils;

public class CategoryPresenter extends BasePresenter<ChapterContract.View2> implements
        ChapterContract.Presenter {

    @Override
    public void loadCategories() {
        addSubscription(BookStoreRepository.getInstance().
                fetchCategories().b(a.a.m.b_2.b()).
                a(a.a.a.b.a_2.a()).
                a(new g<CategoryList>() {
                    @Override
                    public void accept(CategoryList categoryList) throws Exception {
                        showCategories(categoryList);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(throwable);
                    }
                }));
    }

    private void showCategories(CategoryList categoryList) {
        view.showCategoryList(categoryList);
        view.finishLoading();//隐藏Loading状态
    }

    private void showError(Throwable throwable) {
        view.showErrorState();//显示Error状态
        LogUtils.error(throwable);
    }
}
