/*
 * Item holder that fills a book row with its cover, title, author, brief and a formatted
 * description count. It registers one 'show' report per BookBrief under the library event, with
 * the row's 1-based list position. onBind is the entry point and casts the bound object to
 * BookBrief.
 */
package com.ll.melbelix.bookstore.item;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ll.melbelix.App;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.widget.RoundImageView;
import com.ll.freereader2.R;

public class BookBriefItem extends BaseItemHolder {

    private RoundImageView portraitIv;
    private TextView titleTv;
    private TextView authorTv;
    private TextView briefTv;
    private TextView msgTv;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_brief;
    }

    @Override
    public void initView() {
        portraitIv = (RoundImageView) findById(R.id.book_brief_iv_portrait);
        titleTv = (TextView) findById(R.id.book_brief_tv_title);
        authorTv = (TextView) findById(R.id.book_brief_tv_author);
        briefTv = (TextView) findById(R.id.book_brief_tv_brief);
        msgTv = (TextView) findById(R.id.book_brief_tv_msg);
    }

    public void bindBook(final BookBrief item,int position) {

        // The cover is loaded with the application context, so the request is not tied to an
        // activity's lifecycle. The default portrait shows while loading and on failure.
        Glide.with(App.getAppContext()).load(item.getCover())
                .placeholder(R.drawable.ic_default_portrait)
                .error(R.drawable.ic_default_portrait)
                .fitCenter()
                .into(portraitIv);
        titleTv.setText(item.getTitle());
        authorTv.setText(item.getAuthor());
        briefTv.setText(item.getBrief());
        // book_des_message is a format string filled with the book's description count.
        msgTv.setText(App.getAppContext().getString(R.string.book_des_message,item.getDesCount()));

        // The reported flag lives on the BookBrief object, not the holder, so each book sends one show
        // event however often its row is rebound; a fresh BookBrief from a reload reports again.
        if(!item.reported){
            //进行上报
            BaseReporter.register("library", BaseReporter.show("postlist")
                    .addParam("attr","")
                    .addParam("curpage_id", ReportUtils.sCurrentCategory)
                    .addParam("p2",position+1));

            item.reported=true;
        }

    }

    /**
     * Any bound object other than a BookBrief makes the cast throw ClassCastException.
     */
    @Override
    public void onBind(Object data,int position) {
        bindBook((BookBrief) data,position);
    }


}
