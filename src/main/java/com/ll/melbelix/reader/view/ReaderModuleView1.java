/*
 * Custom FrameLayout that inflates a card layout into itself, fills it from a TaskItem, and on a
 * tap reports the click and then either sends the user to login or opens the item's action URL.
 * Every constructor calls bindViews, so the child view fields are bound as soon as the view
 * exists. showModule must run before any tap, because onClick reads the item and page id that
 * showModule stores. unbindViews releases the ButterKnife bindings when the owner is done with the
 * view.
 */
package com.ll.melbelix.reader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.pangolin.AdLayout;
import com.ll.melbelix.reader.model.TaskItem;
import com.ll.melbelix.report.ClickReporter;
import com.ll.freereader2.R;

public class ReaderModuleView1 extends FrameLayout implements View.OnClickListener {
    private static final String TAG = AdLayout.class.getSimpleName();
    private static final boolean DEBUG = false;

    @BindView(R.id.reader_module_title)
    TextView mTxvTitle;
    @BindView(R.id.reader_module_msg)
    TextView mTxvMsg;
    @BindView(R.id.reader_module_prompt)
    TextView mTxvPrompt;
    @BindView(R.id.reader_module_image)
    ImageView mImage;
    @BindView(R.id.reader_module_btn)
    TextView mBtn;

    private Unbinder unbinder;
    /**
     * Set by showModule and sent as "curpage_id" in the click report.
     */
    private String curPageId;

    public ReaderModuleView1(@NonNull Context context) {
        super(context);
        bindViews();
    }

    public ReaderModuleView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ReaderModuleView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReaderModuleView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bindViews();
    }

    private void bindViews() {
        // Passing this as the root attaches the layout's children directly to this FrameLayout, so
        // ButterKnife can find their ids under view.
        View view = inflate(getContext(), R.layout.layout_reader_container1, this);
        // The unbinder is kept so unbindViews can clear the bound fields later.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * After unbinding, the view fields are null, so showModule must not be called again on this
     * instance.
     */
    public void unbindViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The button carries the TaskItem as its tag (the image's tag is Glide's), and onClick reads it
     * back whichever view was tapped. data must not be null.
     */
    public void showModule(TaskItem data, String pageId) {
        mTxvTitle.setText(data.getTitle());
        mTxvMsg.setText(data.getDesc());
        mTxvPrompt.setText(data.getSource());
        Glide.with(getContext()).load(data.getImg()).into(mImage);
        mBtn.setText(data.getButton());
        mBtn.setTag(data);
        mImage.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        curPageId = pageId;
    }

    @Override
    public void onClick(View view) {
        // Listeners are set only in showModule, and that method sets the tag first, so the tag is
        // present whenever this runs.
        TaskItem taskItem = (TaskItem) mBtn.getTag();
        // The report is sent before the login check, so a tap is counted even when it ends at the
        // login screen.
        ClickReporter.of("ystc").addParam("attr", taskItem.getEid()).addParam("curpage_id",curPageId).report();
        // Only a value of 1 demands login; any other value, such as 0, goes straight to routing.
        if (taskItem.getNeedLogin() == 1) {
            boolean isLogin = LoginManager.getInstance().isLoggedIn();

            if (!isLogin) {
                // The route tells login to jump to the item's actUrl after success, so the user
                // still lands where the tap pointed.
                LoginRoute route = new LoginRoute.Builder()
                        .setAction("success_router_jump")
                        .setTarget(taskItem.getActUrl())
                        .build();
                LoginManager.login(getContext(), route);
                // Returning here stops the action URL from opening before login completes.
                return;
            }
        }

        // Reached when no login is needed or the user is already logged in.
        UrlRouter.route(getContext(), taskItem.getActUrl(), null);
    }
}
