package com.ak.torch.landingpage;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.stat.AdTracker;

/**
 * 落地页加载完成的上报(类型 93,打开时为 92)
 */
final class PhaseChangeAction implements LandingPageView.Action {

    private final LandingPageView view;

    PhaseChangeAction(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        BaseAd ad = view.getAdData();
        if (ad != null) {
            new AdTracker(ad.getTorchAd(), 93, 0, 0).send();
        }
    }
}
