package com.airbnb.lottie.keyframe;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieFrameInfo;

public class PointFValueAnimation extends AnimatableValue<PointF> {

  private final PointF tempPoint = new PointF();

  public PointFValueAnimation() {
    super();
  }

  public PointFValueAnimation(@NonNull PointF value) {
    super(value);
  }

  @Override public PointF getValue(LottieFrameInfo<PointF> keyframeState) {
    return getInterpolatedValue(keyframeState);
  }

  public final PointF getInterpolatedValue(LottieFrameInfo<PointF> keyframeState) {
    tempPoint.set(MiscUtils.lerp(keyframeState.getStartValue().x, keyframeState.getEndValue().x, keyframeState.getInterpolatedKeyframeProgress()),
        MiscUtils.lerp(keyframeState.getStartValue().y, keyframeState.getEndValue().y, keyframeState.getInterpolatedKeyframeProgress()));
    PointF offset = getOffset(keyframeState);
    tempPoint.offset(offset.x, offset.y);
    return tempPoint;
  }

  public PointF getOffset(LottieFrameInfo<PointF> keyframeState) {
    if (value == null) {
      throw new IllegalArgumentException(
          "You must provide a static value in the constructor , call setValue, or override getValue."
      );
    }
    return value;
  }

}
