package com.ak.torch.core.dislike;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ak.base.app.AppUtils;
import com.ak.base.io.JsonCache2;
import com.ak.torch.base.config.PathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DislikeManagerTest {

    @Test
    public void dislikesBlockForThreeDays() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        DislikeManager m = DislikeManager.getInstance();
        assertFalse(m.shouldBlock("a1", 3, "s1", 1));
        m.recordEvent(1, "a1", 0, "s1");
        assertTrue(m.shouldBlock("a1", 3, "s1", 0));
        assertFalse(m.shouldBlock("a2", 3, "s1", 0));
        m.recordEvent(3, "", 0, "s1");
        assertTrue(m.shouldBlock("a2", 3, "s1", 1));
        assertFalse(m.shouldBlock("a2", 1, "s1", 1));
        m.recordEvent(2, "", 7, "s1");
        assertTrue(m.shouldBlock("", 7, "s1", 0));
        m.recordEvent(4, "", 1, "s2");
        assertTrue(m.shouldBlock("", 9, "s2", 0));

        // a block written 3 days and 1 minute ago has run out; one of 2 days has not
        JsonCache2 old = new JsonCache2(PathManager.getSharedDir(), "dislike_s3");
        long now = System.currentTimeMillis();
        old.putLong("pl_all_switch", now - 3 * 86400000L - 60000);
        old.putLong("adid_b", now - 2 * 86400000L);
        old.ensureLoaded();
        assertFalse(m.shouldBlock("", 5, "s3", 0));
        assertTrue(m.shouldBlock("b", 5, "s3", 0));
    }
}
