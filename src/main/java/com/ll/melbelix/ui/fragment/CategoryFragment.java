/*
 * Shows book categories in a two-column grid. initViews() attaches a CategoryPresenter to this
 * view, builds the adapter and grid, then asks the presenter to load. The presenter answers
 * through onCategoriesLoaded(), which adds a male section and a female section and refreshes the
 * list. onDestroy() detaches the presenter that initViews() attached.
 */
package com.ll.melbelix.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ll.melbelix.model.bean.response.BookListResponse;
import com.ll.melbelix.presenter.CategoryPresenter;
import com.ll.melbelix.contract.ChapterContract;
import com.ll.melbelix.ui.adapter.CategoryAdapter;
import com.ll.melbelix.ui.base.BaseReportFragment;
import com.ll.freereader2.R;

public class CategoryFragment extends BaseReportFragment implements ChapterContract.View{

    @BindView(R.id.fragment_book_store_category_layout)
    protected RecyclerView mCategoryLayout;

    private CategoryPresenter presenter;
    private CategoryAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        presenter=new CategoryPresenter();
        presenter.attachView(this);
        adapter=new CategoryAdapter(getContext());
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);
        // The adapter receives the same manager instance that is set on the RecyclerView below.
        adapter.setGridLayoutManager(gridLayoutManager);
        mCategoryLayout.setLayoutManager(gridLayoutManager);
        mCategoryLayout.setAdapter(adapter);
        mCategoryLayout.addItemDecoration(adapter.getItemDecoration());
        // Loading starts only after the adapter is attached, because the result is written
        // straight into the adapter.
        presenter.loadCategories();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_category;
    }

    @Override
    protected String getPageName() {
        return "category";
    }

    /**
     * Both loading hooks are empty, so no progress indicator is shown for this page.
     */
    @Override
    public void showLoading(){

    }

    @Override
    public void hideLoading(){

    }

    @Override
    public void onCategoriesLoaded(BookListResponse response){
        // Sections are appended in this order, male first, each with a label, the response's list
        // and a tag string.
        adapter.addCategory("男生爱看", response.getMale(),"male");
        adapter.addCategory("女生爱看", response.getFemale(),"female");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null only if initViews() never ran.
        if (presenter != null) {
            presenter.detachView();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
