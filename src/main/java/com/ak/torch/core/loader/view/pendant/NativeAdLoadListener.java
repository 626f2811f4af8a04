/*
 * Receives the native-ad request result for a PendantAdLoader and turns it into an image download.
 * It stores the first ad, reads its contentimg URL into the loader and starts downloading that
 * image with an ImageDownloadListener. Request failures are forwarded to the user listener through
 * posted tasks, and nothing happens once the loader is destroyed.
 */
package com.ak.torch.core.loader.view.pendant;

import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.melbelix.utils.Md5Utils;
import com.ak.torch.base.download.DownloadManager;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class NativeAdLoadListener implements TorchAdLoaderListener{

    final PendantAdLoader loader;

    NativeAdLoadListener(PendantAdLoader loader){
        this.loader = loader;
    }

    @Override
    public final void onAdLoadFailed(int code, String message) {
        if(loader.destroyed){
            return;
        }
        AppUtils.post(new NotifyLoadFailTask(this, code,message));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onAdLoadSuccess(Object object) {
        List<Object> list = (List<Object>) object;
        if(loader.destroyed){
            return;
        }
        loader.nativeAd = (TorchNativeAd) list.get(0);
        JSONObject object1 = loader.nativeAd.getContent();
        // If contentimg is absent, the JSONException is swallowed and imageUrl keeps its earlier
        // value, so the emptiness check below decides whether a parse failure is reported.
        try {
            loader.imageUrl = object1.getString("contentimg");
        } catch (JSONException ignored) {
        }
        if(TextUtils.isEmpty(loader.imageUrl)){
            AppUtils.post(new NotifyParseFailTask(this));
            return;
        }
        //获取广告图片
        String imgName = Md5Utils.md5(loader.imageUrl);
        DownloadManager.getInstance().download(loader.imageUrl, PathManager.getRootDir() + "image/",imgName,loader.imageUrl, new ImageDownloadListener(this));
    }
}
