/*
 * Item holder for a book in a sub-category list. It loads the cover as a bitmap into a custom
 * Glide target and shows title, brief, author, category, a serial status label and a word count in
 * 万 units. initView builds the target once, and bindBook reuses it on every bind.
 */
package com.ll.melbelix.bookstore.item;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.freereader2.R;

public class SubCategoryBookItem extends BaseItemHolder {

    private ShadowImageView coverIv;
    private TextView titleTv;
    private TextView introTv;
    private TextView authorTv;
    private TextView statusTv;
    private TextView categoryTv;
    private TextView wordCountTv;
    /**
     * Created once in initView and reused for each bind, so Glide replaces the request left on
     * this view when the row shows another book.
     */
    private ViewTarget coverTarget;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_sub_category_book;
    }

    @Override
    public void initView() {
        coverIv = (ShadowImageView) findById(R.id.sub_category_item_cover);
        titleTv = (TextView) findById(R.id.sub_category_item_title_tv);
        introTv = (TextView) findById(R.id.sub_category_item_brief_intro_tv);
        authorTv = (TextView) findById(R.id.sub_category_item_author_tv);
        statusTv = (TextView) findById(R.id.sub_category_item_status_tv);
        categoryTv = (TextView) findById(R.id.sub_category_item_cat_tv);
        wordCountTv = (TextView) findById(R.id.sub_category_item_word_count_tv);
        // Each callback writes straight into the ShadowImageView: the placeholder at start, the
        // error drawable on failure, and the bitmap when ready.
        coverTarget = new ViewTarget(coverIv) {
            public void onBitmapReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                ((ShadowImageView) view).setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ((ShadowImageView) view).setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                ((ShadowImageView) view).setImageDrawable(placeholder);
            }

            // The raw Object is cast to Bitmap, which holds because bindBook always requests
            // asBitmap.
            @Override
            public void onResourceReady(Object resource, GlideAnimation transition) {
                onBitmapReady((Bitmap) resource, transition);
            }
        };
    }

    public void bindBook(BookBrief book,int position) {
        Glide.with(getContext()).load(book.getCover()).asBitmap()
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_book_load_error)
                .centerCrop()
                .into(coverTarget);
        titleTv.setText(book.getTitle());
        introTv.setText(book.getBrief());
        authorTv.setText(book.getAuthor());
        categoryTv.setText(book.getCategory());
        // Status "0" shows 连载 (serializing); every other value, null included, shows 出版
        // (published).
        if ("0".equals(book.getStatus())) {
            statusTv.setText("连载");
        } else {
            statusTv.setText("出版");
        }
        String wordCountStr = book.getWordCount();
        float wordCount = 0;
        // A null or non-numeric count is swallowed by the catch and leaves 0, which prints as
        // 0.0字.
        try {
            wordCount = Integer.valueOf(wordCountStr);
        } catch (Exception e) {

        }

        String sizeStr;
        // Above 10000 words the count is shown in units of 10000 (万) with one decimal, so 1234567
        // becomes 123.5万字. Exactly 10000 stays 10000.0字.
        if (wordCount > 10000) {
            sizeStr = String.format("%.1f万字", wordCount / 10000);
        } else {
            sizeStr = String.format("%.1f字", wordCount);
        }
        wordCountTv.setText(sizeStr);
    }

    @Override
    public void onBind(Object data,int position) {
        bindBook((BookBrief) data,position);
    }
}
