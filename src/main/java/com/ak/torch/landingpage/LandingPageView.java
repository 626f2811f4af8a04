/*
 * Builds a full-screen in-app browser for an ad's landing page. It has a web view above a bottom
 * control bar with back, forward, close and reload image buttons, and a thin progress bar across
 * the top. The constructor builds the layout, loads the button images, then attaches web view
 * callbacks and click handlers, each step in its own try so a failure is logged without stopping
 * later steps. goBack steps back through history or falls back to closeView, which tears the page
 * down, broadcasts an inner-closed intent and finishes the hosting activity. A ViewState shared
 * with the package tracks a phase number and a ready flag: loadUrl sets phase 2, enterPhaseFour
 * sets phase 4, and resetState returns to phase 1.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.stat.AdTracker;
import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.velraria.base.utils.DeviceInfo;
import com.velraria.base.utils.DisplayUtils;
import com.velraria.base.utils.ImageUtils;

/**
 * The context passed in is expected to be an Activity, because closeView casts it and calls finish
 * on it.
 */
public final class LandingPageView extends RelativeLayout {

    /**
     * These four static strings hold base64 image data, one per control button; the constructor
     * hands each to ImageUtils.loadBase64Image.
     */
    private static String backIconData = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MjI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQkU4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQyMDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQyMTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjuPE6QAAAIaSURBVHjazJi9S5tRFIcTyShubiLu4h+gVKuSaKNYoyLoUoVqsndzEdxcO0YH66IoYqLEUtuqUEVt96J0KTjrZhX8Sp9LT8vry70UNXrugR8H3pO8PDmXnI8bLRaLEZ+tLOK5eQ8Ye+gLMpmMcePoNWpGP+/y/Ww2++gZTKMJVI2+ohpvjpjsjZokBB5VSgar1AGBG8FNWUIb6FwVELhh3LQltIDi6EQNELgh3IwltIQGVMsMcK9w7yyhHOpXrYPADeJmLaFV1KtaqIEzRzfngOtW7SQCN28JFSiyjwr3X0Dg+h1wH4DrUu3FwPXhFi2hdeCSqsMCcCkpG2H7BNwL1WkGuG4pG2FbAa5NddwC7iUu7zjWlMa4Ff07UQPXgVtzfO47ukIVT8j2i6TUxQQuHZpKwlarPVEPeThMnwYBW9BnzwDL/438nPUFLsFRm1mu1fLh9+itTM3RJwK8vPUnCfyTNyWjQTtC7fyQQ8dOcm+7807CF0wGt0KPTeYOgOnxYu0UyC+W0LJ0Gf29GMjnDsicdBv9xV0gty2hPJCdXtwsANnkgCxI99G/+hDIHUvItMakOqBANuL2HTUyrg4okPW4Pduc6CjwKov7M7TruFFoUQckizcC+c0SNl0ooZ1BA2n6Y70D8qN0Hj3AQCZtkJPoWB0wANmAfsijN2gMnZUKMFaCd1xH/tysNjt26NLsJL6a95fovwUYAGiaotGME5WGAAAAAElFTkSuQmCC";
    private static String forwardIconData = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUU4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUY4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxQzg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxRDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PqiiMaUAAAIKSURBVHja7Jg5S0NBFIUTURtFEEVcUcGldosItlpo4c+IoESMYsREjWiC4hLBQtJY+C/EWgW3xkaQKCGYuOBWCmo8AxMZhnnkZXnv3cILH4TzyHCY5d47Y08mkzbKUWAjHuQNFuY6gNPpVMnXIAKG0/0/HA6bOoNF4Ai0gyGwa/kMClEMrkCboI2CbzBOYQ/+gAOFPgZ2KBj8Ai7gVXxjM7hN5RQHwbxCnwBbVNLMCvAr9EmwQSUPLnHkmAKrVBK1n8+mHB69Js2oJGw/BrI1aVap84E1lUlUogCVWjwL1hX6HEz6qTQLM2BToS9qmbSim5kGy3pNWtVuLYCQhkmfKNhZRw1xH7/7TTT4CT5Ar8Z3L9qwoGjwEr87iPWqIZh0p5b4hWAz7RL3YAMxc3HQLDasblBnsoEB3uGovnVieR//9qABdxI9cQz6JC0BumAuYUTLrzfYfeUClChmziGasyIPtoJzhbkHbu7eyEtTumjh5kol/Zkva9zKUsdO5Ckoy8ScWQabwBkol3R2SntgLmZlu9XIzVVI+hMvc1EzL+5y1PNlrZR0VrW6QczKlr+Wp5IqSX9le06vOaMM1miYS81cNJPBCgxKJdWS/sbyHLjLdMB8Px6dKPbcOzut4JbC24xHYY4tayTbQfP9urUHBgXNkYs5o9LMIRjhJ/Ym18Hs/6/8OcavAAMAjwWGGlD/V14AAAAASUVORK5CYII=";
    private static String closeIconData = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6M0E1MDBEQzE4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQzI4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDozQTUwMERCRjg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDozQTUwMERDMDg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PrzZHrwAAAMQSURBVHjazJjbS1VBFIePZhmSYKEpSVJZpg8RBWF0TCrsIgldUEQrLCIOIfQHRA9R9CcYnejFoqCILpRd6IaC0FNZEQSVRZSQXYzqIYo6fQPrwDTs7Z59nF0SZ8HH7Jk9s89vz9ozs9bJSaVSsfFsubFxblmB/73AvLEMTiQSZRT1sBDmQDGoVfcBBuEB9MJbv2ckk0n3AhG2kqITmiA/oPs3uAJdcDvSGURYKcVh2Bxi2GTpr7gIe+CVc4GIK6F4BCU+XZ7BsLhYvchcjz4bYDVshfOuF8lsD3E3YLt8f/MgDnVyrfp3wDVjTAGcg52uBQ7AZbl+COv4wNdQdsMLj/4v4Tg0QoPMvm7HYH3Qj+aEPepwdSXCnmv1MMNPQrvRVsrzhp3tg7q4DGwLnDHaTmfkYmZmHxyKYO9thadafQW/Ew8lkAFTKA7CXq6LIxDZbNQPhJ1B3Q0XIhCoFtlNrb6KiZhuJZCObbLy0hanbVcEIruMemOgQHHtCY9+RyNwtZrB71p9kc0MqrNygs8D+xwL/AqPtXrFqAKZoRaKJfAZfml9fsAXqKFPhwNhM6EICkVk2sp4fiEUQYXXDN6FqVAuIVLa7sMMeegdBwJVJDQCb2Cp1l4rbSNy8vifJLyBvuM/YXOuGWW/zHQVL/C598fv+W0zr7XrqogWSL1EPX73AvfBe0afBscCP8EOj/bdzN47G4HXjXpnBPtgt/FN9yPuiNVJQkf1hj1aUx1uro1ApB6ZbwobUe834jUVdcyKwNXqzM83XWsVDzJrKhpeqzWd5UEtDlaxdVYXFA+2G6utGUGnxqAntAdyA97uowrtjeY2RA5I6mlrKk/pl9TgkkWqGi7kR8w2yS9M65Ewvk9OAd1UUr9cvLDRuKe2rVs2LrbOSRDZJAulwOP2T1CpwHupT5NMb5JPkDAfhlx8g7q7VUZXLSmjaSoCqoJlQrWPuKtyxA05dbHHbCoXJSQRn2gxRH13SWNvjTl1sY/Qcjk7F0OlJOt5shgGJZfu9cmboxf4Nyz7B2ZW4L+23wIMAE+24bWDqhhbAAAAAElFTkSuQmCC";
    private static String reloadIconData = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUE4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxODg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxOTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pias3kQAAAJeSURBVHja7JhLLwNRFMe1sZFo2dsQyoqFx9pS7Il6P4IKCxILNjZ2iMQGqVeF1vMD+AASC9omEmtlK0FCYmNR/5EjmRz3Vu+9QyuZm/xzO6czc38598w5Z8aTTqcL8nl4C/J8uIAuYK5HYaY/Q6FQGaYlaCocDj9IzjFZfx4K4N6dyh7EwuWYziHr4gscFzvsnGFoDgri3is6W3wIVdDvSiiBG/kdhNu0HU/qAE5DT7bjaugSkCWGcIMMzhpryoCIiwtMDdCzzVxDkLqeHIB2vi8VntB6inHhHaZGgSfjgPQpwg1BEWZbxxpjRmkGN7gVQAYI0q+wrdscDhp3JA8CMiXY7s+YhH6KyV7Btm5mA6eUqGm7G5gnrZiMQ7IU1A/tMdsGNPorlYQ82cQgq6Ak5BPA7TLblpVif7XUZYpJqMi2rSK4kT+pxRli8oxia88JOKNmQRKTzdAqOzWiC2fczdg8eSX4+x1apPyX03bL8mRUYH+DZvKhHwxCywK7lR+vIX/OAFFJuqjrkfWVdfR0+/4cEHBWnxhj5gWoFnpkKehK15NeTbh2TAfMvA/NQjeUJ791QVmURXNAwHVgOmFmK+/1sQdHtSyaAxLcETNHqazx8VUWH1lZTKjEpFcBrk0At09lTTZuBbW7mjxZ4hggwZ1yzyFR92VxeaZWzW8MKIE7BFyvYjKvl3TmxdqAErgY4Lo0K06jIAUlsU6pznvxlADuAHA9Brk9JWnVkjoebGXHx4Drdqh285is0HntbKEy9koPRNDBrwpfkPfQC9QiO9HjfmF1AV3Afw74IcAA0n+/84karWcAAAAASUVORK5CYII=";
    /**
     * Holds the ad that getAdData resolves from adBean; it stays null until a lookup returns
     * something.
     */
    private BaseAd adData;
    /**
     * The ad JSON string from the constructor; it is the AdCache lookup key and is sent in the
     * close broadcast, or an empty string if it is null or empty.
     */
    String adBean;
    /**
     * These package-private fields can be read and written by other classes in this package, not
     * only through this class's methods.
     */
    ViewState state;
    ProgressBar progressBar;
    /**
     * Stays null if construction throws before the web view is created, so the methods below
     * either check for null or catch the resulting exception.
     */
    CustomWebView webView;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView closeButton;
    private ImageView reloadButton;

    public LandingPageView(Context context, String adBeanJson) {
        super(context);

        this.adBean = adBeanJson;
        this.state = new ViewState();
        this.state.reset();

        RelativeLayout webViewLayout;
        // If anything in this block throws, the error is logged and the view is left partly built;
        // the later try blocks then fail on their own and log too.
        try {
            webViewLayout = new RelativeLayout(getContext());

            // progress bar
            this.progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            double density = DisplayUtils.getDensity();
            // The cast applies to density before the multiply, so a density of 2.75 gives 2 * 5 =
            // 10 pixels of bar height.
            RelativeLayout.LayoutParams duration = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) density * 5);
            duration.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // This is the control bar height and the button size, so 40 dp in pixels; at density
            // 2.0 it is 80.
            int offsetInPx = (int)(40*density);

            // create web view
            this.webView = new CustomWebView(getContext());
            RelativeLayout.LayoutParams webviewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The bottom margin equals the control bar height, so the page ends where the bar
            // begins instead of running underneath it.
            webviewParam.bottomMargin = offsetInPx;
            webviewParam.addRule(RelativeLayout.BELOW, 1);
            webViewLayout.addView(this.webView, webviewParam);
            // The progress bar is added after the web view, so RelativeLayout draws it on top of
            // the page's top edge.
            webViewLayout.addView(this.progressBar, duration);

            // web view controls
            LinearLayout webViewControls = new LinearLayout(getContext());
            RelativeLayout.LayoutParams controlBarLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offsetInPx);
            webViewControls.setOrientation(LinearLayout.HORIZONTAL);
            webViewControls.setBackgroundColor(Color.parseColor("#EAEAEC"));
            webViewControls.setGravity(Gravity.CENTER_VERTICAL);
            controlBarLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            this.backButton = new ImageView(getContext());
            // The back button gets 40 px of left padding, 20 px of right padding and a 40 px right
            // margin; forward gets 20/40 with no margin, so the two sit as a pair on the left.
            this.styleButton(webViewControls, this.backButton, offsetInPx, 40, 20, 40);

            this.forwardButton = new ImageView(getContext());
            this.styleButton(webViewControls, this.forwardButton, offsetInPx, 20, 40, 0);

            // bar to right align remaining buttons
            View sizeToFillControlBar = new View(getContext());
            LinearLayout.LayoutParams sizeToFillControlBarLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sizeToFillControlBarLayout.weight = 1; /* consumes remaining space */
            webViewControls.addView(sizeToFillControlBar, sizeToFillControlBarLayout);

            this.closeButton = new ImageView(getContext());
            this.styleButton(webViewControls, this.closeButton, offsetInPx, 40, 20, 40);

            this.reloadButton = new ImageView(getContext());
            this.styleButton(webViewControls, this.reloadButton, offsetInPx, 20, 40, 0);

            webViewLayout.addView(webViewControls, controlBarLayout);

            // The whole page goes inside one child layout that fills this view.
            addView(webViewLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Image loading has its own try, so a bad image still lets updateNavButtons run and
            // the rest of the block finish.
            try {
                ImageUtils.loadBase64Image(backIconData, backButton);
                ImageUtils.loadBase64Image(forwardIconData, forwardButton);
                ImageUtils.loadBase64Image(closeIconData, closeButton);
                ImageUtils.loadBase64Image(reloadIconData, reloadButton);
            } catch (Exception e) {
                Logger.logThrowable(e);
            }

            // A new web view has no history yet, so this call hides and disables both the back and
            // forward buttons at first.
            updateNavButtons();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        // This runs even when the layout block failed; if webView is still null, the call throws,
        // the error is logged, and no web view callbacks are attached.
        try {
            // Wide viewport together with overview mode lays the page out at its own viewport
            // width and zooms it out to fit the screen.
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setBuiltInZoomControls(false);
            this.webView.setWebChromeClient(new ChromeClient(this));
            this.webView.setWebViewClient(new PageClient(this));
            this.webView.setOnKeyListener(new KeyHandler(this));
            this.webView.setDownloadListener(new DownloadHandler(this));
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        try {
            // The handlers are built with this view; if any button is null, the error is logged
            // and the listeners after it are not set.
            this.closeButton.setOnClickListener(new CloseClick(this));
            this.reloadButton.setOnClickListener(new RefreshClick(this));
            this.backButton.setOnClickListener(new BackClick(this));
            this.forwardButton.setOnClickListener(new ForwardClick(this));
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

    }

    /**
     * Each button is a square exactly offsetInPx wide and tall, scaled to fit, and is added to the
     * end of the bar, so the call order sets the button order.
     */
    private static void styleButton(LinearLayout webViewControls, ImageView imageView, int offsetInPx, int paddingLeft, int paddingRight, int marginRight) {
        // button formatting
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setMinimumWidth(offsetInPx);
        imageView.setMinimumHeight(offsetInPx);
        imageView.setMaxWidth(offsetInPx);
        imageView.setMaxHeight(offsetInPx);
        // Padding values are raw pixels and are not scaled by density, unlike the button size.
        int pixels = 20;
        imageView.setPadding(paddingLeft, pixels, paddingRight, pixels);

        // button styling
        LinearLayout.LayoutParams webViewControlsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewControlsLayout.rightMargin = marginRight;
        webViewControls.addView(imageView, webViewControlsLayout);
    }

    // Moves the state to phase 4; the action runs only while the state is still ready.
    static void enterPhaseFour(LandingPageView view) {
        ViewState state = view.state;
        // The action is built on every call, even when it ends up not running.
        Action action = new PhaseChangeAction(view);
        // A second call while the phase is already 4 changes nothing.
        if (state.phase != 4) {
            state.phase = 4;
            // Clearing ready means the action runs at most once until reset sets ready back to
            // true.
            if (state.ready) {
                state.ready = false;
                action.execute();
            }
        }
    }

    final void updateNavButtons() {
        try {
            // These fields can be null when construction failed part way, and then this call does
            // nothing.
            if (webView != null && backButton != null && forwardButton != null) {
                boolean canGoForward = webView.canGoForward();
                // INVISIBLE rather than GONE keeps each button's space, so the spacer and the
                // right-hand buttons stay where they are when history changes.
                forwardButton.setVisibility(canGoForward ? View.VISIBLE : View.INVISIBLE);
                forwardButton.setEnabled(canGoForward);
                boolean canGoBack = webView.canGoBack();
                backButton.setVisibility(canGoBack ? View.VISIBLE : View.INVISIBLE);
                backButton.setEnabled(canGoBack);
            }
        }catch (Exception e){
            Logger.logThrowable(e);
        }
    }

    public final void goBack() {

        try {
            if (webView == null) {
                return;
            }

            // With no history left, the back key or back button closes the page instead of doing
            // nothing.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closeView();
            }
        }catch (Exception e){
            Logger.logThrowable(e);
        }
    }

    public final void loadUrl(final String s) {
        try {
            // The URL loads first and phase is set to 2 next; if getAdData returns null, the
            // tracker line throws after both, and that is logged.
            webView.loadUrl(s);
            this.state.phase = 2;
            new AdTracker(getAdData().getTorchAd(), 92, 0, 0).send();
        }catch (Exception e){
            Logger.logThrowable(e);
        }

    }

    public final void closeView()
    {
        try {
            // The keyboard is hidden while the web view still exists, before the page is cleared
            // and torn down.
            DeviceInfo.hideKeyboard(webView);
            // Loading a blank page before the web view is removed and destroyed clears the current
            // page first.
            webView.loadUrl("about:blank");
            removeAllViews();
            Intent closeIntent = new Intent("torch.intent.action.INNER_CLOSED");
            // Receivers always get a non-null extra for the ad, since a null or empty adBean is
            // sent as an empty string.
            closeIntent.putExtra("key_adbean", TextUtils.isEmpty(adBean)?"":adBean);
            closeIntent.putExtra("key_package_name",AppUtils.getContext().getPackageName());
            AppUtils.getContext().sendBroadcast(closeIntent);
            // Destroy comes after the broadcast; after this the web view cannot be used, so later
            // calls on it fail inside their try blocks and are logged.
            webView.destroy();
            // A context that is not an Activity makes this cast throw; the error is logged and
            // nothing is finished, because the null check covers only null.
            Activity parent = (Activity)getContext();
            if(parent != null){
                parent.finish();
            }

        }catch (Exception e){
             Logger.logThrowable(e);
        }

    }

    public final BaseAd getAdData() {
        // The lookup is lazy and its result is kept; while AdCache returns null, each call
        // retries, and an empty adBean always yields null.
        if (adData == null && !TextUtils.isEmpty(adBean)) {
            adData = AdCache.getAd(adBean);
        }
        return adData;
    }

    public final void resetState() {
        this.state.reset();
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // One back key (on its release) goes back one page, or closes the page; other keys go on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // ACTION_DOWN also returns true below, so neither half of the back press reaches the
            // parent; acting only on ACTION_UP keeps one press to one step.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.goBack();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Phase starts at 1, becomes 2 in loadUrl and 4 in enterPhaseFour; ready controls whether
     * enterPhaseFour's action may run.
     */
    final class ViewState {
        boolean ready = true;
        int phase = 1;

        /**
         * The constructor and resetState both use this to return to phase 1 with ready set to
         * true.
         */
        public final void reset() {
            this.phase = 1;
            this.ready = true;
        }
    }

    /**
     * A single-method callback; enterPhaseFour creates one and runs it only when the phase changes
     * while ready is true.
     */
    interface Action {
        void execute();
    }
}
