/*
 * Carries one rewarded-video load. requestAd passes the request to the core bridge together with
 * the owner's activity and orientation flag. Results return through onSuccess and onRequestFailed,
 * which run the base handling first and then queue listener callbacks on the task pool.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.threadpool.task.Task;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.AdLoadParams;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.BaseAdRequest;

/**
 * @Description: 激励视频任务
 */
final class RewardAdRequest extends BaseAdRequest<AdLoadParams> {

    /**
     * Owning loader; the callables reach its listener through this field.
     */
    final RewardVideoAdLoader owner;

    RewardAdRequest(RewardVideoAdLoader owner, AdRequest adRequest) {
        super(adRequest);
        this.owner = owner;
    }

    @Override
    public void onRequestFailed(int errorCode, String error) {
        super.onRequestFailed(errorCode, error);
        Task.execute(new RewardLoadFailureCallable(this, errorCode));
    }

    @Override
    protected void requestAd(AdRequest request) {
        CoreAdApi.getInstance().invoke(102017, request, owner.activity, this, owner, owner.vertical);
    }

    @Override
    public void onSuccess(AdRequestListener.AdResult<AdLoadParams> response) {
        super.onSuccess(response);
        // The ad is queued before the callback is scheduled, so isReady can already see it when
        // the listener hears of the success.
        owner.adList.add(response.data);
        Task.execute(new RewardLoadSuccessCallable(this, response));
    }


}
