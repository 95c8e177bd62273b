/*
 * Maps Question entities to the nine-column QUESTION table for greenDAO. Unlike the other tables
 * here, the key _id is a primitive long, so it is always bound and read without a null check. The
 * four text columns are bound only when non-null, and the Selection object travels through
 * SelectionConverter as JSON text in the SELECTION column. Statement slots 1 to 9 and cursor
 * offsets 0 to 8 follow the Properties order.
 */
package org.yy.hangong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.exam.bean.Selection;
import org.yy.hangong.exam.bean.SelectionConverter;

import unnamed.DaoSession;

/**
 * DAO for table "QUESTION", the question bank that ships in the asset (its schema is in
 * src/main/sql/libxutils.sql).
 */
public class QuestionDao extends AbstractDao<Question, Long> {

    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A primitive long key: an entity can't hold a null id, so 0 is its unset value.
         */
        public final static Property _id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Qid = new Property(1, String.class, "qid", false, "QID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
        public final static Property Fenxi = new Property(4, String.class, "fenxi", false, "FENXI");
        public final static Property Level = new Property(5, int.class, "level", false, "LEVEL");
        public final static Property Practice_times = new Property(6, int.class, "practice_times", false, "PRACTICE_TIMES");
        public final static Property Selection = new Property(7, String.class, "selection", false, "SELECTION");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }

    /**
     * One converter serves both writing and reading the selection column.
     */
    private final SelectionConverter selectionConverter = new SelectionConverter();

    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Question entity) {
        stmt.clearBindings();
        // Bound unconditionally, so an entity whose _id was never set binds 0.
        stmt.bindLong(1, entity.get_id());

        String qid = entity.getQid();
        // Null strings stay unbound after clearBindings, so the column is stored as NULL.
        if (qid != null) {
            stmt.bindString(2, qid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }

        String fenxi = entity.getFenxi();
        if (fenxi != null) {
            stmt.bindString(5, fenxi);
        }
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getPractice_times());

        Selection selection = entity.getSelection();
        if (selection != null) {
            // A Selection is written as its Gson JSON, and a null one leaves SELECTION NULL.
            stmt.bindString(8, selectionConverter.convertToDatabaseValue(selection));
        }
        // Type goes last, in slot 9, after the selection JSON.
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Question entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check, because the key is read as a primitive long.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Each nullable text column is checked with isNull before reading, and SELECTION is parsed
        // by the converter only when present, so Gson never receives a NULL column.
        Question entity = new Question( //
            cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fenxi
            cursor.getInt(offset + 5), // level
            cursor.getInt(offset + 6), // practice_times
            cursor.isNull(offset + 7) ? null : selectionConverter.convertToEntityProperty(cursor.getString(offset + 7)), // selection
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Refills an existing instance in the same column order, parsing SELECTION the same way as
        // the constructor path.
        entity.set_id(cursor.getLong(offset + 0));
        entity.setQid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFenxi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setPractice_times(cursor.getInt(offset + 6));
        entity.setSelection(cursor.isNull(offset + 7) ? null : selectionConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setType(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Question entity, long rowId) {
        // The rowid of the insert replaces _id on the entity: rowid 42 gives get_id() 42.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Question entity) {
        if (entity != null) {
            // Boxes the primitive _id; only a null entity yields null.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Question entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refresh an existing Question through the three-argument readEntity.
        return true;
    }

}
