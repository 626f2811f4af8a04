/*
 * Shows an image stretched to fill its bounds and loads it from a URL through ImageLoader, which
 * is given PathManager's root directory.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.widget.ImageView;

import com.ak.base.image.ImageLoader;
import com.ak.torch.base.config.PathManager;

public final class ImageLoadView extends ImageView {

    public ImageLoadView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public final void loadImage(String url) {
        ImageLoader.with(PathManager.getRootDir()).load(url, this);
    }
}
