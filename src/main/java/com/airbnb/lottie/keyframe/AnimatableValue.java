package com.airbnb.lottie.keyframe;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class AnimatableValue<T> {
  @Nullable private BaseKeyframeAnimation<?, ?> animation;
  private final LottieFrameInfo<T> keyframeState = new LottieFrameInfo<>();

  @Nullable protected T value = null;

  /**
   * Create a new AnimatableValue without a default value.
   */
  public AnimatableValue() {
  }

  /**
   * Create a new AnimatableValue with default value.
   */
  public AnimatableValue(@Nullable T value) {
    this.value = value;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY) @Nullable public final T interpolateValue(
      float rangeFrom, float rangeTo,
      T startValue, T endValue,
      float linearKeyframeProgress,
      float interpolatedKeyframeProgress,
      float overallProgress) {
    return getValue(keyframeState.set(rangeFrom, rangeTo,
        startValue, endValue,
        linearKeyframeProgress,
        interpolatedKeyframeProgress,
        overallProgress));
  }

  @Nullable public T getValue(LottieFrameInfo<T> keyframeState) {
    return value;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY) public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
    this.animation = animation;
  }

  /**
   * Sets the static value and notifies the attached animation, if any.
   */
  public final void setValue(@Nullable T value) {
    this.value = value;
    if (animation != null) {
      animation.notifyListeners();
    }
  }
}
