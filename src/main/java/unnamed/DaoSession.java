/*
 * Creates the question, error, exam and collection DAOs over one database and registers each with
 * its entity class, so the session's generic entity calls find the right DAO. Each DAO gets its
 * own config from config, which turns entity caching off.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import org.yy.hangong.exam.bean.Collection;
import org.yy.hangong.exam.bean.Error;
import org.yy.hangong.exam.bean.Exam;
import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.greendao.CollectionDao;
import org.yy.hangong.greendao.ErrorDao;
import org.yy.hangong.greendao.ExamDao;
import org.yy.hangong.greendao.QuestionDao;

/**
 * The DAOs of one database. Entities are not cached between queries (identity scope None), so
 * every load reads fresh rows.
 */
public class DaoSession extends AbstractDaoSession {

    private final QuestionDao questionDao;
    private final ErrorDao errorDao;
    private final ExamDao examDao;
    private final CollectionDao collectionDao;

    public DaoSession(Database db) {
        super(db);

        // Each DAO receives this session and a config over the same database, so all four share
        // one handle.
        questionDao = new QuestionDao(config(db, QuestionDao.class), this);
        errorDao = new ErrorDao(config(db, ErrorDao.class), this);
        examDao = new ExamDao(config(db, ExamDao.class), this);
        collectionDao = new CollectionDao(config(db, CollectionDao.class), this);

        // Registration maps an entity class to its DAO; an entity left out here would have no DAO
        // for the session's generic calls.
        registerDao(Question.class, questionDao);
        registerDao(Error.class, errorDao);
        registerDao(Exam.class, examDao);
        registerDao(Collection.class, collectionDao);
    }

    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // With no identity scope, two loads of the same row return two distinct objects, and a
        // change to one is not seen through the other until it is saved and reloaded.
        config.initIdentityScope(IdentityScopeType.None);
        return config;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public ErrorDao getErrorDao() {
        return errorDao;
    }

    public ExamDao getExamDao() {
        return examDao;
    }

    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

}
