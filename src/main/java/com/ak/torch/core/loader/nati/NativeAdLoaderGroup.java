/*
 * Loads native ads for several ad spaces at once and reports one merged result. Each loadAds call
 * builds one NativeAdLoaderImpl per space, all sharing a fresh AggregateListener, and schedules a
 * LoadTask for each through TaskScheduler. The aggregate counts responses under a class-wide lock.
 * On the last response it hands either a SuccessNotifier with the merged ads or a FailureNotifier
 * to AppUtils.post. Both notifiers read the group's listener field when they run, so destroy,
 * which nulls it, suppresses results still pending. The setters only store values, which reach
 * loaders at the next loadAds.
 */
package com.ak.torch.core.loader.nati;

import android.content.Context;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.base.task.Task;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 使用多个广告位ID加载原生广告
 */
public class NativeAdLoaderGroup implements TorchNativeAdLoader {

    /**
     * Package-visible so the notifiers can read it at run time; null after destroy.
     */
    TorchAdLoaderListener listener;

    private Context context;

    private TorchAdSpace[] adSpaces;

    private List<TorchNativeAdLoader> loaders = new ArrayList<>();
    private List<Task> scheduledTasks = new ArrayList<>();

    /**
     * Passed to each loader's setAdCount, where it is used as the display type and selects the
     * platform list.
     */
    private int adCount = 4;
    private HashMap<String, String> extras;
    private HashSet<String> keyWords;
    private HashSet<String> recomTagIds;
    private String recomAppId;
    private String recomAppSource;

    /**
     * Counters for load modes 2 and 1, shared by all calls on this group: each call moves them one
     * step, so priorities rise from 2 upward and fall from -2 downward.
     */
    private int forwardSeq = 1;
    private int reverseSeq = -1;


    final class AggregateListener implements TorchAdLoaderListener {
        // 外部加载器组，供回调任务使用
        final NativeAdLoaderGroup outerGroup = NativeAdLoaderGroup.this;
        /**
         * Equals the number of ad spaces at load time; with zero spaces no loader exists and no
         * response ever arrives, so the host hears nothing.
         */
        private final int expectedCount;
        private volatile int responseCount = 0;
        /**
         * Gathers ads from every successful space; it is copied into mergedAds once, when the last
         * response arrives.
         */
        private List<TorchNativeAd> successAds = new CopyOnWriteArrayList<>();
        List<TorchNativeAd> mergedAds = new ArrayList<>();

        public AggregateListener(int expectedCount) {
            this.expectedCount = expectedCount;
        }

        /**
         * Counts any response, success or failure; it is true exactly once, on the last of
         * expectedCount responses.
         */
        private boolean isAllResponded() {
            responseCount++;
            return responseCount == expectedCount;
        }

        private void deliverAds() {
            mergedAds.addAll(successAds);
            if (listener != null) {
                AppUtils.post(new SuccessNotifier(this));
            }
        }

        @Override
        public final void onAdLoadFailed(int code, String message) {
            // Locks on the class object, the same lock that loadAds and onAdLoadSuccess take, so
            // counting and delivery are serialized across all groups.
            synchronized (NativeAdLoaderGroup.class) {
                if (!isAllResponded()) {
                    return;
                }

                // Example: three spaces, the first succeeds with 2 ads and the other two fail; the
                // third response lands here, successAds holds 2, so success is delivered. Only
                // when every space failed is the final failure's code and message reported.
                if (successAds.size() != 0) {
                    deliverAds();
                } else if (listener != null) {
                    AppUtils.post(new FailureNotifier(this, code, message));
                }
            }
        }

        @Override
        public final void onAdLoadSuccess(Object result) {
            List<TorchNativeAd> ads = (List<TorchNativeAd>) result;
            synchronized (NativeAdLoaderGroup.class) {
                // Ads are added before counting, so the final response's ads are included in the
                // merge.
                successAds.addAll(ads);
                if (!isAllResponded()) {
                    return;
                }
                // A success as the last response delivers even when every list was empty.
                deliverAds();
            }
        }
    }

    public NativeAdLoaderGroup(Context context, TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace... adSpaces) {
        this.listener = listener;
        this.adSpaces = adSpaces;
        this.context = context;
    }

    @Override
    public TorchNativeAdLoader setRecomApp(String pkgName, String appName) {
        this.recomAppId = pkgName;
        this.recomAppSource = appName;
        return this;
    }

    @Override
    public TorchNativeAdLoader setExtras(HashMap params) {
        this.extras = params;
        return this;
    }

    @Override
    public TorchNativeAdLoader setKeyWords(HashSet appWhiteList) {
        this.keyWords = appWhiteList;
        return this;
    }

    @Override
    public TorchNativeAdLoader setRecomTagIds(HashSet tagIds) {
        this.recomTagIds = tagIds;
        return this;
    }

    @Override
    public TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces) {
        // Null or empty arrays are ignored, keeping the current spaces.
        if (spaces != null && spaces.length != 0) {
            this.adSpaces = spaces;
        }
        return this;
    }

    /**
     * 设置广告展示类型
     *
     * @param value 展示类型
     */
    public final NativeAdLoaderGroup setAdCount(int value) {
        this.adCount = value;
        return this;
    }

    @Override
    public void loadAds() {
        loadAds(-1);
    }

    @Override
    public void loadAds(int loadMode) {
        synchronized (NativeAdLoaderGroup.class) {
            // Example: loadAds() passes -1, which matches no case and keeps Integer.MIN_VALUE;
            // mode 0 gives 1; mode 1 gives -2, -3, … and mode 2 gives 2, 3, … on successive calls.
            int priority = Integer.MIN_VALUE;
            switch (loadMode) {
                case 0:
                    priority = 1;
                    break;
                case 1:
                    reverseSeq--;
                    priority = reverseSeq;
                    break;
                case 2:
                    forwardSeq++;
                    priority = forwardSeq;
                    break;
            }
            // A new aggregate per call, so the responses of separate loads are counted apart.
            AggregateListener aggregateListener = new AggregateListener(adSpaces.length);
            List<TorchNativeAdLoader> loaderList = new ArrayList<>();
            for (int i = 0; i < adSpaces.length; i++) {
                NativeAdLoaderImpl loader = new NativeAdLoaderImpl(context, adSpaces[i], aggregateListener);
                // Settings are handed over now, so setters called later only affect the next
                // loadAds.
                loader.putExtras(extras);
                loader.putKeyWords(keyWords);
                loader.putRecomTagIds(recomTagIds);
                loader.putRecomApp(recomAppId, recomAppSource);
                loader.setAdCount(adCount);
                loaderList.add(loader);
            }
            for (TorchNativeAdLoader l : loaderList) {
                // The computed priority travels as the loader's load mode and ends up in its
                // request parameters.
                LoadTask task = new LoadTask(l, priority);
                TaskScheduler.getInstance().schedule(task);
                scheduledTasks.add(task);
            }
            // Kept so destroy can cancel tasks and destroy loaders; the lists grow with every
            // load.
            loaders.addAll(loaderList);
            Logger.info("广告请求:" + adSpaces + "\n" + "isTest:" + SdkConfig.logEnabled);
        }
    }

    @Override
    public void destroy() {
        listener = null;
        // The listener is cleared before the loaders, so any results already posted find it null
        // when they run. Pending load tasks are cancelled before their loaders are destroyed.
        for (Task task : scheduledTasks) {
            TaskScheduler.getInstance().cancel(task);
        }
        for (TorchNativeAdLoader loader : loaders) {
            loader.destroy();
        }
        loaders.clear();
    }
}
