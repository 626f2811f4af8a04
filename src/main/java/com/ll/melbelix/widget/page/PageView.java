/*
 * A custom view that renders a book's pages and turns them by touch or by call. It creates a
 * PageLoader only once chapters are set and the view has a non-zero size, then builds a page-turn
 * animation for the chosen PageAnimation mode; that animation draws the pages and calls back into
 * prevPage, nextPage and cancelPageTurn as its listener. Until the loader exists, drawing shows a
 * background and a waiting text and most methods return early, though setting changes are still
 * saved to ReadSettingsManager. Page turns consult PageHelper so an ad page can appear instead of
 * the next page.
 */
package com.ll.melbelix.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ll.melbelix.App;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.ReadSettingsManager;
import com.ll.melbelix.ui.activity.ReadActivity;
import com.melbelix.utils.DimenUtils;
import com.ll.melbelix.widget.curl.ChapterLoader;
import com.ll.melbelix.widget.curl.ChapterLoader.PageAnimationListener;
import com.ll.melbelix.widget.curl.ChapterLoader.PageDirection;
import com.ll.melbelix.widget.curl.ChapterLoader.PageDrawer;
import com.ll.melbelix.widget.curl.CoverPageAnimation;
import com.ll.melbelix.widget.curl.NonePageAnimation;
import com.ll.melbelix.widget.curl.PageTurnAnimation;
import com.ll.melbelix.widget.curl.ScrollPageAnimation;
import com.ll.melbelix.widget.curl.SimulationPageAnimation;

import java.util.List;

public class PageView extends View implements ReadActivity.ReadActivityCallback, PageAnimationListener {
    private static final String TAG = "BookPageWidget";

    private Paint textPaint;
    private String bookId;
    private List<TxtChapter> chapters;
    /**
     * Built by applyPageMode right after the loader is created and cleared together with it on
     * detach.
     */
    private ChapterLoader pageAnimation;
    private PageViewListener menuCallback;
    /**
     * Null until tryInitPageLoader succeeds and reset to null on detach; almost every method
     * checks it through isPageLoaderReady.
     */
    private PageLoader pageLoader;
    private int pageMargin;
    /**
     * Counts nested nextPage calls; the ad check is made only at the outermost call, so a nextPage
     * made while another is running goes straight to the loader.
     */
    private int nestingDepth = 0;
    private ReadSettingsManager settings;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int downX = 0;
    private int downY = 0;
    /**
     * Becomes true once the finger has moved beyond the touch slop since ACTION_DOWN, which tells
     * a drag from a tap.
     */
    private boolean moved = false;

    private int bgColor = 0xFFCEC29C;

    private PageAnimation pageMode = PageAnimation.SIMULATION;
    /**
     * Decided at each ACTION_DOWN: false while the menu is visible, so the rest of that gesture is
     * ignored.
     */
    private boolean touchEnabled = true;

    /**
     * Built on the first tap from the size at that time: the middle three fifths of the width and
     * the middle third of the height.
     */
    private RectF centerRect = null;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colours and text size here serve only the placeholder drawn before the loader exists; night
     * mode overrides the stored style's colours.
     */
    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        settings = ReadSettingsManager.getInstance();

        pageMode = settings.getPageMode();
        PageStyle pageStyle = settings.getPageStyle();
        boolean isNight = settings.isNightMode();
        int fontSize = settings.getTextSize();

        textPaint = new TextPaint();
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);

        if (isNight) {
            bgColor = ContextCompat.getColor(App.getAppContext(), PageStyle.NIGHT.getBgColor());
            textPaint.setColor(ContextCompat.getColor(App.getAppContext(), PageStyle.NIGHT.getTextColor()));
        } else {
            bgColor = ContextCompat.getColor(App.getAppContext(), pageStyle.getBgColor());
            textPaint.setColor(ContextCompat.getColor(App.getAppContext(), pageStyle.getTextColor()));
        }
    }

    private void startPageTurn(final PageDirection direction) {
        // Without a listener no turn is started.
        if (menuCallback == null) {
            return;
        }

        // Any running animation is stopped first; the animation exists because callers have
        // already checked that the loader is ready.
        abortPageAnimation();
        int animStartX;
        int animStartY;
        int animEndX;
        int animEndY;

        final PageDirection finalDirection;
        if (direction == PageDirection.NEXT) {
            if (pageAnimation instanceof ScrollPageAnimation) {
                animStartX = viewWidth / 2;
                animStartY = viewHeight;
                animEndX = animStartX;
                animEndY = 0;
                finalDirection = PageDirection.DOWN;
            } else {
                animStartX = viewWidth;
                animStartY = viewHeight;
                // Outside scroll mode the loader moves before the animation starts, and if the
                // move fails nothing is animated.
                if (!nextPage()) {
                    return;
                }
                animEndX = animStartX;
                animEndY = viewHeight;
                finalDirection = direction;
            }
        } else {
            if (pageAnimation instanceof ScrollPageAnimation) {
                animStartX = viewWidth / 2;
                animStartY = 0;
                animEndX = animStartX;
                animEndY = viewHeight;

                finalDirection = PageDirection.UP;
            } else {
                animStartX = 0;
                animStartY = viewHeight;
                if (!prevPage()) {
                    return;
                }
                animEndX = animStartX;
                animEndY = viewHeight;
                finalDirection = direction;
            }
        }

        if (pageAnimation instanceof ScrollPageAnimation) {

            // Scroll distance is the view height less twice 28dp, negative for forward; at 3x
            // density with an 1800px view, forward gives 168 - 1800 = -1632 and backward 1800 -
            // 168 = 1632.
            int len = 2 * DimenUtils.dpToPx(28.0f);
            if (finalDirection == PageDirection.DOWN) {
                len += (animEndY - animStartY);
            } else {
                len = (animEndY - animStartY) - len;
            }

            ((ScrollPageAnimation) pageAnimation).startScroll(len);
        } else {
            pageAnimation.setStartPoint(animStartX, animStartY);
            pageAnimation.setTouchPoint(animEndX, animEndY);
            pageAnimation.setDirection(finalDirection);
            pageAnimation.startAnim();
        }
        postInvalidate();
    }

    private boolean tryInitPageLoader() {
        // Needs no loader yet, a non-empty chapter list and a laid-out size; it returns true only
        // when it creates the loader now.
        if (pageLoader == null && chapters != null && !chapters.isEmpty() && viewWidth != 0 && viewHeight != 0) {
            PageStyle pageStyle = settings.getPageStyle();
            boolean nightMode = settings.isNightMode();
            int fontSize = settings.getTextSize();

            pageLoader = new PageLoader(bookId, chapters, this, viewWidth, viewHeight, pageStyle, nightMode, fontSize, pageMargin, menuCallback);
            // Applies the stored mode without a refresh, since start() loads the pages right
            // after.
            applyPageMode(pageMode, false);
            pageLoader.start();

            return true;
        }
        return false;
    }

    private void applyPageMode(PageAnimation pageMode, boolean refresh) {
        this.pageMode = pageMode;
        // The mode is saved even without a loader, so tryInitPageLoader later uses it.
        settings.setPageMode(pageMode);
        if (!isPageLoaderReady()) {
            return;
        }
        // Any ad is hidden before the old animation is replaced by one for the new mode.
        PageHelper.getInstance().hideAd();
        switch (this.pageMode) {
            case SIMULATION:
                pageAnimation = new SimulationPageAnimation(viewWidth, viewHeight, this, this);
                break;
            case COVER:
                pageAnimation = new CoverPageAnimation(viewWidth, viewHeight, this, this);
                break;
            case SLIDE:
                pageAnimation = new PageTurnAnimation(viewWidth, viewHeight, this, this);
                break;
            case NONE:
                pageAnimation = new NonePageAnimation(viewWidth, viewHeight, this, this);
                break;
            case SCROLL:
                // The scroll animation is given 0 and the loader's current page count.
                pageAnimation = new ScrollPageAnimation(viewWidth, viewHeight, 0, pageLoader.getPageCount(), this, this);
                break;
            default:
                pageAnimation = new SimulationPageAnimation(viewWidth, viewHeight, this, this);
        }
        // A refresh lays pages out again for the new animation.
        if (refresh) {
            pageLoader.refreshPages(true);
        }
    }

    /**
     * A non-null loader also means pageAnimation is set, since both are assigned in
     * tryInitPageLoader and cleared together on detach.
     */
    private boolean isPageLoaderReady() {
        return pageLoader != null;
    }

    // 刷新界面
    @Override
    public void refreshPage() {
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.reloadPage();
    }

    @Override
    public void setPageMargin(int margin) {

        // The margin is stored first so a loader created later is built with it.
        pageMargin = margin;

        if (!isPageLoaderReady()) {
            return;
        }
        // The page margin is kept even without a loader and is used when the loader is created.
        pageLoader.setPageMargin(margin);

    }

    public void loadChapter(final ReadRecord chapter, final boolean isReadable) {
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.saveProgress(chapter, isReadable);
    }

    // 设置章节
    public void setChapters(List<TxtChapter> chapters) {

        // A different list is copied into the list already held; when the same list is passed
        // again it is kept as is, because clearing it would also empty the source.
        if (this.chapters != null && this.chapters != chapters) {
            this.chapters.clear();
            this.chapters.addAll(chapters);
        } else {
            this.chapters = chapters;
        }

        tryInitPageLoader();
    }

    public void openChapter(int chapterIndex) {
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.jumpToChapter(chapterIndex);
        // The listener gets the chapter index the loader settled on after the jump.
        if (menuCallback != null) {
            menuCallback.onChapterChanged(pageLoader.getCurrentChapterIndex());
        }
    }

    @Override
    public boolean prevPage() {
        if (!isPageLoaderReady()) {
            return false;
        }
        // A backward turn returns true without moving when PageHelper asks for an ad, which for
        // this direction happens only while an ad is loading.
        if (PageHelper.getInstance().shouldShowAd(PageDirection.PRE)) {
            return true;
        }
        boolean result = pageLoader.prevPage();
        if (menuCallback != null) {
            menuCallback.onChapterChanged(pageLoader.getCurrentChapterIndex());
        }
        return result;
    }

    @Override
    public boolean nextPage() {
        nestingDepth++;
        if (!isPageLoaderReady()) {
            nestingDepth--;
            return false;
        }

        // When an ad is due, the loader shows an empty page to hold it; if that fails the normal
        // turn below still runs.
        if (PageHelper.getInstance().shouldShowAd(PageDirection.NEXT) && nestingDepth <= 1) {
            if (pageLoader.showEmptyPage()) {
                nestingDepth--;
                return true;
            }
        }

        boolean result = pageLoader.nextPage();
        if (menuCallback != null) {
            menuCallback.onChapterChanged(pageLoader.getCurrentChapterIndex());
        }
        // Each return path decrements the depth, keeping it balanced across calls.
        nestingDepth--;
        return result;
    }

    @Override
    public void computeScroll() {
        // Called for each frame so the animation can advance its scroller.
        if (isPageLoaderReady()) {
            pageAnimation.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    public void cancelPageTurn() {
        if (!isPageLoaderReady()) {
            return;
        }
        // Reverts the loader's move made when the turn began.
        pageLoader.undoJump();
    }

    public void jumpToPage(int page) {
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.jumpToPage(page);
    }

    public boolean turnToPrevPage() {

        if (!isPageLoaderReady()) {
            return false;
        }
        // Returns true whenever the loader exists, even if startPageTurn ends up not turning.
        startPageTurn(PageDirection.PRE);
        return true;
    }

    public boolean turnToNextPage() {
        if (!isPageLoaderReady()) {
            return false;
        }
        startPageTurn(PageDirection.NEXT);
        return true;

    }

    public boolean tryPrevPage() {
        if (!isPageLoaderReady()) {
            return false;
        }
        // Moves a whole chapter; the listener is told only when the move succeeded.
        boolean result = pageLoader.prevChapter();
        if (result && menuCallback != null) {
            menuCallback.onChapterChanged(pageLoader.getCurrentChapterIndex());
        }
        return result;
    }

    public boolean tryNextPage() {
        if (!isPageLoaderReady()) {
            return false;
        }
        boolean result = pageLoader.nextChapter();
        if (result && menuCallback != null) {
            menuCallback.onChapterChanged(pageLoader.getCurrentChapterIndex());
        }
        return result;
    }

    public void stopScroll() {
        if (!isPageLoaderReady()) {
            return;
        }
        // Re-lays pages without the full refresh that applyPageMode requests.
        pageLoader.refreshPages(false);
    }

    public void abortPageAnimation() {
        // Requires the animation to exist, meaning the loader has been created.
        pageAnimation.abortAnim();
    }

    public boolean isPageAnimating() {
        if (pageAnimation == null) {
            return false;
        }
        return pageAnimation.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, a new loader is built only by a later setChapters or size change.
        if (isPageLoaderReady()) {
            pageAnimation.abortAnim();
            pageAnimation.clear();
            pageLoader.clearCache();
            pageLoader = null;
            pageAnimation = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isPageLoaderReady()) {
            pageAnimation.draw(canvas);
        } else {
            canvas.drawColor(bgColor);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Font top is negative and bottom positive, so textHeight is negative; with top -40,
            // bottom 10 and an 1800px view, the baseline lands at 925.
            float textHeight = fontMetrics.top - fontMetrics.bottom;
            String waitTips = "正在拼命加载中...";
            float waitWidth = textPaint.measureText(waitTips);
            canvas.drawText(waitTips, (viewWidth - waitWidth) / 2, (viewHeight - textHeight) / 2, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldx, int oldh) {
        super.onSizeChanged(w, h, oldx, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // When no new loader was created but one exists, it gets the new size.
        if (!tryInitPageLoader() && pageLoader != null) {
            // 更新 PageLoader 的宽高
            pageLoader.setViewSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event is consumed by returning true, whatever happens below.
        super.onTouchEvent(event);
        if (!isPageLoaderReady()) {
            return true;
        }

        // While touch is disabled, only a new ACTION_DOWN is looked at, to re-check the menu.
        if (!touchEnabled && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;

                // The listener must be set by now, as it is read at every touch down.
                touchEnabled = !menuCallback.isMenuVisible();
                break;
            case MotionEvent.ACTION_MOVE:
                final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                if (!moved) {
                    // Once past the slop, moved stays true for the rest of the gesture.
                    moved = Math.abs(downX - event.getX()) > slop || Math.abs(downY - event.getY()) > slop;
                }
                if (!moved) {
                    // Small moves are swallowed and not passed to the animation.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (centerRect == null) {
                        // On a 1080x1800 view the centre area runs from x 216 to 864 and y 600 to
                        // 1200; a tap there opens the menu and is not passed on.
                        centerRect = new RectF(viewWidth / 5, viewHeight / 3, viewWidth * 4 / 5, viewHeight * 2 / 3);
                    }
                    if (centerRect.contains(x, y)) {
                        if (menuCallback != null) {
                            menuCallback.onCenterClick();
                        }
                        return true;
                    }
                }
                break;
            default:
                // Other actions, such as a cancel, are not forwarded to the animation.
                return true;
        }
        // Downs, moves past the slop and ups outside the centre area drive the animation.
        pageAnimation.onTouchEvent(event);
        return true;
    }

    public void setBatteryLevel(int level) {
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.setBatteryLevel(level);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setMenuCallback(PageViewListener pageViewCallback) {
        this.menuCallback = pageViewCallback;
    }

    public void setNightMode(boolean nightMode) {
        settings.setNightMode(nightMode);
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.setNightMode(nightMode);
    }

    public void setPageMode(PageAnimation pageMode) {
        applyPageMode(pageMode, true);
    }

    public void setPageStyle(PageStyle pageStyle) {
        // NIGHT is not saved as the stored style, so the day style survives, but the loader still
        // receives it.
        if (pageStyle != PageStyle.NIGHT) {
            settings.setPageStyle(pageStyle);
        }
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.setPageStyle(pageStyle);
    }

    public void setTextSize(int fontSize) {
        settings.setTextSize(fontSize);
        if (!isPageLoaderReady()) {
            return;
        }
        pageLoader.setTextSize(fontSize);
    }

    /**
     * Null before the animation exists.
     */
    public PageDrawer getBgBitmap() {
        if (pageAnimation == null)
            return null;
        else
            return pageAnimation.getBgBitmap();
    }

    public int getCurChapterIndex() {
        if (!isPageLoaderReady()) {
            // Reports chapter 0 while no loader exists.
            return 0;
        }
        return pageLoader.getCurrentChapterIndex();
    }

    public PageDrawer getNextBitmap() {
        if (pageAnimation == null)
            return null;
        else
            return pageAnimation.getNextBitmap();
    }

    /**
     * Implemented by the host: isMenuVisible is read at each touch down, onCenterClick follows a
     * centre tap, and onChapterChanged follows page and chapter moves. The listener is also handed
     * to PageLoader when it is created, so it must be set before that.
     */
    public interface PageViewListener {

        void onCenterClick();

        void onPageTurnStart();

        void onPageProgress(int chapterIndex, int pageIndex);

        boolean isMenuVisible();

        void onChapterChanged(int chapterIndex);

        void onLoadFinished();
    }

}
