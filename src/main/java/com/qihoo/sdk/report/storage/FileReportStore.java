/*
 * Stores analytics records as encoded JSON records in per-process files and stages them for
 * upload. Each record write runs under a cross-process file lock and goes to a data file chosen by
 * upload level. checkFiles moves pending data files into a report file and then folds that into a
 * backup file. readCache serves the backup file's first record for sending, and discardSent drops
 * it afterwards. init must run first: it builds the single instance, which fixes the static paths,
 * and getInstance throws until then. Session activity records get depth and referer annotations
 * from state kept in JsonPersister while they are merged into the backup.
 */
package com.qihoo.sdk.report.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.StatAgent;
import com.qihoo.sdk.report.callback.Callback;
import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.Env;
import com.qihoo.sdk.report.common.FileLock;
import com.qihoo.sdk.report.common.FileUtils;
import com.qihoo.sdk.report.common.HeaderBuilder;
import com.qihoo.sdk.report.common.JsonHelper;
import com.qihoo.sdk.report.common.Network;
import com.qihoo.sdk.report.common.RecordFile;
import com.qihoo.sdk.report.common.SendPrefs;
import com.qihoo.sdk.report.common.StorageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileReportStore implements Reporter {

	/**
	 * The paths are static and assigned by the constructor; init constructs only once, so they
	 * stay fixed for the process after that.
	 */
	protected static String dataPath;
	protected static String backupPath;
	protected static String reportPath;
	/**
	 * Stays empty unless a user tag is configured; listFiles and listReportFiles also match files
	 * starting with this prefix when a tag is set.
	 */
	protected static String dataPrefix = "";
	private static FileReportStore instance;
	private final String baseDir;
	/**
	 * Path of the lock that every read-modify-write of the data files takes, and that checkFiles
	 * takes while moving pending files.
	 */
	private final String lockFile;

	/**
	 * Example layout: with tag "t" and directory name "n", data goes to base + "data/t-n", report
	 * to base + "report/n" and backup to base + "backup/n".
	 */
	private FileReportStore(Context context) {
		baseDir = getBaseDirectory(context);
		String bsname = getAppDirName(context);
		reportPath = baseDir + "report/" + bsname;
		if (!TextUtils.isEmpty(QHConfig.getUserTag())) {
			dataPrefix = baseDir + "data/" + QHConfig.getUserTag() + "-";
			dataPath = dataPrefix + bsname;
		} else {
			dataPath = baseDir + "data/" + bsname;
		}
		backupPath = baseDir + "backup/" + bsname;
		lockFile = FileLock.lockPath(context, "data");
	}

	/**
	 * Unlike a lazy singleton, this never creates the instance; calling it before init throws
	 * IllegalArgumentException.
	 */
	public static Reporter getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("must call init");
		}
		return instance;
	}

	/**
	 * Returns out.activity[key], or null when out is null or has no "activity"; a missing or
	 * non-array key throws inside the try, which also yields null.
	 */
	protected static JSONArray getActivityArray(JSONObject out, String key) {
		try {
			if (out != null && out.has("activity")) {
				JSONObject collection = out.getJSONObject("activity");
				return collection.getJSONArray(key);
			}
		} catch (Throwable ignored) {
		}
		return null;
	}

	/**
	 * Reads every existing byte of the file, then passes that content, a newline and the newly
	 * encoded record to writeFile. Failures are logged, and also reported when the log level
	 * allows; they are never thrown.
	 */
	private void writeEncoded(Context context, JSONObject data, String path) {
		try {
			String source = data.toString();
			String encoded = CommonUtils.encode(source);
			RecordFile file = new RecordFile(path);
			byte[] bytes;
			String oldContent;
			try {
				bytes = file.readAll();
				oldContent = new String(bytes);
			} finally {
				file.close();
			}
			writeFile(path, oldContent + '\n' + encoded);
		} catch (Throwable e) {
			if (CommonUtils.isLevelEnabled(Env.getLogLevel(context), 2)) {
				StatAgent.onError(context, CommonUtils.stackTrace(e), "dcsdk");
			}
			CommonUtils.logError("QHFile", "", e);
		}
	}

	/**
	 * Numbers the activities of one session in order. Activities that already have ext.depths are
	 * left alone. Each other activity gets the persisted previous page as referer and the
	 * persisted depth, or 1 if none is stored. It then becomes the persisted previous page, and
	 * the depth is stored one higher. Example: persisted depth 3 and two new activities A and B. A
	 * gets depths 3, and page becomes A with depth 4. B gets referer A and depths 4, and the
	 * stored depth becomes 5.
	 */
	protected static void updateDepth(JSONObject out, String key, String lastPopKey) throws JSONException {
		if (key == null) {
			return;
		}
		JSONArray collection = getActivityArray(out, key);
		if (collection == null) {
			return;
		}

		// A session other than the last handled one must not continue its chain, so the persisted
		// depth and previous page are cleared first.
		if (lastPopKey != null && !key.equals(lastPopKey)) {
			clearActivityState();
		}
		// Recorded before the loop so that the next call can tell whether it continues this
		// session.
		JsonPersister.getInstance().putString("KEY__UPDATE_ACTIVITIES_INFO__LAST_SESSION_ID", key);
		long currentDepth = 1;
		for (int i = 0; i < collection.length(); i++) {
			JSONObject theActivity = collection.getJSONObject(i);
			JSONObject ext = null;
			if (theActivity.has("ext")) {
				ext = theActivity.getJSONObject("ext");
			}
			if (ext == null || !ext.has("depths")) {
				String lastPageName = JsonPersister.getInstance().getString("KEY__UPDATE_ACTIVITIES_INFO__LAST_PRE_PAGE_NAME");
				if (lastPageName != null) {
					theActivity.put("referer", lastPageName);
				}
				Long depth = JsonPersister.getInstance().getLong("KEY__UPDATE_ACTIVITIES_INFO__DEPTH");
				if (depth != null) {
					currentDepth = depth;
				}
				if (ext == null) {
					ext = new JSONObject();
					theActivity.put("ext", ext);
				}
				ext.put("depths", currentDepth);
				if (theActivity.has("activities")) {
					String currentPageName = theActivity.getString("activities");
					JsonPersister.getInstance().putString("KEY__UPDATE_ACTIVITIES_INFO__LAST_PRE_PAGE_NAME", currentPageName);
				}
				currentDepth++;
				JsonPersister.getInstance().putLong("KEY__UPDATE_ACTIVITIES_INFO__DEPTH", currentDepth);
			}
		}
	}

	/**
	 * Returns true whenever out has an "activity" member, even if annotating failed, because
	 * errors are swallowed; it returns false otherwise. Example: the last session is s1 and the
	 * keys are s2, s1, s3. s1 runs first and continues its chain. s2 then differs from s1, so it
	 * is reset, and s3 differs from s2, so it is reset too.
	 */
	protected static boolean processActivities(JSONObject out) {
		// 先处理上次会话的activity，再按顺序处理其余会话
		if (out == null) {
			return false;
		}
		if (!out.has("activity")) {
			return false;
		}
		try {
			JSONObject collection = out.getJSONObject("activity");

			String lastPopKey = JsonPersister.getInstance().getString("KEY__UPDATE_ACTIVITIES_INFO__LAST_SESSION_ID");
			boolean usedLastPopKey = false;
			ArrayList<String> remainKeys = null;

			for (Iterator<String> keys = collection.keys(); keys.hasNext(); ) {
				String key = keys.next();
				if (lastPopKey != null && key.equals(lastPopKey)) {
					usedLastPopKey = true;
					continue;
				}
				if (remainKeys == null) {
					remainKeys = new ArrayList<String>();
				}
				remainKeys.add(key);
			}
			// Runs with equal keys, so no reset happens and the earlier session's chain continues
			// from the persisted depth.
			if (usedLastPopKey) {
				updateDepth(out, lastPopKey, lastPopKey);
			}
			if (remainKeys != null) {
				for (String remainKey : remainKeys) {
					updateDepth(out, remainKey, lastPopKey);
					// Each later key is compared with the key just handled, so every further
					// session starts its own chain.
					lastPopKey = remainKey;
				}
			}
		} catch (Throwable ignored) {
		}

		return true;
	}

	/**
	 * Returns false without touching dst when both records have headers and src or dst is type 1,
	 * both are type 3, or HeaderBuilder finds the headers differ. Otherwise header and type
	 * overwrite dst's values. Array members are appended element by element through
	 * JsonHelper.putObject. An object member is copied whole when dst lacks it; when dst has it,
	 * only its array-valued inner members are appended. A failure on one key is logged and
	 * skipped, so a partial merge still returns true.
	 */
	public static boolean mergeRecord(JSONObject src, JSONObject dst) throws JSONException {
		if (dst.has("header") && src.has("header")) {
			JSONObject srchead = src.getJSONObject("header");
			JSONObject dsthead = dst.getJSONObject("header");
			long srcType = JsonHelper.getLong(src, "type", 0L);
			long dstType = JsonHelper.getLong(dst, "type", 0L);
			// Example: types 0 and 3 with matching headers merge, while 3 and 3, or any record of
			// type 1, always stay separate records.
			if (srcType == 1 || dstType == 1 || (srcType == 3 && dstType == 3)
					|| !HeaderBuilder.isSameHeader(srchead, srcType, dsthead, dstType)) {
				return false;
			}
		}

		Object objv;
		JSONObject body;
		for (Iterator<String> keys = src.keys(); keys.hasNext(); ) {
			String key = keys.next();
			try {
				if (key.equalsIgnoreCase("header")) {
					objv = src.getJSONObject(key);
				} else if (key.equalsIgnoreCase("type")) {
					objv = src.get(key);
				} else {
					// Each element must be a JSON object; a non-object throws, and the catch
					// abandons the rest of that key after earlier elements were already added.
					if (JSONArray.class.isInstance(src.get(key))) {
						JSONArray jsonArray = src.getJSONArray(key);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = jsonArray.getJSONObject(i);
							JsonHelper.putObject(dst, key, jo);
						}
						continue;
					}

					body = src.getJSONObject(key);
					if (dst.has(key)) {
						JSONObject obja = dst.getJSONObject(key);
						for (Iterator<String> InnerKeys = body.keys(); InnerKeys.hasNext(); ) {
							String InnerKey = InnerKeys.next();
							// Non-array inner values of an existing object are not copied into
							// dst.
							if (JSONArray.class.isInstance(body.get(InnerKey))) {
								JSONArray jsonArray = body.getJSONArray(InnerKey);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jo = jsonArray.getJSONObject(i);
									JsonHelper.putObject(obja, InnerKey, jo);
								}
							}
						}
						continue;
					}
					objv = body;
				}
				dst.put(key, objv);
			} catch (Throwable t) {
				CommonUtils.logError("QHFile", "", t);
			}
		}
		return true;
	}

	/**
	 * Files of 35 bytes or less are left out of the sum; for example, files of 20 and 500 bytes
	 * give 500. An error is logged and the sum so far is returned.
	 */
	private long totalFileSize(StatAgent.UploadLevel level) {
		long total = 0;
		try {
			List<String> pendingFiles = listFiles(level);
			for (String file : pendingFiles) {
				File f = new File(file);
				long fl = f.length();
				if (fl > 35) {
					total += f.length();
				}
			}
		} catch (Throwable e) {
			CommonUtils.logError("QHFile", "", e);
		}
		return total;
	}

	protected static void clearActivityState() {
		JsonPersister.getInstance().putString("KEY__UPDATE_ACTIVITIES_INFO__DEPTH", null);
		JsonPersister.getInstance().putString("KEY__UPDATE_ACTIVITIES_INFO__LAST_PRE_PAGE_NAME", null);
	}

	/**
	 * Folds every record of inName into outNam, then deletes inName. A single JSON accumulator
	 * holds the last record of the output file. Each record that mergeRecord can fold in is
	 * re-serialized and passed to append, or to write right after a reset. A record that cannot
	 * merge is written as its own record and becomes the accumulator. Whenever the serialized
	 * accumulator reaches Env.getMaxRecordSize(), it is replaced by an empty object, so no single
	 * record keeps growing.
	 */
	public static void mergeFiles(String inName, String outNam) {
		RecordFile srcFile = new RecordFile(inName);
		RecordFile dstFile = new RecordFile(outNam);

		try {
			CommonUtils.log("QHFile", "共有" + srcFile.count() + "条数据待合并，待上报数据" + dstFile.count() + "条");
			int successful = 0;

			JSONObject out;
			boolean appendMode = false;
			try {
				byte[] data = dstFile.readAll();
				// An output file already at the size limit is not decoded; merging starts from an
				// empty accumulator and the first result goes through write.
				if (data.length >= Env.getMaxRecordSize()) {
					appendMode = true;
					out = new JSONObject();
				} else if (data.length < 35) {
					out = new JSONObject();
					appendMode = false;
				} else {
					String source = CommonUtils.decode(data);
					out = new JSONObject(source);
				}
			} catch (Throwable ex) {
				CommonUtils.logError("QHFile", "", ex);
				out = new JSONObject();
			}

			String rawSrc;
			JSONObject src;
			for (int index = 0; index < srcFile.count(); index++) {
				byte[] srcData = srcFile.read(index);
				try {
					rawSrc = CommonUtils.decode(srcData);
					if (rawSrc.equals("{}") || rawSrc.equals("")) {
						continue;
					}

					src = new JSONObject(rawSrc);
					// Runs before merging, so depths are stamped even on records that end up
					// written separately.
					boolean needUpdateActivityKeys = processActivities(src);
					if (FileReportStore.mergeRecord(src, out)) {
						successful++;
						byte[] outData = CommonUtils.toBytes(out.toString());
						if (appendMode) {
							dstFile.write(outData);
							appendMode = false;
						} else {
							dstFile.append(outData);
						}
						if (outData.length >= Env.getMaxRecordSize()) {
							appendMode = true;
							out = new JSONObject();
						}
						dstFile.flush();
					} else {
						if (needUpdateActivityKeys) {
							// Re-encoded only when activities were annotated, so that the stored
							// bytes carry the new depths; otherwise the original bytes are kept.
							srcData = CommonUtils.toRecordBytes(CommonUtils.encode(src.toString()));
						}
						dstFile.write(srcData);
						// Only a record under the size limit becomes the base for further merges.
						if (srcData.length < Env.getMaxRecordSize()) {
							out = src;
							appendMode = false;
						} else {
							out = new JSONObject();
							appendMode = true;
						}
						dstFile.flush();
					}
				} catch (Throwable ex) {
					CommonUtils.logError("QHFile", "", ex);
				}

			}

			// Reached even when individual records failed, since those errors are caught per
			// record, so unmerged input records are dropped with the file.
			FileUtils.delete(inName);
			CommonUtils.log("QHFile", "完成" + successful + "条数据的合并，合并后有" + dstFile.count() + "条");
		} finally {
			srcFile.close();
			dstFile.close();
		}
	}

	/**
	 * Does nothing when either path is null or empty, or when the source file does not exist. The
	 * source is merged into an existing target, or copied when the target is absent, and then
	 * deleted. Errors are logged.
	 */
	private static void migrateFile(String mifromName, String migrationPath) {
		if (mifromName == null || migrationPath == null || mifromName.length() == 0 || migrationPath.length() == 0) {
			return;
		}

		try {
			File fromFile = new File(mifromName);
			if (fromFile.exists()) {
				CommonUtils.log("QHFile", "将" + mifromName + "的数据迁移至" + migrationPath);
				File targetFile = new File(migrationPath);
				if (targetFile.exists()) {
					CommonUtils.log("QHFile", "当前文件大小：" + targetFile.length());
					CommonUtils.log("QHFile", "upgrade.merge: " + mifromName + "," + migrationPath);
					FileUtils.merge(mifromName, migrationPath);
				} else {
					CommonUtils.log("QHFile", "当前文件大小" + "：不存在");
					CommonUtils.log("QHFile", "upgrade.move: " + mifromName + "," + migrationPath);
					FileUtils.copy(mifromName, migrationPath);
				}
				FileUtils.delete(mifromName);
				CommonUtils.log("QHFile", "迁移完毕：" + targetFile.length());
			}

		} catch (Throwable ex) {
			CommonUtils.logError("QHFile", "", ex);
		}
	}

	/**
	 * Prepares the backup file for upload. It returns false when a path is unset, and also when
	 * free space is low, after deleting the data, report and backup files. Otherwise it moves
	 * pending data files into the report file under the lock. The L1 merge step runs only when its
	 * interval is due. The report is then folded into the backup, and the backup is deleted if it
	 * ends up too large.
	 */
	private boolean checkFiles() {
		if (StatAgent.isDebugMode()) {
			Log.i("QHFile", "check report file");
		}
		if (TextUtils.isEmpty(dataPath)) {
			return false;
		}
		File dataDir = new File(dataPath).getParentFile();
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		if (TextUtils.isEmpty(backupPath)) {
			return false;
		}
		File backupFile = new File(backupPath);
		File backupFileDir = backupFile.getParentFile();
		if (!backupFileDir.exists()) {
			backupFileDir.mkdirs();
		}
		if (TextUtils.isEmpty(reportPath)) {
			return false;
		}
		File reportFile = new File(reportPath);
		File reportFileDir = reportFile.getParentFile();
		if (!reportFileDir.exists()) {
			reportFileDir.mkdirs();
		}

		// 如果当前剩余控件过小，清理上报文件
		long freeSpace = FileUtils.getFreeSpace();
		// When free space is at or below the minimum, queued data is discarded instead of staged.
		if (freeSpace <= Env.getMinStorageSize()) {
			List<String> reportFiles = listReportFiles();
			for (String file : reportFiles) {
				File rf = new File(file);
				rf.delete();  // 删除上报和备份文件
			}
			backupFile.delete();
			reportFile.delete();
			return false;
		}

		// 生成待上报文件
		if (!backupFile.exists()) {
			try {
				backupFile.createNewFile();
			} catch (Throwable e) {
				CommonUtils.logError("QHFile", "", e);
			}
		}

		try {
			List<String> pendingFiles = listFiles(StatAgent.UploadLevel.L5);
			for (String file : pendingFiles) {
				File toBeMerge = new File(file);
				long size = toBeMerge.length();
				// Files under 35 bytes are treated as empty and left in place.
				if (toBeMerge.exists() && size >= 35) {
					// Uses the same lock as the writers, so a data file is not moved while a
					// record is being written to it.
					FileLock lock = FileLock.open(lockFile);
					try {
						lock.lock();
						if (reportFile.exists()) {
							if (StatAgent.isDebugMode()) {
								Log.i("QHFile", "log report merge");
							}
							FileUtils.merge(toBeMerge.getAbsolutePath(), reportFile.getAbsolutePath());
							FileUtils.delete(toBeMerge.getAbsolutePath());
						} else {
							if (StatAgent.isDebugMode()) {
								Log.i("QHFile", "log copy to report");
							}
							FileUtils.copy(toBeMerge.getAbsolutePath(), reportFile.getAbsolutePath());
							FileUtils.delete(toBeMerge.getAbsolutePath());
						}
					} catch (Throwable e) {
						CommonUtils.logError("QHFile", "", e);
					} finally {
						lock.unlock();
						lock.close();
					}
				}
			}
		} catch (Throwable e) {
			try {
				if (CommonUtils.isLevelEnabled(Env.getLogLevel(Env.getContext()), 2)) {
					StatAgent.onError(Env.getContext(), CommonUtils.stackTrace(e), "dcsdk");
				}
			} catch (Throwable ignored) {
			}
		}

		// 合并L1级别的数据
		try {
			StatAgent.UploadLevel level = StatAgent.UploadLevel.L1;

			long interval = CommonUtils.getUploadInterval(Env.getContext(), level);
			// The L1 step runs only when SendPrefs reports that the merge interval has passed;
			// markMerged afterwards restarts that wait.
			boolean isIntervalLong = SendPrefs.isMergeDue(Env.getContext(), level.name(), interval);
			CommonUtils.log("QHFile", "Level:" + level.name() + ",Interval:" + interval + ",IsMerge:" + isIntervalLong);
			if (isIntervalLong) {
				List<String> pendingLevel1Files = listFiles(StatAgent.UploadLevel.L1);
				for (String file : pendingLevel1Files) {
					File pendingLevel = new File(file);
					// Once the first file has been copied, the report exists, so later files in
					// the same loop are merged into it instead of overwriting it.
					if (pendingLevel.exists() && reportFile.exists() && pendingLevel.length() >= 35) {
						//合并文件
						if (StatAgent.isDebugMode()) {
							Log.i("QHFile", "log report merge:" + level.name());
						}
						FileUtils.merge(pendingLevel.getAbsolutePath(), reportFile.getAbsolutePath());
						FileUtils.delete(pendingLevel.getAbsolutePath());
					} else if (pendingLevel.exists() && pendingLevel.length() >= 35) {
						// 直接复制文件
						if (StatAgent.isDebugMode()) {
							Log.i("QHFile", "log copy to report");
						}
						FileUtils.copy(pendingLevel.getAbsolutePath(), reportFile.getAbsolutePath());
						FileUtils.delete(pendingLevel.getAbsolutePath());
					}
				}
				//标记该级别已合并
				SendPrefs.markMerged(Env.getContext(), level.name());
			}
		} catch (Throwable e) {
			try {
				if (CommonUtils.isLevelEnabled(Env.getLogLevel(Env.getContext()), 2)) {
					StatAgent.onError(Env.getContext(), CommonUtils.stackTrace(e), "dcsdk");
				}
			} catch (Throwable ignored) {
			}
		}

		// mergeFiles deletes the report itself. The fallback branch copies records one by one
		// without merging, annotating activities along the way, and then deletes the report.
		if (reportFile.exists() && backupFile.exists() && (reportFile.length() >= 35)) {
			if (StatAgent.isDebugMode()) {
				Log.i("QHFile", "report backup merge");
			}
			FileReportStore.mergeFiles(reportFile.getAbsolutePath(), backupFile.getAbsolutePath());
		} else if (reportFile.exists() && reportFile.length() >= 35) {
			if (StatAgent.isDebugMode()) {
				Log.i("QHFile", "log copy to backup");
			}
			RecordFile srcFile = new RecordFile(reportFile.getAbsolutePath());
			RecordFile dstFile = new RecordFile(backupFile.getAbsolutePath());
			int index = 0;
			while (index < srcFile.count()) {
				byte[] srcData = srcFile.read(index);
				try {
					String src = CommonUtils.decode(srcData);
					if (src.equals("{}") || src.equals("")) {
						index++;
						continue;
					}
					JSONObject js = new JSONObject(src);
					FileReportStore.processActivities(js);
					byte[] outData = CommonUtils.toBytes(js.toString());
					dstFile.write(outData);
					dstFile.flush();
				} catch (Throwable ex) {
					CommonUtils.logError("QHFile", "", ex);
				}
				index++;
			}
			FileUtils.delete(reportFile.getAbsolutePath());
		}
		// A backup over Env.getMaxFileSize() is dropped entirely.
		if (backupFile.length() > Env.getMaxFileSize()) {
			backupFile.delete();
		}
		return true;
	}

	/**
	 * Synchronized so that concurrent first calls build one instance. Later calls ignore their
	 * context, and legacy data is migrated only on that first call.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new FileReportStore(context);
			instance.migrateLegacyData(context);
		}
	}

	protected static String getBaseDirectory(Context context) {
		if (QHConfig.isSessionTrackEnabled()) {
			return FileUtils.getExternalDir(context);
		}
		return FileUtils.getInternalDir(context);
	}

	/**
	 * Uses the process name when page tracking is on, falling back to the hex of the Base64
	 * package name plus "_TMP" when the name is empty. With page tracking off, it uses that hex
	 * without the suffix.
	 */
	protected static String getAppDirName(Context context) {
		String s = "";
		if (QHConfig.isPageTrackEnabled()) {
			s = CommonUtils.getProcessName(context);
			if (TextUtils.isEmpty(s)) {
				s = CommonUtils.toHexString(Base64.encode(context.getPackageName().getBytes(), Base64.NO_WRAP)) + "_TMP";
			}
		} else {
			s = CommonUtils.toHexString(Base64.encode(context.getPackageName().getBytes(), Base64.NO_WRAP));
		}
		return s;
	}

	private boolean wasSentToday(Context context) {
		return SendPrefs.hasSentToday(context, SendPrefs.Key.LastSendDate.name());
	}

	/**
	 * Example: L5 maps to dataPath itself, while L1 maps to dataPath + "_L1".
	 */
	protected String pathFor(StatAgent.UploadLevel level) {
		return level == StatAgent.UploadLevel.L5 ? dataPath : dataPath + "_" + level.name();
	}

	/**
	 * Returns the file's decoded record as JSON: an empty object for an empty file, and an empty
	 * object when decoding yields blank text. Decode and parse errors propagate to the caller. A
	 * record without a header is given one. If the stored last version differs from the current
	 * app version, that headed record is written back and an empty record is added, and an empty
	 * object is returned so that new data starts a fresh record. A header that no longer matches
	 * the current one also starts a fresh empty record.
	 */
	protected JSONObject readRecord(String inName, String dataTag) throws Exception {
		JSONObject out = new JSONObject();
		RecordFile inFile = new RecordFile(inName);
		byte[] inData;
		try {
			inData = inFile.readAll();
		} finally {
			inFile.close();
		}
		if (inData.length == 0) {
			return out;
		}
		String src = CommonUtils.decode(inData);
		if (TextUtils.isEmpty(src)) {
			src = "{}";
		}
		out = new JSONObject(src);
		try {
			if (out.length() > 0) {
				if (!out.has("header")) {
					JSONObject headerObject = HeaderBuilder.build(Env.getContext(), CommonUtils.getProcessName(Env.getContext()), false);
					if (!TextUtils.isEmpty(Env.getAppVersion())) {
						// The version is put on a parsed copy of the built header rather than on
						// the object that build returned.
						headerObject = new JSONObject(headerObject.toString());
						headerObject.put("vn", Env.getAppVersion());
					}
					out.put("header", headerObject);
					if (!Env.getLastVersion().equalsIgnoreCase(Env.getAppVersion())) {
						this.writeRecord(inName, dataTag, out);
						out = new JSONObject();
						writeEncoded(Env.getContext(), out, inName);
						CommonUtils.log("QHFile", "LastVersion跟当前版本不同");
					}
				} else if (!HeaderBuilder.isSameHeader(out.getJSONObject("header"), 0L, HeaderBuilder.build(Env.getContext(), dataTag, false), 0L)) {
					out = new JSONObject();
					writeEncoded(Env.getContext(), out, inName);
				}
			}
		} catch (Throwable ex) {
			CommonUtils.logError("QHFile", "", ex);
		}

		return out;
	}

	@Override
	public void registerCallback(Context context, String dataTag, Callback callback) {
		FileLock lock = FileLock.open(lockFile);
		try {
			lock.lock();
			List<String> allFiles = listReportFiles();
			for (String file : allFiles) {
				JSONObject out = readRecord(file, dataTag);
				filterHeader(out, callback);
				this.writeRecord(file, dataTag, out);
			}
		} catch (Throwable e) {
			if (CommonUtils.isLevelEnabled(Env.getLogLevel(context), 2)) {
				StatAgent.onError(context, CommonUtils.stackTrace(e), "dcsdk");
			}
			CommonUtils.logError("QHFile", "", e);
		} finally {
			lock.unlock();
			lock.close();
		}
	}

	@Override
	public void sendString(Context context, String dataTag, String data) {
		FileLock lock = FileLock.open(lockFile);
		try {
			lock.lock();
			List<String> allFiles = listReportFiles();
			for (String file : allFiles) {
				JSONObject out = readRecord(file, dataTag);
				if (out.has(data)) {
					out.remove(data);
					this.writeRecord(file, dataTag, out);
				}
			}
		} catch (Throwable e) {
			if (CommonUtils.isLevelEnabled(Env.getLogLevel(context), 2)) {
				StatAgent.onError(context, CommonUtils.stackTrace(e), "dcsdk");
			}
			CommonUtils.logError("QHFile", "", e);
		} finally {
			lock.unlock();
			lock.close();
		}
	}

	@Override
	synchronized public void sendRecord(Context context, String appid, String aClass, String sid, JSONObject data, StatAgent.UploadLevel level) {
		if (sid == null) return;
		FileLock lock = FileLock.open(lockFile);
		try {
			lock.lock();
			String toFileName = pathFor(level);
			JSONObject out = readRecord(toFileName, appid);
			JSONObject curls;
			JSONArray curses;
			try {
				if (out.has(aClass)) {
					curls = out.getJSONObject(aClass);
				} else {
					curls = new JSONObject();
					out.put(aClass, curls);
				}

				if (curls.has(sid)) {
					curses = curls.getJSONArray(sid);
				} else {
					curses = new JSONArray();
					curls.put(sid, curses);
				}

				curses.put(data);
			} catch (Throwable e) {
				if (CommonUtils.isLevelEnabled(Env.getLogLevel(context), 2)) {
					StatAgent.onError(context, CommonUtils.stackTrace(e), "dcsdk");
				}
				CommonUtils.logError("QHFile", "", e);
			}
			this.writeRecord(toFileName, appid, out);
		} catch (Throwable e) {
			if (CommonUtils.isLevelEnabled(Env.getLogLevel(context), 2)) {
				StatAgent.onError(context, CommonUtils.stackTrace(e), "dcsdk");
			}
			CommonUtils.logError("QHFile", "", e);
		} finally {
			lock.unlock();
			lock.close();
		}
	}

	@Override
	synchronized public void sendEvent(Context context, String dataTag, String key, JSONObject data, StatAgent.UploadLevel level) {
		FileLock lock = FileLock.open(lockFile);
		try {
			lock.lock();
			String toFileName = pathFor(level);
			JSONObject out = readRecord(toFileName, dataTag);
			JsonHelper.putObject(out, key, data);
			this.writeRecord(toFileName, dataTag, out);
		} catch (Throwable e) {
			if (CommonUtils.isLevelEnabled(Env.getLogLevel(context), 2)) {
				StatAgent.onError(context, CommonUtils.stackTrace(e), "dcsdk");
			}
			CommonUtils.logError("QHFile", "", e);
		} finally {
			lock.unlock();
			lock.close();
		}
	}

	@Override
	public void sendTimed(Context context, String dataTag, JSONObject data, long dataType, StatAgent.UploadLevel level) {
		FileLock lock = FileLock.open(lockFile);
		JSONObject out;
		JSONObject nextOne;
		try {
			lock.lock();
			String toFileName = pathFor(level);
			if (dataType == 1) {
				// type=1 时单独写入新的header记录，并追加一条空记录
				out = readRecord(toFileName, dataTag);
				nextOne = new JSONObject();
				try {
					nextOne.put("header", data);
					nextOne.put("type", dataType);
				} catch (Throwable e) {
					CommonUtils.logError("QHFile", "", e);
				}
				writeEncoded(context, nextOne, toFileName);
				nextOne = new JSONObject();
				writeEncoded(context, nextOne, toFileName);
			} else {
				out = readRecord(toFileName, dataTag);
				try {
					if (out.has("header")) {
						nextOne = new JSONObject();
						nextOne.put("header", data);
						if (dataType > 0) {
							nextOne.put("type", dataType);
						}
						writeEncoded(context, nextOne, toFileName);
					} else {
						out.put("header", data);
						if (dataType > 0) {
							out.put("type", dataType);
						}
						this.writeRecord(toFileName, dataTag, out);
					}
				} catch (Throwable e) {
					CommonUtils.logError("QHFile", "", e);
				}
				if (dataType == 3) {
					Network.recordCount(context, "type3");
				}
			}
		} catch (Throwable e) {
			if (CommonUtils.isLevelEnabled(Env.getLogLevel(context), 2)) {
				StatAgent.onError(context, CommonUtils.stackTrace(e), "dcsdk");
			}
			CommonUtils.logError("QHFile", "", e);
		} finally {
			lock.unlock();
			lock.close();
		}
	}

	/**
	 * Does nothing without a header. Each listed field is removed unless the callback has the flag
	 * paired with it.
	 */
	public void filterHeader(JSONObject out, Callback callback) throws JSONException {
		if (out.has("header")) {
			JSONObject header = out.getJSONObject("header");
			if (!callback.hasFlag(3)) {
				header.remove("bo");
			}
			if (!callback.hasFlag(4)) {
				header.remove("br");
			}
			if (!callback.hasFlag(2)) {
				header.remove("co");
			}
			if (!callback.hasFlag(13)) {
				header.remove("cp");
			}
			if (!callback.hasFlag(9)) {
				header.remove("im");
			}
			if (!callback.hasFlag(6)) {
				header.remove("u");
			}
			if (!callback.hasFlag(10)) {
				header.remove("la");
			}
			if (!callback.hasFlag(15)) {
				header.remove("lt");
			}
			if (!callback.hasFlag(14)) {
				header.remove("lo");
			}
			if (!callback.hasFlag(7)) {
				header.remove("ma");
			}
			if (!callback.hasFlag(5)) {
				header.remove("mf");
			}
			if (!callback.hasFlag(0)) {
				header.remove("mo");
			}
			if (!callback.hasFlag(1)) {
				header.remove("op");
			}
			if (!callback.hasFlag(8)) {
				header.remove("tag");
			}
		}
	}

	/**
	 * Adds a default header when missing and hands the encoded record to writeFile, returning its
	 * result. An encoded record at or over Env.getMaxRecordSize() is followed by an encoded empty
	 * record, so that the file ends on an empty record.
	 */
	protected boolean writeRecord(String outName, String dataTag, JSONObject out) throws Exception {
		try {
			if (!out.has("header")) {
				out.put("header",
						HeaderBuilder.build(Env.getContext(), dataTag, false));
			}
		} catch (Throwable e) {
			CommonUtils.logError("QHFile", "", e);
		}
		String data = CommonUtils.encode(out.toString());
		if (data.length() >= Env.getMaxRecordSize()) {
			String outStr = CommonUtils.encode("{}");
			data = data + "\n" + outStr;
		}
		boolean written = true;
		if (!writeFile(outName, data)) {
			written = false;
		}
		return written;
	}

	@Override
	public byte[] readCache(Context context) {
		RecordFile inFile = new RecordFile(backupPath);
		try {
			byte[] data = inFile.read(0);
			if (data == null || data.length < 35) {
				try {
					boolean todaySent = wasSentToday(context);
					if (!todaySent) {
						long free = FileUtils.getFreeSpace();
						if (free <= Env.getMinStorageSize()) {
							CommonUtils.log("QHFile", "FreeSize=" + free + ",getMinStorageSize=" + Env.getMinStorageSize());
							return CommonUtils.toBytes(StorageInfo.build(context, free).toString());
						}
					}
				} catch (Throwable e) {
					CommonUtils.logError("QHFile", "", e);
				}
				if (inFile.count() > 1) {
					inFile.discard(1);
				}
				data = new byte[0];
			}
			return data;
		} catch (Throwable ex) {
			CommonUtils.logError("QHFile", "", ex);
			return new byte[0];
		} finally {
			inFile.close();
		}
	}

	/**
	 * Matches files in the data directory case-insensitively. A match is the data file itself, or
	 * a file starting with dataPath that contains "_" (so ".../n_L1" matches). With a user tag,
	 * any file starting with dataPrefix also matches.
	 */
	protected List<String> listReportFiles() {
		List<String> out = new ArrayList<String>();
		File dataDir = new File(dataPath).getParentFile();
		File[] files = dataDir.listFiles();
		if (files == null) {
			return out;
		}
		for (File f : files) {
			String name = f.getAbsolutePath().toLowerCase(Locale.ENGLISH);
			if (f.isFile() && (name.equalsIgnoreCase(dataPath) || (name.startsWith(dataPath.toLowerCase(Locale.ENGLISH)) && name.contains("_")))
					|| (f.isFile() && QHConfig.getUserTag().length() > 0 && name.startsWith(dataPrefix.toLowerCase(Locale.ENGLISH)))) {
				out.add(f.getAbsolutePath());
			}
		}
		return out;
	}

	// 列出待上报的文件
	protected List<String> listFiles(StatAgent.UploadLevel toLevel) {
		List<String> out = new ArrayList<String>();
		File dataDir = new File(dataPath).getParentFile();
		File[] files = dataDir.listFiles();
		if (files == null) {
			return out;
		}
		for (File f : files) {
			String name = f.getAbsolutePath().toLowerCase(Locale.ENGLISH);

			if ((f.isFile() && (name.equalsIgnoreCase(dataPath) || (name.startsWith(dataPath.toLowerCase(Locale.ENGLISH)) && name.contains("_"))))
					|| (f.isFile() && !TextUtils.isEmpty(QHConfig.getUserTag()) && name.startsWith(dataPrefix.toLowerCase(Locale.ENGLISH)))) {
				out.add(f.getAbsolutePath());
			}

		}
		return out;
	}

	@Override
	public boolean discardSent(Context context) {
		try {
			RecordFile inFile = new RecordFile(backupPath);
			try {
				return inFile.discard(1);
			} finally {
				inFile.close();
			}
		} catch (Throwable ex) {
			CommonUtils.logError("QHFile", "", ex);
			return false;
		}
	}

	/**
	 * Returns false without writing when free space is at or below the minimum. A file already
	 * over Env.getMaxFileSize() is deleted before appending, so the data then starts a fresh file.
	 * The appended bytes use the platform default charset, and an IOException from the append
	 * propagates.
	 */
	protected boolean writeFile(String outName, String data) throws IOException {
		CommonUtils.log("QHFile", "写入数据：" + data);
		long free = FileUtils.getFreeSpace();
		if (free <= Env.getMinStorageSize()) {
			if (StatAgent.isDebugMode()) {
				Log.w("QHFile", "SD卡可用空间不足，放弃本次写入数据!" + free);
			}
			return false;
		}

		try {
			File outFile = new File(outName);
			long len = outFile.length();
			if (len > Env.getMaxFileSize()) {
				if (StatAgent.isDebugMode()) {
					Log.w("QHFile", "文件超过最大限制，deleting" + len);
				}
				outFile.delete();
			}
		} catch (Throwable e) {
			CommonUtils.logError("QHFile", "删除大文件失败", e);
		}

		RecordFile outFile = new RecordFile(outName);
		try {
			outFile.append(data.getBytes());
		} finally {
			outFile.close();
		}
		return true;
	}

	@Override
	public boolean hasNothingToSend(Context context) {
		String backupFilePath = backupPath;
		if (TextUtils.isEmpty(backupFilePath)) {
			return true;
		}
		if (TextUtils.isEmpty(dataPath)) {
			return true;
		}
		File backupFile = new File(backupFilePath);
		long totalSize = this.totalFileSize(StatAgent.UploadLevel.L5);

		if ((!backupFile.exists() && totalSize == 0)
				|| (backupFile.length() <= 35 && totalSize <= 35)) {
			try {
				boolean todaySent = wasSentToday(context);
				if (!todaySent) {
					long free = FileUtils.getFreeSpace();
					if (free <= Env.getMinStorageSize()) {
						CommonUtils.log("QHFile", "FreeSize=" + free + ",getMinStorageSize=" + Env.getMinStorageSize());
						return false;
					}
				}
			} catch (Throwable e) {
				CommonUtils.logError("QHFile", "", e);
			}
			return true;
		}
		return false;
	}

	@Override
	public void flush(Context context) {
		this.checkFiles();
	}

	@Override
	public void release(Context context) {
		try {
			File backupFile = new File(backupPath);
			if (backupFile.exists()) {
				backupFile.delete();
			}
		} catch (Throwable e) {
			CommonUtils.logError("QHFile", "", e);
		}
	}

	/**
	 * Moves a legacy file, named by the Base64 package name under base + "log/", into the current
	 * data file.
	 */
	protected void migrateLegacyData(Context context) {
		String stone = new String(Base64.encode(context.getPackageName().getBytes(), Base64.NO_WRAP));
		final String migrationPackage = baseDir + "log/" + stone;
		migrateFile(migrationPackage, this.dataPath);
	}
}
