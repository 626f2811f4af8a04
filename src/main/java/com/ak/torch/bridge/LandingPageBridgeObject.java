/*
 * Serves landing-page messages. Code 103003 returns a new activity object chosen by an optional
 * type number, 103005 opens a landing page and returns the result, and 103006 launches only after
 * a capability check and returns whether it did. Unknown codes return null.
 */
package com.ak.torch.bridge;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.landingpage.LandingPageBridge;
import com.ak.torch.landingpage.LandingPageLauncher;
import com.ak.torch.plak.splash.listener.AppDetailActivity;
import com.ak.torch.plak.bitmap.VideoAdActivity;

/**
 * <p>
 * 落地页跳转
 * <p>
 */
public class LandingPageBridgeObject implements BridgeObject {

    private static volatile LandingPageBridgeObject instance;

    private LandingPageBridgeObject() {

    }


    /**
     * Double-checked lazy singleton; the volatile field keeps the published instance fully built.
     */
    public static LandingPageBridgeObject getInstance() {
        if (instance == null) {
            synchronized (LandingPageBridgeObject.class) {
                if (instance == null) {
                    instance = new LandingPageBridgeObject();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int messageCode, Object... value) {
        Object object = null;
        switch (messageCode) {
            case 103003:
                // An empty value array, or a first value other than 2 or 3, gives a
                // LandingPageBridge.
                if (value.length > 0) {
                    // value[0] must be an Integer when present, or the cast throws.
                    if ((int) value[0] == 2) {
                        object = new VideoAdActivity();
                    } else if ((int) value[0] == 3) {
                        object = new AppDetailActivity();
                    } else {
                        object = new LandingPageBridge();
                    }
                } else {
                    object = new LandingPageBridge();
                }
                break;
            case 103005:
                object = LandingPageLauncher.open((String) value[0], (String) value[1]);
                break;
            case 103006:
                // The check reads value[1] to value[3], while launch reads value[0] and value[1],
                // so the array needs at least four elements.
                if (LandingPageLauncher.canLaunch((String) value[1], (String) value[2], (String) value[3])) {
                    LandingPageLauncher.launch((String) value[0], (String) value[1]);
                    // The Boolean result lets the caller tell a launch apart from a refused check
                    // without any exception.
                    object = true;
                } else {
                    object = false;
                }
                break;
            default:
                break;
        }
        return object;
    }
}
