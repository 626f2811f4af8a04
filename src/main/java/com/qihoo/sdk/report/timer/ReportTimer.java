/*
 * Drives periodic uploads: start sets a tick period from the L5 report interval, and each tick
 * re-reads that interval, triggers an upload and stops the timer after maxTicks ticks. The first
 * tick waits for what remains of the period since the last upload tick, taken from memory or a
 * "tick" file; if that wait exceeds tickTolerance the timer stops instead. Uploads run one at a
 * time under a "report" file lock, flushing stored data and sending it with limited retries.
 * Outside debug mode, any network change stops the timer.
 */
package com.qihoo.sdk.report.timer;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.StatAgent.UploadLevel;
import com.qihoo.sdk.report.WaitForIdTask;
import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.Config;
import com.qihoo.sdk.report.common.Env;
import com.qihoo.sdk.report.common.FileLock;
import com.qihoo.sdk.report.common.FileUtils;
import com.qihoo.sdk.report.common.Network;
import com.qihoo.sdk.report.network.NetworkSender;
import com.qihoo.sdk.report.storage.ReportManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 每间隔一段时间，自动定时上报。
 */
public class ReportTimer {
    private static ReportTimer instance;

    private final Context context;

    // 上次tick时间
    private long lastTickTime;

    // 尝试上报的间隔
    private long reportInterval;
    private ScheduledExecutorService scheduler;
    private ExecutorService executor;
    private ScheduledFuture tickTask;
    private long tickTolerance = 30;	// 30 seconds

    private Future<?> uploadTask;

    /**
     * onTick stops the timer once tickCount reaches this, so a value of 0 or less stops it after
     * the first tick.
     */
    private long maxTicks = 0;
    private long tickCount = 0;

    /**
     * start does nothing unless this is true; stop notifies the listener only when it changes from
     * false.
     */
    private boolean stopped = true;

    /**
     * Send rounds allowed after the first one, counted by retryCount.
     */
    private final int maxRetries = 3;

    /**
     * Not reset per upload, only by resetTickCount, so all uploads in between share the three
     * retries.
     */
    private int retryCount = 0;

    /**
     * Lets the first upload that takes the lock proceed even when canUploadNow is false; it is
     * cleared after that attempt and never set again here.
     */
    private boolean retryNeeded = true;

    /**
     * Later calls ignore their context argument.
     */
    public static synchronized ReportTimer getInstance(Context c) {
        if (instance == null) {
            instance = new ReportTimer(c);
        }
        return instance;
    }

    private ReportTimer(Context c) {
        this.context = c.getApplicationContext();

        // 注册网络更改事件
        Config.addNetworkListener(this.context, new Config.NetworkListener() {

            @Override
            public void onInit(boolean available, int networkState) {
            }

            @Override
            public void onDisconnect(boolean available, int networkState) {
              
            }

            // Outside debug mode, any network change stops the timer after 1 s on a separate
            // thread. Only start restarts it.
            @Override
            public void onChange(boolean available, int networkState) {
                if (!QHConfig.isDebugMode()) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                // 该开关关闭的情况下，直接停止上报timer
                                stop();
                            } catch (Throwable e) {
                            }
                        }
                    }).start();
                }
            }
        });

        tickTolerance = Env.getTickTolerance(c);
    }

    /**
     * The interval is in seconds. cancel(false) lets a running tick finish, which matters because
     * onTick itself calls this method. A non-positive interval shuts down both executors instead
     * of scheduling.
     */
    private void setReportInterval(long newInterval) {
        CommonUtils.log("Timer", "上报间隔已由" + this.reportInterval + "变更为：" + newInterval + "秒");
        this.reportInterval = newInterval;
        // 取消当前的任务
        if (tickTask != null && !tickTask.isCancelled()) {
            tickTask.cancel(false);
        }
        if (newInterval > 0) {
            scheduleTick(newInterval);
        } else {
            if (scheduler != null)
                scheduler.shutdown();
            if (executor != null)
                executor.shutdown();
        }
    }
    
    /**
     * The file is read only when memory says a tick is due within tickTolerance, so a newer tick
     * saved by another process or an earlier run can push the next one back. With the SDK disabled
     * the file is never read.
     */
    private long getLastTickTime(long newInterval) {
    	if (!QHConfig.isSdkEnabled()) {
    		return lastTickTime;
    	}
    	long now = System.currentTimeMillis();
        long span = Math.abs(now - this.lastTickTime) / 1000;
        long t = newInterval > span ? newInterval - span : 0;
        if (t <= tickTolerance) {
	    	try {
	    		final String LAST_TICK_FILENAME = "tick";	
	    		final String f = Env.getFilePath(this.context, LAST_TICK_FILENAME);
	    		String lastTime = FileUtils.readFile(f, 20);
	        	CommonUtils.log("Timer", "get lastTickTime:" + lastTime);
	        	if (!TextUtils.isEmpty(lastTime)) {
	        		long lt = Long.parseLong(lastTime);
	        		this.lastTickTime = lt;
	        	}
	    	} catch (Throwable t1) {
	    		CommonUtils.logException("Timer", "", t1);
	    	}
    	}
    	return this.lastTickTime;
    }

    /**
     * Example: an interval of 300 s and a last tick 290 s ago give firstTime 10, so ticks come at
     * 10 s and then every 300 s. A tick 100 s ago gives 200, above the default 30 s tolerance, so
     * the timer stops.
     */
    private void scheduleTick(long scheduleTime) {
        long firstTime = 0;
        long now = System.currentTimeMillis();
        long lastTime = getLastTickTime(scheduleTime);
        long span = Math.abs(now - lastTime) / 1000;
        firstTime = scheduleTime > span ? scheduleTime - span : 0;
        CommonUtils.log("Timer", "ConnectionTimer interval:" + scheduleTime + ",FirstTime:" + firstTime+",span:"+span+",last:"+lastTime);
        if (firstTime > tickTolerance)
        	stop();
        else
        	this.tickTask = this.scheduler.scheduleAtFixedRate(new Runnable() {
        		public void run() {
        			onTick();
        		}
        	}, firstTime, scheduleTime, TimeUnit.SECONDS);
    }

    public void resetTickCount() {
    	tickCount = 0;
    	retryCount = 0;
    }
    
    /**
     * With the SDK enabled, maxTicks is forced to 1, so one tick uploads and then the timer stops.
     * A new scheduler replaces one that stop shut down before setReportInterval schedules on it.
     */
    public synchronized void start(long maxTicks) {
        if (!stopped) return;
        stopped = false;
        tickCount = 0;
	    if (QHConfig.isSdkEnabled()) {
	        this.maxTicks = 1;
	    } else {
	        this.maxTicks = maxTicks;
	    }
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        setReportInterval(CommonUtils.getReportInterval(context, UploadLevel.L5));
    }

    private TickListener listener;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (tickTask != null && !tickTask.isCancelled())
            tickTask.cancel(true);
        if (scheduler != null)
            scheduler.shutdown();
        if (executor != null)
            executor.shutdown();
        if (this.listener != null && !stopped)
            this.listener.onStopped();
        stopped = true;
        CommonUtils.log("Timer", "stoped");
    }
    
    /**
     * tickCount rises even when the previous upload is still running and nothing is submitted, so
     * skipped ticks still count toward maxTicks.
     */
    public synchronized void triggerUpload() {
        tickCount++;
        if (null == uploadTask || uploadTask.isDone()) {
            ensureExecutor();
            uploadTask = executor.submit(new WaitForIdTask(true) {
                @Override
                public void onReady() {
                    // Uploads only when the reporter has something to send.
                    if (!ReportManager.hasNothingToSend(context)) {
                        FileLock lock = null;
                        try {
                            lock = FileLock.open(context, "report");
                            // tryLock does not wait: if the "report" lock is held elsewhere, this
                            // tick skips and lastTickTime stays unchanged.
                            if (lock.tryLock()) {
                                CommonUtils.log("Timer", "upload");
				                // The tick time is saved before sending, in memory and in the
				                // "tick" file, so getLastTickTime sees it even if the send fails.
				                lastTickTime = System.currentTimeMillis();
				                CommonUtils.log("Timer", "update lastTickTime:" + lastTickTime);
				                {
				                    final String LAST_TICK_FILENAME = "tick";	
				                    final String f = Env.getFilePath(context, LAST_TICK_FILENAME);
				                    FileUtils.writeFile(f, String.valueOf(lastTickTime));
				                }
                                try {
                                    if (CommonUtils.canUploadNow(context) || retryNeeded) {
                                        Network.reset(context);
                                        ReportManager.flush(context);
                                        // Example: with needsRetry and canUploadNow always true
                                        // and retryCount 0, sendPending runs four times, leaving
                                        // retryCount 3, so later uploads get one send each.
                                        while (true) {
                                            NetworkSender.sendPending();
                                            if (retryCount >= maxRetries) break;
                                            if (!Network.needsRetry(context)) break;
                                            if (!CommonUtils.canUploadNow(context)) break;
                                            retryCount++;
                                            Network.reset(context);
                                            ReportManager.flush(context);
                                        }
                                    }
                                } catch (Throwable t) {
                                    CommonUtils.logException("Timer", "", t);
                                } finally {
                                    retryNeeded = false;
                                }
                            } else {
                                CommonUtils.log("Timer", "locked");
                            }
                        } catch (Throwable t) {
                            CommonUtils.logException("Timer", "", t);
                        } finally {
                            if (lock != null) {
                                try {
                                    lock.unlock();
                                    lock.close();
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * If the interval change stops the timer, triggerUpload still runs because ensureExecutor
     * recreates the executor. An error while reading the interval is logged and does not block the
     * upload.
     */
    void onTick() {
        try {
            long newInterval = CommonUtils.getReportInterval(context, UploadLevel.L5);
            CommonUtils.log("Timer", "当前网络上报间隔为:" + reportInterval + ",应为:" + newInterval);
            if (newInterval != reportInterval)
                setReportInterval(newInterval);
        } catch (Throwable t) {
            CommonUtils.logException("Timer", "", t);
        }
        CommonUtils.log("Timer", "tick");
        triggerUpload();
        if (tickCount >= maxTicks) {
            stop();
        }
    }

    void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * onStopped runs on whichever thread called stop: the network listener's thread, the scheduler
     * thread or an outside caller.
     */
    public interface TickListener {
        void onStopped(); // called when the timer stops
    }
}
