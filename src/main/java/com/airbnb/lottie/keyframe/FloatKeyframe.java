package com.airbnb.lottie.keyframe;

import android.view.animation.Interpolator;

import com.airbnb.lottie.utils.MiscUtils;

public class FloatKeyframe extends KeyframeAnimation<Float> {
  public FloatKeyframe(Float startValue, Float endValue) {
    super(startValue, endValue);
  }

  public FloatKeyframe(Float startValue, Float endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override Float interpolate(Float startValue, Float endValue, float progress) {
    return MiscUtils.lerp(startValue, endValue, progress);
  }
}
