package unnamed;

import org.yy.hangong.exam.bean.Collection;
import org.yy.hangong.exam.bean.Error;
import org.yy.hangong.exam.bean.Exam;
import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.greendao.CollectionDao;
import org.yy.hangong.greendao.ErrorDao;
import org.yy.hangong.greendao.ExamDao;
import org.yy.hangong.greendao.QuestionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The question bank and the records (errors, favourites, exams) of one subject.
 */
public class SubjectRepository {

    public static final int EXAM_SIZE = 100;

    public int subjectId;
    public DaoSession session = DaoManager.getInstance().getSession();

    public SubjectRepository(int subjectId) {
        this.subjectId = subjectId;
    }

    /** The subject's questions of a Question type (1 single, 2 multiple, 3 true/false). */
    public List<Question> questions(int type) {
        return session.getQuestionDao().queryBuilder().where(QuestionDao.Properties.Level.eq(subjectId),
                QuestionDao.Properties.Type.eq(type)).orderAsc(QuestionDao.Properties._id).list();
    }

    public Question question(long id) {
        return session.getQuestionDao().load(id);
    }

    /** A mock exam: up to EXAM_SIZE questions of the subject in random order. */
    public List<Question> examQuestions() {
        List<Question> list = session.getQuestionDao().queryBuilder().where(QuestionDao.Properties.Level.eq(subjectId)).list();
        Collections.shuffle(list);
        return list.subList(0, Math.min(EXAM_SIZE, list.size()));
    }

    public List<Question> errorQuestions() {
        List<Question> list = new ArrayList<>();
        for (Error error : session.getErrorDao().queryBuilder().where(ErrorDao.Properties.Level.eq(subjectId)).list()) {
            list.add(error.getQuestion());
        }
        return list;
    }

    public List<Question> collectedQuestions() {
        List<Question> list = new ArrayList<>();
        for (Collection collection : session.getCollectionDao().queryBuilder().where(CollectionDao.Properties.Level.eq(subjectId)).list()) {
            list.add(collection.getQuestion());
        }
        return list;
    }

    /** Saves the practice count of a question. */
    public void updateQuestion(Question question) {
        session.getQuestionDao().update(question);
    }

    /** A question has one error-book entry: a new wrong answer replaces the one before. */
    public void addError(Error error) {
        markCorrect(error.getQid());
        session.getErrorDao().insert(error);
    }

    /** A right answer takes the question out of the error book. */
    public void markCorrect(long qid) {
        session.getErrorDao().queryBuilder().where(ErrorDao.Properties.Qid.eq(qid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public boolean isCollected(long qid) {
        return session.getCollectionDao().queryBuilder().where(CollectionDao.Properties.Qid.eq(qid)).count() > 0;
    }

    /** Adds the question to the favourites or takes it out; answers whether it is in now. */
    public boolean toggleCollect(Question question) {
        if (isCollected(question.get_id())) {
            session.getCollectionDao().queryBuilder().where(CollectionDao.Properties.Qid.eq(question.get_id()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            return false;
        }
        session.getCollectionDao().insert(new Collection(null, System.currentTimeMillis(), question.getLevel(), question.get_id()));
        return true;
    }

    public void addExam(Exam exam) {
        session.getExamDao().insert(exam);
    }

    /** The subject's past exams, newest first. */
    public List<Exam> exams() {
        return session.getExamDao().queryBuilder().where(ExamDao.Properties.Level.eq(subjectId))
                .orderDesc(ExamDao.Properties.Time).list();
    }
}
