package com.ak.torch.core.request2;

import static org.junit.Assert.assertEquals;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.bridge.CommonBridge;
import com.ak.torch.core.bridge.CoreBridgeLoader;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.strategy.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdRequestTest {

    /** Each platform answers as the test says: a backup ad of the given priority, or a failure. */
    static final class Req extends BaseAdRequest<String> {
        final List<String> tried = new ArrayList<>();
        final boolean backups;
        AdResult<String> delivered;
        int failCode;

        Req(String space, boolean backups) {
            super(new AdRequest(3).setAdSpace(new TorchAdSpace(space)).setAdIndexes(Arrays.asList(1, 9)));
            this.backups = backups;
        }

        @Override
        protected void requestAd(AdRequest s) {
            tried.add(s.getSlot().getSpaceId() + "/" + s.getSlot().getAppKey());
            int pl = s.getSlot().getAdCount();
            if (backups) {
                onBackupSuccess(new AdResult<>(null, false, pl == 1 ? 5 : 2, "backup" + pl));
            } else if (pl == 1) {
                onPlatformFailed(1, true, 500, "no fill");
            } else {
                onSuccess(new AdResult<>(null, pl, false, "ad" + pl));
            }
        }

        @Override
        public void onSuccess(AdResult<String> adRst) {
            super.onSuccess(adRst);
            delivered = adRst;
        }

        @Override
        public void onRequestFailed(int errCode, String errMsg) {
            super.onRequestFailed(errCode, errMsg);
            failCode = errCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        System.setProperty("torch.server", "http://127.0.0.1:9");
        SdkConfig.channelCode = "agKEY";
        new ConfigManager().saveConfig("{\"appkeys\":[{\"pl_id\":1,\"appkey\":\"k1\"},{\"pl_id\":9,\"appkey\":\"k9\"}],"
                + "\"adspaces\":[{\"agR\":{\"adcount\":1,\"list\":["
                + "{\"pl_id\":9,\"pl_spaceid\":\"r9\",\"priority\":2},{\"pl_id\":1,\"pl_spaceid\":\"r1\",\"priority\":1}]}}]}");
        // the strategy's config source comes through the core bridge
        Field f = CoreBridgeLoader.class.getDeclaredField("bridge");
        f.setAccessible(true);
        f.set(null, CommonBridge.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        Field f = CoreBridgeLoader.class.getDeclaredField("bridge");
        f.setAccessible(true);
        f.set(null, null);
        System.clearProperty("torch.server");
    }

    @Test
    public void failedPlatformRotatesToTheNext() {
        Req r = new Req("agR", false);
        r.startRequest();
        assertEquals(Arrays.asList("r1/k1", "r9/k9"), r.tried);
        assertEquals("ad9", r.delivered.data);
    }

    @Test
    public void backupsWaitForAllPlatformsThenLowestPriorityWins() {
        Req r = new Req("agR", true);
        r.startRequest();
        assertEquals(Arrays.asList("r1/k1", "r9/k9"), r.tried);
        assertEquals("backup9", r.delivered.data);
        assertEquals(11040001, r.failCode);
    }

    @Test
    public void withoutOnlineConfigThePlatformOneIdsAreTheAgIdsStripped() {
        Req r = new Req("agZ", false);
        r.startRequest();
        assertEquals(Arrays.asList("Z/KEY"), r.tried);
        assertEquals(null, r.delivered);
        assertEquals(11040001, r.failCode);
    }
}
