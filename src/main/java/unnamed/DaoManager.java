package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import org.yy.hangong.greendao.CollectionDao;
import org.yy.hangong.greendao.ErrorDao;
import org.yy.hangong.greendao.ExamDao;

/**
 * Opens the database "error_log_bak" (the question bank that MAppliction copies from its asset)
 * and holds its DaoSession. The record tables are created when missing.
 */
public class DaoManager {

    private static DaoManager instance;

    private final Database db;
    private final DaoSession session;

    public static void init(Context context) {
        instance = new DaoManager(context);
    }

    public static DaoManager getInstance() {
        return instance;
    }

    private DaoManager(Context context) {
        db = new StandardDatabase(SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("error_log_bak"), null));
        ErrorDao.createTable(db, true);
        ExamDao.createTable(db, true);
        CollectionDao.createTable(db, true);
        session = new DaoSession(db);
    }

    public DaoSession getSession() {
        return session;
    }

    public void close() {
        db.close();
    }
}
