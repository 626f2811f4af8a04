/*
 * Handler, on the given looper, that applies finished image loads to their ImageViews. Each
 * message carries a LoadedImage. Its bitmap is set only if the view's tag still equals the loaded
 * URL, so a view that was rebound to another URL meanwhile keeps its new image. For FIT_XY views
 * with one wrap_content side and the other fixed, the missing side is first derived from the
 * bitmap's aspect ratio. Afterwards the loader's listener, if set, is told the URL.
 */
package com.ak.base.image;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ak.base.log.Logger;
import com.ll.freereader2.R;

class ImageLoaderHandler extends Handler {

    final ImageLoader imageLoader;

    ImageLoaderHandler(ImageLoader imageLoader,Looper looper) {
        super(looper);
        this.imageLoader = imageLoader;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.DONUT)
    public void handleMessage(Message msg) {
        ImageLoader.LoadedImage loadedImage = (ImageLoader.LoadedImage) msg.obj;
        ImageView imageView = loadedImage.view;
        // Precondition: the view must carry a String tag under this id, since equals is called on
        // it.
        String tag = (String) imageView.getTag(R.id.tag_image_view);

        if (tag.equals(loadedImage.url)) {
            if (imageView.getScaleType() == ImageView.ScaleType.FIT_XY) {
                ViewGroup.LayoutParams vlp = imageView.getLayoutParams();
                int height = vlp.height;
                int width = vlp.width;
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT && height > 0) {
                    // Integer example: height 200 and a 400x300 bitmap give width 200*400/300 =
                    // 266.
                    width = height * loadedImage.bitmap.getWidth()
                            / loadedImage.bitmap.getHeight();
                    vlp.width = width;
                    imageView.setLayoutParams(vlp);
                }

                // At most one branch applies: the first leaves width positive, so height cannot
                // then be WRAP_CONTENT here.
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT && width > 0) {
                    height = width * loadedImage.bitmap.getHeight()
                            / loadedImage.bitmap.getWidth();
                    vlp.height = height;
                    imageView.setLayoutParams(vlp);
                }
            }

            imageView.setImageBitmap(loadedImage.bitmap);

            if(imageLoader.listener != null){
                imageLoader.listener.onImageLoaded(tag);
            }

        } else {
            Logger.debug("set image bitmap,but url has changed, ignored!");
        }
    }
}
