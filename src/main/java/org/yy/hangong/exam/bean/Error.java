/*
 * Database entity for a question answered wrongly: it keeps the question's numeric qid, the user's
 * answer code, the difficulty level and the practice time, and fetches the linked Question on
 * demand through a greenDAO DaoSession. The session is supplied by __setDaoSession. While none is
 * attached, delete, refresh, update and getQuestion throw DaoException. question works as a cache
 * tagged with question__resolvedKey and is reloaded only when that key no longer equals qid.
 */
package org.yy.hangong.exam.bean;

import org.yy.hangong.greendao.ErrorDao;

import org.greenrobot.greendao.DaoException;
import unnamed.DaoSession;

/**
 * 错题
 */
public class Error {

    private Long id = null;
    private long qid;
    private int answer; // 用户答案
    private int level; // 难度
    private long time; // 练习时间
    private Question question;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ErrorDao myDao;

    /**
     * The qid whose Question is currently cached in question. Null until the first load or
     * setQuestion.
     */
    private transient Long question__resolvedKey;

    public Error(Long id, long time, int level, int answer, long qid) {
        this.id = id;
        this.time = time;
        this.level = level;
        this.answer = answer;
        this.qid = qid;
    }

    public Error() {
    }

    /**
     * A null session clears myDao as well, which detaches the entity for every DAO call.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getErrorDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public int getAnswer() {
        return answer;
    }

    public Long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public long getQid() {
        return qid;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Question getQuestion() {
        long __key = this.qid;
        // A cache miss happens on the first call or after setQid. Example: with qid 12 and a
        // resolved key of 12, no database access happens.
        if (question__resolvedKey == null || !question__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A lookup may find no row; in that case null is cached and returned for this key.
            Question questionNew = daoSession.getQuestionDao().load(__key);
            synchronized (this) {
                question = questionNew;
                question__resolvedKey = __key;
            }
        }
        return question;
    }

    public long getTime() {
        return time;
    }

    /**
     * Convenient call for {@link ErrorDao#refresh}. Entity must attached to an
     * entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    /**
     * To-one relationship; null is rejected because qid is not null.
     */
    public void setQuestion(Question question) {
        if (question == null) {
            throw new DaoException(
                    "To-one property 'qid' has not-null constraint; cannot set to-one to null");
        } else {
            synchronized (this) {
                this.question = question;
                // This keeps qid equal to the question's _id, so the foreign key and the cached
                // object point at the same row.
                this.qid = question.get_id();
                question__resolvedKey = qid;
            }
        }
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Convenient call for {@link ErrorDao#update}. Entity must attached to an
     * entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
