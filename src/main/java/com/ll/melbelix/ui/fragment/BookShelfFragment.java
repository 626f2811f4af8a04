/*
 * Bookshelf screen built on a presenter. The presenter's load calls answer through the view
 * methods here. showBooks fills a 3-column grid and adds two footer entries, one to add books and
 * one for read history. showGroups fills the header from card groups of types 101, 102 and 103:
 * reading time, sign-in state and an announcement flipper. The first load runs from onResume.
 * Later loads run from onFragmentVisible or from a TextHolder on RxBus. A BookshelfHolder on RxBus
 * removes the matching book, and both footers go once the shelf is empty.
 */
package com.ll.melbelix.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;
import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.booksearch.activity.SearchActivity;
import com.ll.melbelix.bookshelf.activity.BookShelfEditActivity;
import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.bookshelf.data.bean.BookShelfCard;
import com.ll.melbelix.bookshelf.data.bean.BookShelfCardGroup;
import com.ll.melbelix.holder.BookshelfHolder;
import com.ll.melbelix.holder.TextHolder;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.presenter.BookShelfPresenter;
import com.ll.melbelix.contract.BookshelfContract;
import com.ll.melbelix.ui.activity.LocalBookActivity;
import com.ll.melbelix.ui.activity.ReadActivity;
import com.ll.melbelix.ui.activity.ReadHistory;
import com.ll.melbelix.bookshelf.adapter.BookShelfAdapter;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.melbelix.utils.ReportUtils;
import com.melbelix.utils.StatusBarUtils;
import com.melbelix.utils.UrlConfig;
import com.ll.melbelix.webview.MelbeLixWebViewActivity;
import com.ll.melbelix.widget.RefreshLayout;
import com.ll.melbelix.widget.adapter.BaseListAdapter;
import com.ll.melbelix.widget.decoration.SpaceItemDecoration;
import com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView;
import com.ll.melbelix.widget.transform.CircleTransform;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookShelfFragment extends BaseMVPFragment<BookshelfContract.Presenter> implements BookshelfContract.View {


    /**
     * Created in setupRecyclerView. initClick and every view callback use it, so setupRecyclerView
     * must have run before any of them.
     */
    private BookShelfAdapter adapter;
    private static final String TAG = "BookShelfFragment";
    @BindView(R.id.fragment_bookshelf_root_layout)
    RefreshLayout mRootLayout;

    @BindView(R.id.book_shelf_rv_content)
    ScrollRefreshRecyclerView mRvContent;

    @BindView(R.id.book_shelf_announcement_ll)
    LinearLayout mAnnouncementLl;
    @BindView(R.id.book_shelf_viewflipper)
    ViewFlipper mAnnouncementViewFlipper;
    @BindView(R.id.book_shelf_announcement_iv)
    ImageView mAnnouncementIv;

    @BindView(R.id.fragment_bookshelf_title_layout)
    protected RelativeLayout mTitleLayout;
    @BindView(R.id.tv_read_time_tips)
    TextView mReadTimeTv;
    @BindView(R.id.iv_red_packet)
    ImageView mRedPacketIv;
    @BindView(R.id.btn_sign_in)
    Button mSignInBtn;
    @BindView(R.id.tv_sign_in_tips1)
    TextView mSignInTipsTv;
    @BindView(R.id.tv_sign_in_tips2)
    TextView mSignInTipsTv2;
    @BindView(R.id.iv_user_photo)
    ImageView mPhotoIv;
    @BindView(R.id.book_shelf_tv_add)
    TextView mEmptyAddTv;
    @BindView(R.id.iv_search)
    ImageView mSearchIv;
    @BindView(R.id.tv_local_book)
    TextView mLocalBookTv;


    /**
     * Non-null means this footer is already in the adapter, so showBooks adds each footer at most
     * once. removeBook resets both holders to null when the shelf empties, so the next non-empty
     * showBooks adds them again.
     */
    private AddBookShelfHolder addHolder;
    private ReadHistoryHolder readHistoryHolder;
    private ProgressDialog progressDialog;
    /**
     * Cleared by the first showBooks, so only that first result is saved back through the
     * presenter.
     */
    private boolean firstLoad = true;
    /**
     * Stays true until the first onResume has triggered a load. From then on, onFragmentVisible
     * handles reloads instead, so the two never load for the same first appearance.
     */
    private boolean firstResume = true;

    private void setupRecyclerView() {

        adapter = new BookShelfAdapter();

        //RecyclerView 横向设置3列
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Only the last position reported by getItemCount spans all 3 columns; every other item
        // takes one cell. For example, with getItemCount 7, positions 0 to 5 fill two full rows
        // and position 6 takes a whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == adapter.getItemCount() - 1) { // 最后一项占满一行
                    return 3;
                }
                return 1;
            }
        });
        mRvContent.setLayoutManager(layoutManager);
        final SpaceItemDecoration drawable = new SpaceItemDecoration(14, 20, 14, 4, true);

        mRvContent.addItemDecoration(drawable);
        mRvContent.setAdapter(adapter);

    }

    private void openWebPage() {
        MelbeLixWebViewActivity.start(getContext(), UrlConfig.getWelfareUrl());
    }

    /**
     * Called once, posted after the first showBooks. It hands the adapter's current items to the
     * presenter's saveBooks.
     */
    private void syncBookItems() {
        mPresenter.saveBooks(adapter.getItems());
    }

    /**
     * Pull-to-refresh handler. It saves the adapter's current items through the presenter rather
     * than calling loadBookshelf.
     */
    private void refreshBookItems() {
        mPresenter.saveBooks(adapter.getItems());
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mRvContent.setEnabled(false);

        setupRecyclerView();

    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState, View originalView) {
        int statusHeight = StatusBarUtils.getStatusBarHeight(getContext());

        // The cast requires the title layout's parent to give it FrameLayout params. Setting the
        // top margin to the status bar height moves the title below the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleLayout.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitleLayout.setLayoutParams(layoutParams);

    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected BookshelfContract.Presenter bindPresenter() {
        return createPresenter();
    }

    /**
     * Protected, so a subclass can return a different presenter; bindPresenter always goes through
     * this method.
     */
    protected BookshelfContract.Presenter createPresenter() {
        return new BookShelfPresenter();
    }

    @Override
    protected void initClick() {
        super.initClick();

        // Every TextHolder posted on the bus starts a refresh and loads the shelf again.
        addDisposable(RxBus.getInstance().ofType(TextHolder.class).subscribe(textHolder -> BookShelfFragment.this.onBookUpdate(textHolder)));
        // Book removal events are delivered through the scheduler from
        // AndroidSchedulers.mainThread() before touching the adapter.
        addDisposable(RxBus.getInstance().ofType(BookshelfHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> removeBook(holder)));
        mRvContent.setOnRefreshListener(() -> refreshBookItems());

        // Listeners are attached to the adapter here, so the adapter must already exist when
        // initClick runs.
        adapter.setOnItemClickListener((view, position) -> onBookClick(view, position));
        adapter.setOnItemLongClickListener((view, position) -> onBookLongClick(view, position));
        mRedPacketIv.setOnClickListener(v -> onRedPacketClick(v));
        mSignInBtn.setOnClickListener(v -> onSignInClick(v));
        mPhotoIv.setOnClickListener(v -> onPhotoClick(v));
        mEmptyAddTv.setOnClickListener(v -> onEmptyAddClick(v));
        mSearchIv.setOnClickListener(v -> onSearchClick(v));
        mLocalBookTv.setOnClickListener(v -> startActivity(new Intent(getContext(), LocalBookActivity.class)));

    }

    /**
     * Posts the event that the BookshelfHolder subscription in initClick delivers to removeBook on
     * the main thread.
     */
    private void postBookEvent(BookShelfBookItem item) {
        RxBus.getInstance().post(new BookshelfHolder(item));
    }

    /**
     * Looks for the first adapter item whose book id equals the event's book id, then removes that
     * item. The emptiness check uses getItemSize, not getItemCount, which is the count the grid's
     * span lookup uses.
     */
    private void removeBook(BookshelfHolder holder) {
        BookShelfBookItem itemToRemove = null;
        for (BookShelfBookItem item : adapter.getItems()) {
            if (item.book.getId().equals(holder.bookshelfItem.book.getId())) {
                itemToRemove = item;
                break;
            }
        }

        adapter.removeItem(itemToRemove);

        final int size = adapter.getItemSize();

        // 书架为空时移除添加书籍和阅读历史两个入口
        if (size == 0) {
            // Nulling both holders lets a later non-empty showBooks add the footers again.
            addHolder = null;
            readHistoryHolder = null;
            adapter.removeAllFooters();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The TextHolder's content is not read. Any such event shows the refresh indicator and calls
     * both loadBookshelf overloads, the same pair that onResume and onFragmentVisible call.
     */
    private void onBookUpdate(TextHolder textHolder) {
        mRvContent.startRefresh();

        mPresenter.loadBookshelf(getContext());
        mPresenter.loadBookshelf();
    }

    /**
     * Returns true so the long press counts as handled after opening the shelf editor and
     * reporting the event.
     */
    private boolean onBookLongClick(View view, int position) {
        BookShelfEditActivity.start(getContext());

        // 改阅读书籍 长按 书架
        HashMap<String, String> params = new HashMap<>();
        ReportUtils.count(App.getAppContext(), "bookrack_cabj_0_click", params);

        return true;
    }

    private void onSearchClick(View v) {
        SearchActivity.start(getContext());

        HashMap<String, String> params = new HashMap<>();
        // The attr parameter is always sent as an empty string for this event.
        params.put("attr", "");
        ReportUtils.count(App.getAppContext(), "bookrack_search_0_click", params);
    }

    /**
     * Reports the book id and a 1-based position in p2, so the item at position 0 is sent as "1".
     */
    private void onBookClick(View view, int position) {
        BookShelfBookItem item = adapter.getItem(position);
        ReadActivity.start(getContext(), (item.book), true);
        // 改阅读书籍 点击 书籍 书架
        HashMap<String, String> params = new HashMap<>();
        params.put("attr", item.book.getId());
        params.put("p2", String.valueOf(position + 1));
        ReportUtils.count(App.getAppContext(), "bookrack_booklist_0_click", params);
    }

    /**
     * Asks the rest of the app to switch to the book store through a local broadcast. The
     * broadcast is skipped when getContext returns null because the fragment is not attached.
     */
    private void onEmptyAddClick(View view) {
        final Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("gotoBookStore"));
        }
    }

    /**
     * Logged-in users go to the welfare web page; others are sent to login. The click is reported
     * in both cases.
     */
    private void onPhotoClick(View view) {
        if (LoginManager.getInstance().isLoggedIn()) {
            openWebPage();
        } else {
            LoginManager.login(getContext());
        }

        // 书架 点击 头像 书架
        HashMap<String, String> params = new HashMap<>();
        ReportUtils.count(App.getAppContext(), "bookrack_txdl_0_click", params);
    }

    private void onSignInClick(View view) {
        if (LoginManager.getInstance().isLoggedIn()) {
            openWebPage();
        } else {
            LoginManager.login(getContext());
        }
        // 书架 点击 签到 书架
        HashMap<String, String> params = new HashMap<>();
        // The reported attr is the button's current text, which showGroups sets from the sign-in
        // card.
        params.put("attr", mSignInBtn.getText().toString());
        ReportUtils.count(App.getAppContext(), "bookrack_task_0_click", params);
    }

    /**
     * Opens the welfare page without checking login, unlike the photo and sign-in buttons.
     */
    private void onRedPacketClick(View view) {
        openWebPage();
        HashMap<String, String> params = new HashMap<>();
        //书架 点击大厅 书架
        ReportUtils.count(App.getAppContext(), "bookrack_gift_0_click", params);
    }

    @Override
    protected void onStayTime(long delayMillis) {
        super.onStayTime(delayMillis);
    }

    /**
     * Fills the grid with the books from BookShelfStore's getShelfBooks while loading. Footers are
     * not added here, so they appear only once showBooks gets a non-empty list.
     */
    @Override
    public void showLoading() {
        List<BookShelfBookItem> items = new ArrayList<>();
        for (ReadRecord book : BookShelfStore.getInstance().getShelfBooks()) {
            BookShelfBookItem item = new BookShelfBookItem();
            item.book = book;
            items.add(item);
        }

        adapter.refreshItems(items);
    }

    /**
     * Wraps each ReadRecord in a BookShelfBookItem and replaces the adapter's items. A null or
     * empty list clears the books but leaves footers that were added earlier in place; removeBook
     * is the method that drops footers.
     */
    @Override
    public void showBooks(List<ReadRecord> books) {

        List<BookShelfBookItem> items = new ArrayList<>();

        if (books != null && books.size() > 0) {
            if (addHolder == null) {
                addHolder = new AddBookShelfHolder();
                adapter.addFooter(addHolder);
            }

            if (readHistoryHolder == null) {
                readHistoryHolder = new ReadHistoryHolder();
                adapter.addFooter(readHistoryHolder);
            }

            for (ReadRecord book : books) {
                BookShelfBookItem item = new BookShelfBookItem();
                item.book = book;
                items.add(item);
            }
        }

        adapter.refreshItems(items);
        if (firstLoad) {
            firstLoad = false;
            // Posting defers the save to a later pass of the main thread, after refreshItems has
            // run. firstLoad is cleared before posting, so this happens once per fragment
            // instance.
            mRvContent.post(() -> BookShelfFragment.this.syncBookItems());
        }
    }

    @Override
    public void showError(String s) {
        mRvContent.setTip(s);
        mRvContent.showTip();
    }

    @Override
    public void showGroups(List<BookShelfCardGroup> groups) {

        if (groups != null) {
            for (BookShelfCardGroup group : groups) {
                // Type 101 shows the first card's duration text as HTML, using
                // FROM_HTML_MODE_LEGACY on API 24 and newer and the one-argument call on older
                // versions.
                if (group.getType() == 101) {
                    if (group.getItems() != null && group.getItems().size() > 0) {
                        BookShelfCard bookShelfCard = group.getItems().get(0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mReadTimeTv.setText(Html.fromHtml(bookShelfCard.getDurationText(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mReadTimeTv.setText(Html.fromHtml(bookShelfCard.getDurationText()));
                        }
                    }
                } else if (group.getType() == 102) {
                    if (group.getItems() != null && group.getItems().size() > 0) {
                        BookShelfCard bookShelfCard = group.getItems().get(0);
                        // State "0" shows fixed task text, "1" shows days signed and days left,
                        // and "2" shows the remaining task count. Any other state leaves both tips
                        // unchanged, but the button text is set from the card in every case.
                        if ("0".equals(bookShelfCard.getState())) {
                            mSignInTipsTv.setText("做任务，领福利");
                            mSignInTipsTv2.setText("每日签到可获取大量鱼币哦~");

                        } else if ("1".equals(bookShelfCard.getState())) {
                            SpannableString nameString = new SpannableString("已签到" +
                                    bookShelfCard.getDays() + "天");
                            // The span starts at 3, the length of the prefix "已签到", and covers the
                            // digits of getDays. For example, with 12 days the text is "已签到12天"
                            // and the blue bold span covers indices 3 to 5, which is "12".
                            nameString.setSpan(new ForegroundColorSpan(Color.parseColor("#0e7cff")),
                                    3, 3 + String.valueOf(bookShelfCard.getDays()).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                                    3, 3 + String.valueOf(bookShelfCard.getDays()).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            mSignInTipsTv.setText(nameString);

                            SpannableString nameString2 = new SpannableString("再签到" +
                                    bookShelfCard.getLeft() + "天可赚更多鱼币");
                            // Same pattern, with getLeft after the three-character prefix "再签到".
                            // For example, with 5 left, index 3 to 4 covers "5".
                            nameString2.setSpan(new ForegroundColorSpan(Color.parseColor("#0e7cff")),
                                    3, 3 + String.valueOf(bookShelfCard.getLeft()).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameString2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                                    3, 3 + String.valueOf(bookShelfCard.getLeft()).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            mSignInTipsTv2.setText(nameString2);

                        } else if ("2".equals(bookShelfCard.getState())) {
                            SpannableString nameString = new SpannableString("今日还有" +
                                    bookShelfCard.getDays() + "个福利任务");
                            // The prefix "今日还有" has four characters, so the span starts at 4. With
                            // 3 tasks it covers index 4 to 5, the "3".
                            nameString.setSpan(new ForegroundColorSpan(Color.parseColor("#0e7cff")),
                                    4, 4 + String.valueOf(bookShelfCard.getDays()).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                                    4, 4 + String.valueOf(bookShelfCard.getDays()).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            mSignInTipsTv.setText(nameString);

                            mSignInTipsTv2.setText("完成可赚更多鱼币");
                        }
                        mSignInBtn.setText(bookShelfCard.getButtonText());
                    }
                } else if (group.getType() == 103) {
                    if (group.getItems() != null && group.getItems().size() > 0) {
                        // The icon comes only from the first card in the group, even though the
                        // loop below reads every card.
                        String   url = group.getItems().get(0).getIcon();
                        Glide.with(this).load(url).into(mAnnouncementIv);
                        // Flipping stops and old entries are cleared before the rebuild, so
                        // repeated showGroups calls do not pile up announcements.
                        mAnnouncementViewFlipper.stopFlipping();
                        mAnnouncementViewFlipper.removeAllViews();
                        for (BookShelfCard item : group.getItems()){
                            // Only cards whose action URL starts with "function@" get a flipper
                            // entry; the rest are skipped.
                            if (!item.getActUrl().startsWith("function@")){
                                continue;
                            }
                            LinearLayout itemView = (LinearLayout) View.inflate(getContext(), R.layout.item_book_shelf_announcement, null);
                            TextView contextTv = itemView.findViewById(R.id.tv_activity);
                            contextTv.setText(item.getText());

                            mAnnouncementViewFlipper.addView(itemView);
                            // Each entry's click handler keeps its own card, so
                            // onAnnouncementClick receives the card that was tapped.
                            itemView.setOnClickListener(v -> {
                               onAnnouncementClick(item,v);
                            });
                        }
                        // Made visible whenever the group has cards, even if the filter above
                        // added no entry. onResume and onFragmentVisible hide it again before each
                        // reload.
                        mAnnouncementLl.setVisibility(View.VISIBLE);
                        mAnnouncementViewFlipper.startFlipping();
                    }
                }
            }

            // The avatar is loaded with a circle transform and falls back to the login icon on
            // error or when no avatar is set. Logged-out users see the logout icon. This runs only
            // when groups is non-null.
            if (LoginManager.getInstance().isLoggedIn()) {
                if (!TextUtils.isEmpty(LoginManager.getInstance().getCurrentUser().getAvatar())) {
                    Glide.with(this)
                            .load(LoginManager.getInstance().getCurrentUser().getAvatar())
                            .bitmapTransform(new Transformation[]{new CircleTransform(getContext())})
                            .error(R.drawable.ic_book_shelf_login)
                            .into(mPhotoIv);
                } else {
                    mPhotoIv.setImageResource(R.drawable.ic_book_shelf_login);
                }
            } else {
                mPhotoIv.setImageResource(R.drawable.ic_book_shelf_logout);

            }

        }
    }

    private void onAnnouncementClick(BookShelfCard item,View view) {

        HashMap<String, String> params = new HashMap<>();
        params.put("attr", item.getText());
        ReportUtils.count(App.getAppContext(), "bookrack_notice_0_click", params);

        // A card with getIsLogin equal to 1 needs a logged-in user. Otherwise login starts with a
        // route whose target is the card's URL, and the method returns before routing.
        if(item.getIsLogin() == 1 && !LoginManager.getInstance().isLoggedIn()){
            LoginRoute loginRoute = new LoginRoute.Builder()
                    .setAction("success_router_jump")
                    .setTarget(item.getActUrl())
                    .build();
            LoginManager.login(getContext(), loginRoute);
            return;
        }
        UrlRouter.route(getActivity(),item.getActUrl(),item);
    }

    @Override
    public void showToast(String message){
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses only the dialog that showEmpty created. If showEmpty was never called,
     * progressDialog is null and nothing happens.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorState() {
        mRootLayout.showError();
    }

    /**
     * Shows a dialog that cannot be cancelled, even by touching outside it. It is created on the
     * first call and reused afterwards, and only hideLoading closes it.
     */
    @Override
    public void showEmpty() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("更新中，请稍等");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * Ends the root layout's loading state. It also stops the list's refresh indicator, but only
     * while a refresh is running.
     */
    @Override
    public void finishLoading() {
        mRootLayout.showFinish();
        mRootLayout.hideLoading();

        if (mRvContent.isRefreshing()) {
            mRvContent.finishRefresh();
        }
    }

    /**
     * Handler for the read history footer: it reports the click, then opens ReadHistory.
     */
    private void onHistoryClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        ReportUtils.count(App.getAppContext(), "bookrack_recread_0_click", params);
        Intent intent = new Intent(getContext(), ReadHistory.class);
        startActivity(intent);
    }

    /**
     * Footer handler that sends the same "gotoBookStore" broadcast as the empty-shelf button, with
     * the same null-context guard.
     */
    private void onAddClick(View v) {
        final Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("gotoBookStore"));
        }
    }

    @Override
    protected void onReselected() {
        super.onReselected();
        // Reselecting the tab only starts the list's refresh indicator; the refresh listener then
        // runs refreshBookItems.
        mRvContent.startRefresh();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        // Skipped until onResume has done the first load, so a single appearance does not load
        // twice.
        if (!firstResume) {
            mAnnouncementLl.setVisibility(View.INVISIBLE);
            mPresenter.loadBookshelf(getContext());
            mPresenter.loadBookshelf();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Loads only on the first resume; after that, visibility changes drive reloads through
        // onFragmentVisible.
        if (firstResume) {
            firstResume = false;
            mAnnouncementLl.setVisibility(View.INVISIBLE);
            mPresenter.loadBookshelf(getContext());
            mPresenter.loadBookshelf();
        }
    }

    /**
     * Footer view that opens read history when tapped. bindItemView does nothing because the view
     * has no per-item data, and the click handler is set once when the view is created.
     */
    class ReadHistoryHolder implements BaseListAdapter.ItemView {

        protected View headerView;

        @Override
        public View createItemView(ViewGroup parent) {

            headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_goto_read_history, parent, false);

            headerView.setOnClickListener(v -> onHistoryClick(v));

            return headerView;
        }

        @Override
        public void bindItemView(View holderView) {

        }
    }

    /**
     * Footer view that sends the book store broadcast through onAddClick. Like the history footer,
     * it binds no data.
     */
    class AddBookShelfHolder implements BaseListAdapter.ItemView {

        protected View headerView;

        @Override
        public View createItemView(ViewGroup parent) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.add_book_shelf, parent, false);
            headerView.setOnClickListener(v -> onAddClick(v));
            return headerView;
        }

        @Override
        public void bindItemView(View holderView) {

        }
    }

}
