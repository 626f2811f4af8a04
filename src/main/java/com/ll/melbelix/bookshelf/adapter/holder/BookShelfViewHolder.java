/*
 * Renders one shelf cell with its cover, title, update marker, reading progress and selection
 * checkbox. initView looks up the views and builds a Glide ViewTarget that puts the placeholder,
 * error drawable or loaded bitmap on the cover. onBind forwards to bindBook, which reads the
 * item's ReadRecord together with the reading record from BookShelfStore. The holder keeps its own
 * selected flag, copied from the item on bind and flipped on click.
 */
package com.ll.melbelix.bookshelf.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.freereader2.R;

public class BookShelfViewHolder extends BaseItemHolder<BookShelfBookItem> {
    private static final String TAG = "CollBookView";

    private ShadowImageView coverImageView;
    private TextView titleTextView;
    private TextView progressTextView;
    private ImageView updateImageView;
    private ViewTarget coverTarget;

    private CheckBox selectCheckBox;
    private boolean selected = false;

    public void bindBook(BookShelfBookItem collBookBean, int position) {
        final ReadRecord bean = collBookBean.book;
        Glide.with(getContext())
                .load(bean.getCover())
                .asBitmap()
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_book_load_error)
                .into(coverTarget);

        titleTextView.setText(bean.getTitle());
        // 根据书籍是否被更新，判断是否显示更新Icon。
        if (bean.isUpdate()) {
            updateImageView.setVisibility(View.VISIBLE);
        } else {
            updateImageView.setVisibility(View.INVISIBLE);
        }
        // Progress is shown only for non-local books. No stored record gives the unread text, read
        // status 1 gives the finished text, and otherwise the text shows the share of chapters
        // reached.
        if (!bean.isLocal()) {
            int progress = bean.getChaptersCount();
            Book book = BookShelfStore.getInstance().findBookRecord(bean.getBookId());
            if (book == null) {
                progressTextView.setText("未读");
            } else if (book.getReadStatus() == 1) {
                progressTextView.setText("已读完");
            } else {
                int readChapter = book.getChapter();
                if (progress != 0) {
                    // The current chapter counts as read, so chapter index 4 of 10 gives
                    // (4+1)/10*100 = 50 and "已读 50%". The int cast truncates, and with zero
                    // chapters the text is left as it was.
                    float rate = (readChapter + 1) / (float) progress * 100;
                    progressTextView.setText(
                            "已读 " + String.format("%d", (int) rate) + "%");
                }
            }
            progressTextView.setVisibility(View.VISIBLE);
        } else {
            progressTextView.setVisibility(View.INVISIBLE);
        }

        // The checkbox is made visible on every bind and mirrors the item's flag, so a recycled
        // cell takes on the new item's state.
        selected = collBookBean.selected;
        selectCheckBox.setChecked(collBookBean.selected);
        selectCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_coll_book;
    }

    @Override
    public void initView() {
        coverImageView = (ShadowImageView) findById(R.id.coll_book_iv_cover);
        titleTextView = (TextView) findById(R.id.coll_book_tv_name);
        progressTextView = (TextView) findById(R.id.coll_book_tv_progress);
        updateImageView = (ImageView) findById(R.id.cool_book_iv_update);
        // Each Glide stage writes straight onto the ShadowImageView. onResourceReady casts the
        // resource to Bitmap, which matches the asBitmap() request in bindBook.
        coverTarget = new ViewTarget(coverImageView) {
            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                ((ShadowImageView) view).setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ((ShadowImageView) view).setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholderDrawable) {
                ((ShadowImageView) view).setImageDrawable(placeholderDrawable);
            }

            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                showBitmap((Bitmap) resource, glideAnimation);
            }
        };
        selectCheckBox = (CheckBox) findById(R.id.cool_book_cb_select);
    }

    @Override
    public void onBind(BookShelfBookItem data, int pos) {
        bindBook(data, pos);
    }

    @Override
    public void onClick(int pos) {
        // XOR with true toggles the holder's flag. Only the checkbox changes here; the item's
        // selected field is left alone.
        selected = selected ^ true;
        selectCheckBox.setChecked(selected);
    }
}
