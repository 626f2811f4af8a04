package com.ak.torch.base.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.model.AsyncResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHelperTest {

    private static int code(String link, String pkg) {
        return DeepLinkHelper.resolveDeepLink(link, pkg).code;
    }

    @Test
    public void resultCodesTellHowTheLinkResolved() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.shop";
        info.activityInfo.name = "com.shop.Main";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://item/1"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(link, info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(link).setPackage("com.shop"), info);

        AsyncResult ok = DeepLinkHelper.resolveDeepLink("shop://item/1", "com.shop");
        assertEquals(10, ok.code);
        assertEquals(AsyncResult.AdStatus.SUCCESS, ok.status);
        assertEquals(11, code("shop://item/1", ""));
        assertEquals(21, code("shop://item/1", "com.other"));
        assertEquals(22, code("none://x", "com.other"));
        assertEquals(22, code("none://x", null));
        assertEquals(20, code("", "com.shop"));
        AsyncResult bad = DeepLinkHelper.resolveDeepLink("intent:#Intent;S.x=1", "com.shop");
        assertEquals(23, bad.code);
        assertEquals(AsyncResult.AdStatus.FAILED, bad.status);
    }
}
