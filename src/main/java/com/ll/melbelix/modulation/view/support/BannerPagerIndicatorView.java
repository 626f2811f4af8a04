/*
 * Draws a horizontal row of small rectangular page markers for a ViewPager, painting the selected
 * page's marker white and the others translucent white. The constructor fixes the sizes and
 * colors. attach reads the adapter's page count once and builds one marker view per page, and the
 * pager's page-selected callback then calls setCurrentIndex to repaint. The pager must already
 * have an adapter when attach is called, and a later change in page count only shows after attach
 * is called again.
 */
package com.ll.melbelix.modulation.view.support;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class BannerPagerIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private int indicatorWidth;    // 每个圆点指示器的宽度(dp单位) ;
    private int indicatorHeight;     // 每个圆点指示器的高度 (dp单位);
    private int indicatorSpacing;    // 每个圆点指示器之间的间距（dp 单位）

    /**
     * Marker views in page order, so marker i belongs to page i. After attach its length equals
     * indicatorCount.
     */
    private View[] indicatorViews;
    private int[] indicatorColorSet;

    private DisplayMetrics displayMetrics;
    private int currentIndex = 0;
    /**
     * Stays 0 until attach, so setCurrentIndex ignores every index before then.
     */
    private int indicatorCount = 0;


    public BannerPagerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerPagerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPagerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorWidth = 3;
        indicatorHeight = 5;
        indicatorSpacing = 2;

        initView();
    }

    /**
     * Pixel sizes are dp times density, truncated. At density 3.0 a marker is 9 by 15 px with 6 px
     * margins on the left and right, so neighbours sit 12 px apart. It relies on initView having
     * filled indicatorColorSet and displayMetrics.
     */
    private View genIndicatorView() {
        View indicatorView = new View(getContext());
        indicatorView.setBackgroundColor(indicatorColorSet[0]); //初始化为未选中时的颜色
        indicatorView.setFocusable(false);
        indicatorView.setClickable(false);
        LayoutParams layoutParams = new LayoutParams((int) (displayMetrics.density * indicatorWidth), (int) (displayMetrics.density * indicatorHeight));
        layoutParams.setMargins((int) (displayMetrics.density * indicatorSpacing), 0, (int) (displayMetrics.density * indicatorSpacing), 0);
        indicatorView.setLayoutParams(layoutParams);
        return indicatorView;
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        // 初始化 未选指示点和已选指示点的颜色
        indicatorColorSet = new int[2];
        // Index 0 is the unselected color and index 1 the selected one, and setCurrentIndex
        // depends on this order.
        indicatorColorSet[0] = Color.parseColor("#4DFFFFFF");
        indicatorColorSet[1] = Color.WHITE;

        displayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * 绑定viewPager
     */
    public void attach(@NonNull ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        if (viewPager.getAdapter() == null) {
            throw new RuntimeException("must set the adapter!");
        }

        // Clears the markers from any earlier attach, so a repeated call rebuilds the row instead
        // of appending to it.
        this.removeAllViews();

        indicatorCount = viewPager.getAdapter().getCount();
        indicatorViews = new View[indicatorCount];
        for (int i = 0; i < indicatorCount; i++) {
            // 迭代器添加指示图标;
            View newView = genIndicatorView();
            this.addView(newView);
            indicatorViews[i] = newView;
        }
        // Starts with the first marker highlighted, whatever the pager's current item is.
        setCurrentIndex(0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Ignores indices outside 0..indicatorCount-1 and otherwise repaints every marker. For
     * example, index 2 of 4 paints marker 2 white and markers 0, 1 and 3 translucent.
     */
    public void setCurrentIndex(int index) {
        if (index >= indicatorCount || index < 0) {
            return;
        }
        currentIndex = index;

        // 改变颜色
        for (int i = 0; i < indicatorCount; i++) {
            if (index == i) {
                indicatorViews[i].setBackgroundColor(indicatorColorSet[1]);
            } else {
                indicatorViews[i].setBackgroundColor(indicatorColorSet[0]);
            }
        }
    }
}
