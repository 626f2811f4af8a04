/*
 * Turns a ViewPager's swipe paging on and off. While the flag is false, both touch callbacks
 * return false without reaching the ViewPager logic, so drags neither intercept children nor move
 * pages.
 */
package com.ll.melbelix.widget.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 设置禁用Touch Event 对ViewPager 的干扰
 */

public class BaseViewPager extends ViewPager {

    private boolean pagingEnabled;


    public BaseViewPager(@NonNull Context context) {
        super(context);
        pagingEnabled = true;
    }

    public BaseViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event. Both constructors start with paging on.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
