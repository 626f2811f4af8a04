package com.ak.torch.videoplayer.bean;

/**
 * Size holder of the player and its video.
 */
public final class PlayerSize {
	/**
	 * The Width.
	 */
	// bean size holder
	private int width = 0;
	/**
	 * The Height.
	 */
	private int height = 0;
	/**
	 * The Screen ratio.
	 */
	private float screenRatio = 0.0f;
	/**
	 * The Video width.
	 */
	private int videoWidth = 0;
	/**
	 * The Video height.
	 */
	private int videoHeight = 0;
	/**
	 * The Video ratio.
	 */
	private float aspectRatio = 0.0f;
	/**
	 * The Full screen.
	 */
	private boolean fullScreen = false;

	/**
	 * Gets width.
	 *
	 * @return the width
	 */
	public int getWidth() {
		// 0 until the player is measured. SizeManager treats 0 as "not sized" and skips layout.
		return width;
	}

	/**
	 * Sets width.
	 *
	 * @param width the width
	 */
	public void setWidth(int width) {
		// There is no validation. SizeManager never passes 0, because it returns early on a zero
		// width.
		this.width = width;
	}

	/**
	 * Gets height.
	 *
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets height.
	 *
	 * @param height the height
	 */
	public void setHeight(int height) {
		// It is derived by SizeManager as width / screenRatio, truncated to int.
		this.height = height;
	}

	/**
	 * Sets video width.
	 *
	 * @param videoWidth the video width
	 */
	public void setVideoWidth(int videoWidth) {
		// This is the fitted on-screen size, not the source pixel size. It is at most the player
		// width.
		this.videoWidth = videoWidth;
	}

	/**
	 * Gets video width.
	 *
	 * @return the video width
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * Gets video height.
	 *
	 * @return the video height
	 */
	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * Sets video height.
	 *
	 * @param videoHeight the video height
	 */
	public void setVideoHeight(int videoHeight) {
		// This is the fitted on-screen size. It is at most the player height.
		this.videoHeight = videoHeight;
	}

	/**
	 * Sets screen ratio.
	 *
	 * @param ratio the ratio
	 */
	public void setScreenRatio(float ratio) {
		// This is width over height. SizeManager sets it to 16/9 on construction.
		this.screenRatio = ratio;
	}

	/**
	 * Gets screen ratio.
	 *
	 * @return the screenRatio
	 */
	public float getScreenRatio() {
		return screenRatio;
	}

	/**
	 * Gets video aspect ratio.
	 *
	 * @return the aspect ratio
	 */
	public float getAspectRatio() {
		// 0 means the video size is unknown, and layout is skipped while it stays 0.
		return aspectRatio;
	}

	/**
	 * Sets video aspect ratio.
	 *
	 * @param ratio the ratio
	 */
	public void setAspectRatio(float ratio) {
		// This is source width / source height, as set by SizeManager.setAspectRatio.
		this.aspectRatio = ratio;
	}

	/**
	 * Boolean is isFullScreen.
	 *
	 * @return the isFullScreen
	 */
	public boolean isFullScreen() {
		return fullScreen;
	}

	/**
	 * Void set isFullScreen.
	 *
	 * @param full the full
	 */
	public void setFullScreen(boolean full) {
		this.fullScreen = full;
	}
}
