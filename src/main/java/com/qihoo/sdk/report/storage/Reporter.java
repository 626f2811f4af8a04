/*
 * Storage contract that ReportManager delegates every call to. It records strings, named records,
 * events and timed entries under an app id, type and upload level. It also reads cached bytes,
 * discards sent data, reports whether anything is pending, registers callbacks, flushes and
 * releases.
 */
package com.qihoo.sdk.report.storage;

import android.content.Context;

import com.qihoo.sdk.report.StatAgent.UploadLevel;
import com.qihoo.sdk.report.callback.Callback;

import org.json.JSONObject;

public interface Reporter {
	void sendString(Context context, String type, String name);
	
	void sendRecord(Context context, String appid, String type, String name, JSONObject data, UploadLevel reportLevel);
	
	void sendEvent(Context context, String appid, String type, JSONObject data, UploadLevel reportLevel);
	
	void sendTimed(Context context, String appid, JSONObject data, long timed, UploadLevel reportLevel);
	
	byte[] readCache(Context context);

	boolean discardSent(Context context);
	
	boolean hasNothingToSend(Context context);
	
	void registerCallback(Context context, String type, Callback callback);
	
	void flush(Context context);
	
	void release(Context context);
}
