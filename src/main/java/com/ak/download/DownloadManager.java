package com.ak.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpTask;
import com.ak.base.io.FileUtils;
import com.ak.base.io.IoUtils;
import com.ak.base.observer.Event;
import com.ak.base.observer.ObserverHub;
import com.velraria.base.utils.PackageUtils;
import com.ak.download.db.DownloadTaskDao;
import com.ak.download.model.DownloadTaskInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class DownloadManager extends ObserverHub {
    private static volatile DownloadManager instance;
    private final static Object instanceLock = new Object();
    private ThreadPoolExecutor executor;
    private ConcurrentHashMap<String, DownloadTask> taskMap;

    // Database
    private DownloadTaskDao dao;

    private DownloadManager() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DownloadConfig.THREAD_COUNT);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);

        taskMap = new ConcurrentHashMap<>();
        dao = new DownloadTaskDao();
    }

    /**
     * Dispatch download status event
     * @param status Status
     * @param info Download task
     */
    private synchronized void dispatchStatus(int status, DownloadTaskInfo info) {
        updateTaskState(status, info);

        // Create message object, dispatch event
        DownloadMessage msg = new DownloadMessage(status, info);
        markDirty();
        notifyAll(new Event(msg, info.getTag()), true);
    }

    /**
     * Dispatch download error event
     * @param errorCode Error code
     * @param responseData Response data
     * @param e Exception
     * @param info Download task
     */
    private synchronized void dispatchError(int errorCode, String responseData, Throwable e, @NonNull DownloadTaskInfo info) {
        updateTaskState(7, info);

        DownloadMessage msg = new DownloadMessage(7, info);
        msg.errorCode = errorCode;
        StringBuilder builder = new StringBuilder();
        builder.append(info.getUrl()).append("__").append(responseData);
        if (e != null) {
            msg.throwable = e;
            builder.append("__").append(e.toString());
        }
        msg.errorMessage = builder.toString();
        markDirty();
        notifyAll(new Event(msg, info.getTag()), true);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatch progress event
     * @param progress Progress
     * @param info Download task
     */
    private synchronized void dispatchProgress(int progress, DownloadTaskInfo info) {
        DownloadMessage msg = new DownloadMessage(5, info);
        msg.progress = progress;

        markDirty();
        notifyAll(new Event(msg, info.getTag()), true);
    }

    private void updateTaskState(int status, DownloadTaskInfo info) {
        if (info == null) {
            return;
        }

        switch (status) {
            case 2:
            case 4:
                // Update task status
                info.setStatus(1);
                dao.updateTask(info);
                break;
            case 7:
                // Remove task from task list
                taskMap.remove(info.getKey());

                // Update task status
                info.setStatus(4);
                dao.updateTask(info);
                break;
            case 3:
                // Remove task from task list
                taskMap.remove(info.getKey());

                // Update task status
                info.setStatus(2);
                dao.updateTask(info);
                break;
            case 6:
                // Remove task from task list
                taskMap.remove(info.getKey());

                // Update task status
                info.setStatus(3);
                dao.updateTask(info);
                break;
            case 8:
                // Remove task from task list
                taskMap.remove(info.getKey());

                // Update task status
                info.setStatus(5);

                // Delete task info from database
                dao.deleteTask(info.getKey());

                // Remove local file
                File file = new File(info.getFilePath() + info.getFileName() + DownloadConfig.TEMP_SUFFIX);
                file.delete();
                break;
        }
    }

    /**
     * Get task from local by task ID
     * @param id Task ID
     * @return Download task
     */
    @Nullable
    public final synchronized DownloadTaskInfo getTaskById(int id) {
        return dao.queryTask("task_id=? ", new String[]{String.valueOf(id)});
    }

    /**
     * Start downloading
     * @param url URL
     * @param markId Mark ID
     * @param filePath File path
     * @param fileName File name
     * @param packageName Package name
     * @param extra Extra info
     * @param tag Event tag
     * @param key Task key
     * @return Download task
     */
    public final DownloadTaskInfo startDownload(String url, String markId, String filePath, String fileName, String packageName, String extra, String tag, String key, String appMd5, String extra2) {
        synchronized (this) {
            if (TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(appMd5)) {
                    key = url + filePath;
                } else {
                    key = appMd5 + filePath;
                }
            }
            //验证URL
            if (URLUtil.isNetworkUrl(url)) {
                //任务已经存在
                if (taskMap.containsKey(key)) {
                    DownloadTaskInfo taskInfo = taskMap.get(key).info;
                    //Dispatch task already running event
                    dispatchStatus(1, taskInfo);
                    return taskInfo;
                } else {
                    //Look up task in database
                    DownloadTaskInfo taskInfo = getTaskByKey(key);
                    if (taskInfo == null) {
                        DownloadTaskInfo newInfo = new DownloadTaskInfo().setUrl(url).setMarkId(markId).setFilePath(filePath).setFileName(fileName)
                                .setPackageName(packageName).setExtra(extra).setExtra2(TextUtils.isEmpty(extra2)?"":extra2)
                                .setTag(tag).setKey(key).setAppMd5(appMd5);
                        //Save task information to database
                        if (!dao.saveTask(newInfo)) {
                            //Dispatch database error event
                            dispatchError(13060002, "", null, newInfo);
                            return newInfo;
                        } else {
                            //Get task from database
                            taskInfo = getTaskByKey(key);
                            if (taskInfo == null) {
                                //Dispatch database error event
                                dispatchError(13060011, "", null, newInfo);
                                return newInfo;
                            }
                        }
                    } else if (taskInfo.getStatus() == 3) {
                        File file = new File(taskInfo.getFilePath() + taskInfo.getFileName());
                        if (file.exists()) {
                            if (file.length() == taskInfo.getFileSize()) {
                                //Dispatch download success event
                                dispatchStatus(6, taskInfo);
                                return taskInfo;
                            } else {
                                file.delete();
                                taskInfo.setStatus(0);
                            }
                        } else {
                            taskInfo.setStatus(0);
                        }
                    }
                    //Create download task, add to cache
                    DownloadTask task = new DownloadTask(taskInfo);
                    taskMap.put(key, task);
                    //Dispatch download start event
                    dispatchStatus(0, taskInfo);
                    //Start download
                    executor.execute(task);
                    return taskInfo;
                }
            } else {
                //Dispatch download error event
                DownloadTaskInfo taskInfo = new DownloadTaskInfo().setUrl(url).setMarkId(markId).setFilePath(filePath).setFileName(fileName)
                        .setPackageName(packageName).setExtra(extra).setExtra2(TextUtils.isEmpty(extra2)?"":extra2)
                        .setTag(tag).setKey(key).setAppMd5(appMd5);

                dispatchError(13060008, "", null, taskInfo);
                return taskInfo;
            }
        }
    }

    /**
     * Cancel download tasks
     * @param info Download task
     * @return Whether cancel or not successfully
     */
    public final boolean cancelTask(DownloadTaskInfo info) {
        if (info == null) {
            return false;
        } else if (taskMap.containsKey(info.getKey())) {
            taskMap.get(info.getKey()).cancel();
            return true;
        }
        return false;
    }

    /**
     * Check download task status by key
     * @param key Task key
     * @return Whether task running exist
     */
    public final boolean isDownloading(String key) {
        synchronized (this) {
            return taskMap.containsKey(key);
        }
    }

    @Nullable
    public final synchronized DownloadTaskInfo getTaskByKey(String key) {
        return dao.queryTask("key=? ", new String[]{key});
    }

    public final boolean startTask(DownloadTaskInfo info) {
        if (info == null) {
            return false;
        } else {
            return startDownload(
                    info.getUrl(),
                    info.getMarkId(),
                    info.getFilePath(),
                    info.getFileName(),
                    info.getPackageName(),
                    info.getExtra(),
                    info.getTag(),
                    info.getKey(),
                    info.getAppMd5(),
                    info.getExtra2()) != null;
        }
    }

    /**
     * Save task information to database
     * @param info Download task
     * @return Whether save task successful
     */
    public final synchronized boolean saveTask(DownloadTaskInfo info) {
        return info != null && dao.updateTask(info);
    }

    /**
     * Remove task from database
     * @param info Download task
     */
    public final void removeTask(DownloadTaskInfo info) {
        if (info == null) {
            return;
        }
        if (taskMap.containsKey(info.getKey())) {
            taskMap.get(info.getKey()).detach();
        }
        dispatchStatus(8, info);
    }

    private final class DownloadTask extends HttpTask implements HttpCallback {
        private File targetFile = null;
        private File tempFile = null;
        private boolean resuming = false;
        private boolean cancelled = false;
        private boolean detached = false;
        private int maxRetries = 2;
        private int retryCount = 0;
        private DownloadTaskInfo info;
        private DownloadManager manager;

        public DownloadTask(DownloadTaskInfo info) {
            super(new HttpConfig(info.getUrl(), "").setThreadName("AkDownload"));
            this.manager = DownloadManager.this;
            info.toString();

            this.info = info;
            this.setListener(this);

            if (!TextUtils.isEmpty(this.info.getFileName()) && this.info.getStatus() != 0) {
                this.targetFile = new File(this.info.getFilePath() + this.info.getFileName());
                this.tempFile = new File(this.targetFile.getAbsolutePath() + DownloadConfig.TEMP_SUFFIX);
            }
        }

        /**
         * Get or create file name used in filesystem
         * @param folder Absolute path
         * @param fileName File name
         * @return File name
         */
        private static String resolveFileName(String folder, String fileName) {
            File normal = new File(folder + fileName);
            File temp = new File(folder + fileName + DownloadConfig.TEMP_SUFFIX);
            int index = 1;
            if (normal.exists() || temp.exists()) {
                return resolveUniqueName(folder, fileName, index);
            }
            return fileName;
        }

        private static String resolveUniqueName(String folder, String fileName, int index) {
            String temp = index + "_" + fileName;
            File normal = new File(folder + temp);
            File tempFile = new File(folder + temp + DownloadConfig.TEMP_SUFFIX);
            if (normal.exists() || tempFile.exists()) {
                return resolveUniqueName(folder, fileName, index + 1);
            } else {
                return temp;
            }
        }

        private boolean prepareFile(int code) {
            // Ensure parent path exists
            if (!FileUtils.makeDirs(this.tempFile.getParentFile())) {
                //Dispatch download error event
                this.manager.dispatchError(13060006, this.tempFile.getAbsolutePath(), null, this.info);
                return false;
            }

            // Ensure temp file exists, and set write position to end of the file
            if (!resuming && this.tempFile.exists()) {
                this.tempFile.delete();
            }
            // Bad response code for resuming, delete temp file
            if (resuming && code != HttpURLConnection.HTTP_PARTIAL) {
                this.tempFile.delete();
            }
            try {
                FileUtils.createFile(this.tempFile);
            } catch (IOException e) {
                //Dispatch download error event
                this.manager.dispatchError(13060006, this.tempFile.getAbsolutePath(), e, this.info);
                return false;
            }
            return true;
        }

        private static String parseFileName(HttpURLConnection connection) {
            String name, raw;
            int start, end;
            raw = connection.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(raw) && raw.contains("filename=")) {
                raw = raw.replace("\"", "");
                start = raw.indexOf("filename=");
                end = raw.indexOf(';', start);
                start += 9;
                if (end <= 0) {
                    end = raw.length();
                }
                try {
                    name = raw.substring(start, end);
                    // Keep only the last path segment so the name cannot leave the target folder
                    name = name.substring(name.lastIndexOf('/') + 1);
                } catch (Exception e) {
                    name = null;
                }
                if (name != null) {
                    return name;
                }
            }
            raw = connection.getURL().getPath();
            end = raw.lastIndexOf("/");
            return raw.substring(end + 1, raw.length());
        }

        private boolean canContinue() {
            if (this.cancelled) {
                return false;
            }
            return !this.detached;
        }

        private void downloadBody(HttpURLConnection connection) {
            InputStream stream = null;
            RandomAccessFile buffer = null;

            try {
                stream = this.getResponseStream(connection);
                buffer = new RandomAccessFile(this.tempFile, "rw");
                buffer.seek(this.tempFile.length());

                byte[] data = new byte[4096];
                int read;
                int progress = -1;
                int update;
                long total = this.info.getFileSize();
                long complete = this.tempFile.length();

                if (total == 0) {
                    if (this.canContinue()) {
                        this.manager.dispatchProgress(-1, this.info);
                    } else {
                        return;
                    }
                }

                do {
                    read = stream.read(data);
                    if (read != -1) {
                        if (this.canContinue()) {
                            buffer.write(data, 0, read);
                            if (total > 0) {
                                complete += read;
                                update = (int) (complete * 100 / total);
                                if (update - progress >= DownloadConfig.PROGRESS_STEP || update == 100) {
                                    progress = update;
                                    if (this.canContinue()) {
                                        //Dispatch download progress event
                                        this.manager.dispatchProgress(progress, this.info);
                                    } else {
                                        return;
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        IoUtils.closeAll(stream, buffer);
                        //Move temp file to target file
                        if (FileUtils.moveFile(this.tempFile, this.targetFile)) {
                            this.listener.onData(HttpURLConnection.HTTP_OK, null);
                        } else {
                            this.manager.dispatchError(13060001, this.tempFile.getAbsolutePath(), null, this.info);
                        }
                        break;
                    }
                } while (true);
            } catch (FileNotFoundException e) {
                this.manager.dispatchError(13060009, this.tempFile.getAbsolutePath(), e, this.info);
            } catch (IOException e) {
                //Dispatch download save file error event
                this.manager.dispatchError(13060007, this.tempFile.getAbsolutePath(), e, this.info);
            } catch (Exception e) {
                this.manager.dispatchError(13060010, this.tempFile.getAbsolutePath(), e, this.info);
            } finally {
                IoUtils.closeAll(stream, buffer);
            }
        }

        @Override
        protected final HttpURLConnection configure(HttpURLConnection connection) throws IOException {
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);

            this.resuming = false;
            // Change header if need resuming
            if (this.tempFile != null && this.tempFile.exists() && this.info.getFileSize() > 0) {
                if (this.tempFile.length() <= this.info.getFileSize()) {
                    this.resuming = true;
                    connection.setRequestProperty("Range", String.format(Locale.ENGLISH, "bytes=%d-", this.tempFile.length()));
                } else {
                    tempFile.delete();
                }
            }
            return super.configure(connection);
        }

        @Override
        public final void onStart(HttpTask task) {
            // Everything will done in method readResponse()
        }

        @Override
        public final void onData(int code, byte[] response) {
            this.info.setFinishTime(System.currentTimeMillis());
            this.info.setFileSize(this.targetFile.length());

            if (this.targetFile.getName().endsWith(".apk")) {
                String pkgName = PackageUtils.getApkPackageName(this.targetFile.getAbsolutePath());
                if (!TextUtils.isEmpty(pkgName)) {
                    this.info.setPackageName(pkgName);
                }
            }

            this.manager.dispatchStatus(6, this.info);
        }

        @Override
        public final void onResponse(HttpTask task, int code) {
            if (code == 416 && this.tempFile.delete() && this.retryCount < this.maxRetries) {
                this.retryCount++;
                // Retry the download
                this.run();
            } else {
                //Dispatch download status error event
                this.manager.dispatchError(ErrorCodes.HTTP_BASE + code, "", null, this.info);
            }

        }

        @Override
        public final void onError(HttpTask task, Throwable e, String response) {
            //Dispatch download network error event
            this.manager.dispatchError(13060004, response, e, this.info);
        }

        @Override
        protected final byte[] readResponse(HttpURLConnection connection, int code) {
            if (!this.canContinue()) {
                return null;
            }

            if (connection != null) {
                // Get file name when needed
                if (TextUtils.isEmpty(this.info.getFileName())) {
                    this.info.setFileName(resolveFileName(this.info.getFilePath(), parseFileName(connection)));
                } else if (this.info.getStatus() == 0) {
                    this.info.setFileName(resolveFileName(this.info.getFilePath(), this.info.getFileName()));
                }

                // Get file size when needed
                if (this.info.getFileSize() == 0) {
                    long size = connection.getContentLength();
                    if (size != -1) {
                        this.info.setFileSize(size);
                    }
                }

                // Set start time
                if (this.info.getStartTime() == 0) {
                    this.info.setStartTime(System.currentTimeMillis());
                }

                // Update info in database
                this.manager.dao.updateTask(this.info);

                if (this.tempFile == null || this.targetFile == null) {
                    this.targetFile = new File(this.info.getFilePath() + this.info.getFileName());
                    this.tempFile = new File(this.targetFile.getAbsolutePath() + DownloadConfig.TEMP_SUFFIX);
                }

                // Dispatch download status event
                int status = this.info.getStatus();
                if (status == 0 || (status == 4 && this.tempFile.length() == 0)) {
                    this.manager.dispatchStatus(2, this.info);
                } else {
                    this.manager.dispatchStatus(4, this.info);
                }

                // Prepare the temp file, then read the body
                if (this.prepareFile(code)) {
                    this.downloadBody(connection);
                }
            }
            return null;
        }

        @Override
        protected final HttpURLConnection open() throws IOException {
            // Create http connection
            URL url = new URL(this.config.getUrl());
            if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                return (HttpsURLConnection) url.openConnection();
            } else {
                return (HttpURLConnection) url.openConnection();
            }
        }

        /**
         * Cancel task
         */
        public final void cancel() {
            this.cancelled = true;
            if (!this.detached) {
                this.manager.dispatchStatus(3, this.info);
            }
        }

        /**
         * Detach task
         */
        public final void detach() {
            this.detached = true;
        }
    }
}
