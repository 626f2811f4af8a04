package com.ak.torch.core.stat;

import android.view.View;

import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpGetTask;
import com.ak.torch.base.model.TrackUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放中的连续曝光:含 __VIEWSEQ__ 的曝光链接每秒发送一次(序号递增),直到 stopTracks 或视图不再显示
 */
public final class TrackUrlQueue {

    private final List<String> urls = new ArrayList<>();
    private Timer timer;
    private int seq;

    public TrackUrlQueue(TrackUrls trackUrls) {
        if (trackUrls != null && trackUrls.getImpressUrls() != null) {
            for (String url : trackUrls.getImpressUrls()) {
                if (url != null && url.contains("__VIEWSEQ__")) {
                    urls.add(url);
                }
            }
        }
    }

    public TrackUrlQueue sendPendingTracks(final View view) {
        if (urls.isEmpty()) {
            return this;
        }
        timer = new Timer("torch_viewseq");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (view != null && !view.isShown()) {
                    stopTracks();
                    return;
                }
                seq++;
                for (String url : urls) {
                    HttpExecutor.getInstance().submit(new HttpGetTask(new HttpConfig(url.replace("__VIEWSEQ__", String.valueOf(seq)), (byte[]) null)));
                }
            }
        }, 0, 1000);
        return this;
    }

    public void stopTracks() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
