/*
 * Tracks the reader's position as a chapter index plus a page index within that chapter, pages
 * chapters through asynchronous ChapterLoader instances, and draws the current page into a bitmap
 * through PageConfig. preparePages looks at the current chapter and its two neighbours: cached
 * chapters are drawn at once, and uncached ones get a loader registered in loadingLoaders.
 * onLoaded moves a finished loader's pages into the LRU cache and redraws if that chapter is the
 * one on screen. start() must be called exactly once before turning, jumping or most restyling,
 * which otherwise throw IllegalStateException. Saved progress is read from the bookshelf store in
 * the constructor and applied once, by anchor, after the first load.
 */
package com.ll.melbelix.widget.page;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.model.store.ChapterProgressStore;
import com.velraria.base.utils.DateUtils;
import com.ll.melbelix.widget.curl.ChapterLoader.PageDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 负责页面加载和调度
 */
public class PageLoader implements ChapterLoadListener {
    //当前章节列表
    private List<TxtChapter> chapters;

    private String bookId;
    //APP运行时用于存储章节缓存章节内容的类
    private LruCache<Integer, List<TxtPage>> pageCache;
    //小说阅读页的配置管理类
    private PageConfig settings;
    //当前页
    private TxtPage currentPage;
    //当前章节指针
    private int chapterIndex;
    //当前页在当前页表中的位置指针
    private int pageIndex;
    //当前加载的图层
    private Bitmap currentBitmap;
    //分页工厂
    private PageFactory pageFactory;
    //绘制类
    private PageDrawer pageDrawer;
    //是否首次进入阅读页并加载内容
    private boolean started = false;
    //以下变量适用于记录用户上次查看位置前后差异
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_NEXT = 2;
    private static final int DIRECTION_PREV = 1;
    /**
     * lastPageIndex and lastChapterIndex hold the position before the latest successful prevPage
     * or nextPage; DIRECTION_NONE means undoJump has nothing to restore.
     */
    private int lastDirection = DIRECTION_NONE;
    private int lastPageIndex = 0;
    private int lastChapterIndex = 0;

    //页面监听器
    private PageView.PageViewListener pageListener;
    //页面控件
    private PageView pageView;
    //正在加载的章节
    private Map<Integer, ChapterLoader> loadingLoaders;
    //还原进度的锚
    private int savedAnchor = 0;
    //需要还原的章节
    private int savedChapterIndex = 0;
    //需要还原的页码
    private int savedPageIndex = 0;
    /**
     * Shelf record read in the constructor and reused by saveProgress, which overwrites its fields
     * and stores it again.
     */
    private Book bookRecord;
    //是否需要还原
    private boolean needsRestore = false;
    /**
     * LruCache capacity; with the default sizeOf each entry counts as one, so at most ten paged
     * chapters are kept.
     */
    private static final int CACHE_SIZE = 10;
    private static final String TAG = "PageLoader1";

    /**
     * Builds the page config from screen size, style, night mode, font size and padding, then
     * reads saved progress into chapterIndex. Nothing is paged or drawn until start().
     */
    public PageLoader(@NonNull String BookId, @NonNull List<TxtChapter> chapterList, @NonNull PageView pageView, int screenWidth, int screenHeight,
                      PageStyle pageStyle, boolean nightMode, int fontSize, int pagePadding, PageView.PageViewListener pPageViewListener) {
        bookId = BookId;
        chapters = chapterList;
        settings = new PageConfig(screenWidth, screenHeight);
        settings.setTextSize(fontSize);
        settings.setTheme(pageStyle);
        settings.setNight(nightMode);
        settings.setMargin(pagePadding);

        // The factory is sized to the content area that settings report rather than the raw
        // screen; setViewSize and setPageMargin resize it the same way.
        pageFactory = new PageFactory(settings.getContentWidth(), settings.getContentHeight(), settings);

        loadingLoaders = new HashMap<>();
        pageCache = new LruCache<>(CACHE_SIZE);
        this.pageView = pageView;
        pageListener = pPageViewListener;
        //恢复记录类
        loadBookRecord();
        //检查章节范围
        validateChapterIndex();

    }
    /**
     * 绘制当前页
     */
    private void renderPage(PageDrawer pageDrawer, Bitmap bitmap, boolean computedSettings) {
        validateChapterIndex();
        this.pageDrawer = pageDrawer;
        currentBitmap = bitmap;
        //设置加载的标题名
        currentPage.setTitle(chapters.get(chapterIndex).getTitle());
        //设置当前页
        settings.setCurrentPage(currentPage);
        //绘制页面
        settings.draw(bitmap, pageDrawer, computedSettings);

        if(currentPage!=null){
            // Tells the drawer whether the page is a partial one, as built by showEmptyPage.
            pageDrawer.setPartial(currentPage.isPartial());
        }
        // Schedules the view to redraw with the newly drawn bitmap.
        pageView.invalidate();
    }
    /**
     * 加载当前章节及前后章节内容
     */
    private void preparePages(boolean computedSettings) {
        validateChapterIndex();
        int vStartLoad = chapterIndex - 1 >= 0 ? chapterIndex - 1 : 0;
        int vEndLoad = chapterIndex + 1 < chapters.size() ? chapterIndex + 1 : chapters.size() - 1;

        for (int i = vStartLoad; i <= vEndLoad; i++) {
            if (pageCache.get(i) == null) {
                //设置加载状态为当前章节加载中
                if (i == chapterIndex) {
                    // Placeholder page with loading status is shown until onLoaded replaces it
                    // with real pages.
                    currentPage = new TxtPage();
                    currentPage.status = ChapterLoader.STATUS_LOADING;
                    //加载当前章节页
                    renderPage(!computedSettings ? pageDrawer : pageView.getNextBitmap(),
                            !computedSettings ? currentBitmap : pageView.getBgBitmap().getBitmap(), false);
                    PageHelper.getInstance().increaseTurnCount();
                }
                //当前章节未在加载时创建加载器
                if (!isChapterLoading(i))
                {
                    //要加载的章节
                    TxtChapter chapter = chapters.get(i);
                    //创建异步加载类
                    ChapterLoader loader = new ChapterLoader(chapter, this, pageFactory);
                    //加入正在加载进程
                    loadingLoaders.put(i, loader);
                    loader.load();
                }

            } else if (i == chapterIndex) {
                // -1 is set by prevPage when stepping back into an earlier chapter and resolves to
                // its last page, e.g. a 12-page chapter gives 11.
                if (pageIndex == -1) {
                    pageIndex = pageCache.get(i).size() - 1;
                }
                currentPage = pageCache.get(i).get(pageIndex);
                //加载完成
                currentPage.setStatus(ChapterLoader.STATUS_LOADED);
                currentPage.setTotalPages(pageCache.get(i).size());
                renderPage(!computedSettings ? pageDrawer : pageView.getNextBitmap(), !computedSettings ? currentBitmap : pageView.getBgBitmap().getBitmap(), false);

                if(pageListener!=null){
                    pageListener.onPageProgress(pageCache.get(chapterIndex).size(),pageIndex);
                }
                PageHelper.getInstance().increaseTurnCount();
                PageHelper.getInstance().showActivityChrome();
                //存储进度
                ChapterProgressStore.getInstance().onPageChanged(chapters.get(chapterIndex),chapterIndex,currentPage);
            }
        }
    }

    /**
     * 验证章节信息不为空且章节ID有效
     * @param index 章节id
     */
    private void checkChapterIndex(int index) {
        if (chapters == null || chapters.size() <= index) // 当前文章为空或者当前文章章节小于章节id时抛出异常
        {
            throw new IllegalArgumentException("current chapter index is invalid !");
        }

    }

    /**
     * @param chapterIndex 当前章节的id
     * @return 该章节是否正在加载中
     */
    private boolean isChapterLoading(int chapterIndex) {
        // An index counts as loading while its loader is in the map; onLoaded and clearCache
        // remove entries.
        return loadingLoaders.get(chapterIndex) != null;
    }

    /**
     * 验证目录指针是否有效
     */
    private void validateChapterIndex() {
        checkChapterIndex(chapterIndex);
    }

    /**
     * Uses a new empty Book when the store has no record. The saved chapter is capped to the last
     * index, e.g. saved chapter 30 with 20 chapters gives 19; page index and anchor are kept for
     * restoreSavedPosition.
     */
    private void loadBookRecord(){
        bookRecord=BookShelfStore.getInstance().findBookRecord(bookId);
        if (bookRecord==null)
        {
            bookRecord=new Book();
        }
        savedChapterIndex=bookRecord.getChapter()>=chapters.size() ? chapters.size()-1 : bookRecord.getChapter();
        chapterIndex=savedChapterIndex;
        savedPageIndex=bookRecord.getPagePos();
        savedAnchor=bookRecord.getAnchor();
    }

    /**
     * Runs at most once after start: needsRestore is cleared before anything else, so later loads
     * never jump back. It applies only if the reader is still on the saved chapter. A page whose
     * anchor equals the saved anchor wins over the saved page number, which is only the fallback
     * and is capped to the last page, e.g. saved page 15 in a 10-page chapter gives 9. Needs the
     * current chapter's pages in the cache, which onLoaded puts there first.
     */
    private void restoreSavedPosition(){
        if (!needsRestore) {
            return;
        }
        needsRestore = false;

        if(!(savedChapterIndex==chapterIndex)){
            return;
        }
        int restoredIndex=savedPageIndex;
        for(TxtPage page:pageCache.get(chapterIndex)){
            if(page.anchor==savedAnchor){
                //找到该锚点的最新位置
                restoredIndex=page.position;
                break;
            }
        }
        pageIndex=restoredIndex>=pageCache.get(chapterIndex).size()?pageCache.get(chapterIndex).size()-1:restoredIndex;
        if(pageListener!=null){
            pageListener.onChapterChanged(chapterIndex);
        }
    }

    /**
     * Clears undo info so undoJump does nothing; called by every jump and by each failed turn.
     */
    private void resetDirection(){
        lastDirection=DIRECTION_NONE;
        lastPageIndex=0;
        lastChapterIndex=0;
    }

    public int getCurrentChapterIndex() {
        return chapterIndex;
    }

    /**
     * 跳转指定页面
     * @param index 页面位置
     */
    public void jumpToPage(int index)
    {
        resetDirection();
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        //获取当前章节页
        List<TxtPage> currentChapter = pageCache.get(chapterIndex);
        //若当前章节为空,则加载该章节
        if (currentChapter == null) {
            //绘制当前内容页
            preparePages(false);
        } else {
            pageIndex = index;
            //校验并调整当前页位置
            if (pageIndex >= currentChapter.size()) {
                pageIndex = currentChapter.size() - 1;
            } else if (pageIndex < 0) {
                pageIndex = 0;
            }
            //加载内容
            preparePages(true);
        }
    }

    /**
     * Goes through refreshPages, so it throws IllegalStateException before start().
     */
    public void setViewSize(int width,int height){
        settings.setSize(width,height);
        pageFactory.setSize(settings.getContentWidth(),settings.getContentHeight());
        refreshPages(false);
    }

    /**
     * Writes chapter, page position, anchor and title of the current page into bookRecord and
     * stores it. finished is 1 only on the last chapter, when the current page is that chapter's
     * last cached page or no page exists; e.g. 3 chapters, chapterIndex 2, position 9 of a 10-page
     * chapter gives 1. Returns at once for an empty chapter list.
     */
    public void saveProgress(ReadRecord storageRecord,boolean editMode){
        if (chapters.isEmpty())return;
        bookRecord.setBookId(bookId);
        bookRecord.setChapter(chapterIndex);
        boolean lastChapter=(chapters.size()-1)==chapterIndex;
        int pIndex;
        boolean pFinished;
        //当前页不为空时记录页码与锚点
        if(!(currentPage==null)){
            pIndex=currentPage.position;
            pFinished=lastChapter && pageCache.get(chapterIndex)!=null && (pageCache.get(chapterIndex).size()-1)==currentPage.position;
            bookRecord.setAnchor(currentPage.anchor);
        }else {
            pIndex=0;
            pFinished=false;
        }
        bookRecord.setPagePos(pIndex);
        if(currentPage!=null){
            bookRecord.setChapterTitle(currentPage.title);
        }
        //当前章节位于末尾且当前页为null或当前页达到末尾则更新阅读状态为1
        if(pFinished || (lastChapter && (currentPage==null))){
                bookRecord.setFinished(1);
        }else {
            bookRecord.setFinished(0);
        }

        bookRecord.setSaved(1);
        bookRecord.setStatus(1);
        BookShelfStore.getInstance().saveBookRecord(bookRecord);

        if (storageRecord != null) {
            storageRecord.setSynced(false);
            storageRecord.setLastReadTime(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            ReadRecord rs = BookShelfStore.getInstance().findCollBook(storageRecord.getBookId());
            // Edit mode is OR-ed with the stored record's, so a false argument never clears a mode
            // already set in the store.
            editMode|=(rs==null?false:rs.isEditMode());
            storageRecord.setEditMode(editMode);
            BookShelfStore.getInstance().saveCollBookOnly(storageRecord);
        }
    }

    /**
     * 章节加载完毕后的回调事件
     * @param loader 加载器
     */
    @Override
    public void onLoaded(ChapterLoader loader) {
        int lodedChapterIndex=-1;
        for (Map.Entry<Integer,ChapterLoader> entry:loadingLoaders.entrySet())
        {
            if(entry.getValue()==loader){
                lodedChapterIndex=entry.getKey();
                break;
            }
        }

        if(!(lodedChapterIndex==-1)){
            loadingLoaders.remove(lodedChapterIndex);
            // Empty results are not cached, so the next preparePages call loads that chapter
            // again.
            if(loader.getChapters()!=null && loader.getChapters().size()>0){
                pageCache.put(lodedChapterIndex,loader.getChapters());
            }
            if(pageListener!=null){
                pageListener.onLoadFinished();
            }
            //若当前加载完毕的章节为当前需要显示的章节
            if(lodedChapterIndex==chapterIndex){
                PageHelper.getInstance().increaseTurnCount();
                if(loader.getStatus()==ChapterLoader.STATUS_LOADED){
                    restoreSavedPosition();
                    //向前翻入本章时指向本章最后一页
                    if(pageIndex==-1){
                        pageIndex=pageCache.get(chapterIndex).size()-1;
                    }
                    // Clamps an index that outlived a re-pagination, e.g. pageIndex 14 when the
                    // chapter now has 10 pages becomes 9.
                    if(pageIndex>=pageCache.get(chapterIndex).size()){
                        pageIndex=pageCache.get(chapterIndex).size()-1;
                    }

                    currentPage=pageCache.get(chapterIndex).get(pageIndex);
                    //修正当前章节状态为：完成
                    currentPage.setStatus(ChapterLoader.STATUS_LOADED);
                    //修正当前章节总页数
                    currentPage.setTotalPages(pageCache.get(chapterIndex).size());
                    //渲染
                    renderPage(pageDrawer,currentBitmap,false);
                    if(pageListener!=null){
                        pageListener.onPageProgress(pageCache.get(chapterIndex).size(),pageIndex);
                    }

                    PageHelper.getInstance().showActivityChrome();
                    ChapterProgressStore.getInstance().onPageChanged(chapters.get(chapterIndex),chapterIndex,currentPage);

                }else if(loader.getStatus()==ChapterLoader.STATUS_EMPTY){
                    currentPage = new TxtPage();
                    currentPage.status = ChapterLoader.STATUS_EMPTY;
                    renderPage(pageDrawer,currentBitmap,false);
                }else if(loader.getStatus()==ChapterLoader.STATUS_ERROR){
                    currentPage = new TxtPage();
                    currentPage.status = ChapterLoader.STATUS_ERROR;
                    renderPage(pageDrawer,currentBitmap,false);
                }
            }
        }
    }

    /**
     * 修改背景模式整体UI
     * @param pageStyle 背景样式
     */
    public void setPageStyle(PageStyle pageStyle) {
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        settings.setTheme(pageStyle);
        renderPage(pageDrawer, currentBitmap, false);
    }

    /**
     * 更新页面图层和内容
     * @param computedSettings 是否计算设置？
     */
    public void refreshPages(boolean computedSettings) {
        resetDirection();
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        //清空缓存
        clearCache();
        //重新加载
        preparePages(computedSettings);
    }

    /**
     * 启动加载页面
     */
    public void start() {
        if (started) {
            throw new IllegalStateException("page loader can only be started once!!! already started!!!");
        }
        started = true;
        needsRestore=true;
        //加载
        preparePages(true);
    }

    /**
     * 设置是否夜间模式
     */
    public void setNightMode(boolean nightMode)
    {
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        settings.setNight(nightMode);
        renderPage(pageDrawer,currentBitmap,false);
    }

    /**
     * 跳转到某一个章节
     * @param chapterIndex 章节索引
     */
    public void jumpToChapter(int chapterIndex)
    {
        resetDirection();
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        this.chapterIndex = chapterIndex;
        this.chapterIndex = (this.chapterIndex >= chapters.size()) ?  chapters.size() - 1 : this.chapterIndex;
        this.chapterIndex= this.chapterIndex < 0 ? 0 : this.chapterIndex;
        pageIndex = 0;
        //刷新
        preparePages(true);
    }

    /**
     * 设置页面间隔
     * @param margin 间距
     */
    public void setPageMargin(int margin) {
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        settings.setMargin(margin);
        pageFactory.setSize(settings.getContentWidth(),settings.getContentHeight());
        refreshPages(false);
    }

    /**
     * 阅读当前页翻到上一页
     * @return true-正常翻页；false-到第一页后再往前则不翻页且不执行预加载
     */
    public boolean prevPage() {
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }

        //获取当前章节页
        List<TxtPage> currentChapter = pageCache.get(chapterIndex);
        //判断章节是否加载
        if (currentChapter != null) {
            int sindex = pageIndex;
            int schapter = chapterIndex;
            //已是本章第一页
            if (pageIndex - 1 < 0) {
                chapterIndex = chapterIndex-1;
                if (chapterIndex < 0) {
                    chapterIndex = 0;
                    //已是第一页，未翻页
                    resetDirection();
                    return false;
                }
                pageIndex = -1;
            } else {
                --pageIndex;
            }
            //加载
            preparePages(true);
            lastDirection=DIRECTION_PREV;
            lastPageIndex=sindex;
            lastChapterIndex=schapter;
            return true;
        } else {
            preparePages(false);
            resetDirection();
            return false;
        }
    }

    /**
     * 设置字体大小
     * @param textSize 字体大小
     */
    public void setTextSize(int textSize) {
        settings.setTextSize(textSize);
        if (started) {
            refreshPages(false);
        }
    }

    /**
     * 阅读当前页翻到下一页
     * @return true-正常翻页；false-到最后一页后再往后则不翻页且不执行预加载
     */
    public boolean nextPage() {
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }

        //获取当前章节内容
        List<TxtPage> currentChapter=pageCache.get(chapterIndex);

        //页面不为空
        if(currentChapter!=null){
            int sindex=pageIndex;
            int schapter=chapterIndex;
            if(pageIndex+1>=currentChapter.size()){
                chapterIndex++;
                //若当前章节超过总章节，
                if (chapterIndex>=chapters.size()){
                    chapterIndex=chapters.size()-1;
                    //已是最后一页，未翻页
                    resetDirection();
                    return false;
                }
                //章节加载完毕后指向首页
                pageIndex=0;
            }else {
                //不是最后一页跳转后指向预览页的下一页
                ++pageIndex;
            }
            preparePages(true);

            lastDirection=DIRECTION_NEXT;
            lastPageIndex=sindex;
            lastChapterIndex=schapter;
            return true;
        }else {
            //当前章节未加载，重新加载
            preparePages(false);
            resetDirection();
            return false;
        }
    }

    /**
     * 跳转上一章
     */
    public boolean prevChapter() {
        resetDirection();
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        //设置章节指针为上一章节
        chapterIndex = chapterIndex-1;

        if (chapterIndex < 0) {
            chapterIndex = 0;
            return false;
        }
        //从页面开头阅览，重置页码为0
        pageIndex = 0;

        preparePages(true);
        return true;
    }

    /**
     * 跳转下一章
     */
    public boolean nextChapter() {
        resetDirection();
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        //设置章节指针为下一章节
        chapterIndex = chapterIndex + 1;
        //超出总章节数，修正指针指向最后一章
        if (chapterIndex >= chapters.size()) {
            chapterIndex = chapters.size() -1;
            return false;
        }
        pageIndex = 0;
        preparePages(true);
        return true;
    }

    /**
     * 撤销跳转
     */
    public void undoJump(){
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        if(!(lastDirection==DIRECTION_NONE)){
            chapterIndex=lastChapterIndex;
            pageIndex=lastPageIndex;
            resetDirection();
        }
    }

    /**
     * 重新加载当前页
     */
    public void reloadPage(){
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }
        renderPage(pageDrawer,currentBitmap,true);
    }

    /**
     * 清空章节页面
     */
    public void clearCache() {
        this.pageCache.evictAll();
        for (ChapterLoader loader:loadingLoaders.values()) {
            loader.cancel();
        }
        loadingLoaders.clear();
    }

    /**
     * 设置电量并刷新页头
     */
    public void setBatteryLevel(int level) {
        settings.setBatteryLevel(level);
        if (started) {
            reloadPage();
        }
    }

    /**
     * 获取当前章节页面数量
     */
    public int getPageCount()
    {
        return settings.getPageCount();
    }

    /**
     * 显示空白页
     * @return 是否成功显示
     */
    public boolean showEmptyPage()
    {
        if (!started) {
            throw new IllegalStateException("must call start first!!!");
        }

        if(currentPage!=null){
            TxtPage page=new TxtPage();
            //标记为不完整页
            page.partial=true;
            //设置标题
            page.title = currentPage.title;
            //设置位置信息
            page.position = currentPage.position;
            //清空行内容
            page.lines = new ArrayList<>();

            currentPage = page;
            //绘制到下一张位图
            renderPage(pageView.getNextBitmap(),pageView.getBgBitmap().getBitmap(),false);
            return true;
        }
        return false;
    }

}
