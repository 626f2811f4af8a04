/*
 * Shows one book's detail screen: cover, title, author, word count and tags, a brief-intro page
 * and a catalogue page, plus buttons to add the book to the shelf and to start reading. The book
 * id comes in one of two ways: directly under EXTRA_KEY_BOOK_ID, or as another id under
 * EXTRA_BOOK_ID that is mapped to a book id through BookIdStore or, failing that, a network
 * lookup. loadData asks the presenter for the book only once bookId is set. The presenter answers
 * through showBookDetail, which fills the views, finds or creates the ReadRecord and feeds both
 * fragments held in the fragments list. Tab clicks, swipes and button clicks report events through
 * ReportUtils.
 */
package com.ll.melbelix.bookdetail.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.ll.melbelix.App;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.bookdetail.fragment.BookDetailBriefIntroFragment;
import com.ll.melbelix.bookdetail.fragment.BookDetailCatalogueFragment;
import com.ll.melbelix.bookdetail.presenter.BookDetailPresenter;
import com.ll.melbelix.bookdetail.contract.BookDetailContract;
import com.ll.melbelix.bookdetail.widget.FlowLayout;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.bean.RecommendBook;
import com.ll.melbelix.model.store.BookIdStore;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPActivity;
import com.melbelix.utils.DimenUtils;
import com.melbelix.utils.ReportUtils;
import com.melbelix.utils.ToastUtils;
import com.ll.melbelix.widget.RefreshLayout;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书籍详情页
 */
public class BookDetailActivity extends BaseMVPActivity implements BookDetailContract.View {
    private static final String TAG = "BookDetailActivity";

    //跳到阅读界面
    private static final int REQUEST_READ = 1;

    /**
     * Key for an id that readExtras still maps to a book id through BookIdStore or a network
     * lookup, unlike EXTRA_KEY_BOOK_ID, which carries the book id itself.
     */
    private static final String EXTRA_BOOK_ID = "extra_book_id";
    private static final String EXTRA_KEY_BOOK_ID = "extra_key_book_id";

    // View

    @BindView(R.id.book_detail_back_iv)
    ImageView mBackIv;
    @BindView(R.id.book_detail_share_iv)
    ImageView mShareIv;
    @BindView(R.id.book_detail_cover_iv)
    ShadowImageView mCoverIv;
    @BindView(R.id.book_detail_shuquan_iv)
    ImageView mShuquanIv;
    @BindView(R.id.book_detail_title_tv)
    TextView mTitleTv;
    @BindView(R.id.book_detail_author_tv)
    TextView mAuthorTv;
    @BindView(R.id.book_detail_word_count_tv)
    TextView mWordCountTv;
    @BindView(R.id.book_detail_tags_fl)
    FlowLayout mTagsFl;
    @BindView(R.id.book_detail_top_rl)
    RelativeLayout mTopRv;
    @BindView(R.id.book_detail_add_book_shelf_btn)
    Button mAddShelfBtn;
    @BindView(R.id.book_detail_read_btn)
    Button mReadBtn;
    @BindView(R.id.book_detail_brief_intro_title_tv)
    TextView mBriefIntroTitleTv;
    @BindView(R.id.book_detail_catalogue_tv)
    TextView mCatalogueTv;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    /**
     * Glide target built in initViews that draws the placeholder, the error image and the cover
     * bitmap onto mCoverIv; showBookDetail needs it to be set already.
     */
    private com.bumptech.glide.request.target.ViewTarget coverTarget;


    /**
     * Pager pages in the order initViewPager adds them: index 0 is the brief-intro fragment and
     * index 1 the catalogue fragment. The show methods cast by these indexes.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    // 图书bookId
    private String bookId;

    // 是否已加入书架
    private boolean inShelf = false;
    // 用于上报事件
    private String curPage = "";//当前页面
    /**
     * curPage and lastPage are snapshots of ReportUtils.sCurrPage and sLastPage, taken on a tab
     * click or at the start of a drag, and sent with the tab-change report in onPageSelected.
     */
    private String lastPage = "";//上一个页面
    // 保存数据的book对象
    private ReadRecord collBook;

    // 添加书架的loading
    private ProgressDialog progressDialog;
    /**
     * Gates the progress dialog: showAddShelfLoading and both shelf callbacks touch the dialog
     * only when this is true.
     */
    private boolean showLoading = false;

    /**
     * Lets onResume skip its shelf re-check on the first resume, where the shelf state comes from
     * showBookDetail instead.
     */
    private boolean firstResume = true;

    /**
     * Puts the id under EXTRA_KEY_BOOK_ID, so readExtras finds no EXTRA_BOOK_ID and takes this
     * value as the book id without a lookup.
     */
    public static void start(@NonNull Context context, @NonNull String bookId) {
        final Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(EXTRA_KEY_BOOK_ID, bookId);
        if (!(context instanceof Activity)) {
            // 非 Activity 的 Context 启动时需要新的任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 意见反馈入口
     */
    private void openFeedback(View view) {
        UrlRouter.route(this, "webview@http://api.novelapp.example/feedback.html?type=timeline&curpage=sqan", null);
        Map<String, String> map = new HashMap<>();
        map.put("curpage_id", bookId);//书籍详情页bookId
        ReportUtils.count(App.getAppContext(), "fictioninfo_sqan_0_click", map);
    }

    // 根据传入的 id 获取 bookId，成功后再加载详情数据
    private void loadBookDetail(String id) {
        // Runs the lookup on the io scheduler and delivers the result on the main thread, because
        // the callbacks touch views. Both buttons stay disabled from subscription until a book id
        // arrives; on error they stay disabled and only a toast is shown.
        BookRepository.getInstance().getBookId(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mAddShelfBtn.setEnabled(false);
                        mReadBtn.setEnabled(false);
                    }

                    // Not an observer callback itself: onSuccess casts the Single's value and
                    // forwards it here. The resolved id is stored so that readExtras finds it
                    // through findBookId next time. loadData, which skipped while bookId was
                    // empty, then asks the presenter for the book.
                    public void onNext(String newId) {
                        mAddShelfBtn.setEnabled(true);
                        mReadBtn.setEnabled(true);

                        bookId = newId;
                        BookIdStore.getInstance().saveBookIdIfAbsent(id, newId);

                        loadData();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(
                                getApplicationContext(),
                                "网络错误，请检查网络！",
                                Toast.LENGTH_LONG
                        ).show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onNext((String) o);
                    }
                });

    }

    /**
     * Relies on index 0 of fragments being the brief-intro page, as initViewPager orders it.
     */
    private void showBriefIntro(List<RecommendBook> recommendBookList) {
        BookDetailBriefIntroFragment briefIntroFragment =
                (BookDetailBriefIntroFragment) fragments.get(0);
        briefIntroFragment.updateRecommend(bookId, recommendBookList);
    }

    private void onCatalogueTabClick(View view) {
        // The report values are captured before selectTab, because moving the pager fires
        // onPageSelected, which sends curPage and lastPage.
        curPage = ReportUtils.sCurrPage;
        lastPage = ReportUtils.sLastPage;
        selectTab(1);
    }

    private void showCatalogue(List<Chapter> list) {
        BookDetailCatalogueFragment briefIntroFragment =
                (BookDetailCatalogueFragment) fragments.get(1);
        briefIntroFragment.updateChapters(bookId, list);
    }

    /*
    * 简介目录切换按键
    *
    * */
    private void onBriefIntroTabClick(View view) {
        // Captured first for the same reason as in onCatalogueTabClick.
        curPage = ReportUtils.sCurrPage;
        lastPage = ReportUtils.sLastPage;
        selectTab(0);
    }


    /**
     * 返回按键
     */
    private void onBackClick(View view) {
        // finish() only schedules the close, so the report below still runs.
        finish();
        Map<String, String> map = new HashMap<>();
        map.put("curpage_id", bookId);//书籍详情页bookId
        ReportUtils.count(App.getAppContext(), "fictioninfo_return_0_click", map);
    }

    /**
     * Moves the pager and restyles both tab titles; called from the tab clicks, initViews and
     * onPageSelected. If the pager already shows pos, setCurrentItem fires no onPageSelected, so
     * the call from that listener does not loop.
     */
    private void selectTab(int pos) {

        mViewPager.setCurrentItem(pos);
        final int tabSelectedColor = getResources().getColor(R.color.common_text_light);
        final int tabNormalColor = getResources().getColor(R.color.common_text_dark);

        // Sizes are converted to pixels once here and applied with COMPLEX_UNIT_PX, so setTextSize
        // does not scale them a second time.
        final float tabSelectedSize = DimenUtils.dpToPx((14));
        final float tabNormalSize = DimenUtils.dpToPx((16));

        // Position 0 gives the brief-intro title the dark colour at 16dp and the catalogue title
        // the light colour at 14dp; position 1 swaps them.
        switch (pos) {
            case 0: {
                mBriefIntroTitleTv.setTextColor(tabNormalColor);
                mCatalogueTv.setTextColor(tabSelectedColor);
                mBriefIntroTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabNormalSize);
                mCatalogueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabSelectedSize);
                break;
            }
            case 1: {
                mBriefIntroTitleTv.setTextColor(tabSelectedColor);
                mCatalogueTv.setTextColor(tabNormalColor);
                mBriefIntroTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabSelectedSize);
                mCatalogueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabNormalSize);
                break;
            }
            // Any other position still moves the pager but leaves the titles unstyled and not
            // bold.
            default:
                return;
        }
        mBriefIntroTitleTv.setTypeface(null, Typeface.BOLD);
        mCatalogueTv.setTypeface(null, Typeface.BOLD);

    }

    private void onReadClick(View view) {
        // Starts the reader by class name with the current shelf flag and the ReadRecord from
        // showBookDetail, asking for a result under REQUEST_READ.
        startActivityForResult(
                new Intent().setClassName(this, "com.ll.melbelix.ui.activity.ReadActivity")
                        .putExtra("extra_is_collected", inShelf)
                        .putExtra("extra_coll_book", collBook)
                , REQUEST_READ);
        // 进入阅读界面
        Map<String, String> map = new HashMap<>();
        // "" + bookId keeps the map value non-null: a null bookId is sent as the text null.
        map.put("curpage_id", "" + bookId);//书籍详情页bookId
        ReportUtils.count(App.getAppContext(), "fictioninfo_ksyd_0_click", map);
    }

    /**
     * Resolves bookId, preferring the saved state over the launch intent. An id under
     * EXTRA_BOOK_ID is mapped through BookIdStore; if no mapping exists, the network lookup starts
     * and bookId stays unset until it returns. Without that extra, EXTRA_KEY_BOOK_ID is used as
     * the book id directly. Example: start(ctx, "42") puts 42 under EXTRA_KEY_BOOK_ID, so id is
     * null and bookId becomes 42.
     */
    @Override
    protected void readExtras(Bundle savedInstanceState) {
        super.readExtras(savedInstanceState);
        String id;
        if (savedInstanceState != null) {
            id = savedInstanceState.getString(EXTRA_BOOK_ID);
        } else {
            id = getIntent().getStringExtra(EXTRA_BOOK_ID);
        }
        String resolvedId;
        if (!TextUtils.isEmpty(id)) {
            resolvedId = BookIdStore.getInstance().findBookId(id);
            if (TextUtils.isEmpty(resolvedId)) {
                // 加载 bookId
                loadBookDetail(id);
                // Returning here leaves bookId null, so loadData skips until the lookup's onNext
                // sets bookId and calls loadData again.
                return;
            }
        } else {
            resolvedId = savedInstanceState != null
                    ? savedInstanceState.getString(EXTRA_KEY_BOOK_ID)
                    : getIntent().getStringExtra(EXTRA_KEY_BOOK_ID);
        }
        bookId = resolvedId;
    }

    /**
     * Called by the presenter with the loaded book. initViews must have run first, because this
     * method uses coverTarget and both fragments.
     */
    @Override
    public void showBookDetail(BookDetail bookDetail, List<RecommendBook> recommendBookList, List<Chapter> chapterList) {

        Glide.with(this)
                .load(bookDetail.getCover())
                .asBitmap()
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_book_load_error)
                .into(coverTarget);

        mTitleTv.setText(bookDetail.getTitle());
        mAuthorTv.setText(bookDetail.getAuthor());
        // Shows the count in units of ten thousand using integer division; for example, 235000
        // words gives 23.
        mWordCountTv.setText(
                getResources().getString(R.string.nb_book_word, bookDetail.getWordCount() / 10000)
        );

        // 添加标签
        final List<String> tags = bookDetail.getTags();
        // Each tag becomes a new TextView appended to the flow layout; a null tag list adds none.
        if (tags != null) {
            for (String tag_ : tags) {
                TextView tagTv = new TextView(this);
                tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(12));
                tagTv.setTextColor(getResources().getColor(R.color.common_text_light));
                tagTv.setText(tag_);
                mTagsFl.addView(tagTv);
            }
        }


        BookDetailBriefIntroFragment briefIntroFragment =
                (BookDetailBriefIntroFragment) fragments.get(0);
        briefIntroFragment.setBriefIntro(bookDetail.getBriefIntro());

        // A book already in BookShelfStore keeps its saved record and is marked as in shelf.
        // Otherwise a fresh record is built from the detail, initialised and given bookId, and the
        // add button is enabled.
        collBook = BookShelfStore.getInstance().findCollBook(bookId);
        if (collBook == null) {
            collBook = bookDetail.createCollBook();
            collBook.initRecord();
            collBook.setBookId(bookId);

            // 设置未加入书架的样式
            mAddShelfBtn.setEnabled(true);
        } else {
            inShelf = true;
            // 设置已加入书架的样式
            mAddShelfBtn.setEnabled(false);
            mAddShelfBtn.setText("已加入书架");
            mAddShelfBtn.setTextColor(getResources().getColor(R.color.common_text_light));
        }

        BookDetailCatalogueFragment catalogueFragment =
                (BookDetailCatalogueFragment) fragments.get(1);
        // The catalogue fragment gets the same record that the add button and the reader use.
        catalogueFragment.setCollBook(collBook);

        showBriefIntro(recommendBookList);
        showCatalogue(chapterList);
    }


    @Override
    public void onAddShelfSuccess() {
        if (showLoading && progressDialog != null)
            progressDialog.dismiss();
        mAddShelfBtn.setEnabled(false);
        mAddShelfBtn.setText("已加入书架");
        inShelf = true;
        mAddShelfBtn.setTextColor(getResources().getColor(R.color.common_text_light));
        ToastUtils.show("加入书架成功");
    }

    @Override
    protected void setupWindow() {
        setStatusBarTransparent();
    }

    @Override
    public void stopRefresh() {
        mRefreshLayout.c();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Stays disabled until showBookDetail knows whether the book is already on the shelf.
        mAddShelfBtn.setEnabled(false);

        // The target writes straight onto the ShadowImageView: the placeholder when loading
        // starts, the error drawable on failure, and the decoded bitmap when ready. showBookDetail
        // loads with asBitmap, so the resource is a Bitmap.
        coverTarget = new com.bumptech.glide.request.target.ViewTarget((ImageView) mCoverIv) {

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
                showBitmap((Bitmap) resource, (GlideAnimation<? super Bitmap>) glideAnimation);
            }
        };

        // The pager must have its adapter before selectTab moves it to page 0 and styles the
        // titles.
        initViewPager();
        selectTab(0);
    }

    private void setStatusBarTransparent() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // Colour 0 is fully transparent in ARGB.
            getWindow().setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();

            // OR-ing keeps the other visibility flags; the light flag draws dark status-bar icons.
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(vis);
        }
    }

    private void initViewPager() {

        BookDetailBriefIntroFragment briefIntroFragment =
                new BookDetailBriefIntroFragment();

        BookDetailCatalogueFragment catalogueFragment =
                new BookDetailCatalogueFragment();

        fragments.add(briefIntroFragment);
        fragments.add(catalogueFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both fragments alive while the other one is
        // shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Reports which tab was reached, using the page values captured at the click or
                // drag start, then restyles the titles.
                if (pos == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("curpage_id", bookId);//书籍详情页bookId
                    map.put("curpage", curPage);
                    map.put("prepage", lastPage);
                    ReportUtils.countForWebView(App.getAppContext(), "directory_nrjj_0_click", map);
                } else if (pos == 1) {
                    // 查看目录
                    Map<String, String> map = new HashMap<>();
                    map.put("curpage_id", bookId);//书籍详情页bookId
                    map.put("curpage", curPage);
                    map.put("prepage", lastPage);
                    ReportUtils.countForWebView(App.getAppContext(), "fictioninfo_ckzj_0_click", map);
                }
                selectTab(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag begins a swipe, so the report values for the swipe path are captured
                // here.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    curPage = "" + ReportUtils.sCurrPage;
                    lastPage = "" + ReportUtils.sLastPage;
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Dropping the saved support fragments stops the FragmentManager from recreating the
            // old pages. The pager then uses the fresh instances in fragments, which are the ones
            // showBookDetail updates.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected and typed to BookDetailContract.Presenter, so a subclass can override it to supply
     * a different presenter.
     */
    protected BookDetailContract.Presenter newPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mAddShelfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交加入书架事件
                if (collBook != null) {
                    ((BookDetailContract.Presenter) mPresenter).addToShelf(collBook);
                    Map<String, String> map = new HashMap<>();
                    map.put("curpage_id", bookId);//书籍详情页bookId
                    ReportUtils.count(App.getAppContext(), "fictioninfo_jrsj_0_click", map);
                }
            }
        });
        mReadBtn.setOnClickListener(view -> onReadClick(view));
        mBackIv.setOnClickListener(view -> onBackClick(view));
        mBriefIntroTitleTv.setOnClickListener(view -> onBriefIntroTabClick(view));
        mCatalogueTv.setOnClickListener(view -> onCatalogueTabClick(view));
        mShuquanIv.setOnClickListener(view -> openFeedback(view));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // bookId is empty while the id lookup is pending; the lookup's onNext calls loadData again
        // once bookId is set.
        if (!TextUtils.isEmpty(bookId)) {
            ((BookDetailContract.Presenter) mPresenter).loadBook(bookId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void startRefresh() {
        mRefreshLayout.b();
    }

    @Override
    public void showAddShelfLoading() {
        // The dialog is created on first use and reused afterwards.
        if (showLoading) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("正在添加到书架中");
            }
            progressDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes re-read the shelf store, so a book put on the shelf while another screen
        // was on top shows as added. Nothing here marks the book as not in shelf.
        if (!firstResume && bookId != null && BookShelfStore.getInstance().findCollBook(bookId) != null) {
            inShelf = true;
            // 设置已加入书架的样式
            mAddShelfBtn.setEnabled(false);
            mAddShelfBtn.setText("已加入书架");
            mAddShelfBtn.setTextColor(getResources().getColor(R.color.common_text_light));
        }
        firstResume = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // EXTRA_KEY_BOOK_ID is saved, so on restore readExtras takes the direct path without a
        // network lookup; while bookId is still unresolved the original id is kept for a new lookup.
        outState.putString(EXTRA_KEY_BOOK_ID, bookId);
        if (TextUtils.isEmpty(bookId)) {
            outState.putString(EXTRA_BOOK_ID, getIntent().getStringExtra(EXTRA_BOOK_ID));
        }
    }

    @Override
    public void onAddShelfFailed() {
        // Once the book is in shelf, a failure report changes nothing: the dialog is not dismissed
        // and no toast is shown.
        if (inShelf)
            return;
        if (showLoading && progressDialog != null)
            progressDialog.dismiss();
        ToastUtils.show("加入书架失败！");
    }

    /**
     * Pages come from the fragments list, so their count and order follow initViewPager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
