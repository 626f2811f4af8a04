/*
 * Persists shelf books, their chapter lists and reading-history rows through one shared greenDAO
 * session, and keeps chapter text as files on disk. Shelf books are ReadRecord rows; chapters and
 * browsing records sit in their own tables keyed by book ID. Removing a book deletes its file,
 * chapters, record and shelf row in turn inside an RxJava Single, so nothing happens until it is
 * subscribed. The async saves queue a transaction on a greenDAO async session and return at once.
 * Chapter text is read back line by line into one string and written out in one piece.
 */
package com.ll.melbelix.model.store;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import android.util.Log;

import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ChapterContent;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.gen.BookChapterBeanDao;
import com.ll.melbelix.model.gen.BookRecordBeanDao;
import com.ll.melbelix.model.gen.CollBookBeanDao;
import com.ll.melbelix.model.gen.DaoSession;
import com.melbelix.utils.BookTextReader;
import com.melbelix.utils.FileIoUtils;
import com.melbelix.utils.IoUtils;
import com.melbelix.utils.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 书架书籍本地存储
 */
public class BookShelfStore {

    /**
     * Log tag used by saveBookChapters.
     */
    private static final String TAG="CollBookManager";
    private static final boolean DEBUG=false;

    /**
     * volatile so the double-checked locking in getInstance sees a fully built store.
     */
    private static volatile BookShelfStore instance;
    // 数据库会话
    private DaoSession daoSession;
    private CollBookBeanDao collBookDao;

    public static BookShelfStore getInstance(){
        if(instance==null){
            synchronized (BookShelfStore.class){
                if(instance==null){
                    instance=new BookShelfStore();
                }
            }
        }
        return instance;
    }

    private BookShelfStore(){
        // 初始化数据库会话
        daoSession=DatabaseManager.getInstance().getDaoSession();
        // Only the shelf DAO is cached; the chapter and record DAOs are fetched from the session
        // on each call.
        collBookDao=daoSession.getCollBookBeanDao();
    }

    /**
     * 保存书架书籍
     * @param bookList
     */
    public void saveCollBooks(List<ReadRecord> bookList){
        // insertOrReplace overwrites rows whose key already exists, so saving the same list twice
        // still leaves one row per book; the whole batch runs in one transaction.
        collBookDao.insertOrReplaceInTx(bookList);
    }

    /**
     * 保存单个书籍，不保存章节
     * @param bookItem
     */
    public void saveCollBookOnly(ReadRecord bookItem){
        // 忽略章节列表
        collBookDao.insertOrReplace(bookItem);
    }

    /**
     * 保存或者更新书籍
     * @param bookItem
     */
    public void saveCollBookAsync(final ReadRecord bookItem){
        // runInTx on an async session queues the work on greenDAO's background thread and returns
        // immediately; chapters and book commit in the same transaction.
        daoSession.startAsyncSession().runInTx(()->{
            saveCollBookWithChapters( bookItem );
        });
    }

    /**
     * Chapters are written before the book row; a null chapter list saves only the book.
     */
    public void saveCollBookWithChapters( ReadRecord bookItem ){
        if (bookItem.getBookChapters()!=null){
            daoSession.getBookChapterBeanDao().insertOrReplaceInTx(bookItem.getBookChapters());
        }
        collBookDao.insertOrReplace(bookItem);
    }

    /**
     * 保存书籍浏览记录
     * @param bookRecord
     */
    public void saveBookRecord(Book bookRecord){
        // The update time is stamped here, replacing any value the caller set.
        bookRecord.setUpdateTime(System.currentTimeMillis());
        daoSession.getBookRecordBeanDao().insertOrReplace(bookRecord);
    }

    /**
     * 移除书籍，包含删除本地文件、章节、其它信息
     * @param collBook
     * @return
     */
    public Single<VoidResult> removeCollBookAsync(final ReadRecord collBook){
        return Single.create(new SingleOnSubscribe<VoidResult>() {
            // Steps run in order on the subscribing thread; if one throws, Single.create routes it
            // to onError and the later steps, including deleting the shelf row, do not run.
            @Override
            public void subscribe(SingleEmitter<VoidResult> e) {
                // 删除本地书籍文件
                deleteBookFile( collBook.getId() );
                // 通知书籍被删除
                notifyBookRemoved( collBook.getId() );
                // 删除章节
                deleteChaptersOf( collBook.getId() );
                // 删除书籍浏览记录
                deleteBookRecord( collBook.getId() );
                // 删除具体的书籍
                collBookDao.delete( collBook );
                // 完成
                e.onSuccess( new VoidResult() );
            }
        });
    }

    /**
     * 通知书籍被移除
     * @param bookId
     */
    public void notifyBookRemoved( String bookId ){
    }

    /**
     * 删除章节
     * @param bookId
     */
    public void deleteChaptersOf(String bookId){
        // Bulk delete by book ID; executeDeleteWithoutDetachingEntities leaves Chapter objects
        // already loaded in the session's identity cache in place.
        daoSession.getBookChapterBeanDao().queryBuilder()
                .where( BookChapterBeanDao.Properties.bookId.eq(bookId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Gives callers the shared session so they can reach DAOs this class does not wrap.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 删除书籍的本地文件
     * @param collId
     */
    public void deleteBookFile( String collId ){
        // No separator is added between the cache path and the ID, so it must come from
        // BOOK_CACHE_PATH itself.
        String path = StoragePaths.BOOK_CACHE_PATH+collId;
        FileIoUtils.deleteFile( path );
    }

    /**
     * 删除书籍记录
     * @param bookId
     */
    public void deleteBookRecord(String bookId ){
        // Same bulk delete as deleteChaptersOf, applied to the browsing-record table.
        daoSession.getBookRecordBeanDao()
                .queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /*************************数据库操作*******************************/


    /**
     * 获取书架上的所有书籍
     * @return
     */
    public List<ReadRecord> getShelfBooks(){
        // Only rows with InShelf true, most recently read first.
        return collBookDao.queryBuilder()
                .where(CollBookBeanDao.Properties.InShelf.eq(true))
                .orderDesc(CollBookBeanDao.Properties.LastRead)
                .list();
    }

    /**
     * 获取最近的书籍浏览记录（最多20本）
     * @return
     */
    public List<Book> getRecentBookRecords(){
        // Only rows whose Status is 1, newest LastRead first, capped at 20 rows.
        return daoSession.getBookRecordBeanDao().queryBuilder()
                .where(BookRecordBeanDao.Properties.Status.eq(1))
                .orderDesc(BookRecordBeanDao.Properties.LastRead)
                .limit(20)
                .list();
    }

    /**
     * 查找相应的书籍浏览记录
     * @param bookId :书籍ID
     * @return :
     */
    public Book findBookRecord(String bookId){
        // greenDAO's unique() returns null when nothing matches and throws when more than one row
        // matches.
        return daoSession.getBookRecordBeanDao().queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .unique();
    }

    /**
     * 查找书架上的书籍
     * @param bookId
     * @return
     */
    public ReadRecord findCollBook(String bookId){
        // Both conditions must hold, so a stored book that is not on the shelf gives null.
        return collBookDao.queryBuilder()
                .where(CollBookBeanDao.Properties.Id.eq(bookId),CollBookBeanDao.Properties.InShelf.eq(true))
                .unique();
    }

    /**
     * 查找所有书籍
     * @return
     */
    public List<ReadRecord> getAllCollBooks(){
        // Unlike getShelfBooks, ignores InShelf and returns every stored book.
        return collBookDao.queryBuilder()
                .orderDesc(CollBookBeanDao.Properties.LastRead)
                .list();
    }

    /**
     * 删除书籍
     */
    public void deleteCollBook(ReadRecord collBook){
        collBookDao.delete(collBook);
    }

    /**
     * 加载已缓存章节
     * @param bookId
     * @return
     */
    public Single<List<Chapter>> loadChapterListAsync(final String bookId){
        // The query runs only at subscribe time; an unknown book ID yields an empty list rather
        // than an error.
        return Single.create((SingleOnSubscribe<List<Chapter>>) emitter ->
                emitter.onSuccess(daoSession.getBookChapterBeanDao().queryBuilder()
                .where(BookChapterBeanDao.Properties.bookId.eq(bookId))
                .list())
        );
    }

    /**
     * 保存章节列表
     * @param chapters
     */
    public void saveChaptersAsync(final List<Chapter> chapters){
        daoSession.startAsyncSession().runInTx(()->{
            saveBookChapters(chapters);
        });
    }

    /**
     * 保存章节
     */
    private void saveBookChapters(final List<Chapter> chapterBeans){
        // The batch runs in one transaction before the log line is written.
        daoSession.getBookChapterBeanDao().insertOrReplaceInTx(chapterBeans);
        Log.d(TAG, "saveBookChaptersWithAsync: 进行存储");
    }

    /**
     * 获取本地的章节内容
     * @param bookId
     * @param chapterTitle
     * @return
     */
    public ChapterContent readChapterContent(String bookId, String chapterTitle){
        // 章节文件不存在则返回空
        File file = BookTextReader.getBookFile(bookId,chapterTitle,false);
        // A missing chapter file gives null, not empty content, so callers must tell the two
        // apart.
        if( !file.exists() ){
            return null;
        }

        StringBuilder entity=new StringBuilder();

        // 读取章节文件
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            String temp = null;
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // readLine strips line terminators, so lines are joined with no separator: a file
            // holding "ab", newline, "cd" gives the body "abcd".
            while((temp = bufferedReader.readLine())!=null){
                entity.append( temp );
            }
        }catch (FileNotFoundException f){
            // After a read error the text gathered so far is still returned as the body.
            f.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            IoUtils.close(fileReader);
        }

        // The title comes from the argument, not from the file.
        ChapterContent chapterContent=new ChapterContent();
        chapterContent.setTitle(chapterTitle);
        chapterContent.setBody(entity.toString());
        return chapterContent;
    }

    /**
     * 写到书籍文件
     * @param bookId
     * @param fileName
     * @param content
     */
    public void writeChapterFile(String bookId,String fileName,String content){
        // FileWriter without the append flag truncates an existing file, so content replaces any
        // earlier text for this chapter.
        File file=BookTextReader.createBookFile( bookId, fileName );
        BufferedWriter bufferedWriter=null;
        try {
            bufferedWriter=new BufferedWriter(new FileWriter(file));
            bufferedWriter.write( content );
            // Flushed before the finally block closes the writer; a write error is only printed.
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            IoUtils.close(bufferedWriter);
        }
    }


}
