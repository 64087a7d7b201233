/*
 * Maps OutPutAudio entities to rows of one SQLite table through greenDAO: createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into a statement, readEntity
 * and readKey rebuild entities from a cursor, and updateKeyAfterInsert copies the generated row id
 * back. Column order is fixed by the Properties ordinals 0 to 4, which the bind positions 1 to 5
 * and the cursor offsets +0 to +4 must follow. Entities passed to attachEntity get the session, so
 * their own delete, refresh and update work.
 */
package com.prisario.videoeditor.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OUT_PUT_AUDIO".
 */
public class OutPutAudioDao extends AbstractDao<OutPutAudio, Long> {

    public static final String TABLENAME = "OUT_PUT_AUDIO";

    /**
     * Properties of entity OutPutAudio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key, held in column _id; each ordinal is
         * its bind position minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Primitive long, so the column is NOT NULL and is bound and read without any null check.
         */
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        /**
         * Dates are stored as epoch milliseconds in an INTEGER column.
         */
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }

    private DaoSession daoSession;


    public OutPutAudioDao(DaoConfig config) {
        super(config);
    }

    public OutPutAudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OUT_PUT_AUDIO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"CREATE_TIME\" INTEGER);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OUT_PUT_AUDIO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OutPutAudio entity) {
        // Clearing first matters because a null field skips its bind; without the clear, that
        // position would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 as NULL, which lets AUTOINCREMENT assign a new key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getDuration());

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Written as epoch milliseconds, so a Date of 1000 ms stores 1000; readEntity turns it
            // back into a Date.
            stmt.bindLong(5, createTime.getTime());
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant above, for the Android statement type; the
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OutPutAudio entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getDuration());

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
    }

    @Override
    protected final void attachEntity(OutPutAudio entity) {
        // After the base attach, the session goes to the entity so its delete, refresh and update
        // find this DAO instead of throwing DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and the id is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OutPutAudio readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a missing id, path, name or date
        // becomes null.
        OutPutAudio entity = new OutPutAudio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OutPutAudio entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column offsets as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }

    @Override
    protected final Long updateKeyAfterInsert(OutPutAudio entity, long rowId) {
        // Stores the row id SQLite generated, so an entity inserted with a null id can later be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OutPutAudio entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OutPutAudio entity) {
        // An entity counts as keyed only when its id is non-null; a new one has no key until an
        // insert fills it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
