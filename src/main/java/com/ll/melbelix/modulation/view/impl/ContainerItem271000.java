/*
 * Shows one banner image and handles its taps and exposure reporting. The template arrives through
 * initBind with a position, which also registers the click listener and starts the image load.
 * bindView reloads the image, records the position and sends a show report once per template. A
 * tap routes to the banner's target, going through login first when the template requires it, and
 * sends a click report either way.
 */
package com.ll.melbelix.modulation.view.impl;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateItem271000;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.report.ClickReporter;
import com.melbelix.utils.ReportUtils;
import com.ll.freereader2.R;

/**
 * 单个banner item的容器.
 */
public class ContainerItem271000 extends ContainerBase implements View.OnClickListener {

    private TemplateItem271000 templateItem271000;
    private ImageView imageView;
    /**
     * Zero-based position from the last bindView; reports send it plus one, so position 0 is
     * reported as p2 = 1.
     */
    private int itemPos = 0;

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_item_2710;
    }

    @Override
    public void initView() {
        imageView = ((ImageView) findById(R.id.container_item2710_image));
    }

    @Override
    public void initBind(TemplateBase templateBase) {
    }

    @Override
    public void initBind(TemplateBase templateBase, int position) {
        // The click listener is set in this overload, not in initView.
        setOnViewClickListener(this);
        templateItem271000 = (TemplateItem271000) templateBase;
        Glide.with(getContext()).load(templateItem271000.getBannerUrl()).asBitmap().into(imageView);
    }

    @Override
    public void bindView(TemplateBase templateBase, int position) {
        itemPos = position;
        templateItem271000 = (TemplateItem271000) templateBase;

        Glide.with(getContext()).load(templateItem271000.getBannerUrl()).asBitmap().into(imageView);

        doReport(position);
    }

    @Nullable
    @Override
    public TemplateBase getTemplate() {
        return templateItem271000;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive before any template is bound.
        if (templateItem271000 == null) {
            return;
        }

        // A needLogin above 0 with no logged-in user sends the user to login, with the banner URL
        // as the post-login target; otherwise the URL is routed at once.
        if (templateItem271000.getNeedLogin() > 0 && !LoginManager.getInstance().isLoggedIn()) {
            LoginRoute loginRoute = new LoginRoute.Builder()
                    .setAction("success_router_jump")
                    .setTarget(templateItem271000.getActUrl())
                    .build();
            LoginManager.login(getContext(), loginRoute);

        } else {
            UrlRouter.route(getContext(), templateItem271000.getActUrl(), templateItem271000);
        }

        ClickReporter.of("banner")
                .addParam("attr", templateItem271000.getActUrl())
                .addParam("curpage_id", ReportUtils.sCurrentCategory)
                .addParam("p2", itemPos + 1)
                .report();
    }

    private void doReport(int position) {
        // The flag lives on the template's stat object, so binding the same template again sends
        // no second show report.
        if (!templateItem271000.stat.localIsReportedPV) {
            templateItem271000.stat.localIsReportedPV = true;
            BaseReporter.show("banner")
                    .addParam("attr", templateItem271000.getActUrl())
                    .addParam("curpage_id", ReportUtils.sCurrentCategory)
                    .addParam("p2", position + 1)
                    .report();
        }
    }
}
