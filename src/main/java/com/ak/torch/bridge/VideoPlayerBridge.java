/*
 * Builds a video player for an ad stored under a key. It looks up the ad's view controller in
 * WeakReferenceCache and requires a non-empty video URL. A file: URL must point to an existing
 * file. The ad's cached BaseAd must also be present, and its ad type is passed into a new
 * PlayerProxy. Any failed step logs and returns null.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.cache.AdCache;
import com.calteno.videoplayer.PlayerConstants;
import com.calteno.videoplayer.PlayerProxy;
import com.calteno.videoplayer.WeakReferenceCache;

import java.io.File;
import java.net.URI;

/**
 * <p>
 * 视频播放器桥接
 * <p>
 */
public class VideoPlayerBridge implements BridgeObject {

    private static volatile VideoPlayerBridge instance;

    private VideoPlayerBridge() {

    }

    public static VideoPlayerBridge getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerBridge.class) {
                if (instance == null) {
                    instance = new VideoPlayerBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int messageCode, Object... value) {
        Activity activity;
        AdViewController adController;
        String videoUrl;
        // Read before the switch and outside the try, so any code needs at least three arguments,
        // and a null or non-Boolean value[2] throws to the caller.
        String key = (String) value[1];
        boolean isMobile = (boolean) value[2];
        BaseAd cacheBean;
        switch (messageCode) {
            case 103004:
                try {
                    activity = (Activity) value[0];
                    // The weak-reference cache can return null once the controller has been
                    // collected, which ends the call with null.
                    adController = WeakReferenceCache.get(key);
                    if (adController == null) {
                        Logger.debug("the key:" + key + " no ad cache");
                        return null;
                    }

                    // optString with a "" fallback makes a missing key and an empty URL follow the
                    // same early-return path below.
                    videoUrl = adController.getContent().optString(PlayerConstants.VIDEO_URL_KEY,
                            "");
                    if (TextUtils.isEmpty(videoUrl)) {
                        Logger.debug("the key:" + key + " no video");
                        return null;
                    }

                    // Only file: URLs are checked for existence; other schemes pass to the player
                    // unchecked.
                    if (videoUrl.startsWith(PlayerConstants.PREFIX_FILE)) {
                        //判断file协议，存在才播放，否则不播放
                        File videoFile = new File(URI.create(videoUrl));
                        if (!videoFile.exists()) {
                            Logger.debug("the key:" + key + "no video file\n" + videoUrl);
                            return null;
                        }
                    }

                    // A second lookup, in AdCache under the same key; it is needed only to read
                    // the ad type from the metadata.
                    cacheBean = AdCache.getAd(key);
                    if (cacheBean == null) {
                        Logger.debug("the key:" + key + " no bean cache");
                        return null;
                    }

                    // PlayerProxy's last argument is the ad type (3 native, 7 splash), which picks
                    // the player.
                    int adType = cacheBean.getMeta().getAdType();
                    return new PlayerProxy(activity, adController, isMobile, adType);
                } catch (Throwable e) {
                    Logger.debug("the key:" + key + " exception\n"
                            + Log.getStackTraceString(e));
                    return null;
                }
            default:
                break;

        }
        return null;
    }


}
