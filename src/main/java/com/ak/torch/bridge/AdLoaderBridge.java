/*
 * Turns numbered bridge messages into ad work. It builds platform ad objects from JSON, starts
 * native, splash, frame, interstitial and reward-video requests, schedules offline splash tasks,
 * initialises platform configs and wraps linked-image ads. Each request branch picks a platform
 * from adRequest.getSlotAdCount(), creates a loader or adapter only when a ModuleLoader check (and
 * for platform 9 an API-level check) passes, and then calls request(). If nothing matches, it
 * reports failure through the listener. All arguments come in the value array in fixed positions
 * per message code.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import com.ak.base.log.Logger;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.view.splash.ViewClickListener;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.ReloadableAdRequest;
import com.ak.torch.plak.ad.AdResponse;
import com.ak.torch.plak.config.ActivityAdLoader;
import com.ak.torch.plak.config.FrameAdLoader;
import com.ak.torch.plak.config.NativeAdLoader;
import com.ak.torch.plak.config.RewardVideoLoader;
import com.ak.torch.plak.config.SplashAdLoader;
import com.ak.torch.plak.config.SplashLoader;
import com.ak.torch.plak.interaction.LinkedImageAdController;
import com.ak.torch.plak.offline.OfflineTaskManager;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.req.CSJInterstitialRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtNativeRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtSplashLoaderAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtSplashRequestAdapter;
import com.ak.torch.plgdtapi.model.GdtAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSplashRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiNativeRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiSplashLoaderAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiSplashRequestAdapter;
import com.ak.torch.plinmobiapi.model.InmobiAdapter;
import com.ak.torch.plopposdk.OppoConfig;
import com.ak.torch.plopposdk.adapter.req.OppoNativeRequestAdapter;
import com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter;
import com.ak.torch.plvivosdk.VivoConfig;
import com.ak.torch.plvivosdk.adapter.req.VivoNativeRequestAdapter;
import com.ak.torch.plvivosdk.adapter.req.VivoSplashRequestAdapter;
import com.ak.torch.plxiaomisdk.MiConfig;
import com.ak.torch.plxiaomisdk.adapter.req.MiSplashRequestAdapter;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;

/**
 * <p>
 * 广告请动桥
 * <p>
 */
public class AdLoaderBridge implements BridgeObject {
    /**
     * Lazily created single instance; volatile makes a thread that reads a non-null value see a
     * fully constructed object under the double-checked lock below.
     */
    private static volatile AdLoaderBridge instance;

    private AdLoaderBridge() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from creating two instances.
     */
    public static AdLoaderBridge getInstance() {
        if (instance == null) {
            synchronized (AdLoaderBridge.class) {
                if (instance == null) {
                    instance = new AdLoaderBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Handles messages in the 102007–102017 range that CoreBridge forwards here. The position and
     * type of each argument are fixed per code, and invoke catches nothing, so a wrong type throws
     * ClassCastException to the caller. Codes that only start work break out and return null;
     * 102007, 102009, 102010 and 102014 return an object.
     */
    @Override
    public Object invoke(int messageCode, Object... value) {
        // Declared once above the switch because several branches assign them, and Java gives
        // every case label the same block scope.
        BaseAd baseAd;
        AdRequest adRequest;
        AdRequestListener adRequestListener;
        switch (messageCode) {

            case 102007:
                // value[0] is the platform number and value[1] the ad JSON; the result is null
                // when the platform is not handled or building the ad throws.
                return createAdapter((int) value[0], (JSONObject) value[1]);

            //原生
            case 102008: {
                // Native ads: value holds Context, AdRequest and AdRequestListener in that order;
                // only the platform-7 adapter uses the Context.
                Context context = (Context) value[0];
                adRequest = (AdRequest) value[1];
                adRequestListener = (AdRequestListener) value[2];

                com.ak.torch.core.request2.AdRequest requestAdAdapter = null;
                // The slot ad count serves as the platform selector; codes 5 and 8 and any unknown
                // value leave the adapter null.
                switch (adRequest.getSlotAdCount()) {
                    case 1:
                        if (ModuleLoader.isAkLoaded()) {
                            requestAdAdapter = new NativeAdLoader(adRequest, adRequestListener);
                        }
                        break;
                    case 2:
                        if (ModuleLoader.isInmobiLoaded()) {
                            requestAdAdapter = new GdtNativeRequestAdapter(adRequest,
                                    adRequestListener);
                        }
                        break;
                    case 3:
                        if (ModuleLoader.isGdtSdkLoaded()) {
                            requestAdAdapter = new InmobiNativeRequestAdapter(adRequest,
                                    adRequestListener);
                        }
                        break;
                    case 4:
                        if (ModuleLoader.isOppoLoaded()){
                            requestAdAdapter = new OppoNativeRequestAdapter(adRequest, adRequestListener);
                        }
                        break;
                    case 7:
                        if (ModuleLoader.isVivoLoaded()){
                            requestAdAdapter = new VivoNativeRequestAdapter(context, adRequest, adRequestListener);
                        }
                        break;
                    case 6:
                        if (ModuleLoader.isGdtLoaded()) {
                            requestAdAdapter = new GdtSdkNativeRequestAdapter(adRequest, adRequestListener);
                        }
                        break;
                    case 9:
                        // Platform 9 also needs Android KITKAT or later, so on an older device the
                        // adapter stays null even when the module is loaded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ModuleLoader.isCsjLoaded()) {
                            requestAdAdapter = new CSJNativeRequestAdapter(adRequest, adRequestListener);
                        }
                        break;
                    default:
                        break;

                }

                if (requestAdAdapter != null) {
                    requestAdAdapter.request();
                } else {
                    // Worked case: slot count 9 on an API below KITKAT gives onPlatformFailed(9,
                    // false, 1104002, "not support the ad type."), where the first argument
                    // repeats the slot count.
                    adRequestListener.onPlatformFailed(adRequest.getSlotAdCount(), false, 1104002, "not support the ad type.");
                }
                break;
            }

            //开屏 
            case 102009:
                // Splash ads: eight arguments in fixed order. Unlike the other request branches,
                // this one builds the adapter but does not call request() on it.
                Object requestAdAdapter = null;
                adRequest = (AdRequest) value[0];
                Activity activity = (Activity) value[1];
                String appId = (String) value[2];
                String appKey = (String) value[3];
                adRequestListener = (AdRequestListener) value[4];
                TorchAdViewLoaderListener torchAdViewLoaderListener = (TorchAdViewLoaderListener) value[5];
                // Unboxed from a Boolean, so a null in value[6] throws NullPointerException.
                boolean isTwoJump = (Boolean) value[6];
                ViewClickListener viewClickListener = (ViewClickListener) value[7];
                switch (adRequest.getSlotAdCount()) {
                    case 1:
                        if (ModuleLoader.isAkLoaded()) {
                            // Only the platform-1 loader receives viewClickListener; platforms 1–3
                            // are the only ones that take isTwoJump.
                            requestAdAdapter = new SplashAdLoader(adRequest, activity, appId, appKey, adRequestListener,
                                    torchAdViewLoaderListener, isTwoJump, viewClickListener);
                        }
                        break;
                    case 2:
                        if (ModuleLoader.isInmobiLoaded()) {
                            requestAdAdapter = new GdtSplashRequestAdapter(adRequest, activity, appId, appKey, adRequestListener,
                                    torchAdViewLoaderListener, isTwoJump);
                        }
                        break;
                    case 3:
                        if (ModuleLoader.isGdtSdkLoaded()) {
                            requestAdAdapter = new InmobiSplashRequestAdapter(adRequest, activity, appId, appKey, adRequestListener,
                                    torchAdViewLoaderListener, isTwoJump);
                        }
                        break;
                    case 5:
                        if (ModuleLoader.isMiLoaded()){
                            // The platform-5 and platform-6 adapters get no appId or appKey, and
                            // platform 9 gets neither as well.
                            requestAdAdapter = new MiSplashRequestAdapter(adRequest, activity, adRequestListener, torchAdViewLoaderListener);
                        }
                        break;
                    case 7:
                        if (ModuleLoader.isVivoLoaded()){
                            requestAdAdapter = new VivoSplashRequestAdapter(adRequest, activity, appId,appKey, adRequestListener, torchAdViewLoaderListener);
                        }
                        break;
                    case 4:
                        if (ModuleLoader.isOppoLoaded()){
                            requestAdAdapter = new OppoSplashRequestAdapter(adRequest, activity, appId,appKey, adRequestListener, torchAdViewLoaderListener);
                        }
                        break;
                    case 9:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ModuleLoader.isCsjLoaded()) {
                            requestAdAdapter = new CSJRenderSplashRequestAdapter(adRequest, activity,adRequestListener, torchAdViewLoaderListener);
                        }
                        break;
                    case 6:
                        if (ModuleLoader.isGdtLoaded()) {
                            requestAdAdapter = new GdtSdkSplashRequestAdapter(adRequest, activity, adRequestListener, torchAdViewLoaderListener);
                        }
                        break;
                    default:
                        break;

                }

                // Returns null, with no failure callback, when the slot count is unsupported or
                // its module check fails.
                return requestAdAdapter;

            //开屏加载器
            case 102010: {
                // Splash loader: the channel from value[1] is passed only to the platform-1
                // SplashLoader, while platforms 2 and 3 use it only as a filter.
                adRequest = (AdRequest) value[0];
                int channel = (int) value[1];
                adRequestListener = (AdRequestListener) value[2];
                ReloadableAdRequest adRequestAdapter = null;
                switch (adRequest.getSlotAdCount()){
                    case 1:
                        if (ModuleLoader.isAkLoaded()){
                            adRequestAdapter = new SplashLoader(adRequest, channel, adRequestListener);
                        }
                        break;
                    case 2:
                        // Channel 1 rules out platforms 2 and 3; for example, slot count 2 with
                        // channel 1 leaves the adapter null and reaches the failure callback
                        // below.
                        if (ModuleLoader.isInmobiLoaded() && channel != 1){
                            adRequestAdapter = new GdtSplashLoaderAdapter(adRequest, adRequestListener);
                        }
                        break;
                    case 3:
                        if (ModuleLoader.isGdtSdkLoaded() && channel != 1){
                            adRequestAdapter = new InmobiSplashLoaderAdapter(adRequest, adRequestListener);
                        }
                        break;
                }

                // The adapter is returned after request() has started, so the caller gets the live
                // request; it gets null after a failure.
                if (adRequestAdapter != null){
                    adRequestAdapter.request();
                }else {
                    adRequestListener.onPlatformFailed(adRequest.getSlotAdCount(),false, 1104002, "not support the ad type.");
                }
                return adRequestAdapter;
            }

            //添加开屏离线任务
            case 102011:
                // Offline splash task: value[0] is the ad space and value[1] a mobile-network flag
                // passed straight to OfflineTaskManager; when module ak is absent, the code only
                // logs.
                TorchAdSpace space = (TorchAdSpace) value[0];
                boolean isMobile = (boolean) value[1];
                if (ModuleLoader.isAkLoaded()){
                    OfflineTaskManager.getInstance().startOfflineTask(space, isMobile);
                }else {
                    Logger.debug("addOfflineSplashAdTask pl:ak not add");
                }
                break;
            //SDK初始化
            case 102013:
                // SDK init: value[0] picks the platform and value[1] is the app id; platforms
                // other than 4, 5, 7 and 9 do nothing.
                int pl = (int) value[0];
                String sdkAppId = (String) value[1];
                switch (pl){
                    case 4:
                        if (ModuleLoader.isOppoLoaded()){
                            // The Oppo config is the only one that takes a second argument, and
                            // null is passed here.
                            OppoConfig.init(sdkAppId, null);
                        }
                        break;
                    case 5:
                        if (ModuleLoader.isMiLoaded()) {
                            MiConfig.init(sdkAppId);
                        }
                        break;
                    case 7:
                        if (ModuleLoader.isVivoLoaded()){
                            VivoConfig.init(sdkAppId);
                        }
                        // fall through
                    case 9:
                        // Because case 7 falls into this block, a platform-7 init also calls
                        // CSJConfig.init with the same id when that module is loaded.
                        if (ModuleLoader.isCsjLoaded()) {
                            CSJConfig.init(sdkAppId);
                        }
                }

                break;
            case 102014:

                // Builds a native splash ad from a platform number and a BaseAd, with no module
                // check; the object is returned directly.
                int pl1 = (int) value[0];

                baseAd = (BaseAd) value[1];

                return new TorchNativeSplashAd(new LinkedImageAdController(baseAd, pl1));


            case 102015:
                adRequest = (AdRequest) value[0];
                // Reuses the activity variable declared in the 102009 branch, since all cases
                // share the switch's scope.
                activity = (Activity) value[1];
                FrameLayout frameLayout = (FrameLayout) value[2];
                adRequestListener = (AdRequestListener) value[3];
                torchAdViewLoaderListener = (TorchAdViewLoaderListener) value[4];
                // Frame ad duration taken from value[5], unboxed from an Integer, and handed
                // unchanged to FrameAdLoader; only platform 1 is supported.
                int frameAdTime = (int) value[5];
                // Declared here but also assigned by the 102016 and 102017 branches, which share
                // this switch scope.
                com.ak.torch.core.request2.AdRequest adRequestAdapter = null;
                switch (adRequest.getSlotAdCount()) {
                    case 1:
                        if (ModuleLoader.isAkLoaded()) {
                            adRequestAdapter = new FrameAdLoader(adRequest, activity, frameLayout,
                                    adRequestListener, torchAdViewLoaderListener, frameAdTime);
                        }

                        break;
                    default:
                        break;

                }
                if (adRequestAdapter != null) {
                    adRequestAdapter.request();
                } else {
                    adRequestListener.onPlatformFailed(adRequest.getSlotAdCount(), false, 1104002, "not support the ad type.");
                }
                break;

            case 102016:
                adRequest = (AdRequest) value[0];
                activity = (Activity) value[1];
                adRequestListener = (AdRequestListener) value[2];
                torchAdViewLoaderListener = (TorchAdViewLoaderListener) value[3];
                // Must be reset to null because this variable is shared with the branch above; a
                // jump straight to this case never ran that initialiser.
                adRequestAdapter = null;
                switch (adRequest.getSlotAdCount()) {
                    case 1:
                        if (ModuleLoader.isAkLoaded()) {
                            // Interstitial ads: platform 1 uses ActivityAdLoader, and platform 9
                            // uses the CSJ adapter on KITKAT or later.
                            adRequestAdapter = new ActivityAdLoader(adRequest,
                                    adRequestListener, activity, torchAdViewLoaderListener);
                        }

                        break;
                    case 9:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (ModuleLoader.isCsjLoaded()) {
                                adRequestAdapter = new CSJInterstitialRequestAdapter(activity, adRequest
                                        , adRequestListener, torchAdViewLoaderListener);
                            }
                        }
                        break;
                    default:
                        break;
                }

                if (adRequestAdapter != null) {
                    adRequestAdapter.request();
                } else {
                    adRequestListener.onPlatformFailed(adRequest.getSlotAdCount(), false, 1104002, "not support the ad type.");
                }
                break;

            case 102017:

                adRequest = (AdRequest) value[0];
                activity = (Activity) value[1];
                adRequestListener = (AdRequestListener) value[2];
                // Reward video: value[3] is the view listener and value[4] the mute flag.
                RwdVdViewListener torchRewardVideoViewLoaderListener = (RwdVdViewListener) value[3];
                boolean mute = (boolean) value[4];
                adRequestAdapter = null;
                switch (adRequest.getSlotAdCount()) {
                    case 1:
                        if (ModuleLoader.isAkLoaded()) {
                            // Only the platform-1 loader receives mute; the platform-9 adapter is
                            // built without it.
                            adRequestAdapter = new RewardVideoLoader(adRequest,
                                    activity, adRequestListener, torchRewardVideoViewLoaderListener, mute);
                        }

                        break;
                    case 9:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (ModuleLoader.isCsjLoaded()) {
                                adRequestAdapter = new CSJRewardVideoRequestAdapter(adRequest
                                        , activity, adRequestListener, torchRewardVideoViewLoaderListener);
                            }
                        }
                }

                if (adRequestAdapter != null) {
                    adRequestAdapter.request();
                } else {
                    adRequestListener.onPlatformFailed(adRequest.getSlotAdCount(), false, 1104002, "not support the ad type.");
                }
                break;

            default:
                break;
        }

        // Reached by every code that breaks out of the switch, including unknown codes.
        return null;
    }

    /**
     * <p>
     * 创建Adapter
     * </p>
     *
     * @param pl      平台编号
     */
    private static BaseAd createAdapter(int pl, JSONObject adJson) {
        // Builds a platform-specific BaseAd from the JSON for platforms 1, 2 and 3. Any Throwable
        // from a constructor is logged and swallowed, so callers see null both for an unsupported
        // platform and for a failed parse.
        BaseAd ad = null;
        try {
            switch (pl) {
                case 2:

                    if (ModuleLoader.isInmobiLoaded()) {
                        ad = new GdtAdapter(adJson);
                    }
                    break;
                case 3:

                    if (ModuleLoader.isGdtSdkLoaded()) {
                        ad = new InmobiAdapter(adJson);
                    }
                    break;
                case 1:
                    if (ModuleLoader.isAkLoaded()) {
                        ad = new AdResponse(adJson);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }

        return ad;
    }
}
