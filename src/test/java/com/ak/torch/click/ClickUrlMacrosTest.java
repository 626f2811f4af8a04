package com.ak.torch.click;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.AdMeta;
import com.ak.torch.base.model.BaseAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClickUrlMacrosTest {

    private static BaseAd ad(int adType) throws Exception {
        AdMeta meta = new AdMeta("k", "agS", "S", "r", 0, 0, adType, 4);
        return new BaseAd(meta, new JSONObject()) {
            @Override
            protected AdDataSource createDataSource(JSONObject json) {
                return (AdDataSource) Proxy.newProxyInstance(AdDataSource.class.getClassLoader(), new Class[]{AdDataSource.class},
                        (p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
            }
        };
    }

    @Test
    public void macrosTakeViewSizeForType3AndDefaultSizeOtherwise() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 100);
        ClickUrlMacros m = new ClickUrlMacros();
        m.setUrls(Arrays.asList("c?rw=__REQ_WIDTH__&rh=__REQ_HEIGHT__&w=__WIDTH__&h=__HEIGHT__&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__"));
        assertEquals("c?rw=200&rh=100&w=200&h=100&dx=5&dy=6&ux=-999&uy=-999",
                m.fillMacros(ad(3), view, new Point(5, 6), null).build().get(0));
        m.setUrls(Arrays.asList("c?rw=__REQ_WIDTH__&rh=__REQ_HEIGHT__&w=__WIDTH__&ux=__UP_X__"));
        assertEquals("c?rw=320&rh=480&w=0&ux=7", m.fillMacros(ad(1), null, null, new Point(7, 8)).build().get(0));
    }
}
