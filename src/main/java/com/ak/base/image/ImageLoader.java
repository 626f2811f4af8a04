package com.ak.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpGetTask;
import com.ak.base.http.HttpTask;
import com.ak.base.log.Logger;
import com.ll.freereader2.R;
import com.melbelix.utils.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片加载: one loader per cache root. A url is looked up in the memory cache, then the disk cache
 * under the root, then fetched over HTTP on the image pool; the bitmap is set on the main thread
 * only while the view is still tagged with that url.
 */
public final class ImageLoader {

    private static final HashMap<String, ImageLoader> instances = new HashMap<>();

    private final BitmapSizeCache memoryCache =
            new BitmapSizeCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    private final DiskCache diskCache;
    private final ImageLoaderHandler handler = new ImageLoaderHandler(this, Looper.getMainLooper());
    /**
     * Told the url of each image set on its view.
     */
    ImageCallback listener;

    private ImageLoader(String rootDir) {
        diskCache = new DiskCache(new File(rootDir, "image"), 50 * 1024 * 1024);
    }

    public static synchronized ImageLoader getInstance(String rootDir) {
        ImageLoader loader = instances.get(rootDir);
        if (loader == null) {
            loader = new ImageLoader(rootDir);
            instances.put(rootDir, loader);
        }
        return loader;
    }

    public static ImageLoader with(String rootDir) {
        return getInstance(rootDir);
    }

    public void setCallback(ImageCallback callback) {
        this.listener = callback;
    }

    public void display(String url, ImageView view) {
        load(url, view);
    }

    public void load(String url, ImageView view) {
        load(url, view, 0, 0);
    }

    /**
     * Decodes at no less than width x height when both are given, else at full size.
     */
    public void load(final String url, final ImageView view, final int width, final int height) {
        view.setTag(R.id.tag_image_view, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String cacheKey = width > 0 && height > 0 ? url + "@" + width + "x" + height : url;
        Bitmap bitmap = memoryCache.get(cacheKey);
        if (bitmap != null) {
            show(view, url, bitmap);
            return;
        }
        ImageLoaderExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = fetch(url);
                Bitmap bitmap = file == null ? null : decode(file, width, height);
                if (bitmap != null) {
                    memoryCache.put(cacheKey, bitmap);
                    show(view, url, bitmap);
                }
            }
        });
    }

    /**
     * Preloads every url to the disk cache; listener hears onLoadSuccess with the same list.
     */
    public void load(final ArrayList<String> urls, final LoadListener listener) {
        ImageLoaderExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (fetchAll(urls)) {
                    listener.onLoadSuccess(urls);
                } else {
                    listener.onLoadFailed();
                }
            }
        });
    }

    public void loadImages(final ArrayList<String> urls, final LoadCallback callback) {
        ImageLoaderExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (fetchAll(urls)) {
                    callback.onLoadSuccess(urls);
                } else {
                    callback.onLoadFail();
                }
            }
        });
    }

    private boolean fetchAll(ArrayList<String> urls) {
        for (String url : urls) {
            if (fetch(url) == null) {
                return false;
            }
        }
        return true;
    }

    private void show(ImageView view, String url, Bitmap bitmap) {
        handler.obtainMessage(0, new LoadedImage(view, url, bitmap)).sendToTarget();
    }

    /**
     * The disk cache's file for url, downloading it first when missing; null on failure.
     */
    private File fetch(String url) {
        String key = Md5Utils.md5(url);
        try {
            File file = diskCache.get(key);
            if (file != null) {
                return file;
            }
            final byte[][] body = new byte[1][];
            new HttpGetTask(new HttpConfig(url, (byte[]) null)
                    .setThreadName(Thread.currentThread().getName())).setListener(new HttpCallback() {
                @Override
                public void onData(int code, byte[] data) {
                    body[0] = data;
                }

                @Override
                public void onStart(HttpTask httpTask) {
                }

                @Override
                public void onError(HttpTask httpTask, Throwable error, String msg) {
                    Logger.debug("image load failed: " + msg);
                }

                @Override
                public void onResponse(HttpTask httpTask, int respCode) {
                    Logger.debug("image load failed: " + respCode);
                }
            }).run();
            return body[0] == null ? null : diskCache.put(key, body[0]);
        } catch (IOException e) {
            Logger.logThrowable(e);
            return null;
        }
    }

    private static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    static final class LoadedImage {
        final ImageView view;
        final String url;
        final Bitmap bitmap;

        LoadedImage(ImageView view, String url, Bitmap bitmap) {
            this.view = view;
            this.url = url;
            this.bitmap = bitmap;
        }
    }

    public interface LoadListener {
        void onLoadFailed();

        void onLoadSuccess(ArrayList<String> urls);
    }

    public interface LoadCallback {
        void onLoadFail();

        void onLoadSuccess(ArrayList<String> urls);
    }

    public interface ImageCallback {
        void onImageLoaded(String url);
    }
}
