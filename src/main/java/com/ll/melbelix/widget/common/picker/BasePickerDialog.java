package com.ll.melbelix.widget.common.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom dialog with a top bar (cancel, title, confirm), a line under it and the picker's own
 * wheels below.
 */
public abstract class BasePickerDialog {
    protected final Activity activity;
    private CharSequence titleText;
    private boolean topLineVisible = true;
    private Dialog dialog;

    public BasePickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /** The wheels. */
    protected abstract View makeCenterView();

    /** The confirm button was pressed. */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(activity);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(android.R.string.ok);
        submit.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(0xFFE0E0E0);
        line.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(makeCenterView());
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TextView button(int text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(32, 24, 32, 24);
        return view;
    }
}
