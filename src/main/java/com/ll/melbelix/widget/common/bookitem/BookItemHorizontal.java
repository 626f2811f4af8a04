/*
 * Compound book row that inflates a layout holding a cover, title, short intro and tags into
 * itself. It then applies optional size and margin overrides read from styled attributes. Data
 * arrives through setBookDetailBean or the single setters, each of which writes straight into one
 * child view. Cover images load through Glide into one reusable target built in the constructor,
 * which puts the placeholder, the bitmap or the error drawable on the cover view.
 */
package com.ll.melbelix.widget.common.bookitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.ll.melbelix.AppAttrs;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.freereader2.R;

import java.util.List;

public class BookItemHorizontal extends ConstraintLayout {


    ShadowImageView coverView;
    TextView titleView;
    TextView introView;
    TextView tagsView;

    private ViewTarget coverTarget;

    public BookItemHorizontal(Context context) {
        this(context, null);
    }

    public BookItemHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookItemHorizontal(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index in the CommonBookItemHorizontal styleable, so the
        // literal indices below must follow that array's order. Values not set in XML or a theme
        // fall back to the CommonBookItemHorizontalNormal style.
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleables.CommonBookItemHorizontal,
                defStyleAttr, R.style.CommonBookItemHorizontalNormal);
        final int coverWidth = a.getDimensionPixelSize(1,0);
        final int coverHeight = a.getDimensionPixelSize(0,0);
        final int titleSize = a.getDimensionPixelSize(5,0);
        final int shortIntroSize = a.getDimensionPixelSize(2,0);
        // The margins use -1 as the unset marker rather than 0, so an explicit zero top margin is
        // still applied. For the sizes, 0 means keep the layout's own value.
        final int shortIntroMarginTop = a.getDimensionPixelOffset(4,-1);
        final int tagsMarginTop = a.getDimensionPixelOffset(3,-1);
        a.recycle();
        inflate(context, R.layout.widget_common_book_item_horizental,this);

        coverView = this.findViewById(R.id.widget_common_book_item_cover);
        titleView = this.findViewById(R.id.widget_common_book_item_title);
        introView = this.findViewById(R.id.widget_common_book_item_short_intro);
        tagsView = this.findViewById(R.id.widget_common_book_item_tags);

        // Setting either dimension writes both, so a width of 120 with the height unset gives a
        // height of 0.
        if (coverWidth != 0 || coverHeight != 0) {
            final ViewGroup.LayoutParams lp = this.coverView.getLayoutParams();
            lp.width = coverWidth;
            lp.height = coverHeight;
            this.coverView.setLayoutParams(lp);
        }

        // The sizes are already in pixels, hence COMPLEX_UNIT_PX rather than the default sp.
        if (titleSize != 0) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        }

        if (shortIntroSize != 0) {
            this.introView.setTextSize(TypedValue.COMPLEX_UNIT_PX,shortIntroSize);
        }

        if (shortIntroMarginTop != -1) {
            MarginLayoutParams lp = (MarginLayoutParams) this.introView.getLayoutParams();
            lp.topMargin = shortIntroMarginTop;
            this.introView.setLayoutParams(lp);
        }

        if (tagsMarginTop != -1) {
            MarginLayoutParams lp = (MarginLayoutParams) this.tagsView.getLayoutParams();
            lp.topMargin = tagsMarginTop;
            this.tagsView.setLayoutParams(lp);
        }

        // onResourceReady casts to Bitmap, which holds because setCoverUrl requests asBitmap
        // whenever it loads into this target.
        this.coverTarget = new ViewTarget(coverView) {
            public void setResource(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                ((ShadowImageView)this.view).setImageBitmap(resource);
            }

            @Override
            public void onResourceReady(Object resource, GlideAnimation transition) {
                setResource((Bitmap) resource, transition);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ((ShadowImageView)this.view).setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                ((ShadowImageView)this.view).setImageDrawable(placeholder);
            }
        };
    }

    public void setCoverSize(int width,int Height){
        final ViewGroup.LayoutParams lp = this.coverView.getLayoutParams();
        lp.width = width;
        lp.height = Height;
        this.coverView.setLayoutParams(lp);
    }

    /**
     * A null bean returns early and leaves whatever the row showed before.
     */
    public void setBookDetailBean(BookDetail bookDetail) {
        if (bookDetail == null) {
            return;
        }
        setCoverUrl(bookDetail.getCover());
        setTitle(bookDetail.getTitle());
        setShortIntro(bookDetail.getShortIntro());
        setTags(bookDetail.getTags());
    }

    /**
     * A null or empty URL returns without touching the cover, so the previous image stays.
     * Otherwise Glide shows ic_book_loading, then the bitmap or ic_book_load_error.
     */
    public void setCoverUrl(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
       Glide.with(getContext())
                .load(coverUrl)
                .asBitmap()
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_book_load_error)
                .into(this.coverTarget);
    }

    public void setShortIntro(CharSequence shortIntro) {
        this.introView.setText(shortIntro);
    }

    public void setTags(CharSequence tags) {
        this.tagsView.setText(tags);
    }


    /**
     * Joins entries with " · " and no trailing separator, so ["Fantasy", "Serial"] gives "Fantasy
     * · Serial". An empty list clears the text and null leaves it unchanged.
     */
    public void setTags(List<String>list){
        if (list != null ){
            final StringBuilder sb = new StringBuilder();
            for (int i =0 ;i < list.size();i++) {
                sb.append(list.get(i));
                if (i!=list.size() -1 ) {
                    sb.append(" · ");
                }
            }
            setTags(sb.toString());
        }

    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    /**
     * Goes through setTextSize(float), which reads the value as sp, unlike the pixel sizes set in
     * the constructor.
     */
    public void setTitleTextSize(int px) {
        this.titleView.setTextSize(px);
    }
}
