/*
 * Shows a card with a background image, title and description, and opens its target on click once
 * the user is logged in. bindView fills all three views from the template on every call, while
 * initBind only stores the template. Clicks come through the inherited onClick(int) hook rather
 * than a View listener.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateItem272000;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.freereader2.R;

public class ContainerItem272000 extends ContainerBase {

    private TemplateItem272000 templateItem272000;
    private ImageView bg;
    private TextView title;
    private TextView desc;

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_item_2720;
    }

    @Override
    public void initView() {
        bg = (ImageView) findById(R.id.container_item2720_bg);
        title = (TextView) findById(R.id.container_item2720_title);
        desc = (TextView) findById(R.id.container_item2720_desc);

    }

    @Override
    public void initBind(TemplateBase templateBase) {
        templateItem272000 = (TemplateItem272000) templateBase;
    }

    @Override
    public void bindView(TemplateBase templateBase, int position) {
        templateItem272000 = (TemplateItem272000) templateBase;

        // Texts and image are set on every bind so the views always match the template just passed
        // in.
        title.setText(templateItem272000.getTitle());
        desc.setText(templateItem272000.getDesc());
        Glide.with(getContext())
                .load(templateItem272000.getIconUrl())
                .into(bg);

        if (!templateItem272000.stat.localIsReportedPV) {
            templateItem272000.stat.localIsReportedPV = true;
        }
    }

    @Nullable
    @Override
    public TemplateBase getTemplate() {
        return templateItem272000;
    }

    @Override
    public void onClick(int position) {
        // Ignores clicks before a template has been bound.
        if (templateItem272000 == null) {
            return;
        }

        // Login is required here unconditionally, not gated by a needLogin value; a logged-out
        // user goes to login with the card URL as the target to open after success.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginRoute loginRoute = new LoginRoute.Builder()
                    .setAction("success_router_jump")
                    .setTarget(templateItem272000.getActUrl())
                    .build();
            LoginManager.login(getContext(), loginRoute);

        } else {
            UrlRouter.route(getContext(), templateItem272000.getActUrl(), templateItem272000);
        }
    }
}
