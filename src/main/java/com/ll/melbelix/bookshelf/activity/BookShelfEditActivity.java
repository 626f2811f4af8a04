/*
 * Lets the user pick shelved books in a three-column grid and remove them. The presenter's
 * loadBooks result arrives in showBooks, which wraps each ReadRecord in an unselected
 * BookShelfBookItem. Taps keep selectedItems and each item's selected flag in step, and the footer
 * colour and tip are redrawn from the list size. The delete button only opens
 * BookShelfDeleteDialog. The removal itself runs in deleteSelectedBooks whenever a
 * BookShelfConstants event arrives on the RxBus, updating the store, grid, analytics and
 * presenter, and the screen closes once the shelf is empty.
 */
package com.ll.melbelix.bookshelf.activity;

import io.reactivex.functions.Consumer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.melbelix.utils.Preferences;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.bookshelf.adapter.BookShelfAdapter;
import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.bookshelf.dialog.BookShelfDeleteDialog;
import com.ll.melbelix.bookshelf.event.BookShelfConstants;
import com.ll.melbelix.bookshelf.presenter.BookShelfPresenter;
import com.ll.melbelix.bookshelf.presenter.contract.BookShelfContract;
import com.ll.melbelix.holder.BookshelfHolder;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.base.BaseMVPActivity;
import com.ll.melbelix.ui.base.adapter.BaseAdapter;
import com.ll.melbelix.widget.decoration.SpaceItemDecoration;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookShelfEditActivity extends BaseMVPActivity<BookShelfContract.Presenter> implements BookShelfContract.View {
    private static final String TAG = "BookShelfEditActivity";
    @BindView(R.id.book_shelf_edit_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.book_shelf_edit_select_all_tv)
    TextView mSelectAllTextView;
    @BindView(R.id.book_shelf_edit_cancel_tv)
    TextView mCancelTextView;
    @BindView(R.id.book_shelf_edit_delete_tv)
    TextView mDeleteTextView;
    @BindView(R.id.book_shelf_edit_share_tv)
    TextView mShareTextView;
    @BindView(R.id.book_shelf_edit_top_tip_tv)
    TextView mTopTipTv;

    private BookShelfAdapter adapter;
    /**
     * Items currently chosen, in tap order. contains and remove compare with equals against items
     * handed out by the adapter.
     */
    private List<BookShelfBookItem> selectedItems;

    public static void start(Context context) {
        Intent intent = new Intent(context, BookShelfEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * The event's content is ignored: any BookShelfConstants posted while this screen is
     * subscribed deletes whatever is selected at that moment.
     */
    private void onShelfChanged(BookShelfConstants event) {
        deleteSelectedBooks();
    }

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // Created here so the list exists before any listener or showBooks touches it.
        selectedItems = new ArrayList<>();
    }

    @Override
    protected void buildTimeEventId() {
        setTranslucentStatusBar();
    }

    /**
     * On Lollipop and later the status bar becomes transparent, and on KitKat the translucent flag
     * is OR'd into the window attributes instead. Separately, on Marshmallow and later the
     * light-status-bar flag is OR'd into the current visibility, so flags already set are kept.
     */
    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            int sysVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(sysVisibility | visibility);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void buildShowEventId() {
        super.buildShowEventId();
        // The adapter is built here and initListeners dereferences it, so this step must run
        // before listeners are installed.
        adapter = new BookShelfAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        SpaceItemDecoration decoration = new SpaceItemDecoration(14.0F, 20.0F, 14.0F, 4.0F);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected BookShelfContract.Presenter newPresenter() {
        return new BookShelfPresenter();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A tap flips the item between selected and unselected in both the list and the item's
        // flag, then refreshes the footer. This handler does not notify the adapter itself.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookShelfBookItem item = adapter.getItem(position);
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    item.selected = false;
                } else {
                    selectedItems.add(item);
                    item.selected = true;
                }
                updateDeleteButton();
                updateTopTip();
            }
        });
        mSelectAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every item is already selected, the button clears all selections; otherwise
                // it selects all, clearing first so no item is added twice. With 5 books and 2
                // selected, for example, the list ends with all 5.
                if (selectedItems.size() == adapter.getItemCount()) {
                    selectedItems.removeAll(adapter.getItems());
                    for (BookShelfBookItem item : adapter.getItems()) {
                        item.selected = false;
                    }
                } else {
                    selectedItems.clear();
                    selectedItems.addAll(adapter.getItems());
                    for (BookShelfBookItem item : adapter.getItems()) {
                        item.selected = true;
                    }
                }
                // Every cell is redrawn because many flags changed at once.
                adapter.notifyDataSetChanged();
                updateDeleteButton();
                updateTopTip();
            }
        });
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing, which matches the light text colour
                // that updateDeleteButton sets.
                if (selectedItems.size() > 0) {
                    new BookShelfDeleteDialog(BookShelfEditActivity.this).show();
                }
            }
        });
        // Events are moved to the main thread because deleteSelectedBooks touches views and the
        // adapter. The subscription is handed to addSubscription.
        addSubscription(RxBus.getInstance().ofType(BookShelfConstants.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<BookShelfConstants>) event -> {
                    onShelfChanged(event);
                }));
    }

    @Override
    protected void onStartLoad() {
        super.onStartLoad();
        presenter.loadBooks();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_shelf_edit;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showBooks(List<ReadRecord> books) {
        // A null list yields an empty grid, and each new item starts unselected.
        List<BookShelfBookItem> items = new ArrayList<>();
        if (books != null) {
            for (ReadRecord record : books) {
                BookShelfBookItem item = new BookShelfBookItem();
                item.book = record;
                item.selected = false;
                items.add(item);
            }
        }
        adapter.refreshItems(items);
    }

    private void updateDeleteButton() {
        if (selectedItems.size() > 0) {
            mDeleteTextView.setTextColor(getResources().getColor(R.color.common_text_dark));
        } else {
            mDeleteTextView.setTextColor(getResources().getColor(R.color.common_text_light));
        }
    }

    private void updateTopTip() {
        if (selectedItems.size() > 0) {
            // The tip is built from the count, so 3 selected books give "已选择3本书籍".
            mTopTipTv.setText("已选择" + selectedItems.size() + "本书籍");
        } else {
            mTopTipTv.setText("请选择需要编辑的书籍");
        }
    }

    private void deleteSelectedBooks() {
        // For each selected book, this clears its on-shelf flag, saves only the record, drops it
        // from the grid, appends its id and posts a BookshelfHolder. A comma follows every id
        // except the one identical to the last list element, so ids A, B, C give "A,B,C".
        StringBuilder bookIds = new StringBuilder();
        for (BookShelfBookItem item : selectedItems) {
            item.book.setInShelf(false);
            BookShelfStore.getInstance().saveCollBookOnly(item.book);
            adapter.removeItem(item);
            bookIds.append(item.book.getBookId());
            if (item != selectedItems.get(selectedItems.size() - 1)) {
                bookIds.append(",");
            }
            RxBus.getInstance().post(new BookshelfHolder(item));
        }
        // The joined ids are sent as the "attr" value of the analytics event. deleteBooks is
        // called before clear() empties selectedItems.
        HashMap<String, String> map = new HashMap<>();
        map.put("attr", bookIds.toString());
        ReportUtils.count(App.getAppContext(), "bookrack_cancel_0_click", map);
        presenter.deleteBooks(selectedItems);
        selectedItems.clear();
        updateDeleteButton();
        updateTopTip();
        // An emptied shelf resets the "add_book_to_shelf" preference, which BookshelfManager sets
        // to true, and then closes the editor.
        if (adapter.getItemCount() == 0) {
            Preferences.getInstance().putBoolean("add_book_to_shelf", false);
            finish();
        }
    }
}
