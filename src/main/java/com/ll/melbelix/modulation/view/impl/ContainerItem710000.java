/*
 * Wraps a horizontal book row and opens that book's detail screen when tapped. The row view is
 * built in code rather than inflated, and bindView hands it the template's BookDetail bean.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import android.content.Intent;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateItem710000;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.melbelix.utils.ToastUtils;
import com.ll.melbelix.widget.common.bookitem.BookItemHorizontal;

/**
 * 可点通用书籍Item
 */
public class ContainerItem710000 extends ContainerBase implements View.OnClickListener {

    private BookItemHorizontal commonBookItemHorizontal;
    private TemplateItem710000 templateItem710000;

    @Override
    protected int getItemLayoutId() {
        // No layout resource is used; the item view comes from onCreateItemView instead.
        return 0;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        // Kept as a field so bindView can pass book data straight to the row.
        commonBookItemHorizontal = new BookItemHorizontal(parent.getContext());
        return commonBookItemHorizontal;
    }

    @Override
    public void initView() {
        setOnViewClickListener(this);
    }

    @Override
    public void initBind(TemplateBase templateBase) {
        templateItem710000 = (TemplateItem710000) templateBase;
    }

    @Override
    public void bindView(TemplateBase templateBase, int position) {
        templateItem710000 = (TemplateItem710000) templateBase;
        commonBookItemHorizontal.setBookDetailBean(templateItem710000.getBookDetailBean());
    }

    @Nullable
    @Override
    public TemplateBase getTemplate() {
        return templateItem710000;
    }

    @Override
    public void onClick(View v) {
        BookDetail detail = templateItem710000.getBookDetailBean();
        // A template without a book bean shows an error toast and opens nothing.
        if (detail == null) {
            ToastUtils.showToast("数据异常!");
            return;
        }

        // The detail screen is targeted by a class-name string, so renaming that activity breaks
        // this launch with no compile error; the book id travels in extra_key_book_id.
        getContext().startActivity(new Intent().setClassName(getContext(), "com.ll.melbelix.bookdetail.activity.BookDetailActivity").putExtra("extra_key_book_id", detail.getId()));
    }
}
