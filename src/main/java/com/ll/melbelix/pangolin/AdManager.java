/*
 * Static entry points for ads. init starts TTAdSdk through PangolinSdkInitializer, which also
 * preloads a reward ad, and then starts the Torch SDK. The other methods forward to the
 * RewardAdManager singleton.
 */
package com.ll.melbelix.pangolin;

import android.app.Activity;
import android.content.Context;

import com.ak.torch.shell.TorchAd;

public class AdManager {
    public static void requestPermission() {
        RewardAdManager.getInstance().requestPermission();
    }

    public static void showAd(Activity activity) {
        RewardAdManager.getInstance().showAd(activity);
    }

    public static void init(Context context) {
        PangolinSdkInitializer.init(context);
        TorchAd.initSdk(context, "YOUR_TORCH_APP_ID", false, false);
    }

    public static io.reactivex.disposables.Disposable observeRewardEvents() {
        return RewardAdManager.getInstance().observeRewardEvents();
    }
}
