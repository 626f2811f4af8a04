/*
 * Renders one recommended-book row with a cover and a title. initView finds both views and builds
 * one ViewTarget bound to the cover, which every later bind reuses. bindRecommend asks Glide for
 * the cover as a bitmap into that target and sets the title. The target puts the placeholder, the
 * error drawable and the final bitmap straight onto the ShadowImageView.
 */
package com.ll.melbelix.bookdetail.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.ll.melbelix.model.bean.RecommendBook;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.freereader2.R;

public class RecommendHolder extends BaseItemHolder {

    private static final String TAG = "BookDetailRecommendHolder";

    private ShadowImageView coverIv;
    private TextView nameTv;
    private ViewTarget coverTarget;


    @Override
    public void initView() {

        coverIv = (ShadowImageView) findById(R.id.book_detail_recommend_iv_cover);
        nameTv = (TextView) findById(R.id.book_detail_recommend_tv_name);

        // 加载失败和加载中的占位图
        coverTarget = new ViewTarget((ImageView) coverIv) {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                ((ShadowImageView) (this.view)).setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ((ShadowImageView) (this.view)).setImageDrawable(errorDrawable);
            }

            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ((ShadowImageView) this.view).setImageBitmap(resource);
            }

            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                // Because bindRecommend requests asBitmap, the resource arrives as a Bitmap and
                // showBitmap only sets it.
                showBitmap((Bitmap) resource, (GlideAnimation<? super Bitmap>) glideAnimation);
            }
        };

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_detail_recommend;
    }

    @Override
    public void onBind(Object data, int pos) {
        bindRecommend((RecommendBook) data, pos);
    }

    public void bindRecommend(final RecommendBook data, final int pos) {

        // Loading into the same target each time lets Glide clear the request it already holds
        // when the row is rebound to another book, so a late cover does not land in the wrong row.
        Glide.with(getContext())
                .load(data.getCover())
                .asBitmap()
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_book_load_error)
                .into(coverTarget);

        nameTv.setText(data.getTitle());
    }
}
