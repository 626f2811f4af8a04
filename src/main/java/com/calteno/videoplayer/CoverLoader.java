/*
 * Finds a cover bitmap for a player's ad and posts it as the player's background. loadCover
 * records the target size, then reads the ad content JSON. A file URI is decoded at once, and an
 * http or https address is downloaded under the ad key. Without a cover value, a frame is captured
 * from the KEY_CAPTURE string instead. Download results come back through onSuccess and onFailure,
 * and capture results through onFrame and onFailed. The cover field and the stored size are shared
 * between loadCover and these callbacks.
 */
package com.calteno.videoplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.DownloadManager;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.videoplayer.media.FrameExtractor;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.display.BitmapHelper;
import com.ak.torch.videoplayer.overlay.BackgroundLayout;

import java.io.File;

import org.json.JSONObject;

public final class CoverLoader implements FrameExtractor.Callback, DownloadListener {

    private BasePlayerView player = null;
    private Bitmap cover = null;
    /**
     * Width and height stay 0 until loadCover runs. onSuccess reuses them to decode a downloaded
     * file at the same target size.
     */
    private int width = 0;
    private int height = 0;

    public CoverLoader(BasePlayerView player) {
        this.player = player;
    }

    private void showCover(Bitmap cover) {
        if (cover == null) {
            return;
        }
        if (cover.isRecycled()) {
            return;
        }

        ComponentHolder cp = player.getComponentHolder();
        BackgroundLayout bl = cp.getBackgroundLayout();

        if (bl == null) {
            return;
        }
        bl.postBackground(new BitmapDrawable(cover));
    }

    public final void loadCover(int tw, int th) {
        this.width = tw;
        this.height = th;

        AdViewController vad = player.getAdInfo();
        if (vad == null) {
            return;
        }

        JSONObject js = vad.getContent();
        // optString yields an empty string when the key is absent, which sends control to the
        // frame-capture branch.
        String thumb = js.optString(PlayerConstants.KEY_COVER);
        if (!TextUtils.isEmpty(thumb)) {
            // 本地文件直接解码，网络地址先下载
            if (thumb.startsWith(PlayerConstants.PREFIX_FILE)) {
                Uri uri = Uri.parse(thumb);
                File file = new File(uri.getPath());


                cover = BitmapHelper.getInstance().decodeSampled(file, this.width, this.height);

                showCover(cover);
            } else if (thumb.startsWith(PlayerConstants.PREFIX_HTTP) || thumb.startsWith(PlayerConstants.PREFIX_HTTPS)) {
                // The ad key goes with the request so that onSuccess and onFailure can ignore
                // results for other ads. A value that starts with none of the three prefixes loads
                // nothing at all.
                DownloadManager.getInstance().download(thumb, PathManager.getAdResPicDir(), "", vad.getKey(), this);
            }
        } else {
            String bitmap_base64 = js.optString(PlayerConstants.KEY_CAPTURE);
            FrameExtractor.capture(bitmap_base64, this);
        }
    }

    @Override
    public final void onSuccess(String key, File file) {
        AdViewController vad = player.getAdInfo();
        if (vad == null) {
            return;
        }

        if (vad.getKey().equals(key)) {
            // A cover that already exists, such as one delivered by onFrame, is not replaced by a
            // finished download.
            if (cover == null) {
                cover = BitmapHelper.getInstance().decodeSampled(file, width, height);
                showCover(cover);
            }
        }
    }

    @Override
    public final void onFailure(String adKey, String message) {
        AdViewController vad = player.getAdInfo();
        if (vad == null) {
            return;
        }

        if (vad.getKey().equals(adKey)) {
            Logger.debug("cover download fail." + "\nkey:" + vad.getKey());
        }
    }

    public final void releaseBitmap() {
        if (cover != null) {
            // The reference is kept after recycling. A later onSuccess therefore skips decoding,
            // and showCover refuses the recycled bitmap.
            cover.recycle();
        }
    }

    @Override
    public final void onFailed() {
        AdViewController vad = player.getAdInfo();
        if (vad == null) {
            return;
        }

        Logger.debug("cover capture fail." + "\nkey:" + vad.getKey());
    }

    @Override
    public final void onFrame(Bitmap cover) {
        this.cover = cover;
        showCover(this.cover);
    }
}
