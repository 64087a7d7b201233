/*
 * Persists DurationIntervalData in the DURATION_INTERVAL_DATA table through greenDAO, keyed by the
 * string parentId. AudioMediaItemData.getDurationInterval loads rows from here using its audioId
 * as that key. Binding writes the five fields in the Properties order, and both readEntity methods
 * read them back from the same cursor positions. Because parentId is the primary key, each parent
 * id has at most one interval row.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * DAO for table "DURATION_INTERVAL_DATA".
 */
public class DurationIntervalDataDao extends AbstractDao<DurationIntervalData, String> {

    public static final String TABLENAME = "DURATION_INTERVAL_DATA";

    /**
     * Properties of entity DurationIntervalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProjectId = new Property(0, String.class, "projectId", false, "PROJECT_ID");
        /**
         * The primary-key property; its ordinal 1 is also its cursor offset and one below its bind
         * index of 2.
         */
        public final static Property ParentId = new Property(1, String.class, "parentId", true, "PARENT_ID");
        public final static Property StartDuration = new Property(2, int.class, "startDuration", false, "START_DURATION");
        public final static Property EndDuration = new Property(3, int.class, "endDuration", false, "END_DURATION");
        public final static Property Interval = new Property(4, int.class, "interval", false, "INTERVAL");
    }

    /**
     * Passed to entities in attachEntity; null when the one-argument constructor built this DAO.
     */
    private DaoSession daoSession;


    public DurationIntervalDataDao(DaoConfig config) {
        super(config);
    }

    public DurationIntervalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PARENT_ID is the primary key and cannot be NULL, and the three int columns are NOT NULL
        // and always bound, so only PROJECT_ID may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DURATION_INTERVAL_DATA\" (" + //
                "\"PROJECT_ID\" TEXT," + // 0: projectId
                "\"PARENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: parentId
                "\"START_DURATION\" INTEGER NOT NULL ," + // 2: startDuration
                "\"END_DURATION\" INTEGER NOT NULL ," + // 3: endDuration
                "\"INTERVAL\" INTEGER NOT NULL );"); // 4: interval
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes every stored interval; a following createTable call gives an empty table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DURATION_INTERVAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DurationIntervalData entity) {
        // Resets all parameters, so a null projectId or parentId, which is skipped below, binds as
        // NULL rather than as a previous entity's value.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        // For example, a start of 1000 and an end of 4000 bind as 1000L and 4000L at parameters 3
        // and 4.
        stmt.bindLong(3, entity.getStartDuration());
        stmt.bindLong(4, entity.getEndDuration());
        stmt.bindLong(5, entity.getInterval());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DurationIntervalData entity) {
        // Same order as the DatabaseStatement overload; changing a column needs both updated.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        stmt.bindLong(3, entity.getStartDuration());
        stmt.bindLong(4, entity.getEndDuration());
        stmt.bindLong(5, entity.getInterval());
    }

    @Override
    protected final void attachEntity(DurationIntervalData entity) {
        super.attachEntity(entity);
        // Afterwards the entity's delete, refresh and update go to the session's
        // DurationIntervalDataDao instead of throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the second column, at offset+1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public DurationIntervalData readEntity(Cursor cursor, int offset) {
        // A NULL projectId or parentId comes back as null; the integer columns need no null check
        // because they are NOT NULL.
        DurationIntervalData entity = new DurationIntervalData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.getInt(offset + 2), // startDuration
            cursor.getInt(offset + 3), // endDuration
            cursor.getInt(offset + 4) // interval
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DurationIntervalData entity, int offset) {
        // Refreshes an existing entity in place from the same offsets as the constructor-based
        // readEntity.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartDuration(cursor.getInt(offset + 2));
        entity.setEndDuration(cursor.getInt(offset + 3));
        entity.setInterval(cursor.getInt(offset + 4));
     }

    @Override
    protected final String updateKeyAfterInsert(DurationIntervalData entity, long rowId) {
        // Returns the parentId already set; the SQLite rowId plays no part in the key.
        return entity.getParentId();
    }

    @Override
    public String getKey(DurationIntervalData entity) {
        if(entity != null) {
            return entity.getParentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DurationIntervalData entity) {
        // Throws NullPointerException for a null entity, while getKey returns null for one.
        return entity.getParentId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
