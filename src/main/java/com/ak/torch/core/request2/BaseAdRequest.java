/*
 * Drives one ad request across platforms and records the outcome. On construction it gets a
 * ConfigSource from CoreAdApi and decides whether online config exists for the space. startRequest
 * either takes the next slot from the config source or builds a default slot, then calls the
 * subclass's requestAd. Platform failures loop back into startRequest while online config is used,
 * and end in onRequestFailed otherwise. Backup results are stored by priority and replayed when
 * everything else fails. The running flag only goes from true to false, after which platform
 * failures are ignored.
 */
package com.ak.torch.core.request2;

import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.tool.AppKeyEncoder;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.core.stat.AdTracker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAdRequest<T> implements AdRequestListener<T> {
    private com.ak.torch.base.model.AdRequest spaceInfo;
    /**
     * Starts true and cancel is its only writer, so a cancelled request object cannot be
     * restarted.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(true);
    private long startTime;
    private ConfigSource configSource;
    private boolean useOnlineConfig;
    /**
     * Created lazily; a TreeMap, so iteration starts at the lowest priority, and a later backup
     * with the same priority replaces the earlier one.
     */
    private Map<Integer, AdResult<T>> backupAds;
    /**
     * Created on first error; each line reads, for example, pl:-1 errCode:11040001 errMsg:all pl
     * req failed.
     */
    private StringBuilder errorLog;

    public BaseAdRequest(com.ak.torch.base.model.AdRequest spaceInfo) {
        this.spaceInfo = spaceInfo;
        configSource = (ConfigSource) CoreAdApi.getInstance().invoke(102006);
        useOnlineConfig = configSource.hasOnlineConfig(spaceInfo.getAdSpaceId());
    }

    public BaseAdRequest(com.ak.torch.base.model.AdRequest spaceInfo, boolean offline) {
        this(spaceInfo);
        // Overrides the online-config check made by the other constructor.
        this.useOnlineConfig = !offline;
    }

    private void appendError(int plId, int errorCode, String errorMsg) {
        if (null == errorLog) {
            errorLog = new StringBuilder();
        }
        errorLog.append("pl:")
                .append(plId)
                .append(" errCode:")
                .append(errorCode)
                .append(" errMsg:")
                .append(errorMsg)
                .append("\n");
    }

    private void reportResult(T data, boolean isUsed) {
        // Counts the list size for list results and 1 otherwise, so a null result also counts as
        // one ad.
        int count = 1;
        if (data != null && data instanceof List) {
            count = ((List) data).size();
        }
        //结果上报
        new AdTracker(spaceInfo.getAdSpaceId(),
                spaceInfo.getSlot().getSpaceId(),
                spaceInfo.getSlot().getAppKey(),
                spaceInfo.getSlotAdCount(),
                spaceInfo.getUuid(),
                spaceInfo.getDisplayType())
                .setRequestResult(spaceInfo.getConfig().getLevel(), spaceInfo.clampAdNum(100), count, 0, 0, "", startTime, spaceInfo.getConfig().getUuid())
                .setCacheStatus(isUsed ? 1 : 0)
                .send();
    }

    public final com.ak.torch.base.model.AdRequest getSpaceInfo() {
        return spaceInfo;
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
        // Falls back to the backup with the smallest priority key; isShow is cleared so onSuccess
        // does not report it again, since onBackupSuccess already did.
        if (null != backupAds && backupAds.size() > 0) {
            Iterator<Integer> iterator = backupAds.keySet().iterator();
            AdResult<T> ads = backupAds.get(iterator.next());
            ads.isShow = false;
            onSuccess(ads);
        } else {
            // With no backup the failure is only logged here; subclasses decide how to report it.
            appendError(-1, errCode, errMsg);
        }
    }

    @Override
    public final void onPlatformFailed(int plId, boolean isLast, int errCode, String errMsg) {
        Logger.debug("plId:" + plId + "   获取广告失败，errCode：" + errCode + " errMsg:" + errMsg);

        // After cancel, late platform failures are ignored.
        if (!isRunning.get()) {
            return;
        }

        appendError(plId, errCode, errMsg);
        // This error code resets the config source before any retry below.
        if (errCode == 1104002) {
            configSource.reset();
        }
        // Only the last platform failure is tracked, with failure status 1 and zero ads.
        if (isLast) {
            new AdTracker(spaceInfo.getAdSpaceId(),
                    spaceInfo.getSlot().getSpaceId(),
                    spaceInfo.getSlot().getAppKey(),
                    spaceInfo.getSlotAdCount(),
                    spaceInfo.getUuid(),
                    spaceInfo.getDisplayType())
                    .setRequestResult(spaceInfo.getConfig().getLevel(), spaceInfo.clampAdNum(100), 0, 1, errCode, errMsg, startTime, spaceInfo.getConfig().getUuid())
                    .setCacheStatus(0)
                    .send();
        }

        // 在有在线配置的情况下才需要进行轮转处理
        if (useOnlineConfig) {
            // Asks the config source for the next slot; when it returns none, startRequest ends in
            // onRequestFailed.
            startRequest();
        } else {
            onRequestFailed(11040001, "all pl req failed");
        }
    }

    protected abstract void requestAd(com.ak.torch.base.model.AdRequest spaceInfo);

    @Override
    public void onSuccess(AdResult<T> adRst) {
        Logger.debug("plId:" + adRst.plId + "   获取广告成功");
        if (adRst.isShow)
            reportResult(adRst.data, false);
    }

    /**
     * 使用配置或自适应获取广告
     */
    public final void startRequest() {
        if (useOnlineConfig) {
            com.ak.torch.base.model.AdRequest spaceInfo = getSpaceInfo();
            boolean result = false;
            // If cancelled, no config is fetched and the request fails at once.
            if (isRunning()) {
                AdSlotInfo info = configSource.fetchAdConfig(getSpaceInfo().getAdSpaceId(), spaceInfo.getAdIndexes());
                if (null != info) {
                    result = true;
                    Logger.debug("请求命中平台---------->:" + info.getAdCount());
                    getSpaceInfo().setSlot(info);
                }
            }
            if (result) {
                // Start time is taken just before each platform request, so tracked latency covers
                // only the latest platform.
                this.startTime = DateUtils.getCurrentTime();
                requestAd(getSpaceInfo());
            } else {
                // 所有入口在无法获取到广告配置信息的情况下，需要进行失败回调
                onRequestFailed(11040001, "all pl req failed");
            }
        } else {
            // 在无在线配置情况下使用默认平台信息直接请求，失败时进行失败回调
            AdSlotInfo info = new AdSlotInfo();
            // Without online config, a single default slot is built from the space id and channel
            // code, both run through AppKeyEncoder.
            info.setAdCount(1);
            String spaceId = AppKeyEncoder.convert(spaceInfo.getAdSpaceId(), "^ag{1}");
            info.setSpaceId(spaceId);
            info.setAppKey(AppKeyEncoder.convert(SdkConfig.channelCode, "^ag{1}"));
            spaceInfo.setSlot(info);
            Logger.debug("no online config, make ak plSpaceInfo:" + info.getSpaceId());
            this.startTime = DateUtils.getCurrentTime();
            requestAd(spaceInfo);
        }
    }

    @Override
    public final void onBackupSuccess(AdResult<T> adRst) {
        Logger.debug("plId:" + adRst.plId + "   备份广告获取广告成功" + "  priority:" + adRst.priority);

        if (backupAds == null) {
            backupAds = new TreeMap<>();
        }
        // Stored before the report and the retry, so onRequestFailed can replay it later.
        backupAds.put(adRst.priority, adRst);

        // Backups with priority -2 are reported with cache status 1.
        if (adRst.isShow)
            reportResult(adRst.data, adRst.priority == -2);
        // A backup counts as a platform failure, so requesting continues in search of a main
        // result.
        onPlatformFailed(adRst.plId, false, 0, "backup ad,req next.");
    }

    public final boolean isRunning() {
        return isRunning.get();
    }

    public final void cancel() {
        // compareAndSet makes repeated cancels harmless.
        isRunning.compareAndSet(true, false);
    }

    public final String getErrorMessage() {
        if (null == errorLog) {
            // Used when no platform or request error was ever appended.
            return "未找到任务可支持的广告源";
        } else {
            return errorLog.toString();
        }
    }
}
