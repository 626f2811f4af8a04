/*
 * Wraps one child container built from the template's first item, and forwards binds and clicks to
 * it.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateCard2721;
import com.ll.melbelix.modulation.utils.TemplateUtils;
import com.ll.melbelix.modulation.view.ContainerFactory;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.freereader2.R;

import java.util.List;

/**
 * 一个模板和一个 item
 */
public class ContainerCard2721 extends ContainerBase {
    private ViewGroup rootView;
    private TemplateCard2721 templateCard2721;
    private ContainerBase itemContainer;

    @Override
    public void initView() {
        rootView = (ViewGroup) getItemView();
    }

    @Override
    @Nullable
    public TemplateBase getTemplate() {
        return templateCard2721;
    }

    @Override
    public void initBind(TemplateBase templateBase) {
        this.templateCard2721 = (TemplateCard2721) templateBase;
        // Assumes at least one item. An empty list throws here, and the base onBind logs the
        // error.
        TemplateBase template = this.templateCard2721.getItems().get(0);
        String id = template.getContainerId();
        itemContainer =
                ContainerFactory.buildAndInflate(getContext(), id);
        // Binding through initBind with a position marks the child as already initialised, so the
        // onBind in bindView runs only its bindView.
        itemContainer.initBind(template, 0);
        rootView.addView(itemContainer.getItemView());
        itemContainer.getItemView().setOnClickListener(v ->
            itemContainer.onClick(0)
        );
    }

    @Override
    public void bindView(TemplateBase templateBase, int pos) {
        boolean temSame = TemplateUtils.isSame(templateCard2721,templateBase);
        // For a different template instance the same child is kept and only its view is re-added.
        // The child is not rebuilt, even if the first item's container id changes.
        if(!temSame){
            rootView.removeAllViews();
            rootView.addView(itemContainer.getItemView());
        }
        this.templateCard2721 = (TemplateCard2721) templateBase;
        List<TemplateBase> items = this.templateCard2721.getItems();
        itemContainer.onBind(items.get(0), 0);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_card_2721;
    }
}
