/*
 * Lists the books of one category and lets the reader narrow them by hot or newest order, a
 * sub-category strip, and a collapsible panel of status and word-count chips. initData asks for
 * the first unfiltered page. Each later change of sort, sub-category or chip resets the offset and
 * calls loadFilteredBooks with every current filter, and scrolling to the end calls it with the
 * running offset. Results arrive through showBookStoreItem, which also fills the strip, or through
 * showBooks, which appends or replaces according to loadingMore. The busy flag is set before each
 * request and cleared when results arrive; until then the sort, filter, panel and load-more
 * controls ignore taps.
 */
package com.ll.melbelix.bookstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ll.melbelix.bookstore.adapter.BookStoreAdapter;
import com.ll.melbelix.bookstore.adapter.BookStoreListAdapter;
import com.ll.melbelix.bookstore.adapter.BookStoreSectionAdapter;
import com.ll.melbelix.bookstore.response.Category;
import com.ll.melbelix.bookstore.response.CategoryData;
import com.ll.melbelix.bookstore.presenter.CategorySubPresenter;
import com.ll.melbelix.bookstore.contract.BookListContract;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.model.type.BookQuery;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPActivity;
import com.ll.melbelix.ui.base.adapter.BaseAdapter;
import com.ll.melbelix.widget.RefreshLayout;
import com.ll.melbelix.widget.adapter.LoadMoreHelper;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySubActivity extends BaseMVPActivity implements BookListContract.View {

    /**
     * Number of books asked for per request. Together with loadedCount it forms a limit/offset
     * pair, so the third page of a load-more run asks for 20 books starting at offset 40.
     */
    private static final int PAGE_SIZE = 20;

    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_CATEGORY_NAME = "extra_category_name";
    /**
     * Status codes sent to the presenter. The status chip at position 0 (全部, all) maps to 2, which
     * loadBooks turns into null; position 1 (连载, serializing) maps to 0 and position 2 (完结,
     * completed) maps to 1.
     */
    private static final int STATUS_CODE_2 = 2;
    private static final int STATUS_CODE_0 = 0;
    private static final int STATUS_CODE_1 = 1;
    private static final int SORT_CODE_0 = 0;
    private static final int SORT_CODE_1 = 1;
    private static final int SORT_CODE_2 = 2;
    private static final int WORD_COUNT_CODE_3 = 3;
    private static final int WORD_COUNT_CODE_4 = 4;
    private static final int WORD_COUNT_CODE_5 = 5;
    private String categoryId;
    private BookStoreAdapter bookListAdapter;

    @BindView(R.id.category_sub_hot_tv)
    TextView mHotTv;
    @BindView(R.id.category_sub_newest_tv)
    TextView mNewestTv;
    @BindView(R.id.category_sub_search)
    ImageView mSearchIv;
    @BindView(R.id.category_sub_back_iv)
    ImageView mBackIv;
    @BindView(R.id.category_sub_title_tv)
    TextView mTitleTv;
    @BindView(R.id.category_sub_screen_tv)
    TextView mScreenTv;
    @BindView(R.id.category_sub_book_list_rv)
    RecyclerView mBookListRv;
    @BindView(R.id.category_sub_screen_more_ll)
    LinearLayout mScreenLl;
    @BindView(R.id.category_sub_status_rv)
    RecyclerView mStatusRv;
    @BindView(R.id.category_sub_word_count_rv)
    RecyclerView mWordCountRv;
    @BindView(R.id.sub_category_rv)
    RecyclerView mSubCategoryRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    /**
     * Offset of the next request. loadBooks(false) sets it to zero, and each page that arrives
     * raises it by that page's size.
     */
    private int loadedCount = 0;
    private BookStoreSectionAdapter wordCountAdapter;
    private BookQuery sortOrder = BookQuery.HOT;
    /**
     * Selected sub-category id as a string. Empty means the head 全部 item, and the next loadBooks
     * call turns it into null.
     */
    private String tagId = "";
    /**
     * Selected status code. It becomes null once loadBooks has replaced the 'all' code 2, which
     * means no status filter.
     */
    private Integer statusFilter = STATUS_CODE_2;
    /**
     * Selected word-count chip position, 0 to 5. 0 means no filter and becomes null in loadBooks.
     */
    private Integer wordCountFilter = 0;
    private BookStoreSectionAdapter statusAdapter;
    /**
     * Mode of the request in flight: true when its page must be appended, false when it replaces
     * the list. Read by showBooks.
     */
    private boolean loadingMore = false;
    private BookStoreListAdapter subCategoryAdapter;
    /**
     * Set by startBusy. Only showBookStoreItem and showBooks clear it, through stopBusy.
     */
    private boolean busy = false;
    /** The last next page came back empty: the end of the list is reached. */
    private boolean noMore = false;

    /**
     * Opens this screen for a category and does nothing when the id is empty or the activity is
     * null. A null or empty name leaves the title text unchanged.
     */
    public static void start(Activity activity, @NonNull String id, @Nullable String categoryName) {
        if (TextUtils.isEmpty(id) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CategorySubActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, id);
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        activity.startActivity(intent);
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return newPresenter();
    }

    /**
     * getPresenter returns whatever this builds, so a subclass can override it to supply another
     * BookListContract.Presenter. mPresenter is cast to that contract wherever a request is made.
     */
    protected BookListContract.Presenter newPresenter() {
        return new CategorySubPresenter();
    }


    @Override
    protected void initStatusBar() {
        setTransparentStatusBar();
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }


    @Override
    protected void initViews() {
        subCategoryAdapter = new BookStoreListAdapter();
        mSubCategoryRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSubCategoryRv.setAdapter(subCategoryAdapter);

        bookListAdapter = new BookStoreAdapter(this);
        mBookListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBookListRv.setAdapter(bookListAdapter);

        statusAdapter = new BookStoreSectionAdapter();
        // Both chip lists hold their 'all' entry first and already selected, matching the starting
        // values of statusFilter and wordCountFilter.
        statusAdapter.addItems(statusOptions);
        mStatusRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mStatusRv.setAdapter(statusAdapter);

        wordCountAdapter = new BookStoreSectionAdapter();
        wordCountAdapter.addItems(wordCountOptions);
        mWordCountRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mWordCountRv.setAdapter(wordCountAdapter);

        updateSortTabs(sortOrder);
    }

    /**
     * The status click handler matches these entries by position, so their order must stay in step
     * with its code mapping.
     */
    private List<BookStoreSectionAdapter.BookStoreSectionItem> statusOptions = new ArrayList<BookStoreSectionAdapter.BookStoreSectionItem>(){
        {
            add(new BookStoreSectionAdapter.BookStoreSectionItem("全部", true));
            add(new BookStoreSectionAdapter.BookStoreSectionItem("连载", false));
            add(new BookStoreSectionAdapter.BookStoreSectionItem("完结", false));
        }
    };

    /**
     * Positions 0 to 5 become wordCountFilter directly, so the chip order is the code order the
     * presenter receives.
     */
    private List<BookStoreSectionAdapter.BookStoreSectionItem> wordCountOptions = new ArrayList<BookStoreSectionAdapter.BookStoreSectionItem>(){
        {
            add(new BookStoreSectionAdapter.BookStoreSectionItem("全部", true));
            add(new BookStoreSectionAdapter.BookStoreSectionItem("50万字以下", false));
            add(new BookStoreSectionAdapter.BookStoreSectionItem("50-100万字", false));
            add(new BookStoreSectionAdapter.BookStoreSectionItem("100-200万字", false));
            add(new BookStoreSectionAdapter.BookStoreSectionItem("200-300万字", false));
            add(new BookStoreSectionAdapter.BookStoreSectionItem("300万字以上", false));
        }
    };

    @Override
    protected void bindListeners() {
        mHotTv.setOnClickListener(v -> onHotClick(v));
        mNewestTv.setOnClickListener(v -> onNewestClick(v));
        subCategoryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (busy) return;
                // Position 0 is the synthetic 全部 item built in showBookStoreItem, whose Category
                // has only a name, so it clears the tag instead of reading an id.
                if (position == 0) {
                    tagId = "";
                }else{
                    tagId = String.valueOf(subCategoryAdapter.getItem(position).getItem().getId());
                }
                //update status
                for (BookStoreListAdapter.BookStoreListItem item : subCategoryAdapter.getItems()) {
                    item.setSelected(false);
                }
                // Exactly one strip item stays selected: all are cleared first, then the tapped
                // one is marked. The full redraw lets SubCategoryItem restyle every row.
                subCategoryAdapter.getItem(position).setSelected(true);
                subCategoryAdapter.notifyDataSetChanged();

                // A filter change always starts over: the offset returns to 0 and the new page
                // replaces the list.
                loadBooks(false);
            }
        });
        bookListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the book detail screen by class name, passing the tapped book's id under
                // extra_key_book_id.
                startActivity(new Intent().setClassName(CategorySubActivity.this, "com.ll.melbelix.bookdetail.activity.BookDetailActivity").putExtra("extra_key_book_id", bookListAdapter.getItem(position).getId()));
            }
        });
        bookListAdapter.setOnLoadMoreListener(new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips load-more while a request is running or after an appended page came back
                // empty. noMore is cleared by the next replacing load.
                if (busy || noMore) return;
                loadBooks(true);
            }
        });

        mScreenTv.setOnClickListener(v -> toggleScreen(v));
        statusAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (busy) return;
                if (position == 0) {
                    statusFilter = STATUS_CODE_2;
                } else if (position == 1) {
                    statusFilter = STATUS_CODE_0;
                } else {
                    statusFilter = STATUS_CODE_1;
                }


                // update status
                for (BookStoreSectionAdapter.BookStoreSectionItem item : statusAdapter.getItems()) {
                    item.setExpanded(false);
                }

                // The selection is stored in the expanded flag, which SubCategoryScreenItem draws
                // as the selected chip style.
                statusAdapter.getItem(position).setExpanded(true);
                statusAdapter.notifyDataSetChanged();
                loadBooks(false);
            }
        });
        wordCountAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (busy) return;
                // The position equals the code, so tapping 100-200万字 at position 3 sends 3.
                if (position == 0) {
                    wordCountFilter = 0;
                } else if (position == 1) {
                    wordCountFilter = 1;
                } else if (position == 2) {
                    wordCountFilter = 2;
                } else if (position == 3) {
                    wordCountFilter = 3;
                } else if (position == 4) {
                    wordCountFilter = 4;
                } else if (position == 5) {
                    wordCountFilter = 5;
                }
                // update status
                for (BookStoreSectionAdapter.BookStoreSectionItem item : wordCountAdapter.getItems()) {
                    item.setExpanded(false);
                }

                wordCountAdapter.getItem(position).setExpanded(true);
                wordCountAdapter.notifyDataSetChanged();
                loadBooks(false);
            }
        });
        mBackIv.setOnClickListener(v -> onBackClick(v));
        mSearchIv.setOnClickListener(v -> openSearch(v));
        mScreenLl.setOnClickListener(v -> collapseScreen(v));

    }

    /**
     * Hides the panel and restores the 'more' arrow. INVISIBLE keeps the panel's layout space,
     * unlike GONE.
     */
    private void collapseScreen(View view) {
        if (busy) return;
        mScreenLl.setVisibility(View.INVISIBLE);
        mScreenTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_category_sub_more), null);
    }

    /**
     * Bolds and highlights the tab for the given order and dims the other one. Any value other
     * than HOT styles NEW as active.
     */
    private void updateSortTabs(BookQuery sort) {
        if (BookQuery.HOT.equals(sort)) {
            mHotTv.setTypeface(null, Typeface.BOLD);
            mHotTv.setTextColor(getResources().getColor(R.color.tab_text_pressed));

            mNewestTv.setTypeface(null, Typeface.NORMAL);
            mNewestTv.setTextColor(getResources().getColor(R.color.common_text_light));
        } else {
            mNewestTv.setTypeface(null, Typeface.BOLD);
            mNewestTv.setTextColor(getResources().getColor(R.color.tab_text_pressed));
            mHotTv.setTypeface(null, Typeface.NORMAL);
            mHotTv.setTextColor(getResources().getColor(R.color.common_text_light));
        }
    }

    private void openSearch(View view) {
        startActivity(new Intent().setClassName(this, "com.ll.melbelix.booksearch.activity.SearchActivity"));
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * Anything other than VISIBLE counts as closed. The arrow icon switches between shrink and
     * more along with the panel.
     */
    private void toggleScreen(View view) {
        if (busy) return;
        if (mScreenLl.getVisibility() != View.VISIBLE) {
            mScreenLl.setVisibility(View.VISIBLE);
            mScreenTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_category_sub_shrink), null);
        } else {
            mScreenLl.setVisibility(View.INVISIBLE);
            mScreenTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_category_sub_more), null);
        }
    }


    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
        String categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);
        if (!TextUtils.isEmpty(categoryName)) {
            mTitleTv.setText(categoryName);
        }
        ((BookListContract.Presenter) mPresenter).loadBooks(sortOrder, categoryId, loadedCount, PAGE_SIZE);
        // The first request goes to the presenter's loadBooks with no filters and offset 0. busy
        // is set right after, so the controls ignore taps until the first results arrive.
        startBusy();
    }

    /**
     * Sends a request with every current filter. With loadingMore false the offset drops to 0;
     * with true it keeps the count already shown, for example 40 after two pages, so the next 20
     * follow.
     */
    private void loadBooks(boolean loadingMore) {
        startBusy();
        this.loadingMore = loadingMore;
        if (!loadingMore) {
            loadedCount = 0;
        }

        // The 'all' markers become null before sending: word count 0, an empty tag and status 2.
        // The null check comes first because an earlier call may already have nulled the field,
        // and unboxing null would throw.
        if (wordCountFilter != null && wordCountFilter == 0) {
            wordCountFilter = null;
        }

        if ("".equals(tagId)) {
            tagId = null;
        }

        if (statusFilter != null && statusFilter == STATUS_CODE_2) {
            statusFilter = null;
        }

        ((BookListContract.Presenter) mPresenter).loadFilteredBooks(sortOrder, categoryId, tagId, statusFilter, wordCountFilter, loadedCount, PAGE_SIZE);
    }

    private void onNewestClick(View view) {
        if (busy) return;
        sortOrder = BookQuery.NEW;
        updateSortTabs(sortOrder);
        loadBooks(false);
    }

    private void onHotClick(View view) {
        if (busy) return;
        sortOrder = BookQuery.HOT;
        updateSortTabs(sortOrder);
        loadBooks(false);
    }

    /**
     * On Lollipop and later the status bar is made transparent; on KitKat the translucent-status
     * flag is added to the window attributes. On Marshmallow and later the light-status-bar flag
     * asks for dark status icons.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = getWindow().getDecorView().getSystemUiVisibility();
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }

    private void startBusy() {
        this.busy = true;
    }

    private void stopBusy() {
        this.busy = false;
    }

    /**
     * Handles a CategoryData reply. Books replace the list and raise the offset. An empty or null
     * list passes an empty list to addItems and leaves loadedCount unchanged. The category list
     * rebuilds the sub-category strip.
     */
    @Override
    public void showBookStoreItem(CategoryData data) {
        List<BookBrief> books = data.getList();
        List<Category> categoryList = data.getCategory();
        if (books == null || books.isEmpty()) {
            bookListAdapter.addItems(new ArrayList<>());
        } else {
            bookListAdapter.refreshItems(books);
            loadedCount += books.size();
        }
        if (categoryList == null || categoryList.isEmpty()) {
            mSubCategoryRv.setVisibility(View.GONE);
        } else {
            List<BookStoreListAdapter.BookStoreListItem> categories =  new ArrayList<>();
            // The strip always starts with a selected 全部 head whose Category has only a name,
            // followed by every returned category unselected. As a result, strip position n is
            // categoryList entry n-1.
            BookStoreListAdapter.BookStoreListItem headItem = new BookStoreListAdapter.BookStoreListItem();
            Category category = new Category();
            category.setName("全部");
            headItem.setSelected(true);
            headItem.setItem(category);
            categories.add(headItem);
            for (Category cat : categoryList) {
                BookStoreListAdapter.BookStoreListItem subItem = new BookStoreListAdapter.BookStoreListItem();
                subItem.setSelected(false);
                subItem.setItem(cat);
                categories.add(subItem);
            }
            subCategoryAdapter.refreshItems(categories);
        }
        stopBusy();
    }

    /**
     * Replaces or appends according to the loadingMore value stored by loadBooks. noMore becomes
     * true only when an appended page is empty. After 40 books, a load-more that returns 0 leaves
     * loadedCount at 40 and stops further load-more calls, while any replacing load sets noMore
     * back to false.
     */
    @Override
    public void showBooks(List<BookBrief> books) {
        if (loadingMore) {
            bookListAdapter.addItems(books);
        } else {
            bookListAdapter.refreshItems(books);
        }
        loadedCount += books.size();
        noMore = loadingMore && books.isEmpty();
        stopBusy();
    }

    @Override
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_sub;
    }

}
