/*
 * Maps Exam entities to the EXAM table for greenDAO. bindValues fills statement slots 1 to 5 from
 * an entity, and readKey and the two readEntity methods read the same fields back from a cursor
 * starting at a column offset. These positions, the Properties indexes and the CREATE statement
 * must stay in step. The constructor passes the session only to the superclass.
 */
package org.yy.hangong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.yy.hangong.exam.bean.Exam;

import unnamed.DaoSession;

/**
 * DAO for table "EXAM", the results of past mock exams.
 */
public class ExamDao extends AbstractDao<Exam, Long> {

    public static final String TABLENAME = "EXAM";

    /**
     * Properties of entity Exam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property Performance = new Property(3, int.class, "performance", false, "PERFORMANCE");
        public final static Property Level = new Property(4, int.class, "level", false, "LEVEL");
    }

    public ExamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS, so a repeated call on an existing database does
        // nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"DURATION\" INTEGER NOT NULL ," + // 2: duration
                "\"PERFORMANCE\" INTEGER NOT NULL ," + // 3: performance
                "\"LEVEL\" INTEGER NOT NULL );"); // 4: level
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Exam entity) {
        // Bindings are cleared so that a reused statement carries nothing over from the previous
        // Exam, above all its id.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        // The int fields are widened to long for bindLong, and reading them back with getInt
        // returns the same value.
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getPerformance());
        stmt.bindLong(5, entity.getLevel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Exam entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first, so a missing key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Exam readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order: with offset 2, id is column 2 and level is column 6.
        Exam entity = new Exam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.getInt(offset + 2), // duration
            cursor.getInt(offset + 3), // performance
            cursor.getInt(offset + 4) // level
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Exam entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        entity.setPerformance(cursor.getInt(offset + 3));
        entity.setLevel(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Exam entity, long rowId) {
        // Stores the insert's rowid in the entity, so it can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Exam entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Exam entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
