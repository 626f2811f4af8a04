/*
 * Renders a list card: a header with an optional title, label and action link, an optional bottom
 * divider, and a vertical stack of child containers, one per item template. bindView fills the
 * header on every call. It rebuilds the child containers only when TemplateUtils.isSame reports
 * that the incoming template differs from the one held, and otherwise reuses them. Each pass ends
 * by calling onBind on every child with its matching item, so itemList and itemContainerBaseList
 * must stay index-aligned.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateCard7030;
import com.ll.melbelix.modulation.utils.TemplateUtils;
import com.ll.melbelix.modulation.view.ContainerFactory;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表卡片外壳，按子模板逐个构建子容器.
 */

public class ContainerCard7030 extends ContainerBase {

    private TextView titleTv;
    private TextView actionTv;
    private TextView labelTv;
    private View bottomDivider;
    /**
     * Holds the child containers' item views in item order.
     */
    private LinearLayout linearContainer;

    /**
     * Template from the last bindView; null until the first bind.
     */
    private TemplateCard7030 templateCard7030;

    private List<TemplateBase> itemList = new ArrayList<>();
    /**
     * Child containers built from itemList, in the same length and order, so position i here
     * serves itemList.get(i).
     */
    private List<ContainerBase> itemContainerBaseList = new ArrayList<>();

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_card_7030;
    }

    @Override
    public void initView() {
        linearContainer = (LinearLayout) findById(R.id.container_card7030_container);
        titleTv = (TextView) findById(R.id.container_card7030_title);
        actionTv = (TextView) findById(R.id.container_card7030_action);
        labelTv = (TextView) findById(R.id.container_card7030_label);

        bottomDivider = findById(R.id.container_card7030_bottom_divider);
    }

    @Override
    public void initBind(TemplateBase templateBase) {

    }

    @Override
    public void bindView(TemplateBase templateBase, int position) {

        // Must be computed before templateCard7030 is overwritten below, because it compares the
        // old template with the new one.
        boolean needRebuild = !TemplateUtils.isSame(templateCard7030, templateBase);

        templateCard7030 = (TemplateCard7030) templateBase;

        //标题
        String title = templateCard7030.getCardAttr().getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        //标签
        String label = templateCard7030.getCardAttr().getLabel();
        if (!TextUtils.isEmpty(label)) {
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(label);
        } else {
            labelTv.setVisibility(View.GONE);
        }

        String actionText = templateCard7030.getCardAttr().getActionText();
        if (!TextUtils.isEmpty(actionText)) {
            actionTv.setVisibility(View.VISIBLE);
            actionTv.setText(actionText);
            // The lambda reads templateCard7030 at click time, so it routes to the jump of
            // whichever template was bound last.
            actionTv.setOnClickListener(v -> UrlRouter.route(getContext(), templateCard7030.getCardAttr().getActionJump(), null));
        } else {
            actionTv.setVisibility(View.GONE);
        }

        if (templateCard7030.isShowBottomDivider()) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }

        // On rebuild, three items yield three children. Each is inflated through ContainerFactory
        // by its item's container id, sized match-parent wide (-1) and wrap-content tall (-2),
        // given initBind with its index, and appended in order.
        if (needRebuild) {
            linearContainer.removeAllViews();
            itemContainerBaseList.clear();
            itemList = templateCard7030.getItems();
            for (int i = 0; i < itemList.size(); i++) {
                TemplateBase item = itemList.get(i);
                ContainerBase containerBase = ContainerFactory.buildAndInflate(getContext(), item.getContainerId());
                containerBase.getItemView().setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                containerBase.initBind(item, i);
                itemContainerBaseList.add(containerBase);

                linearContainer.addView(containerBase.getItemView());
            }
        }

        // Runs on every bind, rebuilt or not; a reused card with the same three items just calls
        // onBind three times.
        for (int i = 0; i < itemContainerBaseList.size(); i++) {
            TemplateBase item = itemList.get(i);
            ContainerBase containerBase = itemContainerBaseList.get(i);
            containerBase.onBind(item, i);
        }
    }

    @Nullable
    @Override
    public TemplateBase getTemplate() {
        return templateCard7030;
    }
}
