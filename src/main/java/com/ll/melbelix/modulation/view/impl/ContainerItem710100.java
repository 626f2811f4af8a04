/*
 * Shows a shadowed book cover with its title, and opens the book's detail screen on tap. initView
 * creates one Glide ViewTarget for the cover, and bindView reuses it for each load, setting the
 * placeholder and error drawables on every request. The book id for the launch comes from the
 * template's BookDetail bean.
 */
package com.ll.melbelix.modulation.view.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import android.content.Intent;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateItem710100;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.freereader2.R;

public class ContainerItem710100 extends ContainerBase implements View.OnClickListener {

    private ShadowImageView mIv;
    private TextView title;
    /**
     * Created once per container in initView, so every bind loads into the same target.
     */
    private ViewTarget mViewTarget;
    private TemplateItem710100 templateItem;

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_item_7101;
    }

    @Override
    public void initView() {
        mIv = (ShadowImageView) findById(R.id.container_item_7101_siv);
        title = (TextView) findById(R.id.container_item_7101_tv);

        // Each callback writes straight to the image view: the placeholder when loading starts,
        // the error drawable on failure, and the decoded bitmap on success.
        mViewTarget = new ViewTarget<ShadowImageView, Bitmap>(mIv) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(resource);
            }
        };

        setOnViewClickListener(this);
    }
    @Override
    public void initBind(TemplateBase templateBase) {
        templateItem = (TemplateItem710100) templateBase;
    }

    @Override
    public void bindView(TemplateBase templateBase, int position) {
        templateItem = (TemplateItem710100) templateBase;
        title.setText(templateItem.getBookDetailBean().getTitle());
        // Requests a bitmap, as the target's type requires, center-cropped, with the loading
        // drawable shown until it arrives and the error drawable if it fails.
        Glide.with(getContext())
                .load(templateItem.getBookDetailBean().getCover())
                .asBitmap()
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_book_load_error)
                .centerCrop()
                .into(mViewTarget);
    }

    @Nullable
    @Override
    public TemplateBase getTemplate() {
        return templateItem;
    }

    @Override
    public void onClick(View v) {
        // Taps before a template or book bean exists open nothing.
        if (templateItem != null && templateItem.getBookDetailBean() != null) {
            // Launches the detail activity by class-name string with the book id under
            // extra_key_book_id, the same contract ContainerItem710000 uses.
            getContext().startActivity(new Intent().setClassName(getContext(), "com.ll.melbelix.bookdetail.activity.BookDetailActivity").putExtra("extra_key_book_id", templateItem.getBookDetailBean().getId()));
        }
    }
}
