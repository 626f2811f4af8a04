/*
 * Holds one set of DAOs for a single session, each bound to its own copy of the configuration that
 * DaoMaster built. The constructor copies each registered DaoConfig and gives the copy an identity
 * scope of the requested type. It then builds the DAO from that copy and registers the DAO under
 * an entity class, so the base session's generic insert, load and query methods can find it.
 * Because the copies belong to this session, cached entities are not shared with other sessions,
 * and clearIdentityScopes empties only this session's caches.
 */
package com.ll.melbelix.model.gen;

import com.ll.melbelix.model.bean.AuthorBean;
import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.BookCommentBean;
import com.ll.melbelix.model.bean.BookHelpfulBean;
import com.ll.melbelix.model.bean.BookHelpsBean;
import com.ll.melbelix.model.bean.BookIdMapBean;
import com.ll.melbelix.model.bean.BookReviewBean;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadActivityBean;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.bean.ReviewBookBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration copy per DAO, owned by this session. Each carries that DAO's identity
     * scope, and clearIdentityScopes reaches the caches through these fields.
     */
    private final org.greenrobot.greendao.internal.DaoConfig readActivityBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig bookReviewBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig collBookBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig bookHelpsBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig bookChapterBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig reviewBookBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig bookIdMapBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig authorBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig bookHelpfulBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig bookCommentBeanIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig bookRecordBeanIdentityScope;

    /**
     * Built once in the constructor and returned by the getters below, so repeated getter calls
     * give the same instance.
     */
    private final ReadActivityBeanDao readActivityBeanDao;
    private final BookReviewBeanDao bookReviewBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final BookHelpsBeanDao bookHelpsBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final ReviewBookBeanDao reviewBookBeanDao;
    private final BookIdMapBeanDao bookIdMapBeanDao;
    private final AuthorBeanDao authorBeanDao;
    private final BookHelpfulBeanDao bookHelpfulBeanDao;
    private final BookCommentBeanDao bookCommentBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;

    /**
     * identityScopeMap must hold an entry for each of the eleven DAO classes, as DaoMaster's
     * constructor registers them. A missing entry makes get return null, and the following clone
     * call then throws.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> identityScopeMap) {
        super(db);
        
        // The config is cloned so that setting up its scope leaves the master's shared map
        // untouched. A second session from the same master gets its own separate cache.
        readActivityBeanIdentityScope = identityScopeMap.get(ReadActivityBeanDao.class).clone();
        // With IdentityScopeType.None no cache is kept, so every load builds a fresh entity. With
        // Session, loaded entities are kept by key for reuse.
        readActivityBeanIdentityScope.initIdentityScope(type);
        
        bookReviewBeanIdentityScope = identityScopeMap.get(BookReviewBeanDao.class).clone();
        bookReviewBeanIdentityScope.initIdentityScope(type);
        
        collBookBeanIdentityScope = identityScopeMap.get(CollBookBeanDao.class).clone();
        collBookBeanIdentityScope.initIdentityScope(type);
        
        bookHelpsBeanIdentityScope = identityScopeMap.get(BookHelpsBeanDao.class).clone();
        bookHelpsBeanIdentityScope.initIdentityScope(type);
        
        bookChapterBeanIdentityScope = identityScopeMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanIdentityScope.initIdentityScope(type);
        
        reviewBookBeanIdentityScope = identityScopeMap.get(ReviewBookBeanDao.class).clone();
        reviewBookBeanIdentityScope.initIdentityScope(type);
        
        bookIdMapBeanIdentityScope = identityScopeMap.get(BookIdMapBeanDao.class).clone();
        bookIdMapBeanIdentityScope.initIdentityScope(type);
        
        authorBeanIdentityScope = identityScopeMap.get(AuthorBeanDao.class).clone();
        authorBeanIdentityScope.initIdentityScope(type);
        
        bookHelpfulBeanIdentityScope = identityScopeMap.get(BookHelpfulBeanDao.class).clone();
        bookHelpfulBeanIdentityScope.initIdentityScope(type);
        
        bookCommentBeanIdentityScope = identityScopeMap.get(BookCommentBeanDao.class).clone();
        bookCommentBeanIdentityScope.initIdentityScope(type);
        
        bookRecordBeanIdentityScope = identityScopeMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanIdentityScope.initIdentityScope(type);
        

        // The scopes are set up before this point because each DAO takes its identity scope from
        // its config when it is constructed. Moving these lines above the scope setup would leave
        // the DAOs without the chosen cache.
        readActivityBeanDao = new ReadActivityBeanDao(readActivityBeanIdentityScope, this);
        bookReviewBeanDao = new BookReviewBeanDao(bookReviewBeanIdentityScope, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanIdentityScope, this);
        bookHelpsBeanDao = new BookHelpsBeanDao(bookHelpsBeanIdentityScope, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanIdentityScope, this);
        reviewBookBeanDao = new ReviewBookBeanDao(reviewBookBeanIdentityScope, this);
        bookIdMapBeanDao = new BookIdMapBeanDao(bookIdMapBeanIdentityScope, this);
        authorBeanDao = new AuthorBeanDao(authorBeanIdentityScope, this);
        bookHelpfulBeanDao = new BookHelpfulBeanDao(bookHelpfulBeanIdentityScope, this);
        bookCommentBeanDao = new BookCommentBeanDao(bookCommentBeanIdentityScope, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanIdentityScope, this);

        // The entity class given here is the key the base session uses to pick a DAO for a generic
        // call such as insert(entity). An object's class therefore decides which DAO, and so which
        // table, handles it.
        registerDao(ReadActivityBean.class, readActivityBeanDao);
        registerDao(BookReviewBean.class, bookReviewBeanDao);
        registerDao(ReadRecord.class, collBookBeanDao);
        registerDao(BookHelpsBean.class, bookHelpsBeanDao);
        registerDao(Chapter.class, bookChapterBeanDao);
        registerDao(ReviewBookBean.class, reviewBookBeanDao);
        registerDao(BookIdMapBean.class, bookIdMapBeanDao);
        registerDao(AuthorBean.class, authorBeanDao);
        registerDao(BookHelpfulBean.class, bookHelpfulBeanDao);
        registerDao(BookCommentBean.class, bookCommentBeanDao);
        registerDao(Book.class, bookRecordBeanDao);
    }
    
    /**
     * Empties each cached entity map, so later loads read rows from the database again. Objects
     * already handed out are not changed, but key lookups no longer return them.
     */
    public void clearIdentityScopes() {
        readActivityBeanIdentityScope.clearIdentityScope();
        bookReviewBeanIdentityScope.clearIdentityScope();
        collBookBeanIdentityScope.clearIdentityScope();
        bookHelpsBeanIdentityScope.clearIdentityScope();
        bookChapterBeanIdentityScope.clearIdentityScope();
        reviewBookBeanIdentityScope.clearIdentityScope();
        bookIdMapBeanIdentityScope.clearIdentityScope();
        authorBeanIdentityScope.clearIdentityScope();
        bookHelpfulBeanIdentityScope.clearIdentityScope();
        bookCommentBeanIdentityScope.clearIdentityScope();
        bookRecordBeanIdentityScope.clearIdentityScope();
    }

    /**
     * The getters return the DAO fields built in the constructor; no new DAO or cache is created
     * per call.
     */
    public ReadActivityBeanDao getReadActivityBeanDao() {
        return readActivityBeanDao;
    }

    public BookReviewBeanDao getBookReviewBeanDao() {
        return bookReviewBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public BookHelpsBeanDao getBookHelpsBeanDao() {
        return bookHelpsBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public ReviewBookBeanDao getReviewBookBeanDao() {
        return reviewBookBeanDao;
    }

    public BookIdMapBeanDao getBookIdMapBeanDao() {
        return bookIdMapBeanDao;
    }

    public AuthorBeanDao getAuthorBeanDao() {
        return authorBeanDao;
    }

    public BookHelpfulBeanDao getBookHelpfulBeanDao() {
        return bookHelpfulBeanDao;
    }

    public BookCommentBeanDao getBookCommentBeanDao() {
        return bookCommentBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

}
