/*
 * Shows one native ad inside the reader, together with two welfare entry points that let a user
 * spend coins to skip ads. Callers set an ad space and a book id. Making the view visible then
 * starts a load through the Torch loader. Its success callback posts renderAd, which fills the
 * text and image, notifies the ad object and reports an impression, while failures go to the
 * AdLoadCallback. Hiding the view closes the ad, and touches record coordinates that are passed
 * along with clicks. release tears down the bindings, the loader and the pending subscriptions.
 */
package com.ll.melbelix.pangolin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.model.bean.AccountInfo;
import com.ll.melbelix.reader.api.TaskRepository;
import com.ll.melbelix.reader.model.TaskItem;
import com.ll.melbelix.reader.placeholder.ReaderPlaceholder;
import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.ui.dialog.ReadCoinDialog;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.ToastUtils;
import com.melbelix.utils.UrlConfig;
import com.ll.melbelix.webview.MelbeLixWebViewActivity;
import com.ll.melbelix.widget.CenteredImageSpan;
import com.ll.freereader2.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AdLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener, TorchAdLoaderListener {
    private static final String TAG = AdLayout.class.getSimpleName();

    @BindView(R.id.ad_main_layout)
    ConstraintLayout mMainAdLayout;
    @BindView(R.id.ad_image)
    ImageView mIvAdImg;
    @BindView(R.id.ad_title)
    TextView mTvTitle;
    @BindView(R.id.ad_desc)
    TextView mTvDesc;
    @BindView(R.id.ad_goto)
    TextView mTvGoto;
    @BindView(R.id.ad_provider)
    TextView mTvProvider;
    @BindView(R.id.ad_close)
    ImageView mIvClose;

    @BindView(R.id.ad_btn_welfare)
    TextView mBtnWelfare;
    @BindView(R.id.ad_welfare_prompt)
    TextView mTvPromptWelfare;

    private Unbinder unbinder;
    /**
     * Created by initAdLoader. While it is null, loadAd reports a failure instead of loading.
     */
    private TorchNativeAdLoader nativeAdLoader;
    /**
     * Holds the first ad of the latest non-empty result. An empty or null result leaves the
     * earlier ad in place, and renderAd shows it again.
     */
    private TorchNativeAd nativeAd;

    private TorchAdSpace adSpace;
    private String bookId;

    public AdLayout(@NonNull Context context) {
        super(context);
        bindViews();
    }

    public AdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public AdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bindViews();
    }

    /**
     * Inflates layout_ad into this view and binds the fields, so every constructor calls it before
     * any field is used. The main area gets both listeners so that onTouch can record the
     * coordinates that onClick then passes on.
     */
    private void bindViews() {
        View view = inflate(getContext(), R.layout.layout_ad, this);
        unbinder = ButterKnife.bind(this, view);
        mMainAdLayout.setOnClickListener(this);
        mMainAdLayout.setOnTouchListener(this);
    }

    /**
     * Each Point becomes a requested ad size of x by y, and a null list adds none.
     */
    public void initAdLoader(String adSpaceId, List<Point> adSize) {
        adSpace = new TorchAdSpace(adSpaceId);
        if (adSize != null) {
            for (Point adSp : adSize) {
                adSpace.addAdSize(adSp.x, adSp.y);
            }
        }
        nativeAdLoader = TorchAd.getNativeAdLoader(getContext(), this, adSpace);
    }

    /**
     * Hides the content views while the request runs, so no earlier ad content shows. renderAd
     * makes them visible again.
     */
    private void loadAd() {
        if (nativeAdLoader != null) {
            setContentVisibility(GONE);
            nativeAdLoader.loadAds();
            loading = true;
        } else if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    /**
     * post queues renderAd on the UI thread, so the view is updated there whichever thread the
     * loader calls back on.
     */
    public void onNativeAdsLoaded(List<TorchNativeAd> list) {
        if (list != null && list.size() > 0) {
            this.nativeAd = list.get(0);
        }
        post(this::renderAd);
    }

    private void setContentVisibility(int visibility) {
        mIvAdImg.setVisibility(visibility);
        mTvTitle.setVisibility(visibility);
        mTvDesc.setVisibility(visibility);
        mTvGoto.setVisibility(visibility);
        mTvProvider.setVisibility(visibility);
    }

    /**
     * True from loadAds until renderAd runs or a load failure arrives. It is exposed through
     * isLoading.
     */
    private boolean loading = false;

    /**
     * Clears loading even when nothing is shown. It returns early with no ad, or when the view was
     * hidden during the load, and then no impression is reported.
     */
    private void renderAd() {
        loading = false;
        if (nativeAd == null) {
            return;
        }
        if (getVisibility() != VISIBLE) { // 在获取广告之前调用了setVisibility(GONE) 方法，不进行广告显示
            return;
        }

        setContentVisibility(VISIBLE);

        // A non-null original object must be a TTFeedAd, whose fields fill the views directly.
        // Otherwise the ad's JSON content supplies them: missing keys give empty text, and a
        // missing image leaves the previous one in place.
        Object obj = nativeAd.getOriginalObj();
        if (obj != null) {
            TTFeedAd feedAd = (TTFeedAd) obj;
            mIvAdImg.setImageBitmap(feedAd.getAdLogo());
            mTvTitle.setText(feedAd.getTitle());
            mTvDesc.setText(feedAd.getDescription());
            mTvGoto.setText(feedAd.getButtonText());
            mTvProvider.setText(feedAd.getSource());
        } else {
            JSONObject object = nativeAd.getContent();
            String contentImg = object.optString("contentimg");
            if (!TextUtils.isEmpty(contentImg)) {
                Glide.with(getContext()).load(contentImg).into(mIvAdImg);
            }
            mTvTitle.setText(object.optString("title", ""));
            mTvDesc.setText(object.optString("desc", ""));
            mTvGoto.setText(object.optString("btntext", ""));
            mTvProvider.setText(object.optString("ext_text", ""));
        }

        /**
         * 广告要求展示后回调一次
         * 在展示某条广告素材时候调用一次
         */
        nativeAd.onAdShowed(AdLayout.this);

        // Impression report tagged with the ad space id and the current book. adSpace must already
        // be set, because it is dereferenced here.
        BaseReporter.show("ggtc", 0)
                .page("reader")
                .addParam("attr", adSpace.getmAdSpaceId())
                .addParam("curpage_id", bookId)
                .report();
    }

    public boolean isLoading() {
        return loading;
    }

    @OnClick(R.id.ad_close)
    public void onAdCloseClick() {
        if (nativeAd != null) {
            nativeAd.onAdClosed();
        }
        // Calls super.setVisibility so that hiding does not re-enter the override below and call
        // this method again.
        super.setVisibility(GONE);
    }


    @Override
    public void onAdLoadFailed(int errCode, String errMsg) {
        LogUtils.error(TAG, String.format(Locale.getDefault(), "code : %d, msg : %s", errCode, errMsg));
        loading = false;
        if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    /**
     * The loader's result must be a List of TorchNativeAd.
     */
    @Override
    public void onAdLoadSuccess(Object ad) {
        onNativeAdsLoaded((List<TorchNativeAd>) ad);
    }

    /**
     * Touch coordinates in the main area's own coordinate space, overwritten on each down and up
     * event.
     */
    private Point downPoint = new Point();
    private Point upPoint = new Point();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Acts only once an ad is loaded. It passes the host activity and the last recorded down and
     * up points to the ad, then reports the click.
     */
    @Override
    public void onClick(View v) {
        if (nativeAd != null) {
            nativeAd.onAdClick(getActivity(), v, downPoint, upPoint);

            BaseReporter.click("ggtc", 0)
                    .page("reader")
                    .addParam("attr", adSpace.getmAdSpaceId())
                    .addParam("curpage_id", bookId)
                    .report();
        }
    }

    /**
     * Requires the view's context to be an Activity.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * Returns false in every case, so the touch still reaches the click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.set((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint.set((int) event.getX(), (int) event.getY());
        } else {
            return false;
        }

        return false;
    }

    /**
     * Reads the TaskItem stored by bindWelfare, so bindWelfare must run first. Logged-out users
     * are sent to login. For logged-in users, account info is fetched on the IO scheduler and the
     * coin dialog opens on the main thread, while network errors show as a toast.
     */
    @OnClick({R.id.ad_btn_welfare})
    public void onConsumeCouponClick() {
        //福利区域埋点
        TaskItem taskItem = (TaskItem) mBtnWelfare.getTag();
        ClickReporter.of("ystc")
                .addParam("attr", taskItem.getEid())
                .addParam("curpage_id", bookId)
                .report();
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.login(getContext());
        } else {
            // 拉取账户信息后弹出兑换对话框
            compositeDisposable.add(BookRepository.getInstance().getUserInfo()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(accountInfo -> showCoinDialog(taskItem, accountInfo),
                            AdLayout::showNetworkError)
            );
        }
    }

    /**
     * Logged-out users log in with a route that opens the coupon page on success. Logged-in users
     * go straight to the task's activity URL.
     */
    @OnClick({R.id.ad_welfare_prompt})
    public void onPromptWelfareClick(){
        TaskItem taskItem = (TaskItem) mTvPromptWelfare.getTag();

        ClickReporter.of("ystc")
                .addParam("attr", taskItem.getEid())
                .addParam("curpage_id", bookId)
                .report();
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginRoute route = new LoginRoute.Builder()
                    .setAction("success_router_jump")
                    .setTarget(UrlConfig.getMyCouponUrl())
                    .build();
            LoginManager.login(getContext(), route);
        } else {
            UrlRouter.route(getContext(),taskItem.getActUrl(),null);
        }
    }

    /**
     * Shows the task's cost and duration against the fetched balance. It opens through the support
     * fragment manager, so the context must be a FragmentActivity.
     */
    private void showCoinDialog(TaskItem taskItem, AccountInfo accountInfo) {
        ReadCoinDialog coinDialog = new ReadCoinDialog();
        coinDialog.setCost(taskItem.getCoins())
                .setBalance(accountInfo.getCoins())
                .setDuration(taskItem.getDuration())
                .setOnExchangeListener((dialog, which) -> exchangeCoins(taskItem, dialog, which))
                .setOnWelfareListener((dialog, which) -> openWelfarePage(dialog, which))
                .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "coin");
    }

    private void openWelfarePage(DialogInterface dialog, int which) {
        MelbeLixWebViewActivity.start(getContext(), UrlConfig.getWelfareUrl());
        dialog.dismiss();
    }

    /**
     * The task eid must parse as an integer. On success a ReaderPlaceholder event is posted on the
     * bus, a toast confirms and the dialog closes. On error only a toast shows and the dialog
     * stays open.
     */
    private static void exchangeCoins(TaskItem taskItem, DialogInterface dialog, int which) {
        TaskRepository.getInstance().exchangeTask(Integer.valueOf(taskItem.getEid()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> onCoinExchangeSuccess(dialog),
                        AdLayout::showNetworkError);
    }

    private static void showNetworkError(Throwable e) {
        ToastUtils.showToast("网络不好，请稍后重试");
    }

    private static void onCoinExchangeSuccess(DialogInterface dialog) {
        RxBus.getInstance().post(new ReaderPlaceholder());

        ToastUtils.showToast("兑换成功");
        dialog.dismiss();
    }

    /**
     * Holds the account-info request so that release can cancel it.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Told when loading fails or when no loader exists.
     */
    private AdLoadCallback callback;

    /**
     * Acts only on a real change. Hiding with GONE or INVISIBLE closes the ad, showing starts a
     * load, and the view's own state is updated afterwards. For example, going from VISIBLE to
     * INVISIBLE closes the ad, briefly sets GONE and ends INVISIBLE. Setting VISIBLE again calls
     * loadAd, and the render it posts later finds the view visible.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            switch (visibility) {
                case INVISIBLE:
                case GONE:
                    onAdCloseClick();
                    break;
                case VISIBLE:
                    loadAd();
                    break;
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Same as initAdLoader with no requested sizes.
     */
    public void setAdSpace(String adSpaceId) {
        initAdLoader(adSpaceId, null);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    public interface AdLoadCallback {
        void onAdLoadFailed();
    }

    /**
     * Builds text such as 免30分钟广告( 10鱼币x) and covers its second-to-last character, the x, with the
     * CenteredImageSpan made from ic_ad_coin. It also stores the TaskItem as the tag that both
     * click handlers read, and returns this for chaining.
     */
    public AdLayout bindWelfare(TaskItem taskItem) {
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(getContext(), R.drawable.ic_ad_coin);
        SpannableString spannableString = new SpannableString("免" + taskItem.getDuration() + "分钟广告( " + taskItem.getCoins() + "鱼币x)");
        spannableString.setSpan(centeredImageSpan, spannableString.length() - 2, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBtnWelfare.setText(spannableString);

        mTvPromptWelfare.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPromptWelfare.setText(taskItem.getDesc());
        mTvPromptWelfare.setTag(taskItem);

        mBtnWelfare.setTag(taskItem);

        return this;
    }

    /**
     * Call once when the view is done: the bound fields are null afterwards, and unbinding a
     * second time throws.
     */
    public void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (null != nativeAdLoader) {
            nativeAdLoader.destroy();
        }
        if (null != compositeDisposable) {
            compositeDisposable.dispose();
        }
    }

}
