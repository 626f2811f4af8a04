package com.airbnb.lottie.keyframe;

import android.view.animation.Interpolator;

import com.airbnb.lottie.utils.MiscUtils;

public class IntegerKeyframe extends KeyframeAnimation<Integer> {
  public IntegerKeyframe(Integer startValue, Integer endValue) {
    super(startValue, endValue);
  }

  public IntegerKeyframe(Integer startValue, Integer endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override Integer interpolate(Integer startValue, Integer endValue, float progress) {
    return MiscUtils.lerp(startValue, endValue, progress);
  }
}
