/*
 * Maps Collection entities to the COLLECTION table for greenDAO. createTable defines four columns.
 * bindValues copies an entity into a statement, and readKey and both readEntity methods read a
 * cursor row back from a given column offset. The column order must agree in Properties, the
 * CREATE statement, the one-based bind indexes and the zero-based cursor offsets, so adding a
 * column means shifting all four. attachEntity gives each entity the session passed to the
 * constructor.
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

import org.yy.hangong.exam.bean.Collection;

import unnamed.DaoSession;

/**
 * DAO for table "COLLECTION", the favourites: one row per favourite question (to-one question
 * through QID).
 */
public class CollectionDao extends AbstractDao<Collection, Long> {

    public static final String TABLENAME = "COLLECTION";

    /**
     * Properties of entity Collection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long so that null can mean not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Level = new Property(2, int.class, "level", false, "LEVEL");
        public final static Property Qid = new Property(3, long.class, "qid", false, "QID");
    }

    private DaoSession daoSession;

    public CollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"LEVEL\" INTEGER NOT NULL ," + // 2: level
                "\"QID\" INTEGER NOT NULL );"); // 3: qid
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collection entity) {
        // Clearing first matters because a statement is reused; otherwise a null id would keep the
        // previous entity's bound id.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound _id stays NULL, and SQLite then assigns a new rowid to the INTEGER PRIMARY
        // KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getQid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Collection entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Collection entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 4, for example after four columns of another table in a join, the key comes
        // from cursor column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Collection readEntity(Cursor cursor, int offset) {
        Collection entity = new Collection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.getInt(offset + 2), // level
            cursor.getLong(offset + 3) // qid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setQid(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Collection entity, long rowId) {
        // The rowid of the insert becomes the entity's id: rowid 17 makes getId() return 17, so
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Collection entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Collection entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an existing instance through the three-argument readEntity.
        return true;
    }

}
