/*
 * Shows a row of four navigation entries whose taps open the ranking, category, completed and
 * serialized book screens. initView wires all four TextViews to this one listener, and onClick
 * picks the destination from the view id. The template is only stored so getTemplate can return
 * it; no view content comes from it.
 */
package com.ll.melbelix.modulation.view.impl;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateCard7050;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.melbelix.ui.activity.CategoryActivity;
import com.ll.melbelix.ui.activity.RankActivity;
import com.ll.melbelix.ui.activity.SerialOrEndActivity;
import com.ll.freereader2.R;

/**
 * 导航布局：排行、分类、完结、连载入口.
 */

public class ContainerCard7050 extends ContainerBase implements View.OnClickListener {

    /**
     * Set by initBind and bindView and returned by getTemplate; no view reads it.
     */
    private TemplateCard7050 mTemplateCard7050;
    private TextView mTextRank;
    private TextView mTextCategory;
    private TextView mFinish;
    private TextView mSeries;


    @Override
    protected int getItemLayoutId() {
        return R.layout.container_card_7050;
    }

    @Override
    public void initView() {
        mTextRank = (TextView) findById(R.id.container_card7050_item1);
        mTextRank.setOnClickListener(this);
        mTextCategory = (TextView) findById(R.id.container_card7050_item2);
        mTextCategory.setOnClickListener(this);
        mFinish = (TextView) findById(R.id.container_card7050_item3);
        mFinish.setOnClickListener(this);
        mSeries = (TextView) findById(R.id.container_card7050_item4);
        mSeries.setOnClickListener(this);
    }

    @Override
    public void initBind(TemplateBase templateBase) {
        mTemplateCard7050 = (TemplateCard7050) templateBase;
    }

    @Override
    public void bindView(TemplateBase templateBase, int position) {
        mTemplateCard7050 = (TemplateCard7050) templateBase;
    }

    @Nullable
    @Override
    public TemplateBase getTemplate() {
        return mTemplateCard7050;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Stays null except for the ranking and category ids, which are the only paths that reach
        // startActivity below.
        Intent intent = null;

        if (id == R.id.container_card7050_item1) {
            intent = new Intent(getContext(), RankActivity.class);

        } else if (id == R.id.container_card7050_item2) {
            intent = new Intent(getContext(), CategoryActivity.class);

        } else if (id == R.id.container_card7050_item3) {
            // 完结
            SerialOrEndActivity.start(getContext(), 1);
            // Returns so the null intent is never passed to startActivity;
            // SerialOrEndActivity.start takes a mode flag instead of an intent built here.
            return;

        } else if (id == R.id.container_card7050_item4) {
            // 连载
            SerialOrEndActivity.start(getContext(), 0);
            return;

        } else {
            // Ids other than the four entries are ignored.
            return;
        }

        getContext().startActivity(intent);
    }
}
