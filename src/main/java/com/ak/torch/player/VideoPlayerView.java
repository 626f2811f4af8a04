/*
 * Shows a video: a black container holds a TextureView with an ImageView cover stacked above it,
 * while a PlayerCore does the playback. Public methods forward to the core, some guarded by its
 * state codes, which getPlaybackState maps to coarse states. When a texture surface appears it is
 * handed with the core to a thread-pool task, and a reported video size makes adjustAspectRatio
 * resize the texture view. Player events arrive through the PlayerListener methods and go to the
 * PlayerCallback first, where it has a matching method, then to the listener. Static helpers pause
 * playback and save the last frame on going to the background, and resume on return.
 */
package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.ak.base.log.Logger;
import com.ak.threadpool.ThreadPoolManager;

/**
 * 视频的显示层
 */
public final class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, PlayerListener {

    ///////////////////////////////////////////////////////////////////////////
    // 组件

    TextureView textureView;
    /**
     * Package-private so the static background helpers can reach it; release() can set it to null,
     * which is why most public methods check it first.
     */
    PlayerCore core;
    /**
     * Its size, not this view's, is the box adjustAspectRatio fits the video into.
     */
    private FrameLayout container;
    /**
     * Added to the container after the texture view, so it is drawn on top of it; it shows
     * lastFrame while the surface is gone.
     */
    private ImageView coverView;

    ///////////////////////////////////////////////////////////////////////////
    // 变量

    // 视频地址
    private String dataSource;

    // 准备播放标识
    Object playWhenReady = true;

    // 视频伸缩模式（1 为填充，其余为适应）
    private int scaleMode = 0;

    // 最后的播放画面
    Bitmap lastFrame;

    // 视频长宽
    private int videoWidth;
    /**
     * Both stay 0 until onVideoSize reports a size, and while either is 0 no resizing happens.
     */
    private int videoHeight;

    // 因为后台断开而暂停播放
    boolean pausedByBackground;

    // 是否在显示封面
    private boolean showingCover;

    //surfaceTexture
    private SurfaceTexture surfaceTexture;


    // 是否已经回收
    private boolean released;

    ///////////////////////////////////////////////////////////////////////////
    // 接口

    // 事件监听
    private PlayerListener listener;

    /**
     * Gets a subset of player events before the listener does, plus playVideo when the core's
     * setDataSource returns false.
     */
    private PlayerCallback callback;

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期回调

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new PlayerLifecycleCallbacks(this);

    ///////////////////////////////////////////////////////////////////////////
    // 构造

    /**
     * 视频的显示层，主要负责显示。事件接口，状态控制转移到{@link PlayerCore}
     *
     * @param context context
     */
    public VideoPlayerView(@NonNull Context context) {
        super(context, null);

        // Only an Activity context is accepted, because the callbacks are registered on its
        // Application; any other context throws before any child view is built.
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            throw new RuntimeException("need an activity context to init Player");
        }

        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams mSurfaceLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(container, mSurfaceLayoutParams);


        // The core is created before the texture view exists and is only given a surface later,
        // from onSurfaceTextureAvailable.
        core = new PlayerCore(this);

        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        if (coverView == null) {
            coverView = new ImageView(getContext());
        }

        removeView(textureView);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        container.addView(textureView, layoutParams);
        // Both children share one LayoutParams object, so the in-place size changes made by
        // adjustAspectRatio reach the cover as well.
        container.addView(coverView, layoutParams);

    }

    ///////////////////////////////////////////////////////////////////////////
    // 前后台切换

    /**
     * 回到前台时，恢复因后台而暂停的播放
     *
     * @param view view
     */
    static void resumeFromBackground(VideoPlayerView view) {
        PlayerCore core = view.core;
        // Only state 9 (reported as paused) is resumed, using the stored playWhenReady flag.
        if (core != null && core.getState() == 9) {
            view.core.continuePlay(view.playWhenReady);
            Logger.debug("STATE_PLAYING");
        }
        // Cleared even when nothing was resumed, so a later detach no longer releases the player.
        view.pausedByBackground = false;
    }

    /**
     * 注销生命周期回调
     *
     * @param view     view
     * @param activity activity
     */
    static void unregisterLifecycleCallbacks(VideoPlayerView view, Activity activity) {
        try {
            // Any failure here is swallowed and never reaches the caller.
            activity.getApplication().unregisterActivityLifecycleCallbacks(view.lifecycleCallbacks);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 进入后台时暂停播放并保存当前画面
     *
     * @param view view
     */
    static void pauseByBackground(VideoPlayerView view) {
        PlayerCore core = view.core;
        if (core != null) {
            // Only state 4 (playing) is paused, but the frame is captured in any state while a
            // core exists.
            if (core.getState() == 4) {
                view.core.pausePlayback();
            }
            // This snapshot is the cover shown by onSurfaceTextureDestroyed and hidden again by
            // onSurfaceTextureUpdated.
            view.lastFrame = view.textureView.getBitmap();
            Logger.debug("pauseByBackGround");
        }
        // Set even without a core; onDetachedFromWindow releases the view only while this is true.
        view.pausedByBackground = true;
    }


    /**
     * 内部处理一下surfaceView的布局更新
     *
     * @param videoWidth videoWidth
     * @param videoHeight videoHeight
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {

        // Returning early before params exist or while the container is unmeasured also keeps the
        // divisions below off a zero view height.
        if (textureView.getLayoutParams() == null) {
            return;
        }

        int viewWidth = container.getWidth();
        int viewHeight = container.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        // Mode 1 makes the video cover the container and overflow one side, while any other mode
        // fits it inside with bars. For a 1080x1920 container and a 1920x1080 video the view ratio
        // 0.5625 is below 1.78, so mode 1 gives 3413x1920 and fit mode gives 1080x607, with
        // integer division truncating.
        if (scaleMode == 1) {
            if ((float) viewWidth / viewHeight < (float) videoWidth / videoHeight) {
                viewWidth = videoWidth * viewHeight / videoHeight;
            } else {
                viewHeight = videoHeight * viewWidth / videoWidth;
            }
        } else {
            if ((float) viewWidth / viewHeight < (float) videoWidth / videoHeight) {
                viewHeight = videoHeight * viewWidth / videoWidth;
            } else {
                viewWidth = videoWidth * viewHeight / videoHeight;
            }
        }

        // This is the texture view's own params object changed in place; the posted task reapplies
        // it so setLayoutParams runs from the view's queue.
        lp.width = viewWidth;
        lp.height = viewHeight;
        lp.gravity = Gravity.CENTER;

        textureView.post(new LayoutUpdateTask(this, lp));
    }

    ///////////////////////////////////////////////////////////////////////////
    // public方法

    /**
     * 设置视频变化
     */
    private void onSourceChanged() {
        // With no core nothing happens, and playVideo is called only when setDataSource returns
        // false.
        if (core != null && !core.setDataSource(dataSource)) {
            if (callback != null) {
                callback.playVideo();
            }
        }
    }

    /**
     * 设置缩放模式
     * @param scaleMode scaleMode
     */
    public final void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * 设置音量
     *
     * @param volume float
     */
    public final void setVolume(float volume) {
        if (core != null) {
            core.setVolume(volume);
        }
        // Any nonzero volume stores true and exactly zero stores false, even without a core, so
        // later start and prepare calls carry that flag.
        playWhenReady = volume != 0f;
    }

    /**
     * 设置监听
     *
     * @param listener PlayerListener
     */
    public final void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置被动回调接口
     *
     * @param callback PlayerCallback
     */
    public final void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置预备播放标识
     *
     * @param playWhenReady playWhenReady
     */
    public final void setPlayWhenReady(Object playWhenReady) {
        this.playWhenReady = playWhenReady;
        // The new flag reaches the core's play call at once, but only if a data source is already
        // set.
        prepareIfReady();
    }

    /**
     * 设置播放地址
     *
     * @param dataSource dataSource
     */
    public final void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        onSourceChanged();
        // The order matters: the core receives the new source in onSourceChanged before
        // prepareIfReady asks it to play.
        prepareIfReady();
    }

    /**
     * 更新播放地址，不准备播放
     *
     * @param dataSource dataSource
     */
    public final void updateDataSource(String dataSource) {
        this.dataSource = dataSource;
        // Unlike setDataSource, no prepare step follows, so playback is not started from here.
        onSourceChanged();
    }

    /**
     * 设置自动播放
     *
     * @param autoPlay autoPlay
     */
    public final void setAutoPlay(boolean autoPlay) {
        this.playWhenReady = autoPlay;
        if (core != null) {
            // The new boolean goes straight to continuePlay, not just into the stored flag.
            core.continuePlay(autoPlay);
        }
    }

    /**
     * 加载
     */
    public final void load() {
        if (core != null) {
            core.buffer();
        }
    }

    /**
     * 播放
     */
    public final void start() {
        if (core != null) {
            core.continuePlay(playWhenReady);
        }
    }

    /**
     * 暂停
     */
    public final void pause() {
        // In any state other than 4 the call does nothing.
        if (core != null && core.getState() == 4) {
            core.pause();
            Logger.debug("STATE_PAUSED");
        }
    }

    /**
     * 停止
     */
    public final void stop() {
        // These are the same states StopTask acts on.
        if (core != null && (core.getState() == 4 || core.getState() == 6 || core.getState() == 9)) {
            core.stop();
            Logger.debug("STATE_PAUSED");
        }
    }

    /**
     * 重新加载
     */
    public final void reload() {
        if (core != null && !TextUtils.isEmpty(dataSource)) {
            // It makes the same guarded call as prepareIfReady, so it does nothing while
            // dataSource is null or empty.
            core.play(playWhenReady);
        }
    }

    /**
     * 设置准备后是否播放
     *
     * @param mute mute
     */
    public final void setMute(boolean mute) {
        // The flag is stored as playWhenReady and passed on as the sound switch.
        this.playWhenReady = mute;
        if (core != null) {
            core.setSound(mute);
        }
    }

    /**
     * 是否自动播放
     *
     * @return boolean
     */
    public final boolean isPlayWhenReady() {
        // True only for a Boolean true; null and any non-Boolean value set through
        // setPlayWhenReady count as false.
        return playWhenReady != null && playWhenReady instanceof Boolean && (boolean) playWhenReady;
    }

    /**
     * 准备播放
     */
    public final void prepareIfReady() {
        if (core != null && !TextUtils.isEmpty(dataSource)) {
            core.play(playWhenReady);
        }
    }


    /**
     * 返回当前播放状态：0 缓冲，1 播放，2 暂停，3 停止，-1 未知
     *
     * @return int
     */
    public final int getPlaybackState() {
        // For example, state 9 returns 2 (paused) and state 7 returns 3 (stopped), while any code
        // not listed returns -1.
        switch (core.getState()) {
            case 1:
            case 2:
            case 3:
            case 5:
                return 0;
            case 4:
                return 1;
            case 6:
            case 9:
                return 2;
            case 7:
            case 8:
                return 3;
        }
        return -1;
    }

    /**
     * 获取当前帧
     *
     * @return Bitmap
     */
    public final Bitmap getCurrentFrame() {
        return textureView.getBitmap();
    }


    /**
     * 释放资源
     */
    public final void release() {
        // Set first, so onAttachedToWindow and onMeasure stop touching the layout even if the
        // core's release throws.
        released = true;
        if (core != null) {
            try {
                core.release();
                // Skipped when release throws IllegalStateException, so the core reference is then
                // kept.
                core = null;
            } catch (IllegalStateException e) {
                // ignore
            }
        }

        if(surfaceTexture != null){
            // The texture is freed here because onSurfaceTextureDestroyed returns false and leaves
            // its lifetime to this view.
            surfaceTexture.release();
            surfaceTexture=null;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // VideoView生命周期绑定

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!released) {
            // A new layout pass lets onMeasure refit the texture view after the view is
            // reattached.
            requestLayout();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // An ordinary detach keeps the player, and only a detach after a background pause releases
        // it.
        if (pausedByBackground) {
            release();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each measure pass refits the texture view to the container once a video size is known.
        if (videoWidth != 0 && videoHeight != 0 && !released) {
            adjustAspectRatio(videoWidth, videoHeight);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // TextureView 生命周期回调

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.debug("onSurfaceTextureAvailable");
        // A texture kept from before a destroy is reattached in place of the new one, so the
        // player keeps the same texture; otherwise the new one is stored.
        if (this.surfaceTexture != null && this.surfaceTexture != surface) {
            textureView.setSurfaceTexture(this.surfaceTexture);
        } else {
            this.surfaceTexture = surface;
        }
        PlayerCore tempCore = core;
        SurfaceTexture tempSurface = this.surfaceTexture;
        // The core and texture are copied to locals before scheduling, and the task name records
        // whether a texture was passed.
        ThreadPoolManager.getInstance().execute(new SetSurfaceTask(tempCore, "player_setSurface_" + (tempSurface == null ? "null" : "surface"), tempSurface));

    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface){
        this.surfaceTexture = surface;

        // While no surface exists, the saved frame, if any, is shown as the cover.
        if (lastFrame != null) {
            coverView.setVisibility(VISIBLE);
            coverView.setImageBitmap(lastFrame);
            showingCover = true;
        }

        // Returning false tells TextureView not to release the texture, so it can be reattached
        // later and is freed in release().
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface){
        long timestamp = surface.getTimestamp();
        // A nonzero timestamp is taken as a real frame arriving; the cover is hidden once, and the
        // cleared flag stops further checks.
        if(showingCover&&timestamp!=0){
            coverView.setVisibility(GONE);
            showingCover = false;
        }
        this.surfaceTexture = surface;
    }

    ///////////////////////////////////////////////////////////////////////////
    // player listener

    /**
     * 播放准备完成
     */
    @Override
    public final void onBuffering() {
        // Events with no callback counterpart, like this one, go only to the listener and are
        // dropped when none is set.
        if (listener != null) {
            listener.onBuffering();
        }
    }

    /**
     * 视频播放完成
     *
     * @param status 视频播放状态
     */
    @Override
    public final void onStopped(int status) {
        // The callback's onVideoComplete runs before the listener's onStopped.
        if (callback != null) {
            callback.onVideoComplete();
        }

        if (listener != null) {
            listener.onStopped(status);
        }
    }

    /**
     * 视频进度变化
     *
     * @param percentage 进度百分比
     */
    @Override
    public final void onPause(int percentage) {
        // The callback gets the same value as onVideoPause.
        if (callback != null) {
            callback.onVideoPause(percentage);
        }

        if (listener != null) {
            listener.onPause(percentage);
        }
    }

    /**
     * 缓冲更新
     *
     * @param percentage 缓冲百分比
     */
    @Override
    public final void onStart(int percentage) {
        if (listener != null) {
            listener.onStart(percentage);
        }
    }

    /**
     * 视频尺寸已变化
     *
     * @param width  宽
     * @param height 高
     */
    @Override
    public final void onVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // A zero in either dimension skips resizing, but the listener is still told.
        if (videoWidth != 0 && videoHeight != 0) {
            adjustAspectRatio(videoWidth, videoHeight);
        }

        if (listener != null) {
            listener.onVideoSize(width, height);
        }

        Logger.debug("onVideoSizeChanged ——> width：" + width + "，height：" + height);
    }

    /**
     * 播放加载中
     *
     * @param percentage 加载百分比
     */
    @Override
    public final void onResume(int percentage) {
        if (callback != null) {
            // This event reaches the callback as onVideoStart.
            callback.onVideoStart(percentage);
        }

        if (listener != null) {
            listener.onResume(percentage);
        }
    }

    /**
     * 视频seek完成
     *
     * @param success 成功或者失败
     */
    @Override
    public final void onCompletion(int success) {
        if (callback != null) {
            // This event reaches the callback as onVideoSkip.
            callback.onVideoSkip(success);
        }

        if (listener != null) {
            listener.onCompletion(success);
        }
    }

    /**
     * 视频时间变化
     *
     * @param time time
     */
    @Override
    public final void onRelease(int time) {
        if (listener != null) {
            listener.onRelease(time);
        }
    }

    /**
     * 播放状态变化
     *
     * @param playing 是否在播放
     */
    @Override
    public final void onSoundChanged(boolean playing) {
        if (listener != null) {
            listener.onSoundChanged(playing);
        }
    }

    /**
     * 视频错误
     *
     * @param type 错误类型
     * @param code 错误码
     */
    @Override
    public final void onProgress(int type, int code) {
        if (callback != null) {
            // This event reaches the callback as showCountdown, with both arguments unchanged.
            callback.showCountdown(type, code);
        }

        if (listener != null) {
            listener.onProgress(type, code);
        }
    }

    /**
     * 视频警告
     *
     * @param type 警告类型
     * @param code 警告码
     */
    @Override
    public final void onProgressChanged(int type, int code) {
        if (callback != null) {
            // This event reaches the callback as onProgressUpdate.
            callback.onProgressUpdate(type, code);
        }

        if (listener != null) {
            listener.onProgressChanged(type, code);
        }
    }

    /**
     * 视频信息
     *
     * @param type  类型
     * @param info  信息
     * @param extra 附加信息
     */
    @Override
    public final void onPrepared(int type, int info, int extra) {
        if (listener != null) {
            listener.onPrepared(type, info, extra);
        }
    }

    /**
     * 解码器渲染帧
     *
     * @param fps 渲染帧数
     */
    @Override
    public final void onError(int fps) {
        if (listener != null) {
            listener.onError(fps);
        }
    }

    /**
     * 显示帧
     *
     * @param fps displayFps
     */
    @Override
    public final void onBufferingUpdate(int fps) {
        if (listener != null) {
            listener.onBufferingUpdate(fps);
        }
    }

}
