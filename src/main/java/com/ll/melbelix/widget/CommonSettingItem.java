package com.ll.melbelix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (android:text) on the left and a tip on the right.
 */
public class CommonSettingItem extends LinearLayout {
    private final TextView tips;

    public CommonSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        tips = new TextView(context);
        tips.setGravity(Gravity.END);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTipsText(CharSequence text) {
        tips.setText(text);
    }
}
