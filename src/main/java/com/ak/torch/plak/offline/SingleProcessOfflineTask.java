/*
 * One run of the offline polling cycle for an ad space, executed as a SingleRunTask labelled by
 * the space id. Each run deletes offline folders from earlier days and starts an
 * OfflineRequestTask for one preview ad. It then stores the request time in the polling store and
 * asks the owning SplashOfflineTask to schedule the next run, whose delay is measured from that
 * stored time.
 */
package com.ak.torch.plak.offline;

import com.ak.base.io.FileUtils;
import com.ak.base.task.SingleRunTask;
import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdConfig;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.tool.AppKeyEncoder;

import java.io.File;
import java.text.ParseException;

final class SingleProcessOfflineTask extends SingleRunTask {
    final SplashOfflineTask owner;

    SingleProcessOfflineTask(SplashOfflineTask owner, String singleLabel, long interval, boolean cycled) {
        super(singleLabel, interval, cycled);
        this.owner = owner;
    }

    @Override
    protected final void onRun() {
        // drop offline folders of past days
        File[] dirs = new File(PathManager.getOfflineDir(owner.adSpace.getmAdSpaceId())).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                try {
                    // Folder names are compared as yyyy-MM-dd dates against today; a name that
                    // raises ParseException is kept, and the loop moves on.
                    if (DateUtils.compareDates(DateUtils.getFutureDate("yyyy-MM-dd", 0), dir.getName(), "yyyy-MM-dd") == 1) {
                        FileUtils.deleteRecursively(dir);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        AdRequest mAdRequest = new AdRequest(7);
        mAdRequest.setDisplayType(5);
        mAdRequest.setAdIndexes(PlatformSupport.getPreviewPlatforms());
        mAdRequest.setAdSpace(owner.adSpace);
        AdConfig config = new AdConfig();
        config.downgradeLevel();
        mAdRequest.setConfig(config);
        AdSlotInfo mAdPosIdInfo = new AdSlotInfo();
        mAdPosIdInfo.setAdCount(1);
        mAdPosIdInfo.setAppKey(AppKeyEncoder.convert(SdkConfig.channelCode, "^ag{1}"));
        mAdPosIdInfo.setSpaceId(AppKeyEncoder.convert(owner.adSpace.getmAdSpaceId(), "^ag{1}"));
        mAdRequest.setSlot(mAdPosIdInfo);
        final AdRequest request = mAdRequest;
        new OfflineRequestTask(this, request).startRequest();

        // The request time is stored before rescheduling, so getNextRequestDelay counts from this
        // run rather than from the previous one.
        owner.pollingConfig.markRequested();
        owner.scheduleTask(false, true);
    }

    @Override
    protected final String getFilePrefix() {
        return PathManager.getSingleDir() + "single_process_";
    }
}
