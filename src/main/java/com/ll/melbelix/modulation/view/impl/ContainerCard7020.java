/*
 * Shows a title card whose items appear in pages of five: one large middle child and a row of four
 * equal-width bottom children. initBind trims the items to a multiple of five and builds the child
 * containers. bindView rebuilds them only for a different template instance, then rebinds the
 * children to the current page, which the action text advances.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateCard7020;
import com.ll.melbelix.modulation.utils.TemplateUtils;
import com.ll.melbelix.modulation.view.ContainerFactory;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.melbelix.utils.DimenUtils;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题 模板2
 */
public class ContainerCard7020 extends ContainerBase {
    private TextView    mTitleTv;
    private TextView    mRightTv;
    private RelativeLayout mMiddleRl;

    private TemplateCard7020   templateCard;
    private LinearLayout       mBottomLl;
    private ContainerBase      itemMiddle;
    private List<ContainerBase> itemsBottom = new ArrayList<>();
    /**
     * start is the item index bound to the middle child, and end is the last index bound to the
     * bottom row.
     */
    private int start,end;
    private int realBottomShowSize;
    private final int DEFAULT_BOTTOM_SHOW_SIZE = 4;
    private List<TemplateBase> itemTemplates;

    @Override
    public void initView() {
        mTitleTv = (TextView) findById(R.id.container_card7020_title);
        mRightTv = (TextView) findById(R.id.container_card7020_right_tv);
        mMiddleRl =
                (RelativeLayout) findById(R.id.container_card7020_fl);
        mBottomLl =
                (LinearLayout) findById(R.id.container_card7020_ll);
    }

    @Override
    @Nullable
    public TemplateBase getTemplate() {
        return templateCard;
    }

    @Override
    public void initBind(TemplateBase templateBase) {
        this.templateCard = (TemplateCard7020) templateBase;
        this.itemTemplates = templateBase.getItems();
        if (itemTemplates != null) {
            // 只保留 5 的整数倍个项，删除尾部多余的项
            int keepCount = itemTemplates.size() - itemTemplates.size() % 5;
            // With 12 items keepCount is 10, so indices 11 and 10 are removed from the list
            // returned by getItems. Fewer than 5 items leaves none, and then no children are
            // built.
            for (int i = itemTemplates.size() - 1; i >= keepCount; i--) {
                itemTemplates.remove(i);
            }
        }

        if (itemTemplates != null && itemTemplates.size() > 0) {
            //the middle item
            itemMiddle = ContainerFactory.buildAndInflate(getContext(), itemTemplates.get(0).getContainerId());
            itemMiddle.getItemView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            itemMiddle.initBind(itemTemplates.get(0), 0);
            mMiddleRl.removeAllViews();
            mMiddleRl.addView(itemMiddle.getItemView());
            start = 0;
            // With at least five items this is 4, so the bottom row holds items 1 to 4, and
            // realBottomShowSize, the page step minus one, is 4.
            end = Math.min(DEFAULT_BOTTOM_SHOW_SIZE, itemTemplates.size());
            realBottomShowSize = end;
            itemsBottom.clear();
            mBottomLl.removeAllViews();
            //bottom items
            for (int j = 1; j <= end; j++) {
                ContainerBase containerBase = ContainerFactory.buildAndInflate(getContext(), itemTemplates.get(j).getContainerId());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                // Only the first bottom child has no left margin, which leaves an 8dp gap between
                // neighbours.
                if (j == 1) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = DimenUtils.dp2px(8.0F);
                }
                containerBase.initBind(itemTemplates.get(j), j);
                itemsBottom.add(containerBase);
                mBottomLl.addView(containerBase.getItemView(), layoutParams);
            }
        }
    }

    @Override
    public void bindView(final TemplateBase templateBase, final int pos) {
        boolean temSame = !TemplateUtils.isSame(templateCard, templateBase);
        if (temSame) {
            // A different template instance, or none stored yet, rebuilds all children. On the
            // first onBind, initBind has just run with the same instance, so nothing is rebuilt.
            initBind(templateBase, pos);
        }
        mTitleTv.setText(this.templateCard.getCardAttr().getTitle());
        String actionText = this.templateCard.getCardAttr().getActionText();
        if (!TextUtils.isEmpty(actionText)) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(actionText);
            mRightTv.setOnClickListener(v -> {
                // Advances one page of five. With 10 items, start 0 and end 4 become 5 and 9; the
                // next tap gives 10 and 14, so start wraps to 0 and end to 4.
                start = start + realBottomShowSize + 1;
                end = end + realBottomShowSize + 1;
                if (start >= itemTemplates.size()) {
                    start = 0;
                    end = start + realBottomShowSize;
                } else if (end >= itemTemplates.size()) {
                    // Keeps end within the list.
                    end = itemTemplates.size() - 1;
                }
                // Rebinds with the template captured at this bind, which is the same instance, so
                // nothing is rebuilt and only the page changes.
                bindView(templateBase, pos);
            });
        } else {
            mRightTv.setVisibility(View.GONE);
        }

        if (itemTemplates.size() > 0) {
            TemplateBase templateBase1 = itemTemplates.get(start);
            itemMiddle.onBind(templateBase1, pos);
            // index walks itemsBottom in step with j, so the bottom children take items start+1 to
            // end.
            for (int j = start + 1, index = 0; j <= end; j++, index++) {
                ContainerBase containerBase = itemsBottom.get(index);
                templateBase1 = itemTemplates.get(j);
                containerBase.onBind(templateBase1, pos);
            }

        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_card_7020;
    }
}
