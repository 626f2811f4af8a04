/*
 * Runs the posted second half of the interstitial's setup: it loads the content image URL at the
 * computed size and writes the label.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.text.TextUtils;

/**
 * 加载插屏广告图片并设置广告标签文字
 */
final class AdContentUpdater implements Runnable {

    private InterstitialAdView view;
    private String text;
    private int[] size;

    AdContentUpdater(InterstitialAdView view, String text, int[] size) {
        this.view = view;
        this.text = text;
        this.size = size;
    }

    @Override
    public final void run() {
        view.imageLoader.load(text,view.imageView,size[0],size[1]);

        view.infoTextView.setText(new StringBuilder("广告").append(getExtText()).toString());
    }

    private String getExtText(){
        String text = view.adInfo.getJson(true).optString("ext_text").trim();
        // A missing or blank ext_text leaves only the prefix; any other text is trimmed and added
        // after a middle dot.
        return TextUtils.isEmpty(text)?"":"·"+text;
    }
}
