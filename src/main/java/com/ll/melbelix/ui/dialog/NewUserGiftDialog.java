/*
 * A dialog that fetches the new user's gift bundle and shows it, spreading up to four gift
 * entries, each with text and an icon, across four TextViews. The constructor sets the content
 * view and binds the views at once, so the fields are usable before show. loadGifts then requests
 * the gifts on an io thread and, back on the main thread, lays out the gifts or an error and calls
 * show itself, but only while the hosting Activity is alive. A successful response also posts a
 * got_new_user_gift event on RxBus. dismiss unbinds the views and disposes the pending request.
 */
package com.ll.melbelix.ui.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.model.bean.NewUserGift;
import com.ll.melbelix.model.bean.NewUserGiftResponse;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.modulation.cloudactivity.event.CommonCloudActivityEvent;
import com.ll.melbelix.data.network.error.ApiException;
import com.ll.freereader2.R;

import java.util.ArrayList;

/**
 * 新人礼包弹窗
 */

public class NewUserGiftDialog extends Dialog {
    private Unbinder unbinder;

    @BindView(R.id.dialog_new_user_gift_fish_coin_text)
    protected TextView mGiftFishCoin;
    @BindView(R.id.dialog_new_user_gift_fish_juan_text)
    protected TextView mGiftFishJuan;
    @BindView(R.id.dialog_new_user_gift_rmb_text)
    protected TextView mGiftFishRmb;
    @BindView(R.id.dialog_new_user_gift_text)
    protected TextView mGiftFishGift;
    @BindView(R.id.dialog_new_user_gift_btn_tv)
    protected TextView mOkTv;
    @BindView(R.id.dialog_new_user_gift_content_text)
    protected TextView mContentTv;

    /**
     * Created lazily by addDisposable. It stays null if loadGifts never ran, which is why dismiss
     * checks it before disposing.
     */
    protected CompositeDisposable disposables;

    /**
     * Taken from the constructor's context and used to convert the 100 dp left margins in
     * showTwoGifts to pixels.
     */
    private DisplayMetrics displayMetrics;

    public NewUserGiftDialog(@NonNull Context context) {
        super(context, R.style.new_user_gift_dialog_theme);
        displayMetrics = context.getResources().getDisplayMetrics();
        initWindow(true);
    }

    /**
     * Pairs a gift text with one of four types that picks its icon. The type numbers follow the
     * order in which showGifts collects the entries.
     */
    private static class GiftItem {
        public static final int TYPE_FISH_COIN = 0;
        public static final int TYPE_FISH_JUAN = 1;
        public static final int TYPE_CASH = 2;
        public static final int TYPE_FISH_GIFT = 3;

        public int type;
        public String text;

        public GiftItem(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * Any type other than the first three, including out-of-range values, falls back to the gift
     * icon.
     */
    private Drawable getGiftIcon(int type) {
        if (type == GiftItem.TYPE_FISH_COIN) {
            return getContext().getResources().getDrawable(R.drawable.gift_fish_coin);
        }
        if (type == GiftItem.TYPE_FISH_JUAN) {
            return getContext().getResources().getDrawable(R.drawable.gift_fish_juan);
        }
        if (type == GiftItem.TYPE_CASH) {
            return getContext().getResources().getDrawable(R.drawable.gift_cash);
        }
        return getContext().getResources().getDrawable(R.drawable.gift_fish_gift);
    }

    private void showContentOrError(int errCode, String errMsg) {
        // Only error code 1 is shown inside the dialog, with the server message replacing the gift
        // slots. Any other code, including the -1 that handleError uses for failures that are not
        // API errors, only shows a toast and leaves the dialog unshown.
        if (errCode == 1) {
            mContentTv.setVisibility(View.VISIBLE);
            mContentTv.setText(errMsg);
            mGiftFishCoin.setVisibility(View.GONE);
            mGiftFishJuan.setVisibility(View.GONE);
            mGiftFishRmb.setVisibility(View.GONE);
            mGiftFishGift.setVisibility(View.GONE);
            if (isHostAlive()) {
                this.show();
            }
        } else {
            Toast.makeText(getContext(), "网络错误，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    private void showGifts(NewUserGiftResponse newUserGiftListModel) {
        // A null response or null data does nothing: the dialog is neither filled nor shown.
        if (newUserGiftListModel != null && newUserGiftListModel.getData() != null) {
            NewUserGift data = newUserGiftListModel.getData();
            ArrayList<GiftItem> giftItemList = new ArrayList<>();
            if (!TextUtils.isEmpty(data.getFishCoin())) {
                giftItemList.add(new GiftItem(GiftItem.TYPE_FISH_COIN, data.getFishCoin()));
            }
            if (!TextUtils.isEmpty(data.getFishJuan())) {
                giftItemList.add(new GiftItem(GiftItem.TYPE_FISH_JUAN, data.getFishJuan()));
            }
            if (!TextUtils.isEmpty(data.getCash())) {
                giftItemList.add(new GiftItem(GiftItem.TYPE_CASH, data.getCash()));
            }
            if (!TextUtils.isEmpty(data.getGift())) {
                giftItemList.add(new GiftItem(GiftItem.TYPE_FISH_GIFT, data.getGift()));
            }

            // The count picks a layout. With zero entries no layout method runs, yet the dialog is
            // still shown with the content text hidden, so the slots keep whatever the layout
            // defines.
            int giftCount = giftItemList.size();
            if (giftCount == 1) {
                showOneGift(giftItemList);
            } else if (giftCount == 2) {
                showTwoGifts(giftItemList);
            } else if (giftCount == 3) {
                showThreeGifts(giftItemList);
            } else if (giftCount == 4) {
                showFourGifts(giftItemList);
            }
            mContentTv.setVisibility(View.GONE);
            if (isHostAlive()) {
                this.show();
            }
        }
    }

    private boolean isHostAlive() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper. A context with no Activity behind it counts as alive, so show goes ahead.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return !activity.isFinishing();
    }

    private void handleError(Throwable e) {
        if (e instanceof ApiException) {
            // The server's code and message decide whether the error appears in the dialog or only
            // as a toast.
            ApiException new_user_day_gift_exception = (ApiException) e;
            showContentOrError(new_user_day_gift_exception.getCode(), new_user_day_gift_exception.getMsg());
        } else {
            showContentOrError(-1, null);
        }
    }

    /**
     * A single gift goes in the first slot, centred horizontally, and the other three slots are
     * hidden.
     */
    private void showOneGift(ArrayList<GiftItem> giftItemList) {
        mGiftFishCoin.setText(giftItemList.get(0).text);
        Drawable drawable = getGiftIcon(giftItemList.get(0).type);
        mGiftFishCoin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftFishCoin.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mGiftFishCoin.setLayoutParams(layoutParams);

        mGiftFishJuan.setVisibility(View.GONE);
        mGiftFishRmb.setVisibility(View.GONE);
        mGiftFishGift.setVisibility(View.GONE);
    }

    private void initWindow(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setContentView(R.layout.dialog_new_user_gift);
        // Binding here in the constructor rather than in onCreate lets the callbacks from
        // loadGifts fill the views before show is called.
        unbinder = ButterKnife.bind(this);
    }

    private void onGiftReceived(NewUserGiftResponse newUserDayGiftListModel) {
        showGifts(newUserDayGiftListModel);
        CommonCloudActivityEvent event = new CommonCloudActivityEvent("got_new_user_gift");
        RxBus.getInstance().post(event);
    }

    private void showTwoGifts(ArrayList<GiftItem> giftItemList) {
        mGiftFishCoin.setText(giftItemList.get(0).text);
        Drawable drawable = getGiftIcon(giftItemList.get(0).type);
        mGiftFishCoin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftFishCoin.getLayoutParams();
        // Two gifts use the first and third slots, each with a 100 dp left margin. For example, at
        // density 3.0 the margin is (int)(100 * 3.0) = 300 px.
        layoutParams.leftMargin = (int) (100 * displayMetrics.density);
        mGiftFishCoin.setLayoutParams(layoutParams);

        mGiftFishJuan.setVisibility(View.GONE);

        mGiftFishRmb.setText(giftItemList.get(1).text);
        drawable = getGiftIcon(giftItemList.get(1).type);
        mGiftFishRmb.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        layoutParams = (RelativeLayout.LayoutParams) mGiftFishRmb.getLayoutParams();
        layoutParams.leftMargin = (int) (100 * displayMetrics.density);
        mGiftFishRmb.setLayoutParams(layoutParams);

        mGiftFishGift.setVisibility(View.GONE);
    }

    /**
     * Three gifts fill the first three slots in the order they were collected, and the fourth slot
     * is hidden.
     */
    private void showThreeGifts(ArrayList<GiftItem> giftItemList) {
        mGiftFishCoin.setText(giftItemList.get(0).text);
        Drawable drawable = getGiftIcon(giftItemList.get(0).type);
        mGiftFishCoin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        mGiftFishJuan.setText(giftItemList.get(1).text);
        drawable = getGiftIcon(giftItemList.get(1).type);
        mGiftFishJuan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        mGiftFishRmb.setText(giftItemList.get(2).text);
        drawable = getGiftIcon(giftItemList.get(2).type);
        mGiftFishRmb.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        mGiftFishGift.setVisibility(View.GONE);
    }

    /**
     * Four gifts fill all four slots in the order they were collected, and no slot is hidden.
     */
    private void showFourGifts(ArrayList<GiftItem> giftItemList) {
        mGiftFishCoin.setText(giftItemList.get(0).text);
        Drawable drawable = getGiftIcon(giftItemList.get(0).type);
        mGiftFishCoin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        mGiftFishJuan.setText(giftItemList.get(1).text);
        drawable = getGiftIcon(giftItemList.get(1).type);
        mGiftFishJuan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        mGiftFishRmb.setText(giftItemList.get(2).text);
        drawable = getGiftIcon(giftItemList.get(2).type);
        mGiftFishRmb.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        mGiftFishGift.setText(giftItemList.get(3).text);
        drawable = getGiftIcon(giftItemList.get(3).type);
        mGiftFishGift.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * The subscription is stored so that dismiss can dispose it. If dismiss runs before the
     * response arrives, neither callback runs and the dialog is not shown.
     */
    public void loadGifts() {
        NewUserGiftDialog.this.addDisposable(
                BookRepository.getInstance().getNewUserGift()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onGiftReceived, this::handleError)
        );
    }

    /**
     * The parameter is one subscription, added to the lazily created composite so that dismiss can
     * dispose every subscription at once.
     */
    protected void addDisposable(Disposable disposables) {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        this.disposables.add(disposables);
    }

    @Override
    public void dismiss() {
        // Unbinding after super.dismiss clears the view fields, and disposing stops a
        // still-running gift request from calling back into them.
        super.dismiss();
        unbinder.unbind();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @OnClick(R.id.dialog_new_user_gift_btn_tv)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_new_user_gift_btn_tv:
                dismiss();
                break;

            default:
                break;
        }
    }
}
