/*
 * Maps ProjectVideo objects to rows of one SQLite table through greenDAO's AbstractDao, keyed by a
 * Long id. The same six-column order appears in four places: the Properties ordinals, the CREATE
 * TABLE statement, the 1-based bind positions and the cursor offsets read back, so a column change
 * has to be made in all four. Writes go from the entity through bindValues into a statement, and
 * reads go from a cursor through readEntity into an entity. After a read, attachEntity hands the
 * session to the entity so its own delete, refresh and update calls can reach this DAO.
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
 * DAO for table "PROJECT_VIDEO".
 */
public class ProjectVideoDao extends AbstractDao<ProjectVideo, Long> {

    /**
     * Matches the quoted table name hard-coded in createTable and dropTable; all three must agree.
     */
    public static final String TABLENAME = "PROJECT_VIDEO";

    /**
     * Properties of entity ProjectVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id passes true for the primary-key flag, and its column is _id rather than an
         * upper-case name; its ordinal 0 is cursor offset 0 and bind position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Declared as primitive long to match the NOT NULL column and the unchecked getLong in
         * readEntity.
         */
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        /**
         * Both dates live in INTEGER columns holding Date.getTime() milliseconds.
         */
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then passes null on,
     * which leaves attached entities without a DAO, so their delete, refresh and update throw
     * DaoException.
     */
    private DaoSession daoSession;


    public ProjectVideoDao(DaoConfig config) {
        super(config);
    }

    public ProjectVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "PROJECT_VIDEO",
        // so running it against an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectVideo entity) {
        // Clearing first makes every null field below go out as SQL NULL, instead of a value still
        // bound from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so on insert the AUTOINCREMENT column picks the next id;
        // updateKeyAfterInsert then copies it back.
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
        // Always bound, since duration is a primitive and the column is NOT NULL; a duration that
        // was never set is stored as 0.
        stmt.bindLong(4, entity.getDuration());

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as epoch milliseconds: a Date whose getTime() is 1500 becomes 1500 in the
            // column and comes back as new Date(1500).
            stmt.bindLong(5, createTime.getTime());
        }

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectVideo entity) {
        // Same bindings as the DatabaseStatement overload, but for the raw Android statement type;
        // the two bodies must stay identical.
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

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void attachEntity(ProjectVideo entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its convenience methods can look up the DAO
        // through it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProjectVideo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity. Duration is read without a null check because the schema forbids
        // NULL there, while both date columns are null-checked before being wrapped in a Date.
        ProjectVideo entity = new ProjectVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProjectVideo entity, int offset) {
        // Overwrites all six fields of an existing object in place, in the same column order, for
        // when a held entity is refilled from a cursor, as refresh does.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }

    @Override
    protected final Long updateKeyAfterInsert(ProjectVideo entity, long rowId) {
        // Copies the SQLite row id into the entity after insert; with an INTEGER PRIMARY KEY
        // column the row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProjectVideo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProjectVideo entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates on this table.
        return true;
    }

}
