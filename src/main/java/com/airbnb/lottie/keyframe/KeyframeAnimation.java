package com.airbnb.lottie.keyframe;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.value.LottieFrameInfo;

/**
 * A value that runs from startValue to endValue over the animation's overall progress, eased by
 * the interpolator (linear when none is given).
 */
abstract class KeyframeAnimation<T> extends AnimatableValue<T> {
  private final T startValue;
  private final T endValue;
  private final Interpolator interpolator;

  KeyframeAnimation(T startValue, T endValue) {
    this(startValue, endValue, new LinearInterpolator());
  }

  KeyframeAnimation(T startValue, T endValue, Interpolator interpolator) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
  }

  @Override public T getValue(LottieFrameInfo<T> frameInfo) {
    float progress = interpolator.getInterpolation(frameInfo.getOverallProgress());
    return interpolate(this.startValue, this.endValue, progress);
  }

  abstract T interpolate(T startValue, T endValue, float progress);
}
