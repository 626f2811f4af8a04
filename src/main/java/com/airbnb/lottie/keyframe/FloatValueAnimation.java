package com.airbnb.lottie.keyframe;

import android.support.annotation.NonNull;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieFrameInfo;

public class FloatValueAnimation extends AnimatableValue<Float> {
  public FloatValueAnimation() {
    super();
  }

  public FloatValueAnimation(@NonNull Float value) {
    super(value);
  };

  @Override public Float getValue(LottieFrameInfo<Float> keyframeState) {
    return getInterpolatedValue(keyframeState);
  }

  public Float getInterpolatedValue(LottieFrameInfo<Float> keyframeState) {
    return MiscUtils.lerp(keyframeState.getStartValue(), keyframeState.getEndValue(), keyframeState.getInterpolatedKeyframeProgress())
        + getOffset(keyframeState);
  }

  public Float getOffset(LottieFrameInfo<Float> keyframeState) {
    if (value == null) {
      throw new IllegalArgumentException(
          "You must provide a static value in the constructor " + ", call setValue, or override getValue.");
    }
    return value;
  }
}
