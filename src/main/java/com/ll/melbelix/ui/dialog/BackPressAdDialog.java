/*
 * Bottom dialog shown on back press that offers quit and cancel buttons and fills its body with a
 * native ad, a remaining-task message or a default line. The static gate and showDialog share a
 * show count and a last-show time kept in Preferences. After loadAd registers this dialog as the
 * loader's listener, a loaded ad is bound on the main thread and moves attrState to STATE_AD_DONE.
 * A failed load falls back to fetchTask, whose result moves it to STATE_TASK_PENDING. refreshState
 * picks the layout from attrState on each onStart and after a task arrives.
 */
package com.ll.melbelix.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.holder.FlagHolder;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.modulation.model.bean.packages.ModulationRemainingTask;
import com.ll.melbelix.modulation.model.remote.ModulationRepository;
import com.ll.melbelix.pangolin.AdConfig;
import com.ll.melbelix.report.ClickReporter;
import com.melbelix.utils.DeviceUtils;
import com.melbelix.utils.Preferences;
import com.melbelix.utils.ReportUtils;
import com.melbelix.utils.UrlConfig;
import com.ll.melbelix.webview.MelbeLixWebViewActivity;
import com.ll.freereader2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Loader and request callbacks both write attrState, and the view methods rely on onCreateView
 * having already set the view fields.
 */
public class BackPressAdDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener, TorchAdLoaderListener {
    public static final int MODE_AD = 0;
    public static final int MODE_TASK = 1;
    public static final int MODE_CANCELLED = 2;

    public static final String SHOW_COUNT_KEY = "preference_show_backpress_dialog_count";
    public static final String SHOW_INTERVAL_KEY = "preference_show_backpress_dialog_intervel";
    private static final int STATE_NONE = 0;
    private static final int STATE_TASK_PENDING = 1;
    private static final int STATE_TASK_DONE = 2;
    private static final int STATE_AD_PENDING = 3;
    private static final int STATE_AD_DONE = 4;

    /**
     * Set by onCreateView and null before it.
     */
    FrameLayout adContainer;
    FrameLayout unfinishContainer;
    TextView unfinishText;
    TextView quitButton;
    TextView cancelButton;
    ImageView closeButton;
    ImageView adImage;
    TextView adProvider;
    TextView adMessage;
    TextView adGotoButton;

    protected Disposable subscription;
    private TorchAdSpace adSpace;
    private TorchNativeAdLoader adLoader;
    private TorchNativeAd nativeAd;

    /**
     * Last down and up positions inside the ad container, recorded by onTouch and handed to the
     * ad's click handler.
     */
    private Point touchDownPoint = new Point();
    private Point touchUpPoint = new Point();
    private String taskContent;

    /**
     * Shared progress of the dialog, read by click handling and reports and set from the loader
     * and task callbacks.
     */
    AtomicInteger attrState = new AtomicInteger(STATE_NONE);

    public static boolean shouldShowBackPressDialog() {
        // A zero limit turns the dialog off completely.
        if (AdConfig.maxCacheCount == 0) {
            return false;
        } else {
            // 当前时间
            long currentTime = System.currentTimeMillis();
            // 记录的上次创建的拦截弹窗时间
            long shouldLoadTime = Long.valueOf(Preferences.getInstance().getString(
                    BackPressAdDialog.SHOW_INTERVAL_KEY, "0"));
            // 判断时间间隔
            boolean shouldShow = currentTime - shouldLoadTime
                    > AdConfig.cacheExpireHours * 3600 * 1000;
            // 判断计数
            boolean shouldShowCount = Preferences.getInstance().getInt(
                    BackPressAdDialog.SHOW_COUNT_KEY, 0) < AdConfig.maxCacheCount;
            // The dialog may show when either the window has elapsed or the count is under the
            // limit. Example: with maxCacheCount 3, a count of 3 and a last show 2 hours ago in a
            // 24-hour window gives false, while a last show 25 hours ago resets the count to 0 and
            // gives true.
            if (shouldShow || shouldShowCount) {
                if (shouldShow) {
                    // Resetting here lets the count that showDialog increments start a fresh
                    // window.
                    Preferences.getInstance().putInt(
                            BackPressAdDialog.SHOW_COUNT_KEY,
                            0);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    private void bindAdView() {
        // Does nothing when no ad has loaded.
        if (nativeAd == null) {
            return;
        }
        Object obj = nativeAd.getOriginalObj();

        // A non-null original object is treated as a TTFeedAd. Otherwise the ad's JSON content
        // supplies the image, text, button label and source, each defaulting to empty.
        if (obj != null) {
            TTFeedAd feedAd = (TTFeedAd) obj;
            Glide.with(getContext())
                    .load(feedAd.getAdLogo())
                    .into(adImage);
            adMessage.setText(feedAd.getDescription());
            adGotoButton.setText(feedAd.getButtonText());
            adProvider.setText(feedAd.getSource());
        } else {
            JSONObject jsonContent = nativeAd.getContent();
            Glide.with(getContext())
                    .load(jsonContent.optString("contentimg", ""))
                    .into(adImage);
            adMessage.setText(jsonContent.optString("desc", ""));
            adGotoButton.setText(jsonContent.optString("btntext", ""));
            adProvider.setText(jsonContent.optString("ext_text", ""));
        }
        // The show is reported before the ad is told it was displayed in adContainer, and
        // refreshAdView sets STATE_AD_DONE only after this, so the report carries the earlier
        // state.
        reportAdShow();
        nativeAd.onAdShowed(adContainer);
    }

    private void reportAdShow() {

        HashMap<String, String> map = new HashMap<>();
        map.put("attr", String.valueOf(attrState.get()));
        map.put("curpage_id", ReportUtils.sCurrentCategory);
        ReportUtils.count(App.getAppContext(), "quittc_tctc_0_show", map);
    }

    /**
     * State and layout change only when an ad exists. With none, the current state and view stay
     * as they were.
     */
    private void refreshAdView() {
        bindAdView();
        if (nativeAd != null) {
            setAttrState(STATE_AD_DONE);
            showCancelledView();
        }
    }

    /**
     * Stores the text that showTaskView needs, then switches layout. It runs on the main thread
     * through fetchTask's observeOn.
     */
    private void onTaskLoaded(ModulationRemainingTask task) {
        String content = task.getTaskData().getContent();
        taskContent = content;
        setAttrState(STATE_TASK_PENDING);
        refreshState();
    }

    /**
     * Request failures are dropped, so attrState and the view stay unchanged.
     */
    private static void ignoreError(Throwable e) {
    }
    /**
     * Each ASCII digit gets its own red span and bold span. Example: in "read 12 more" only
     * indexes 5 and 6 are styled.
     */
    public static SpannableStringBuilder highlightDigits(String str) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                style.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                style.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return style;
    }

    /**
     * Codes sent from onClick: 0 task button, 1 ad, 2 quit, 3 cancel, 4 close.
     */
    private void reportClick(int attr) {

        ClickReporter.of("tctc").page("quittc").addParam("attr", attr)
                .addParam("curpage_id", ReportUtils.sCurrentCategory).report();

    }

    /**
     * refreshState calls this only in STATE_TASK_PENDING, which is set after taskContent is
     * assigned. It swaps the ad area for the message area and restyles the cancel button as the
     * task action.
     */
    public void  showTaskView() {
        unfinishText.setText(highlightDigits(taskContent));
        unfinishContainer.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        cancelButton.setText("做任务赚鱼币");
        cancelButton.setTextColor(ContextCompat.getColor(getContext(),
                R.color.white));
        cancelButton.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.tab_text_pressed));
    }

    /**
     * Used once an ad is bound: it shows the ad area and returns the cancel button to its plain
     * style.
     */
    public void showCancelledView(){
        adContainer.setVisibility(View.VISIBLE);
        unfinishContainer.setVisibility(View.GONE);
        cancelButton.setText("取消");
        cancelButton.setTextColor(ContextCompat.getColor(getContext(),
                R.color.common_text_light));
        cancelButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.selector_btn_dialog));

    }

    /**
     * Fallback layout with a fixed message for when neither an ad nor a task has arrived.
     */
    public void showDefaultView(){
        unfinishText.setText("多读书 多赚钱");
        unfinishContainer.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);

        cancelButton.setText("取消");
        cancelButton.setTextColor(ContextCompat.getColor(getContext(),
                R.color.common_text_light));
        cancelButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.selector_btn_dialog));

    }


    /**
     * Does nothing until loadAd has created the loader.
     */
    public void reloadAd() {
        if (adLoader != null) {
            adLoader.loadAds();
        }
    }

    /**
     * Records the show time and increments the count that shouldShowBackPressDialog checks, then
     * shows the dialog under a fixed tag.
     */
    public void showDialog(FragmentManager manager) {
        Preferences.getInstance().putString(
                BackPressAdDialog.SHOW_INTERVAL_KEY,
                "" + System.currentTimeMillis());
        Preferences.getInstance().putInt(
                BackPressAdDialog.SHOW_COUNT_KEY,
                Preferences.getInstance().getInt(
                        BackPressAdDialog.SHOW_COUNT_KEY, 0) + 1);
        super.show(manager, "backpressdialog");
    }

    /**
     * Builds an ad space with optional sizes and creates the loader with this dialog as its
     * listener. Results come back through onAdLoadSuccess or onAdLoadFailed.
     */
    public void loadAd(String spaceId, List<Point> sizes) {
        adSpace = new TorchAdSpace(spaceId);
        if (sizes != null) {
            for (Point size : sizes) {
                adSpace.addAdSize(size.x, size.y);
            }
        }
        adLoader = TorchAd.getNativeAdLoader(getContext(), this, adSpace);
    }

    public void onAdsLoaded(List<TorchNativeAd> nativeAds) {
        // Only the first ad is used, and an empty list keeps any earlier ad. The refresh is posted
        // to the main thread because it touches views.
        if (nativeAds.size() > 0) {
            nativeAd = nativeAds.get(0);
        }
        AndroidSchedulers.mainThread().scheduleDirect(this::refreshAdView);
    }

    /**
     * Same as loadAd with no sizes.
     */
    public void loadAdForSpace(String ad_back_press) {
        loadAd(ad_back_press, null);
    }


    public void setAttrState(int state) {
        attrState.set(state);
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        // A failed ad load falls back to the remaining-task request.
        fetchTask();
    }

    @Override
    public void onAdLoadSuccess(Object ad) {
        // The loader's untyped result is cast to a list of native ads.
        onAdsLoaded((List<TorchNativeAd>) ad);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:

                // Only in STATE_TASK_PENDING does cancel act as the task button, reporting 0 and
                // opening the welfare page. Every other state reports 3, and all states then
                // dismiss.
                final int attr = attrState.get();
                if (attr == STATE_TASK_DONE) {
                    reportClick(3);
                }else if (attr != STATE_TASK_PENDING) {
                    reportClick(3);
                } else {
                    reportClick(0);
                    MelbeLixWebViewActivity.start(getContext(), UrlConfig.getWelfareUrl());
                }
                dismiss();
                break;

            case R.id.btn_quit:
                reportClick(2);
                dismiss();
                // After dismissing, a FlagHolder event goes out on the bus for its subscribers to
                // handle the quit.
                RxBus.getInstance().post(new FlagHolder());
                break;

            // R.id.msg is the ad container itself, so a tap anywhere on it counts as an ad click
            // and carries the points recorded by onTouch.
            case R.id.msg:
            case R.id.ad_goto:
                reportClick(1);
                if (nativeAd != null) {
                    nativeAd.onAdClick(getActivity(), adGotoButton, touchDownPoint, touchUpPoint);
                }
                break;

            case R.id.btn_close:
                reportClick(4);
                // Tells the ad it was closed and leaves the dialog open.
                if(nativeAd != null) {
                    nativeAd.onAdClosed();
                }
                break;

            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks views up. Listeners are attached in onStart.
        View root = inflater.inflate(R.layout.dialog_backpress_ad, container, true);
        adContainer = (FrameLayout) root.findViewById(R.id.msg);
        unfinishContainer = (FrameLayout) root.findViewById(R.id.msg_unfinish);
        unfinishText = (TextView) root.findViewById(R.id.tx_unfinish);
        quitButton = (TextView) root.findViewById(R.id.btn_quit);
        cancelButton = (TextView) root.findViewById(R.id.btn_cancel);
        closeButton = (ImageView) root.findViewById(R.id.btn_close);
        adImage = (ImageView) root.findViewById(R.id.ad_image);
        adProvider = (TextView) root.findViewById(R.id.ad_provider);
        adMessage = (TextView) root.findViewById(R.id.ad_msg);
        adGotoButton = (TextView) root.findViewById(R.id.ad_goto);



        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader, and disposing the subscription stops a late task result from
        // reaching this dialog.
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // Cancelable is switched off on both the dialog and the fragment, so back press and
        // outside touches do not dismiss it.
        dialog.setCancelable(false);
        // Gives a transparent window anchored at the bottom, full width and as tall as its
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        // onTouch returns false, so the ad container still receives its click after the points are
        // stored.
        adContainer.setOnTouchListener(this);
        quitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        adContainer.setOnClickListener(this);
        // Runs on every start, so the view reflects any state reached while the dialog was
        // stopped.
        refreshState();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Point point;
        // Only down and up positions are kept, relative to the touched view; other actions are
        // ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            point = touchDownPoint;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            point = touchUpPoint;
        } else {
            return false;
        }
        point.set((int) (motionEvent.getX()), (int) (motionEvent.getY()));
        return false;
    }

    public void fetchTask() {
        // A signed-out user triggers no request and keeps the default view.
        if (LoginManager.getInstance().isLoggedIn()) {
            String DEVICE_ID = LoginManager.getInstance().getCurrentUser().getUid();
            // Runs on an io thread and delivers on the main thread. The subscription is kept so
            // onDestroy can dispose it.
            subscription = ModulationRepository.getInstance().getModulationRemainingTask(DeviceUtils.getImei2(App.getAppContext()),
                    DEVICE_ID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTaskLoaded, BackPressAdDialog::ignoreError);
        }
    }

    /**
     * The none and task cases also report a show. Other states leave the views alone, and for
     * STATE_AD_DONE refreshAdView has already set the ad view.
     */
    public void refreshState() {
        switch (attrState.get()) {
            case STATE_NONE:
                reportAdShow();
                showDefaultView();
                break;
            case STATE_TASK_PENDING:
                reportAdShow();
                showTaskView();
                break;
            case STATE_TASK_DONE:
                showCancelledView();
                break;
            default:
                break;
        }
    }
}
