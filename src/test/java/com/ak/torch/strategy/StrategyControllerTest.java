package com.ak.torch.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.strategy.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrategyControllerTest {
    private static final List<Integer> ALLOWED = Arrays.asList(1, 2, 9);

    @Before
    public void setUp() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        new ConfigManager().saveConfig("{\"appkeys\":[{\"pl_id\":1,\"appkey\":\"k1\"},{\"pl_id\":9,\"appkey\":\"k9\"}],"
                + "\"adspaces\":[{\"agP\":{\"adcount\":2,\"list\":["
                + "{\"pl_id\":1,\"pl_spaceid\":\"p1\",\"priority\":1,\"proportion\":3},"
                + "{\"pl_id\":9,\"pl_spaceid\":\"p9\",\"priority\":2,\"proportion\":1}]},"
                + "\"agQ\":{\"adcount\":1,\"list\":["
                + "{\"pl_id\":9,\"pl_spaceid\":\"q9\",\"priority\":2},"
                + "{\"pl_id\":1,\"pl_spaceid\":\"q1\",\"priority\":1},"
                + "{\"pl_id\":5,\"pl_spaceid\":\"q5\",\"priority\":0}]}}]}");
        Field f = CounterStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.getContext().getSharedPreferences("queue_torch_platform", 0).edit()
                .putString("key_last_cleantime", "2000-01-01").putFloat("agP", 50).commit();
    }

    private static String next(StrategyController c, String space) {
        AdSlotInfo info = c.fetchAdConfig(space, ALLOWED);
        return info == null ? null : info.getSpaceId() + "/" + info.getAppKey();
    }

    @Test
    public void proportionSharesFollowWeightsAndDailyCountsAndThreeFetches() {
        StrategyController c = new StrategyController();
        // yesterday's counter was cleared, so the 3:1 split starts from zero
        assertEquals("p1/k1", next(c, "agP"));
        assertEquals("p9/k9", next(c, "agP"));
        assertEquals("p1/k1", next(c, "agP"));
        assertNull(next(c, "agP"));
        c.reset();
        // p1 has 2 of 3 picks (under 3/4), so it is picked again
        assertEquals("p1/k1", next(c, "agP"));
        assertEquals(4f, CounterStore.getInstance().getCounter("agP"), 0f);
    }

    @Test
    public void priorityOrderSkipsDisallowedAndOtherBrandPlatforms() {
        StrategyController c = new StrategyController();
        assertEquals("q1/k1", next(c, "agQ"));
        assertEquals("q9/k9", next(c, "agQ"));
        assertNull(next(c, "agQ"));
    }
}
