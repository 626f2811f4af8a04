/*
 * Turns a JSON share request from the web view into an Observable of ShareResult that emits on the
 * Android main thread. When the request names no platform, the work is started on the io
 * scheduler, and a bottom dialog offers the installed channels. A chosen channel is written back
 * into the same ShareContent and emitted, while cancelling or dismissing ends the stream with an
 * error. The content then goes to ShareAppChecker.share. Every dialog show, click and cancel is
 * reported through BaseReporter under the same event and page keys.
 */
package com.ll.melbelix.webview;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import android.view.View;

import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.social.ShareAppChecker;
import com.ll.melbelix.social.model.ShareContent;
import com.ll.melbelix.social.model.ShareResult;
import com.ll.melbelix.ui.dialog.BottomPopupDialog;
import com.ll.melbelix.widget.SocialShareLayout;
import com.ll.freereader2.R;

import org.json.JSONObject;

public class WebViewShareHelper {
    /**
     * 创建分享item的事件源
     *
     * @param content 分享内容
     * @return 事件源
     */
    private static Observable<ShareContent> createShareSource(
            final MelbeLixWebViewActivity activity,
            final ShareContent content
    ) {
        // Nothing is shown until someone subscribes. The emitter is passed into the dialog
        // callbacks, which later emit the chosen content or a cancel error.
        return Observable.create(new ObservableOnSubscribe<ShareContent>() {
            @Override
            public void subscribe(final ObservableEmitter<ShareContent> emitter) throws Exception {
                // 显示分享的ui，当分享渠道确定或取消时从此回调
                showShareDialog(activity, content, emitter);
            }
        });
    }

    public static Observable<ShareResult> shareFromJson(
            final MelbeLixWebViewActivity activity,
            final JSONObject data
    ) {
        // Every later step uses this one object. Picking an item in the dialog mutates it, so its
        // platform then holds the chosen channel.
        final ShareContent content = new ShareContent(data);
        Observable<ShareContent> source;
        // Platform 0 means the page chose no channel, so the user is asked. Any other value skips
        // the dialog and shares right away.
        if (content.getPlatform() == 0) {
            source = createShareSource(activity, content);
        } else {
            source = Observable.just(content);
        }

        // ShareAppChecker.share receives content, not the emitted value. In the dialog path both
        // are the same object, which already carries the chosen platform.
        return source.flatMap(shareContent -> doShare(activity, content, shareContent))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static ObservableSource<ShareResult> doShare(
            MelbeLixWebViewActivity activity,
            final ShareContent sourceContent,
            final ShareContent shareContent
    ) {
        // The share call is subscribed on io and observed on the main thread, so results reach the
        // caller on the main thread.
        return ShareAppChecker.share(activity, sourceContent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Maps a channel id to the report label, e.g. 4 gives "wechat_timeline". Both 0 and any
     * unknown id, such as 9, give "none".
     */
    private static String getShareChannelName(int channel) {
        switch (channel) {
            case 1:
                return "qq";
            case 2:
                return "qzone";
            case 3:
                return "wechat";
            case 4:
                return "wechat_timeline";
            case 5:
                return "wechat_favorite";
            case 6:
                return "weibo";
            case 0:
            default:
                return "none";
        }
    }

    private static void onShareItemClicked(
            final ShareContent shareContent,
            final BottomPopupDialog dialog,
            final ObservableEmitter<ShareContent> emitter,
            int channel
    ) {
        BaseReporter.click("fxtc")
                .page("sharetc")
                .addParam("prepage", shareContent.getPrePage())
                .addParam("curpage", shareContent.getCurPage())
                .addParam("attr", getShareChannelName(channel))
                .report();

        // The dismiss listener is cleared before dismissing. Otherwise onDialogDismissed would
        // report a cancel and call onError after this channel is emitted.
        dialog.setOnDismissListener((BottomPopupDialog.DismissListener) null);
        dialog.dismiss();
        // Sets the platform on the content that shareFromJson will share, so the share goes to the
        // picked channel.
        shareContent.setPlatform(channel);
        emitter.onNext(shareContent);
        emitter.onComplete();
    }

    private static void trackShareCancel(BottomPopupDialog dialog, ShareContent content) {
        BaseReporter.click("fxtc")
                .page("sharetc")
                .addParam("prepage", content.getPrePage())
                .addParam("curpage", content.getCurPage())
                .addParam("attr", "cancel")
                .report();

        // This dismiss also serves the back/outside-touch path, where the dialog is already
        // closing.
        dialog.dismiss();
    }

    /**
     * 点击取消
     */
    private static void onCancelClicked(
            BottomPopupDialog dialog, ShareContent content, ObservableEmitter<ShareContent> emitter, View v
    ) {
        // 取消
        dialog.setOnDismissListener((BottomPopupDialog.DismissListener) null);
        // The listener was cleared above, so the dismiss inside trackShareCancel does not run
        // onDialogDismissed. The cancel is therefore reported once.
        trackShareCancel(dialog, content);
        // The subscriber of shareFromJson sees a cancel as onError with the message "cancel", not
        // as an empty completion.
        emitter.onError(new Throwable("cancel"));
    }

    /**
     * 弹窗被关闭
     */
    private static void onDialogDismissed(
            BottomPopupDialog dialog, ShareContent content,
            ObservableEmitter<ShareContent> emitter, BottomPopupDialog d
    ) {
        // 取消
        trackShareCancel(dialog, content);
        // Reached when the dialog closes without a pick or a cancel-button click, e.g. back press,
        // because the dialog is cancelable.
        emitter.onError(new Throwable("cancel"));
    }

    /**
     * 显示分享窗口
     *
     * @param emitter  事件通道，回传用户选择或者取消的操作
     * @param activity 宿主页面
     */
    private static void showShareDialog(
            MelbeLixWebViewActivity activity,
            final ShareContent content,
            final ObservableEmitter<ShareContent> emitter
    ) {
        // Runs inside subscribe, which shareFromJson places on the io scheduler. Only the show
        // step below is moved to the main thread.
        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_share, null);
        SocialShareLayout iconView = (SocialShareLayout) rootView.findViewById(R.id.assist_share_icon_container);

        // An item appears only when its app passes the availability check. QQ space also needs
        // content type 0 or 5.
        if (ShareAppChecker.isPlatformAvailable(activity, 1)) {
            iconView.addItem(1,
                    R.drawable.share_qq, "QQ");
            if (content.getContentType() == 0 || content.getContentType() == 5) {
                // 非0和5 不允许分享到QQ空间
                iconView.addItem(2,
                        R.drawable.share_qzone, "QQ空间");
            }
        }

        // A single check for platform 3 controls both the WeChat and Moments items. Channel 5 is
        // never offered here.
        if (ShareAppChecker.isPlatformAvailable(activity, 3)) {
            iconView.addItem(3,
                    R.drawable.share_wechat, "微信");
            iconView.addItem(4,
                    R.drawable.share_wx_timeline, "朋友圈");
        }

        if (ShareAppChecker.isPlatformAvailable(activity, 6)) {
            iconView.addItem(6,
                    R.drawable.share_weibo, "微博");
        }

        final BottomPopupDialog dialog = new BottomPopupDialog();
        dialog.setCancelable(true);
        dialog.setRootView(rootView);

        iconView.setOnItemClickListener(new SocialShareLayout.OnItemClickListener() {
            @Override
            public void onItemClicked(int channel) {
                onShareItemClicked(content, dialog, emitter, channel);
            }
        });

        View cancelView = rootView.findViewById(R.id.assist_share_cancel);
        // The layout may lack a cancel button. In that case, closing the dialog falls back to the
        // dismiss listener.
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击取消
                    onCancelClicked(dialog, content, emitter, v);
                }
            });
        }

        dialog.setOnDismissListener(new BottomPopupDialog.DismissListener() {
            @Override
            public void onDismiss(BottomPopupDialog d) {
                onDialogDismissed(dialog, content, emitter, d);
            }
        });

        // show on main thread
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Deferred to the main thread because showing a dialog fragment needs it.
                showDialogIfActive(activity, dialog, content);
            }
        });

    }

    private static void showDialogIfActive(
            MelbeLixWebViewActivity activity,
            BottomPopupDialog dialog,
            ShareContent content
    ) {
        // The activity may have finished before this runnable runs. In that case the dialog is not
        // shown and no show event is reported.
        if (activity.isFinishing()) {
            return;
        }

        dialog.show(activity.getSupportFragmentManager(), "fxtc");
        // 上报分享框展示
        BaseReporter.show("fxtc")
                .page("sharetc")
                .addParam("prepage", content.getPrePage())
                .addParam("curpage", content.getCurPage())
                .report();
    }
}
