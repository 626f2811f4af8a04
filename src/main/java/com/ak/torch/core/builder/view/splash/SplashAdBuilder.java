/*
 * Builds a splash ad view from cache during construction: the ad space id loads an Integer and
 * BaseAd pair from AdCache, CoreAdApi.invoke turns the pair into a TorchNativeSplashAd, and
 * SplashImageView renders it; build only returns that view.
 */
package com.ak.torch.core.builder.view.splash;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.shell.base.TorchAdSpace;

import java.io.IOException;

import org.json.JSONException;

public final class SplashAdBuilder implements TorchRenderSplashLinkAdBuilder {
    private SplashImageView adView;

    public SplashAdBuilder(Activity activity, TorchAdSpace adSpace, TorchAdViewListener listener) {
        // IOException, JSONException and NullPointerException are printed and swallowed, and a
        // missing cache entry skips the block, so in those cases adView stays null and build
        // returns null.
        try {
            Pair<Integer, BaseAd> adPair = AdCache.load(adSpace.getmAdSpaceId());

            if (adPair != null) {
                CoreAdApi proxyApi = CoreAdApi.getInstance();
                TorchNativeSplashAd splashAd = (TorchNativeSplashAd) proxyApi.invoke(
                        102014,
                        adPair.first,
                        adPair.second);

                adView = new SplashImageView(activity, splashAd, listener);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View build() {
        return adView;
    }
}
