/*
 * ButterKnife binding that looks up the five child views of a ReaderModuleView1 by id and stores
 * them in that view's package-visible fields, then clears them again on unbind. The one-argument
 * constructor searches the target view itself, while the two-argument one searches a given source
 * view. Each lookup is required, so a missing id or a wrong view type fails at bind time with the
 * field name in the message.
 */
package com.ll.melbelix.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class ReaderModuleView1_ViewBinding implements Unbinder {
    private ReaderModuleView1 target;

    @UiThread
    public ReaderModuleView1_ViewBinding(ReaderModuleView1 target) {
        this(target, target);
    }

    @UiThread
    public ReaderModuleView1_ViewBinding(ReaderModuleView1 target, View source) {
        this.target = target;

        target.mTxvTitle = Utils.findRequiredViewAsType(source, R.id.reader_module_title, "field 'mTxvTitle'", TextView.class);
        target.mTxvMsg = Utils.findRequiredViewAsType(source, R.id.reader_module_msg, "field 'mTxvMsg'", TextView.class);
        target.mTxvPrompt = Utils.findRequiredViewAsType(source, R.id.reader_module_prompt, "field 'mTxvPrompt'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.reader_module_image, "field 'mImage'", ImageView.class);
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.reader_module_btn, "field 'mBtn'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReaderModuleView1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind throw instead of running again.
        this.target = null;

        target.mTxvTitle = null;
        target.mTxvMsg = null;
        target.mTxvPrompt = null;
        target.mImage = null;
        target.mBtn = null;
    }
}
