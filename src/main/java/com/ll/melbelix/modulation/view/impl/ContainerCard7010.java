/*
 * Shows a title card, with an optional label and action text, above a vertical list of child
 * containers that shows one batch of the template's items at a time. The items wait in a queue,
 * and tapping the action text moves the shown batch to the back of the queue and shows the next
 * one. Each new template instance or rotation rebuilds the child containers, and every bindView
 * then rebinds each shown child.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateCard7010;
import com.ll.melbelix.modulation.utils.TemplateUtils;
import com.ll.melbelix.modulation.view.ContainerFactory;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 标题 模板
 */
public class ContainerCard7010 extends ContainerBase {
    private static final int DEFAULT_DISPLAY_NUM = 3;
    private TextView titleTv;
    private TextView actionTv;
    private TextView labelTv;
    private LinearLayout linearContainer;

    private TemplateCard7010 templateCard7010;
    /**
     * The first rebuild replaces this with the template's minimum capacity, so the default of 3
     * only holds before then.
     */
    private int displayNum = DEFAULT_DISPLAY_NUM;
    /**
     * 局部刷新
     */
    private boolean changeDisplay = false;

    private Queue<TemplateBase> allItemQueue = new LinkedBlockingQueue<>();
    private List<TemplateBase> currentItemList = new ArrayList<>();
    private List<ContainerBase> itemContainerBaseList = new ArrayList<>();

    @Override
    public void initView() {
        linearContainer =
                (LinearLayout) findById(R.id.container_card7010_container);
        titleTv = (TextView) findById(R.id.container_card7010_title);
        actionTv = (TextView) findById(R.id.container_card7010_action);
        labelTv = (TextView) findById(R.id.container_card7010_label);
    }

    @Override
    @Nullable
    public TemplateBase getTemplate() {
        return templateCard7010;
    }

    /**
     * Nothing is needed here, because bindView does all the work and onBind calls it right after.
     */
    @Override
    public void initBind(TemplateBase templateBase) {
    }

    @Override
    public void bindView(final TemplateBase templateBase, final int pos) {
        // temSame is true when the stored template is a different instance or null, and that is
        // when the queue is refilled.
        boolean temSame = !TemplateUtils.isSame(templateCard7010, templateBase);
        this.templateCard7010 = (TemplateCard7010) templateBase;
        titleTv.setText(this.templateCard7010.getCardAttr().getTitle());
        String label = this.templateCard7010.getCardAttr().getLabel();
        if (!TextUtils.isEmpty(label)) {
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(label);
        } else {
            labelTv.setVisibility(View.GONE);
        }
        String actionText =
                this.templateCard7010.getCardAttr().getActionText();
        if (!TextUtils.isEmpty(actionText)) {
            actionTv.setVisibility(View.VISIBLE);
            actionTv.setText(actionText);
            actionTv.setOnClickListener(v -> {
                // Rebinding with changeDisplay set skips refilling the queue and only rotates to
                // the next batch.
                changeDisplay = true;
                bindView(templateCard7010, pos);
            });
        } else {
            actionTv.setVisibility(View.GONE);
        }
        if (temSame || changeDisplay) {
            if (!changeDisplay) {
                List<TemplateBase> items =
                        this.templateCard7010.getItems();
                allItemQueue.clear();
                currentItemList.clear();
                // The count is capped at the number of items, and 0 means show every item. With 5
                // items, a capacity of 3 shows 3, and a capacity of 0 or 8 shows 5.
                this.displayNum = templateCard7010.getMinCapacity();
                if (items != null) {
                    allItemQueue.addAll(items);
                }
                if (allItemQueue.size() < displayNum || displayNum == 0) {
                    displayNum = allItemQueue.size();
                }
            }

            changeDisplay = false;
            linearContainer.removeAllViews();
            itemContainerBaseList.clear();

            pullDisplayItems(currentItemList);


            for (int i = 0; i < currentItemList.size(); i++) {
                TemplateBase templateBase1 = currentItemList.get(i);
                final int pos1 = i;
                ContainerBase containerBase1 = ContainerFactory.buildAndInflate(getContext(),  templateBase1.getContainerId());
                containerBase1.getItemView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // initBind with a position marks the child as initialised, so the onBind below
                // runs only its bindView.
                containerBase1.initBind(templateBase1, pos1);
                itemContainerBaseList.add(containerBase1);
                linearContainer.addView(containerBase1.getItemView());
            }
        }
        if (null != currentItemList) {
            for (int i = 0; i < currentItemList.size(); i++) {
                TemplateBase templateBase1 = currentItemList.get(i);
                itemContainerBaseList.get(i).onBind(templateBase1, i);
            }
        }
    }

    /**
     * Puts the shown items back at the tail and takes the next displayNum from the head. With
     * items A to E and 3 shown, the first call shows ABC and leaves DE queued; the next call
     * queues DEABC and shows DEA, and the one after shows BCD.
     */
    private void pullDisplayItems(List<TemplateBase> list) {
        this.allItemQueue.addAll(list);
        list.clear();
        for (int i = 0; i < displayNum; i++) {
            list.add(allItemQueue.poll());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_card_7010;
    }
}
