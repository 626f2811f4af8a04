package com.ll.melbelix.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ak.base.io.FileUtils;
import com.ll.freereader2.R;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.contract.SearchContract;
import com.ll.melbelix.holder.TextHolder;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.model.store.ChapterProgressStore;
import com.ll.melbelix.model.store.CoinAnimController;
import com.ll.melbelix.model.store.ReadSettingsManager;
import com.ll.melbelix.pangolin.AdLayout;
import com.ll.melbelix.presenter.ReadPresenter;
import com.ll.melbelix.reader.ReaderOffsetManager;
import com.ll.melbelix.reader.model.TaskItem;
import com.ll.melbelix.reader.view.ReaderModuleView1;
import com.ll.melbelix.ui.base.BaseMVPActivity;
import com.ll.melbelix.widget.page.PageAnimation;
import com.ll.melbelix.widget.page.PageHelper;
import com.ll.melbelix.widget.page.PageStyle;
import com.ll.melbelix.widget.page.PageView;
import com.ll.melbelix.widget.page.TxtChapter;
import com.melbelix.utils.DimenUtils;
import com.melbelix.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The reader: a PageView over the book's chapters, the page-ad slot (filled with the reader's task
 * card), the coin animation, and the top and bottom menus that a tap on the page's centre shows.
 * Reading time is recorded while the screen is in front; the position is saved when it leaves.
 */
public class ReadActivity extends BaseMVPActivity<ReadPresenter>
        implements SearchContract.View {
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    private static final String PAGE_ID = "readpage";
    private static final String AD_SPACE = "reader_page";
    private static final PageStyle[] DAY_STYLES = {PageStyle.BG_0, PageStyle.BG_1, PageStyle.BG_2, PageStyle.BG_3};

    /** What the activity asks of its page view. */
    public interface ReadActivityCallback {
        void refreshPage();

        void setPageMargin(int margin);
    }

    private ReadRecord record;
    private boolean collected;
    private PageView pageView;
    private FrameLayout adContainer;
    private AdLayout adLayout;
    private ReaderModuleView1 taskModule;
    private TaskItem pageTask;
    private View topMenu;
    private View bottomMenu;
    private TextView progressText;
    private TextView freeTimeText;
    private CoinAnimController coinAnim;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<TxtChapter> chapters = new ArrayList<>();

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                pageView.setBatteryLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
            } else {
                pageView.refreshPage();
            }
        }
    };

    public static void start(Context context, ReadRecord record, boolean isCollected) {
        Intent intent = new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_COLL_BOOK, record)
                .putExtra(EXTRA_IS_COLLECTED, isCollected);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a book by id, from its shelf record when there is one. */
    public static void start(Context context, String bookId, boolean isCollected) {
        ReadRecord record = BookShelfStore.getInstance().findCollBook(bookId);
        if (record == null) {
            record = new ReadRecord();
            record.setId(bookId);
            record.setBookId(bookId);
        }
        start(context, record, isCollected);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void readExtras(android.os.Bundle savedInstanceState) {
        record = (ReadRecord) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        collected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
    }

    @Override
    protected ReadPresenter newPresenter() {
        return new ReadPresenter();
    }

    @Override
    protected void initViews() {
        pageView = (PageView) findViewById(R.id.read_page_view);
        adContainer = (FrameLayout) findViewById(R.id.read_ad_container);
        adLayout = (AdLayout) findViewById(R.id.read_ad_layout);
        taskModule = (ReaderModuleView1) findViewById(R.id.read_task_module);
        topMenu = findViewById(R.id.read_top_menu);
        bottomMenu = findViewById(R.id.read_bottom_menu);
        progressText = (TextView) findViewById(R.id.read_progress);
        freeTimeText = (TextView) findViewById(R.id.read_free_time);
        PageHelper.getInstance().setActivity(this);
        PageHelper.getInstance().setAdContainer(adContainer);
        coinAnim = new CoinAnimController(this, (LottieAnimationView) findViewById(R.id.read_coin_anim), disposables, PAGE_ID);
        if (record == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.read_title)).setText(record.getTitle());
        pageView.setBookId(record.getBookId());
        adLayout.setAdSpace(AD_SPACE);
        adLayout.setBookId(record.getBookId());
        adLayout.setCallback(this::showTaskCard);
        pageView.setMenuCallback(new MenuCallback());
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.read_back).setOnClickListener(v -> finish());
        findViewById(R.id.read_prev_chapter).setOnClickListener(v -> pageView.tryPrevPage());
        findViewById(R.id.read_next_chapter).setOnClickListener(v -> pageView.tryNextPage());
        findViewById(R.id.read_catalogue).setOnClickListener(v -> showCatalogue());
        findViewById(R.id.read_night).setOnClickListener(v -> toggleNight((TextView) v));
        findViewById(R.id.read_font_minus).setOnClickListener(v -> changeTextSize(-2));
        findViewById(R.id.read_font_plus).setOnClickListener(v -> changeTextSize(2));
        findViewById(R.id.read_mode).setOnClickListener(v -> pageView.setPageMode(
                next(PageAnimation.values(), ReadSettingsManager.getInstance().getPageMode())));
        findViewById(R.id.read_style).setOnClickListener(v -> pageView.setPageStyle(
                next(DAY_STYLES, ReadSettingsManager.getInstance().getPageStyle())));
        ((TextView) findViewById(R.id.read_night)).setText(
                ReadSettingsManager.getInstance().isNightMode() ? R.string.reader_day : R.string.reader_night);
    }

    @Override
    protected void loadData() {
        if (record != null && record.isLocal()) {
            loadLocalBook();
        } else if (record != null) {
            List<String> sources = record.getSource() == null ? null : Collections.singletonList(record.getSource());
            mPresenter.loadChapters(record.getBookId(), sources);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChapterProgressStore.getInstance().startReading();
        coinAnim.refresh();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
        pageView.loadChapter(record, collected);
        RxBus.getInstance().post(new TextHolder(record.getBookId()));
        ChapterProgressStore.getInstance().pauseReading();
        coinAnim.pauseAnim();
    }

    @Override
    protected void onDestroy() {
        ChapterProgressStore.getInstance().stopReading();
        coinAnim.dismissDialog();
        adLayout.release();
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            setMenuVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showChapterList(List<Chapter> list) {
        List<TxtChapter> txtChapters = new ArrayList<>();
        for (Chapter c : list) {
            TxtChapter t = new TxtChapter();
            t.setBookId(record.getBookId());
            t.setChapterId(c.getChapterId());
            t.setTitle(c.getTitle());
            t.setLink(c.getLink());
            t.setStart(c.getStart());
            t.setEnd(c.getEnd());
            txtChapters.add(t);
        }
        record.setChapters(list);
        chapters.clear();
        chapters.addAll(txtChapters);
        pageView.setChapters(txtChapters);
    }

    /** A local book is one chapter: its file's text, which the page loader reads as a chapter file. */
    private void loadLocalBook() {
        try {
            BookShelfStore.getInstance().writeChapterFile(record.getBookId(), record.getTitle(),
                    FileUtils.readString(new File(record.getBookId())));
        } catch (IOException e) {
            LogUtils.error(e);
        }
        Chapter chapter = new Chapter();
        chapter.setTitle(record.getTitle());
        showChapterList(Collections.singletonList(chapter));
    }

    /** Seconds of ad-free reading left: the page ads stay off while it runs. */
    @Override
    public void showFreeTime(Long seconds) {
        boolean free = seconds != null && seconds > 0;
        PageHelper.getInstance().setAdDisabled(free);
        freeTimeText.setText(free ? getString(R.string.reader_free_time, seconds / 60, seconds % 60) : "");
    }

    /**
     * The page-ad slot, centred on the page: a native ad with the next reader task as its
     * ad-free offer, or that task's card when no ad comes.
     */
    public void showPageAd() {
        pageTask = ReaderOffsetManager.getInstance().nextTask();
        if (pageTask != null) {
            adLayout.bindWelfare(pageTask);
        }
        taskModule.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        PageHelper.getInstance().layoutAd(true, 0, pageView.getHeight());
    }

    private void showTaskCard() {
        adLayout.setVisibility(View.GONE);
        if (pageTask != null && adContainer.getVisibility() == View.VISIBLE) {
            taskModule.showModule(pageTask, PAGE_ID);
            taskModule.setVisibility(View.VISIBLE);
        }
    }

    /** A page of text is shown again: the page-ad slot goes away. */
    public void showChrome() {
        PageHelper.getInstance().layoutAd(false, 0, 0);
    }

    /** The page view's calls: the centre tap toggles the menus, progress shows in the bottom menu. */
    private class MenuCallback implements PageView.PageViewListener {
        @Override
        public void onCenterClick() {
            setMenuVisible(bottomMenu.getVisibility() != View.VISIBLE);
        }

        @Override
        public void onPageTurnStart() {
            setMenuVisible(false);
        }

        @Override
        public void onPageProgress(int pageCount, int pageIndex) {
            int chapter = pageView.getCurChapterIndex();
            String title = chapter < chapters.size() ? chapters.get(chapter).getTitle() : "";
            progressText.setText(getString(R.string.reader_progress, title, pageIndex + 1, pageCount));
        }

        @Override
        public boolean isMenuVisible() {
            return bottomMenu.getVisibility() == View.VISIBLE;
        }

        @Override
        public void onChapterChanged(int chapterIndex) {
        }

        @Override
        public void onLoadFinished() {
        }
    }

    private void setMenuVisible(boolean visible) {
        topMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showCatalogue() {
        String[] titles = new String[chapters.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = chapters.get(i).getTitle();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.reader_catalogue)
                .setItems(titles, (dialog, which) -> {
                    pageView.openChapter(which);
                    setMenuVisible(false);
                })
                .show();
    }

    private void toggleNight(TextView button) {
        boolean night = !ReadSettingsManager.getInstance().isNightMode();
        pageView.setNightMode(night);
        button.setText(night ? R.string.reader_day : R.string.reader_night);
    }

    private void changeTextSize(int sp) {
        int size = ReadSettingsManager.getInstance().getTextSize() + DimenUtils.spToPx(sp);
        if (size >= DimenUtils.spToPx(12) && size <= DimenUtils.spToPx(36)) {
            pageView.setTextSize(size);
        }
    }

    private static <T> T next(T[] values, T current) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == current) {
                return values[(i + 1) % values.length];
            }
        }
        return values[0];
    }
}
