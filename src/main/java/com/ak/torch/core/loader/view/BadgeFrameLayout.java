package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velraria.base.utils.DisplayUtils;

public final class BadgeFrameLayout extends FrameLayout {

    private boolean alignCenter = false;

    public BadgeFrameLayout(Context context) {
        super(context);
    }

    public final void setAlignCenter() {
        this.alignCenter = true;
    }

    public static int getBadgeSizeDefault() {
        return (int) (24.0 * DisplayUtils.getDensityScale());
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView imageView = new ImageView(getContext());
        String encodedString = "iVBORw0KGgoAAAANSUhEUgAAACQAAAAlCAYAAAFdW3urAAAABGdBTUEAALGPC/xhBQAABKtJREFUWAnVWFtInEcUdrMr2iSKNyxKEay2SX1Iik0NmAQkiLakLbZ9CE1SrJIQU5DSl9D2rYG89qFCVgQja/EhSVEQsamXQm19kEJSMCFeHlIvcV3QXdEqyq5uv2/dGea/Z+1Km4F/Z+acM9/55syZf+ZfV8puccXrWMXO66qA7QNCEAqFbok2a1rGnuXl5ftsmw6nUOPEA8FreGSRDqLR6CSlMQE7LpfrCAUGYIOAVvoicalYWVnxCgPhh32ykSUrK+salZjpgPBNpUQSKFTm5OQ0U1lRUfESa3Jio4Adq0IjPnYlaoiQmbXkZKYUMmm0tbX1ixCmpaW5hoeHz4o+a7mWMHzG/sDAwGVVrolTYWFhdTgc/j01NfU0R4si3RUUFLg7OjpO0ACGvwoDUcfcdXd3X4RAuoahX/QZIypsCzlFbC2gJ9KreDQTcBhkqubk/jUIkWWUhJvV1dXbyKxW0dfXXDCmZVVV1UFVZ2CTmZnZSAOu9sbGxmR2dvY19jMyMg7AyROs+lU1r6ljMQDtilNS4Pks25ubm/fRLu7v7280AxD2hqkJBROCUwCDGwSoqam5GQwGvxd6fW1gVFpamjo9Pf2ot7f3U5UBMqyKg5E8I5jiw9zc3C9UsOdKJHWAVdtyalYDrORkxCLq3V7iv9FkTS2SrKl5kgVk3CKJh2d3hIERk7C6uvqQFeD8/PxXyKVRvd4A5PV63xscHHyg35QcCJBvkPHnkZyn9EDsy1eeaBMMzKIAe1PIFhYWfNvb23+LvkltBKJRa2vr+wTDwXQcID8AZM1ksCRh2GswjpWmpiaexx+MjY39GYlEltxu91txlWlliJFqVVdX9wmYrHo8njxxZKp6tW0JtLi4eCMvL+8cQN5ct2TfoaXSQg5UyLQ4hBhtQqsoHtOHyq0rGtJhUmJBWkTqGwF8AlVbYOSJMUkrZBOOQOgowD6oHq1gVw+8aP+gbhGAbxpIhL1MoUyaX5PZJFXBaN8brRhOl9+r8DhR4fnlhTddJ0sD35/4mbDz2vvH00kbhb4KQZhoN/Zq/oU5HPXx8X/xyqDyPo8b1u3Hf1V1/b79EzSM5nbrdsjcUfgsk0L5Szg9PyCVabM0Uq0mHR0/XW6vU9tjGwtFPmqLVn5Xi8jJVCLHKyz8Ojy0zIpr8+L3/8/S0K5rMSW0Dps9uEwy/wBYmdr8iKc9P95GZMWE3R8EfrdZPYLPzsiU55oF8Mz2FYWYiMsXqiUEEnHbpQu3R1ggZ5kjQ6dqCTLx6CvuYOZpzrp21ASO28FlONdDnK7uK+eoGnxwmGpfx2TS/z81H7ruNO8HWmhMbnb2yWzkDbY2kCVHMkyWhgVkuIKWAyXaRb1TB+AAQkmcLLMOjpsvdkUhTZ3I7N/IFA0JeTZUpz7gvAAAAAElFTkSuQmCC";
        byte[] decodedBytes = Base64.decode(encodedString, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (12.0 * DisplayUtils.getDensityScale()),
                (int) (12.0 * DisplayUtils.getDensityScale()));
        layoutParams.gravity = alignCenter ? Gravity.CENTER : Gravity.RIGHT;
        addView(imageView, layoutParams);
    }

    public static int getBadgeSize() {
        return (int) (24.0 * DisplayUtils.getDensityScale());
    }
}
