package com.ak.torch.core.stat;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpGetTask;
import com.ak.base.http.HttpTask;
import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.TrackUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第三方监测链接上报:按事件取出链接,替换宏后逐个 GET
 */
public abstract class TrackTask implements HttpCallback {

    protected List<String> urls = new ArrayList<>();
    protected AdDataSource adInfo;

    public TrackTask() {
    }

    public TrackTask(int op, TrackUrls trackUrls) {
        this(op, trackUrls, null);
    }

    public TrackTask(int op, TrackUrls trackUrls, AdDataSource adInfo) {
        this.adInfo = adInfo;
        if (trackUrls != null) {
            addUrls(urlsOf(op, trackUrls));
        }
    }

    /**
     * 事件对应的链接(tk_imp 10,tk_imp_slide 11,tk_clk 21/22,tk_ad_close 31,tk_dl_btn 41,tk_dl_begin 42,
     * tk_dl_done 43,tk_ins 51,tk_act 61,tk_open 65,tk_dp_suc 71,tk_dp_fail 72,tk_v_* 81-85)
     */
    private static List<String> urlsOf(int op, TrackUrls t) {
        switch (op) {
            case 10: return t.getImpressUrls();
            case 11: return t.getClickUrls();
            case 21:
            case 22: return t.getDownloadStartUrls();
            case 31: return t.getDownloadFinishUrls();
            case 41: return t.getInstallUrls();
            case 42: return t.getOpenUrls();
            case 43: return t.getCloseUrls();
            case 51: return t.getVideoStartUrls();
            case 61: return t.getVideoEndUrls();
            case 65: return t.getVideoPlayUrls();
            case 71: return t.getVideoPauseUrls();
            case 72: return t.getShowUrls();
            case 81: return t.getDeepLinkUrls();
            case 82: return t.getFailUrls();
            case 83: return t.getSuccessUrls();
            case 84: return t.getErrorUrls();
            case 85: return t.getVideoReplayUrls();
            default: return null;
        }
    }

    public static void replaceParams(List<String> urls, Map<String, Object> params) {
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url = url.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
            urls.set(i, url);
        }
    }

    public TrackTask addUrls(List<String> customUrls) {
        if (customUrls != null) {
            urls.addAll(customUrls);
        }
        return this;
    }

    public TrackTask setUrls(List<String> list) {
        urls = new ArrayList<>();
        return addUrls(list);
    }

    public abstract void init();

    public List<String> build() {
        init();
        return urls;
    }

    public void send() {
        for (String url : build()) {
            HttpExecutor.getInstance().submit(new HttpGetTask(new HttpConfig(url, (byte[]) null)).setListener(this));
        }
    }

    public void sendUrls() {
        send();
    }

    @Override
    public void onStart(HttpTask httpTask) {
    }

    @Override
    public void onData(int code, byte[] data) {
    }

    @Override
    public void onResponse(HttpTask httpTask, int respCode) {
    }

    @Override
    public void onError(HttpTask httpTask, Throwable error, String msg) {
    }
}
