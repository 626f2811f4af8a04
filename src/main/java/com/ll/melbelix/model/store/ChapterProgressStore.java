/*
 * Tracks reading position, words read and reading time per book, saves each page view as a
 * database row and hands gathered data to the repository for upload. Each page change goes through
 * addRecord, which updates that book's word-count record and extends or starts a time session on a
 * stack; the row is then inserted on a single background thread and its ID remembered.
 * uploadRecords swaps out the stack, the per-book records and the ID list, sends them, and deletes
 * the sent rows. The constructor replays rows from the last seven days that are not marked
 * uploaded, so unsent data carries over to a new run.
 */
package com.ll.melbelix.model.store;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.model.bean.ReadActivityBean;
import com.ll.melbelix.model.bean.BookReadRecord;
import com.ll.melbelix.model.bean.ReadTimeRecord;
import com.ll.melbelix.model.gen.ReadActivityBeanDao;
import com.melbelix.utils.LogUtils;
import com.ll.melbelix.widget.page.TxtChapter;
import com.ll.melbelix.widget.page.TxtPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 章节进度
 */
public class ChapterProgressStore {


    private static final String TAG = "f";
    private String currentBookId;
    /**
     * isSessionValid treats currentBookId, chapterIndex and pageIndex together as the one open
     * position; endSession resets all three.
     */
    private int chapterIndex = -1;// 当前章节
    private int pageIndex = -1;// 当前页码
    private int pageOffset = 0;// 页内偏移
    // 已写入数据库的阅读记录ID
    private List<Long> uploadedIds = new ArrayList<>();

    /**
     * Time sessions of the current reading; the top entry is the one being extended, and
     * uploadRecords replaces the whole stack.
     */
    private Stack<ReadTimeRecord> sessionStack=new Stack<>();
    /**
     * Milliseconds, passed to tryAdvance; setUploadInterval sets it from seconds, so 60 becomes
     * 60000.
     */
    private int uploadIntervalMs = 400000;
    /**
     * Seconds; only read and written through its getter and setter here.
     */
    private int minReadDuration = 15;

    /**
     * One entry per book, found by a linear scan in findRecordByBook.
     */
    private List<BookReadRecord> readRecords = new ArrayList<>();

    /**
     * Not volatile; access goes through the synchronized getInstance.
     */
    private static ChapterProgressStore instance;
    private ReadActivityBeanDao readActivityDao;

    public static synchronized ChapterProgressStore getInstance() {
        if (instance == null) {
            instance = new ChapterProgressStore();
        }
        return instance;
    }

    private ChapterProgressStore() {
        try {
            readActivityDao = DatabaseManager.getInstance().getDaoSession().getReadActivityBeanDao();
            ReadActivityBeanDao.createTable( readActivityDao.getDatabase(), true );
            // 检测最近7天内是否有待补充的上传数据
            Long duration = - 7*24*60*60*1000L;
            // Row IDs are insertion times in milliseconds (saveActivityAsync uses now as the key),
            // so comparing id with now minus 7*24*60*60*1000 = 604800000 ms keeps the last seven
            // days.
            org.greenrobot.greendao.query.CloseableListIterator<ReadActivityBean> cursorCache = readActivityDao.queryBuilder()
                    .where( ReadActivityBeanDao.Properties.id.ge(System.currentTimeMillis() + duration) ,
                            ReadActivityBeanDao.Properties.uploaded.eq(false))
                    .listIterator();

            while (cursorCache.hasNext()) {
                ReadActivityBean cc = cursorCache.next();
                try {
                    addRecord(cc.getId(), cc.getBookId(), cc.getChapterIndex(), cc.getPageIndex(), cc.getPageOffset(), cc.getWordCount() );
                    // Replayed IDs join uploadedIds so the next upload or reset deletes those
                    // rows.
                    uploadedIds.add(cc.getId());
                } catch (Exception e) {
                    LogUtils.error(TAG, e);
                    // One failed replay stops the loop; the remaining rows stay in the table for a
                    // later start.
                    break;
                }
            }
            // The list iterator holds an open cursor, so it is closed once the replay ends.
            cursorCache.close();
        } catch (Exception e) {
        }


    }

    public void setUploadInterval(int seconds){
        if (seconds > 0) {
            // Zero or negative input keeps the current value; 30 gives 30000.
            uploadIntervalMs = seconds * 1000;
        }
    }

    public void onPageChanged(TxtChapter chapter, int chapterIdx, TxtPage page) {
        // Without a chapter or page there is no position to save, so the call is ignored.
        if (chapter==null || page==null) {
            return;
        }
        saveActivityAsync( chapter.getBookId(), chapterIdx, page.getPosition(), page.getAnchor(),
                countChars( page ) );
    }

    /**
     * 计算页面包含多少个字
     * @param page
     * @return
     */
    private int countChars(TxtPage page) {
        // Sums the lengths of all lines, counted in UTF-16 units: lines "ab" and "cde" give 5; a
        // null line list gives 0.
        int num = 0;

        List<String> lines = page.getLines();
        if( lines != null ){
            for( String line : page.getLines() ){
                num += line.length();
            }
        }

        return num;
    }

    private void saveActivityAsync( String bookId, int chapterIndex, int pageIndex, int pageOffset, int pageChars ) {
        // now is both the timestamp and the primary key of the saved row.
        long now = System.currentTimeMillis();
        try {
            // addRecord runs first on the calling thread; if it throws IllegalStateException, no
            // row is inserted and the catch below resets the session.
            addRecord( now, bookId, chapterIndex, pageIndex, pageOffset, pageChars );

            final ReadActivityBean activity = new ReadActivityBean( now,
                    bookId, chapterIndex, pageIndex,
                    pageOffset, pageChars );

            // Inserts run one at a time on the single scheduler, keeping their order; the ID is
            // recorded back on the main thread.
            Single.just(activity)
                    .map((ReadActivityBean activity1) -> saveReadActivity(activity1))
                    .subscribeOn( io.reactivex.schedulers.Schedulers.single() )
                    .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        // Not an interface method; onSuccess calls it with the inserted bean.
                        public void recordUploaded(ReadActivityBean activity1) {
                            uploadedIds.add(activity1.getId());
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.error(TAG, e);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            recordUploaded((ReadActivityBean) o);
                        }
                    });
        } catch (IllegalStateException e) {
            // Clearing the book ID first makes isSessionValid false, so endSession writes no
            // closing row and only resets the position and deletes rows listed in uploadedIds.
            currentBookId = null;
            endSession( true, true );
        }
    }

    /**
     * insert assigns the key on the bean, and the same bean is returned so onSuccess can read its
     * ID.
     */
    private ReadActivityBean saveReadActivity(ReadActivityBean activity1) {
        readActivityDao.insert(activity1);
        // 返回原始bean，方便后面拿到ID
        return activity1;
    }

    private static String bookIdOf(BookReadRecord record) {
        return record.getBookId();
    }

    /**
     * Keeps one BookReadRecord per book. The first page creates it; later pages add their count only
     * when pageWords >= 0, so the -1 from endSession moves the page without adding words.
     */
    private void addRecord(long timestamp, String bookId, int chapterIndex, int pageIndex, int pageOffset, int pageWords) {
        BookReadRecord readRecords = findRecordByBook(bookId);
        if (readRecords == null) {
            BookReadRecord rc = new BookReadRecord(bookId, String.valueOf(chapterIndex), pageIndex, pageOffset, pageWords);
            this.readRecords.add(rc);
        } else {
            if (pageWords >= 0) {
                // 增加阅读的字数
                readRecords.addWordCount(pageIndex, pageWords);
            }
            readRecords.setPage(pageIndex);
        }

        // Whether the book is new or not, the time session always moves to this position.
        startSession(timestamp, bookId, chapterIndex, pageIndex, pageOffset );
    }

    private BookReadRecord findRecordByBook(String bookId) {
        for (BookReadRecord readRecords : this.readRecords) {
            // A null book ID never matches, so every call with a null ID adds a new record.
            if (bookId != null && bookId.equals(bookIdOf(readRecords))) {
                return readRecords;
            }
        }
        return null;
    }


    private void startSession(long now, String bookId, int chapterIndex, int pageIndex, int pageOffset ) {
        // No open position, so a fresh session starts at now.
        if ( this.pageIndex < 0 ) {
            this.sessionStack.push(new ReadTimeRecord( now ));
        } else {
            // A position is open but the stack is empty, as after uploadRecords(true); the session
            // is reset and the position is not updated, so the next page change starts fresh.
            if( this.sessionStack.empty() ){
                endSession(true, true);
                return;
            }

            // Thrown when the top session rejects now; saveActivityAsync catches it and resets.
            if (!this.sessionStack.peek().isAtOrAfter(now)) {
                throw new IllegalStateException();
            }
            // 两次翻页的时间
            if (!this.sessionStack.peek().tryAdvance(now, uploadIntervalMs)) {
                // When tryAdvance returns false, the top session only moves its current time to
                // now; when it returns true, a new session starts at now.
                this.sessionStack.peek().setCurrentMillis(now);
            } else {
                this.sessionStack.push(new ReadTimeRecord(now));
            }
        }
        // The position is stored only after the session step, and never on the empty-stack path
        // above.
        this.currentBookId = bookId;
        this.chapterIndex = chapterIndex;
        this.pageIndex = pageIndex;
        this.pageOffset = pageOffset;
    }


    /**
     * With isAll true everything is sent and the per-book records are cleared; with false the
     * records stay and a copy of the latest session carries on in the new stack.
     */
    public void uploadRecords(boolean isAll) {
        // 如果空，直接结束
        if (this.sessionStack.empty()) {
            // With no session there is nothing to send, and the records and IDs are left as they
            // are.
            return;
        }
        // Local references keep the current collections for the upload while the fields get new
        // ones, so page changes during the upload go into the new collections.
        final List<ReadTimeRecord> uploadings = sessionStack;
        final List<BookReadRecord> uploadingRecords = readRecords;
        // The zip pairs the session list with a map from book ID to record; the repository upload
        // runs as a Completable, and only after it completes are the captured IDs deleted from the
        // table, all on the io scheduler.
        final List<Long> uploadedIds = this.uploadedIds;

        // 为新的uploading事物分配空间
        this.sessionStack = new Stack<>();
        this.uploadedIds = new ArrayList<>();
        if (!isAll) {
            // A Stack's last element is its top, so this copy continues the current session in the
            // new stack.
            ReadTimeRecord last = uploadings.get(uploadings.size() - 1);
            this.sessionStack.push(last.copy());
        } else {
            this.readRecords = new ArrayList<>();
        }
        // 向服务器发送数据
        Single.zip(
                Single.just( uploadings ),
                io.reactivex.Observable.fromIterable( uploadingRecords ).toMap( record -> bookIdOf(record) ),
                (timeRecords, records) -> buildUploadRequest( timeRecords, records )
                ).flatMapCompletable((o -> wrapUpload(o)))
                .andThen( Single.just(uploadedIds) )
                .map((mUploadedIds -> saveRecords(mUploadedIds)))
                .ignoreElement()
                .subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is only logged: the taken sessions and records are
                        // not put back, and their rows stay in the table for the seven-day replay.
                        LogUtils.debug(TAG, e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug(TAG, "upload read record finished");
                    }
                });

    }

    // 仅做类型转换
    private static CompletableSource wrapUpload(io.reactivex.Completable o) {
        // Identity; a Completable already is a CompletableSource.
        return o;
    }

    private List saveRecords(List uploadedIds) {
        // Deletes by primary key in one transaction; the keys are the rows' insertion times.
        readActivityDao.deleteByKeyInTx(uploadedIds);
        return uploadedIds;
    }

    private static io.reactivex.Completable buildUploadRequest(List items, Map records) {
        // Sends the session list and the book-ID-to-record map through the repository.
        return BookRepository.getInstance().uploadReadRecords(items, records);
    }



    /**
     * Writes a closing row for an open position but keeps the position and the sessions.
     */
    public void pauseReading(){
        if( isSessionValid() ){
            endSession( false, false);
        }
    }

    private boolean isSessionValid(){
        // -1 means no position is open; chapter 0 and page 0 are real positions.
        return !(currentBookId == null || chapterIndex < 0 || pageIndex < 0);
    }

    /**
     * Always writes a closing row first when a position and a session exist; with resetSession the
     * position is cleared, then excludeRange true deletes the recorded rows without sending them,
     * and false sends everything.
     */
    private void endSession(boolean resetSession, boolean excludeRange) {
        if (isSessionValid() && !this.sessionStack.empty()) {
            // Passing -1 words makes addRecord move the page without adding words, while the time
            // session still advances to now.
            saveActivityAsync( currentBookId, chapterIndex, pageIndex, pageOffset, -1 );
        }
        // 如果resetSession，那么就把阅读Session全部清掉
        if (resetSession) {
            currentBookId = null;
            chapterIndex = -1;
            pageIndex = -1;
            pageOffset = 0;

            if(excludeRange){
                // 删除已记录ID对应的数据库条目
                if (uploadedIds.size() > 0) {
                    // Only rows whose IDs are in the current uploadedIds list are deleted.
                    readActivityDao.deleteByKeyInTx(uploadedIds);
                }
            } else {
                uploadRecords( true );
            }
        }
    }

    public void startReading(){
        if( isSessionValid() ){
            // Stack.add appends, so the new session becomes the top; with no open position nothing
            // is added.
            this.sessionStack.add(new ReadTimeRecord(  System.currentTimeMillis() ));
        }
    }

    public int getMinReadDuration() {
        return minReadDuration;
    }

    /**
     * Zero or negative input keeps the current value.
     */
    public void setMinReadDuration(int seconds){
        if( seconds > 0 ){
            minReadDuration = seconds;
        }
    }

    public void stopReading(){
        // Writes a closing row, clears the position and sends every session and record.
        endSession( true, false );
    }
}
