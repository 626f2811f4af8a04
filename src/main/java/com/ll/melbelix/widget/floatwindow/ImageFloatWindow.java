/*
 * Full-screen, transparent, non-cancelable dialog fragment that shows one image from its arguments
 * with a close button, and routes to a jump URL when the image is tapped. loadImage either shows
 * the window first or waits for a background Glide load, keeping the decoded Bitmap to hand to the
 * view in onStart. The custom show adds the fragment through a transaction that tolerates saved
 * state. onDestroy recycles the owned Bitmap and disposes the load.
 */
package com.ll.melbelix.widget.floatwindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ll.melbelix.App;
import com.ll.melbelix.UrlRouter;
import com.ll.freereader2.R;

public class ImageFloatWindow extends DialogFragment implements View.OnClickListener {
    public static final String JUMP_URL_KEY = "jump_url"; //点击图片跳转的url
    public static final String CONTENT_IMAGE_URL_KEY = "content_image_url"; //图片的url
    private ImageView contentView;
    private ImageView closeView;

    private String jumpUrl;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener contentClickListener;

    private Disposable loadSubscription;
    private Bitmap image;
    public void display(FragmentManager manager){
        this.show(manager,"ImageFloatWindow");
    }

    /**
     * When immediately is false, the window is shown at once and onStart loads the image into it.
     * When it is true, it is shown only once the load succeeds or fails.
     */
    public void loadImage(final FragmentManager manager, boolean immediately){
        if (!immediately) {
            display(manager);
        }

        // Arguments must be set before this call, since the image URL is read here and not later.
        final Bundle arguments = getArguments();
        final String url;

        if (arguments != null) {
            url = arguments.getString(CONTENT_IMAGE_URL_KEY);
        }else {
            url = null;
        }

        // Loading the image at its original size, past Glide's memory cache, gives a Bitmap that
        // only this fragment owns and recycles in onDestroy. A null or missing argument sends a
        // null value into the stream.
        loadSubscription = Single.create((SingleOnSubscribe<Bitmap>) e -> {
            // 按原始尺寸加载图片
            e.onSuccess(url == null ? null : Glide.with(App.getAppContext()).load(url)
                    .asBitmap().skipMemoryCache(true)
                    .into(Integer.MIN_VALUE,Integer.MIN_VALUE).get());
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe((Consumer<Bitmap>) bitmap -> {
                    // subscribeOn(io) runs Glide's blocking get() off the main thread, while
                    // observeOn delivers both callbacks on the main thread where the fragment can
                    // be shown.
                    onBitmapLoaded(manager,bitmap);
                }, (e) -> {
                    // RxJava 2 turns a null success value into a NullPointerException, so a
                    // missing URL lands here just as a failed download does.
                    onLoadError(manager,e);
                });

    }

    private void onBitmapLoaded(final FragmentManager manager, Bitmap image) {
        this.image = image;
        // If the window was already shown, the isAdded check in show makes this a no-op, and the
        // bitmap is kept but not pushed to the view.
        this.display(manager);
    }

    /**
     * The error itself is dropped. The window still appears, and onStart falls back to loading the
     * URL straight into the view.
     */
    private void onLoadError(final FragmentManager manager,Throwable e) {
        this.display(manager);

    }

    public void setContentClickListener(View.OnClickListener listener){
        this.contentClickListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener){
        this.closeClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // A listener set by the caller fully replaces the default action, so it must dismiss the
        // window itself if needed.
        switch (view.getId()) {
            case R.id.widget_image_floatwindow_close:
                if (closeClickListener != null) {
                    closeClickListener.onClick(view);
                }else {
                    this.dismiss();
                }
                break;

            case R.id.widget_image_floatwindow_content:
                if (contentClickListener != null) {
                    contentClickListener.onClick(view);
                }else {
                    // jumpUrl comes from the arguments in onStart and is null when they hold none.
                    UrlRouter.route(this.getContext(),jumpUrl,null);
                    this.dismiss();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_image_floatwindow,container,true);
        contentView = view.findViewById(R.id.widget_image_floatwindow_content);
        closeView = view.findViewById(R.id.widget_image_floatwindow_close);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.image != null && !this.image.isRecycled()) {
            this.image.recycle();
        }
        // Disposing stops a load that is still running from calling display on a destroyed
        // fragment.
        if (this.loadSubscription != null && ! this.loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // Back presses and outside taps cannot dismiss the window, leaving only the close and
        // content clicks.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        contentView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString(JUMP_URL_KEY);
            this.jumpUrl = url;
            String imageUrl = arguments.getString(CONTENT_IMAGE_URL_KEY);
            // A preloaded Bitmap wins. Otherwise a non-empty URL is loaded by Glide into the view
            // at this point.
            if (image != null){
                contentView.setImageBitmap(image);
            }else {
                if (! TextUtils.isEmpty(imageUrl)){
                    Glide.with(getContext()).load(imageUrl).into(contentView);
                }
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager, or a window that is already shown, quietly does nothing.
        if (manager == null || isAdded()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss lets show run after the host has saved its state without throwing,
        // at the cost of the window not being restored.
        transaction.commitAllowingStateLoss();
    }

}
