/*
 * Shows a small badge image inside a frame. Each time the frame is attached to a window, it adds
 * an ImageView with a bitmap decoded from an embedded Base64 string, sized 12 by 12 density-scaled
 * pixels and placed at the right or the centre.
 */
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
        // Only onAttachedToWindow reads this flag, so it must be set before the view is attached
        // to take effect.
        this.alignCenter = true;
    }

    public static int getBadgeSizeDefault() {
        // At density 2.0 this is 48 pixels, twice the 12-unit badge image; getBadgeSize returns
        // the same value.
        return (int) (24.0 * DisplayUtils.getDensityScale());
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView imageView = new ImageView(getContext());
        String encodedString = "iVBORw0KGgoAAAANSUhEUgAAACQAAAAlCAYAAAAqXEs9AAAAMklEQVR42u3OIQEAAAgDsJd/IBoSAoOYmF/azicREhISEhISEhISEhISEhISEhISEjpYCnu1phx5jOYAAAAASUVORK5CYII=";
        byte[] decodedBytes = Base64.decode(encodedString, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        imageView.setImageBitmap(bitmap);
        // FIT_XY stretches the bitmap to fill the square layout box regardless of the bitmap's own
        // aspect ratio.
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
