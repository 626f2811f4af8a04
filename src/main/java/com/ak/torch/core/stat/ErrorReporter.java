package com.ak.torch.core.stat;

import android.util.Log;

import com.ak.base.log.Logger;
import com.ak.torch.base.config.SdkConfig;

/**
 * SDK 错误上报:错误码、描述、异常堆栈与广告信息,发往监测服务
 */
public final class ErrorReporter {

    private final TrackParams params = new TrackParams();
    private final int code;
    private String message;
    private String extra;
    private String adId;
    private String adSpaceId;
    private Throwable cause;

    public ErrorReporter(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorReporter setThrowable(Throwable throwable) {
        this.cause = throwable;
        return this;
    }

    public ErrorReporter setCause(Throwable throwable) {
        return setThrowable(throwable);
    }

    public ErrorReporter setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorReporter setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ErrorReporter setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ErrorReporter setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
        return this;
    }

    public void report() {
        try {
            params.fillAllParams();
            params.put("agappkey", SdkConfig.channelCode);
            params.put("errcode", code);
            params.put("errmsg", message);
            params.putOpt("extra", extra);
            params.putOpt("adid", adId);
            params.putOpt("adspaceid", adSpaceId);
            if (cause != null) {
                params.put("stack", Log.getStackTraceString(cause));
            }
            TrackSender.send(System.getProperty("torch.server", "https://track.example") + "/error", params.toString(), false, false, false, "torch_error", new TrackCallback());
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }
}
