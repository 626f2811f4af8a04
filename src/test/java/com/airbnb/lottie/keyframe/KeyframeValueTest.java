package com.airbnb.lottie.keyframe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeValueTest {

    /** A keyframe value follows the overall progress; a relative value adds its offset. */
    @Test
    public void valuesInterpolate() {
        assertEquals(2.5f, new FloatKeyframe(0f, 10f).interpolateValue(0, 1, 100f, 200f, 0f, 0f, 0.25f), 0.001f);
        assertEquals(155f, new FloatValueAnimation(5f).interpolateValue(0, 1, 100f, 200f, 0.5f, 0.5f, 0f), 0.001f);
    }
}
