/*
 * Placeholder container that inflates an empty card layout and binds nothing: every bind hook is a
 * no-op and getTemplate returns null, so it carries no template data.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.freereader2.R;

/**
 * 空布局.
 */

public class ContainerCardEmpty extends ContainerBase {

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_card_empty;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initBind(TemplateBase templateBase) {

    }

    @Override
    public void bindView(TemplateBase templateBase, int position) {

    }

    @Nullable
    @Override
    public TemplateBase getTemplate() {
        return null;
    }
}
