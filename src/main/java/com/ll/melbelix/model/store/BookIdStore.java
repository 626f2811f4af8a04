/*
 * Keeps a database table that maps book names to book IDs, reached through one lazily created
 * instance. The constructor creates the table when it is missing, so the first getInstance call
 * also opens the database through DatabaseManager. Lookups query by name or by ID and return the
 * first matching row, or null. Saving by name inserts a row only when no row with that name
 * exists.
 */
package com.ll.melbelix.model.store;

import com.ll.melbelix.model.bean.BookIdMapBean;
import com.ll.melbelix.model.gen.BookIdMapBeanDao;

import java.util.List;

/**
 * 书籍ID索引存储（书名↔ID）
 */
public class BookIdStore {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built store.
     */
    private static volatile BookIdStore instance;
    private BookIdMapBeanDao bookIdMapDao;

    public static BookIdStore getInstance(){
        if(instance==null){
            synchronized (BookIdStore.class){
                if(instance==null){
                    instance = new BookIdStore();
                }
            }
        }
        return instance;
    }

    private BookIdStore(){
        bookIdMapDao=DatabaseManager.getInstance().getDaoSession().getBookIdMapBeanDao();
        // The true flag makes this a no-op when the table already exists, so upgraded databases
        // keep their rows.
        BookIdMapBeanDao.createTable( bookIdMapDao.getDatabase(),true );
    }

    /**
     * 通过书名找ID
     * @param bookName
     * @return
     */
    public String findBookId(String bookName){
        List<BookIdMapBean> list=bookIdMapDao.queryBuilder().where(BookIdMapBeanDao.Properties.BookName.eq(bookName)).list();
        // If several rows share the name, only the first in query order is used; an empty result
        // gives null.
        if(list!=null && list.size()>0){
            return list.get(0).getBookId();
        }
        return null;
    }


    /**
     * 如果本地没有此名称书籍的id索引的话，就插入，否则不插入
     * @param bookName
     * @param bookId
     */
    public void saveBookIdIfAbsent(String bookName,String bookId){
        // 如果有记录，就不保存新的了
        List<BookIdMapBean> list=bookIdMapDao.queryBuilder().where(BookIdMapBeanDao.Properties.BookName.eq(bookName)).list();
        // An existing row for the name is never overwritten, so its old ID and update time stay.
        if(list==null || list.size()<=0){
            BookIdMapBean item=new BookIdMapBean();
            item.setBookName(bookName);
            item.setBookId(bookId);
            item.setUpdateTime(System.currentTimeMillis());
            bookIdMapDao.insert(item);
        }
    }

    /**
     * 通过ID找到书名
     * @param bookId
     * @return
     */
    public String findBookIdByName(String bookId){
        // Matches on the ID column and returns the stored book name, or null when no row has that
        // ID.
        List<BookIdMapBean> list=bookIdMapDao.queryBuilder().where(BookIdMapBeanDao.Properties.BookId.eq(bookId)).list();
        if(list!=null && list.size()>0){
            return list.get(0).getBookName();
        }
        return null;
    }

}
