/*
 * Forwards reporting calls to one Reporter, created through FileReportStore.init by the first call
 * that finds none. Record and event calls add the app id from CommonUtils and a type such as
 * "activity", "exception", "terminate" or "event". Activity and typed sends, and event and
 * exception sends when immediately is true, then call checkReportPolicy, which may start an upload
 * at once.
 */
package com.qihoo.sdk.report.storage;

import android.content.Context;

import com.qihoo.sdk.report.StatAgent.UploadLevel;
import com.qihoo.sdk.report.callback.Callback;
import com.qihoo.sdk.report.common.CommonUtils;

import org.json.JSONObject;

public class ReportManager {
	/**
	 * Null until init runs; isInitialized reports this without creating it.
	 */
	private static Reporter reporter;
	
	/**
	 * Replaces any existing reporter with FileReportStore's instance.
	 */
	public static void init(Context context) {
		FileReportStore.init(context);
		reporter = FileReportStore.getInstance();
	}
	
	public static void sendWithCallback(Context context, String type, Callback callback) {
		if (reporter == null) {
			init(context);
		}
		reporter.registerCallback(context, type, callback);
	}
	
	public static void sendString(Context context, String type, String name) {
		if (reporter == null) {
			init(context);
		}
		reporter.sendString(context, type, name);
	}
	
	public static void sendActivity(Context context, String name, JSONObject data, UploadLevel reportLevel) {
		if (reporter == null) {
			init(context);
		}
		String appid = CommonUtils.getAppId(context);
		reporter.sendRecord(context, appid, "activity", name, data, reportLevel);
		checkReportPolicy(context);
	}

	/**
	 * Exceptions are always stored at level L5, whatever the caller wants.
	 */
	public static void sendException(Context context, String name, JSONObject data, boolean immediately) {
		if (reporter == null) {
			init(context);
		}
		String appid = CommonUtils.getAppId(context);
		reporter.sendRecord(context, appid, "exception", name, data, UploadLevel.L5);
		if (immediately) {
			checkReportPolicy(context);
		}
	}
	
	/**
	 * Terminate and timed sends only store data; they never consult the report policy.
	 */
	public static void sendTerminate(Context context, JSONObject data) {
		if (reporter == null) {
			init(context);
		}
		String appid = CommonUtils.getAppId(context);
		reporter.sendEvent(context, appid, "terminate", data, UploadLevel.L5);
	}
	
	public static void sendTimed(Context context, JSONObject data, long timed, UploadLevel uploadLevel) {
		if (reporter == null) {
			init(context);
		}
		String appid = CommonUtils.getAppId(context);
		reporter.sendTimed(context, appid, data, timed, uploadLevel);
	}

	/**
	 * The caller's type string takes the place of "event"; the level is fixed at L5 and the policy
	 * is always checked.
	 */
	public static void sendTyped(Context context, JSONObject data, String type) {
		if (reporter == null) {
			init(context);
		}
		String appid = CommonUtils.getAppId(context);
		reporter.sendEvent(context, appid, type, data, UploadLevel.L5);
		checkReportPolicy(context);
	}
	
	public static void sendEvent(Context context, JSONObject data, boolean immediately, UploadLevel reportLevel) {
		if (reporter == null) {
			init(context);
		}
		String appid = CommonUtils.getAppId(context);
		reporter.sendEvent(context, appid, "event", data, reportLevel);
		if (immediately) {
			checkReportPolicy(context);
		}
	}
	
	public static boolean isInitialized() {
		return reporter != null;
	}

	public static boolean hasNothingToSend(Context context) {
		if (reporter == null) {
			init(context);
		}
		return reporter.hasNothingToSend(context);
	}
	
	public static void flush(Context context) {
		if (reporter == null) {
			init(context);
		}
		reporter.flush(context);
	}

	public static byte[] readCache(Context context) {
		if (reporter == null) {
			init(context);
		}
		return reporter.readCache(context);
	}
	
	public static boolean discardSent(Context context) {
		if (reporter == null) {
			init(context);
		}
		return reporter.discardSent(context);
	}

	public static void release(Context context) {
		if (reporter == null) {
			init(context);
		}
		reporter.release(context);
	}
	
	/**
	 * Only policy mode 1 starts an upload. Any failure is logged and swallowed, so a send never
	 * fails because of this check.
	 */
	public static void checkReportPolicy(Context context) {
		try {
			int reportMode = CommonUtils.getReportPolicyMode(context);
			CommonUtils.log("QHStore", "getReportPolicyMode=" + reportMode);
			if (reportMode == 1) {
				CommonUtils.startUpload(context, false);
			}
		} catch (Throwable t) {
			CommonUtils.logException("QHStore", "", t);
		}
	}
}
