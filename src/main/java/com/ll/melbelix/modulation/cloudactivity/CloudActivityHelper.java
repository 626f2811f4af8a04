/*
 * Dispatches a list of cloud-controlled activities by type. A new-user gift activity shows an
 * image pop-up that asks a logged-out user to log in. A recommend float widget activity is wrapped
 * in a CommonCloudActivityEvent and posted on RxBus for a subscriber to show. handleActivities is
 * the public entry point, and both type checks run for every element. The static
 * showNewUserGiftPopup flag is shared across all calls for as long as the class stays loaded.
 */
package com.ll.melbelix.modulation.cloudactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.modulation.cloudactivity.event.CommonCloudActivityEvent;
import com.ll.melbelix.modulation.model.bean.activity.AbstractActivity;
import com.ll.melbelix.modulation.model.bean.activity.NewUserGiftActivity;
import com.ll.melbelix.modulation.model.bean.activity.RecommendFloatWidgetActivity;
import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.report.ClickReporter;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.widget.floatwindow.ImageFloatWindow;
import com.ll.melbelix.login.data.route.LoginRoute;

import java.util.List;

/**
 * <p>
 * 云控活动相关的帮助类
 */
public class CloudActivityHelper {

    // 当前生命周期是否展示新用户礼包浮窗
    // 生命周期内只处理一次, 之后不再弹出来了.
    private static boolean showNewUserGiftPopup = true;

    /**
     * 展示新用户礼包活动的弹窗
     */
    private static void checkAndShowActivityPopup(final Context context,
                                                  FragmentManager fragmentManager, final NewUserGiftActivity activity) {
        if (activity == null) {
            return;
        }
        // Once the flag is cleared, later gift activities are ignored, whether they come in the
        // same list or in later calls.
        if (!showNewUserGiftPopup) {
            return;
        }

        // A logged-in user returns here before the flag is cleared, so the pop-up can still appear
        // on a later call made while logged out.
        if (LoginManager.getInstance().isLoggedIn()) {
            return;
        }

        // With a null fragment manager nothing is shown, yet the flag below is still cleared, so
        // the single chance is used up.
        if (fragmentManager != null) {
            final ImageFloatWindow floatWindow = new ImageFloatWindow();
            floatWindow.setContentClickListener(view -> {
                        // The route uses the action success_router_jump with the activity's
                        // act_url as its target.
                        LoginRoute loginRoute = new LoginRoute
                                .Builder()
                                .setAction("success_router_jump")
                                .setTarget(activity.getActUrl())
                                .build();
                        LoginManager.login(context, loginRoute);
                        floatWindow.dismiss();

                        // The click report uses the same event key and page as the show report
                        // below.
                        ClickReporter
                                .of("xrzxdlbtc")
                                .page("library")
                                .addParam("curpage_id", ReportUtils.sCurrentCategory)
                                .report();
                    }
            );
            // The banner URL reaches the window through its fragment arguments under the key
            // content_image_url.
            Bundle bundle = new Bundle();
            bundle.putString("content_image_url", activity.getGiftPopBanner());
            floatWindow.setArguments(bundle);
            floatWindow.loadImage(fragmentManager, true);

            BaseReporter.show("xrzxdlbtc")
                    .page("library")
                    .addParam("curpage_id", ReportUtils.sCurrentCategory)
                    .report();
        }
        showNewUserGiftPopup = false;
    }

    /**
     * 处理云控活动列表
     */

    public static void handleActivities(Context context, List<AbstractActivity> activities, @Nullable FragmentManager fragmentManager) {
        // A null or empty list is a no-op.
        if (activities == null || activities.size() == 0) {
            return;
        }
        for (AbstractActivity activity : activities) {
            if (activity instanceof NewUserGiftActivity) {
                CloudActivityHelper.checkAndShowActivityPopup(context, fragmentManager, (NewUserGiftActivity) activity);
            }
            if (activity instanceof RecommendFloatWidgetActivity) {
                handleRecommendFloatWidgetActivity((RecommendFloatWidgetActivity) activity);
            }
        }

    }

    private static void handleRecommendFloatWidgetActivity(RecommendFloatWidgetActivity floatWidgetActivity) {
        CommonCloudActivityEvent event = new CommonCloudActivityEvent(CommonCloudActivityEvent.EVENT_SHOW_BOOKSTORE_FLOAT_WIDGET);
        event.setObjParams(floatWidgetActivity);
        // The widget data travels as objParams, so a subscriber must check the event id and cast
        // objParams back to RecommendFloatWidgetActivity.
        RxBus.getInstance().post(event);
    }
}
