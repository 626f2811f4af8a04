/*
 * Runs the offline preview ad request through BaseAdRequest, with a List of BaseAd as the result.
 * requestAd builds a request for the owning task's ad space with one ad, display type 5, the
 * preview platforms, a downgraded config and an encoded app key and space id. It hands that
 * request to a ListLoader, with this object as the receiver.
 */
package com.ak.torch.plak.offline;

import com.velraria.base.utils.DeviceInfo;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdConfig;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.tool.AppKeyEncoder;
import com.ak.torch.core.request2.BaseAdRequest;
import com.ak.torch.plak.config.ListLoader;

import java.util.List;

final class OfflineRequestTask extends BaseAdRequest<List<BaseAd>> {
    private SingleProcessOfflineTask task;

    OfflineRequestTask(SingleProcessOfflineTask task, AdRequest request) {
        super(request, true);
        this.task = task;
    }

    @Override
    protected final void requestAd(AdRequest request) {
        // These settings match the request SingleProcessOfflineTask builds before it starts this
        // task.
        AdRequest mAdRequest = new AdRequest(7);
        mAdRequest.setDisplayType(5);
        mAdRequest.setAdIndexes(PlatformSupport.getPreviewPlatforms());
        mAdRequest.setAdSpace(task.owner.adSpace);
        AdConfig config = new AdConfig();
        config.downgradeLevel();
        mAdRequest.setConfig(config);
        AdSlotInfo mAdPosIdInfo = new AdSlotInfo();
        mAdPosIdInfo.setAdCount(1);
        mAdPosIdInfo.setAppKey(AppKeyEncoder.convert(SdkConfig.channelCode, "^ag{1}"));
        mAdPosIdInfo.setSpaceId(AppKeyEncoder.convert(task.owner.adSpace.getmAdSpaceId(), "^ag{1}"));
        mAdRequest.setSlot(mAdPosIdInfo);
        DeviceInfo.getUuid();
        ListLoader loader = new ListLoader(mAdRequest, this);
        loader.request();
    }
}
