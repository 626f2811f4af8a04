/*
 * Keeps a queue of preloaded reward video ads and plays them on request. preloadAd schedules
 * loadAd on the io scheduler unless two or more ads are queued or three straight load errors
 * happened less than 18 seconds ago. loadListener either queues each loaded ad or records the
 * failure and calls preloadAd again. showAd resets the failure state, preloads, then shows one
 * queued ad whose interactionListener posts a RewardAdEvent on RxBus, and observeRewardEvents
 * subscribers handle that event on the main thread. A NetworkEvent subscription resets and
 * preloads when connectivity returns.
 */
package com.ll.melbelix.pangolin;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.network.NetworkEvent;
import com.melbelix.utils.ToastUtils;
import com.ll.freereader2.R;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class RewardAdManager {
    private static final Boolean DEBUG = false;
    private static final String TAG = RewardAdManager.class.getSimpleName();
    private static RewardAdManager instance;

    private ConcurrentLinkedQueue<TTRewardVideoAd> adQueue = new ConcurrentLinkedQueue<>();
    /**
     * Consecutive load errors since the last success or reset; lastFailTime holds the epoch millis
     * of the latest error, and 0 when cleared.
     */
    private AtomicInteger failCount = new AtomicInteger();
    private AtomicLong lastFailTime = new AtomicLong();

    private TTAdNative.RewardVideoAdListener loadListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int i, String s) {
            if (DEBUG) {
                Log.e(TAG, "加载广告失败 i : " + i + " s : " + s);
                ToastUtils.showToast(App.getAppContext().getString(R.string.ad_toast_load_error));
            }
            // Each error schedules another load through preloadAd until the third consecutive one,
            // which falls inside the 18 second pause and stops the chain; nothing retries after
            // that until a later preloadAd or resetAndPreload call.
            failCount.set(failCount.get() + 1);
            lastFailTime.set(System.currentTimeMillis());
            preloadAd();
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            if (DEBUG) Log.e(TAG, "加载广告成功");
            failCount.set(0);
            lastFailTime.set(0);
            adQueue.offer(ttRewardVideoAd);
        }

        @Override
        public void onRewardVideoCached() {

        }
    };
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener () {
        // One event object is reused for every shown ad: each callback overwrites its type before
        // posting, and its flag is never set here, so it stays null.
        private RewardAdEvent event = new RewardAdEvent();

        public void postEvent() {
            RxBus.getInstance().post(event);
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onVideoComplete() {
            event.setType(RewardAdEvent.TYPE_COMPLETE);
            postEvent();
        }

        @Override
        public void onVideoError() {
            event.setType(RewardAdEvent.TYPE_ERROR);
            postEvent();
        }

        @Override
        public void onRewardVerify(boolean b, int i, String s) {

        }
    };
    private DisplayMetrics metrics = App.getAppContext().getResources().getDisplayMetrics();
    private TTAdNative adNative = PangolinSdkInitializer.getAdManager().createAdNative(App.getAppContext());
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    private RewardAdManager() {
        subscriptions.add(RxBus.getInstance().ofType(NetworkEvent.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onUserStateChanged));
    }

    public static synchronized RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    /**
     * Only a connected event matters; it clears the throttle so that a reconnect immediately tries
     * to fill the queue.
     */
    private void onUserStateChanged(NetworkEvent networkEvent) {
        if (networkEvent.connected) {
            resetAndPreload();
        }
    }

    private static void onRewardEvent(RewardAdEvent event) {
        if (DEBUG) {
            Log.e(TAG, "RewardAd played : " + event.getType());
        }
        // Completion is reported on a fresh thread; any other type, such as TYPE_ERROR, only shows
        // a toast reading "RewardAd played : 2".
        if (event.getType() == RewardAdEvent.TYPE_COMPLETE) {
            io.reactivex.schedulers.Schedulers.newThread().scheduleDirect(RewardAdManager::reportRewardToServer);
        } else {
            ToastUtils.showToast("RewardAd played : " + event.getType());
        }
    }

    private AdSlot buildAdSlot() {
        return new AdSlot.Builder()
                .setCodeId("912640645")
                .setImageAcceptedSize(metrics.heightPixels, metrics.widthPixels)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setUserID("") // 用户id
                .setOrientation(1)
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
    }

    /**
     * Fire and forget: the request's result is discarded and its errors are swallowed, logged only
     * when DEBUG is on.
     */
    private static void reportRewardToServer() {
        BookRepository.getInstance().getVideoTask().subscribe(() -> { }, throwable -> {
            if (DEBUG) Log.e(TAG, "RewardAd report request error", throwable);
        });
        if (DEBUG) {
            Log.e(TAG, "RewardAd played complete, send msg to server ");
        }
    }

    private void loadAd() {
        if (DEBUG) Log.e(TAG, "请求加载广告");
        adNative.loadRewardVideoAd(buildAdSlot(), loadListener);
    }

    /**
     * 播视频
     */
    public void showAd(Activity activity) {
        // 先重置失败计数并预加载下一个
        resetAndPreload();
        // The preload above checks the size before this poll, so with two ads queued it schedules
        // nothing and one ad remains afterwards; with an empty queue nothing is shown and no event
        // is posted.
        if (!adQueue.isEmpty()) {
            TTRewardVideoAd rewardAd = adQueue.poll();
            rewardAd.setRewardAdInteractionListener(interactionListener);
            rewardAd.showRewardVideoAd(activity);
        }
    }

    public void requestPermission() {
        PangolinSdkInitializer.getAdManager().requestPermissionIfNecessary(App.getAppContext());
    }

    public void preloadAd() {
        if (DEBUG) {
            Log.e(TAG, "缓存池广告数量：" + adQueue.size());
        }

        if (adQueue.size() > 1) return; // 缓存池已有 2 个及以上广告时不预加载

        // Example: the third error lands at time 0; a call at 10 s returns here, and a call at 20
        // s schedules a load.
        if (failCount.get() >= 3) {
            // 连续失败 3 次后，距离上次失败 18 秒内暂不重试
            if (System.currentTimeMillis() - lastFailTime.get() < 18000L) {
                return;
            }
        }
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(this::loadAd);
    }

    public void resetAndPreload() {
        failCount.set(0);
        lastFailTime.set(0);
        preloadAd();
    }

    /**
     * The caller owns and must dispose the returned subscription; every active subscription runs
     * onRewardEvent, so two at once would report one completion twice.
     */
    public io.reactivex.disposables.Disposable observeRewardEvents() {
        return RxBus.getInstance().ofType(RewardAdEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(RewardAdManager::onRewardEvent);
    }
}
