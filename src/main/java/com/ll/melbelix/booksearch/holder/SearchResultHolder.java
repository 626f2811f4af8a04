/*
 * Fills one row of book search results and reports that it was shown. initView looks up the text
 * views and wraps the cover view in a Glide target. onBind then starts a bitmap load of the cover
 * into that target and writes the title, intro, author, category and a formatted word count. The
 * bind override does no view work; it sends a show event with the item's attribute, its one-based
 * position and its page id.
 */
package com.ll.melbelix.booksearch.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.ll.melbelix.App;
import com.ll.melbelix.model.bean.BookSearchItem;
import com.ll.melbelix.ui.base.adapter.AdapterHolder;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.melbelix.widget.adapter.TaskListAdapter;
import com.ll.freereader2.R;

import java.util.HashMap;

public class SearchResultHolder extends AdapterHolder<BookSearchItem> {
    private static final String TAG = "SearchResultHolder";

    private TextView mTitleView;
    private TextView mBriefIntroView;
    private TextView mAuthorView;
    private TextView mStatusView;
    private TextView mCatView;
    private TextView mWordCountView;
    private ShadowImageView mCoverView;
    /**
     * Created once per holder in initView and reused by every bindBook call.
     */
    private ViewTarget mCoverTarget;

    public SearchResultHolder(TaskListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void initView() {
        mTitleView = (TextView) findById(R.id.search_result_title_tv);
        mBriefIntroView = (TextView) findById(R.id.search_result_brief_intro_tv);
        mAuthorView = (TextView) findById(R.id.search_result_author_tv);
        mStatusView = (TextView) findById(R.id.search_result_status_tv);
        mCatView = (TextView) findById(R.id.search_result_cat_tv);
        mWordCountView = (TextView) findById(R.id.search_result_word_count_tv);


        mCoverView = (ShadowImageView) findById(R.id.search_result_cover);
        // Image target that puts the loading, error and loaded images on the cover view
        mCoverTarget = new ViewTarget(mCoverView) {
            // This is a helper called from onResourceReady rather than an override; it puts the
            // decoded bitmap on the cover view.
            public void setBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                ((ShadowImageView) view).setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ((ShadowImageView) view).setImageDrawable(errorDrawable);
            }

            // Shows the ic_book_loading placeholder set in bindBook while the cover loads.
            @Override
            public void onLoadStarted(Drawable placeholder) {
                ((ShadowImageView) view).setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(Object resource, GlideAnimation transition) {
                // The cast holds because bindBook asks Glide for asBitmap.
                setBitmap((Bitmap) resource, transition);
            }
        };
    }

    /**
     * Needs initView to have run first, since it uses the views and the cover target created
     * there.
     */
    public void bindBook(BookSearchItem item, int pos) {
        Glide.with(getContext())
                .load(item.getCover())
                .asBitmap()
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_book_load_error)
                .into(mCoverTarget);
        mTitleView.setText(item.getTitle());
        mBriefIntroView.setText(item.getBriefIntro());
        mAuthorView.setText(item.getAuthor());
        mCatView.setText(item.getCat());
        // Counts above 10000 are shown in units of 万 with one decimal, so 25000 becomes "2.5万字".
        // Exactly 10000 stays on the plain branch as "10000.0字", and 800 becomes "800.0字".
        float wordCount = item.getWordCount();
        String wordCountStr;
        if (wordCount > 10000) {
            wordCountStr = String.format("%.1f万字", wordCount / 10000);
        } else {
            wordCountStr = String.format("%.1f字", wordCount);
        }
        mWordCountView.setText(wordCountStr);
    }

    @Override
    public void onBind(BookSearchItem data, int pos) {
        bindBook(data, pos);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_search_result;
    }

    @Override
    protected void bind(BookSearchItem data, int pos) {
        // Only reports the impression; the row's views are filled by onBind.
        reportShow(data, pos);
    }

    protected void reportShow(BookSearchItem item, int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("attr", item.getAttr());
        // p2 is the one-based position, so pos 0 is reported as "1".
        map.put("p2", String.valueOf(pos + 1));
        map.put("curpage_id", item.getCurPageId());
        // Sends the search_res_0_show event with the map as its attributes, using the application
        // context rather than the row's context.
        ReportUtils.count(App.getAppContext(), "search_res_0_show", map);
    }

}
