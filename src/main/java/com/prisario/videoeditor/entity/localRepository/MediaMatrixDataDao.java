/*
 * Maps MediaMatrixData to the MEDIA_MATRIX_DATA table, keyed by parentid.
 * MediaItemData.getMediaMatrix loads this table with its mediaId, so parentid holds the owning
 * clip's mediaId. Angle, scale and offsets are stored as REAL and isMirror as INTEGER 0 or 1. The
 * column order 0 to 6 is shared by Properties, createTable, bindValues (1-based) and readEntity
 * (0-based offsets).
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
 * DAO for table "MEDIA_MATRIX_DATA".
 */
public class MediaMatrixDataDao extends AbstractDao<MediaMatrixData, String> {

    public static final String TABLENAME = "MEDIA_MATRIX_DATA";

    /**
     * Properties of entity MediaMatrixData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only parentid has the primary-key flag; the ordinals must match the createTable and
         * readEntity order.
         */
        public final static Property Parentid = new Property(0, String.class, "parentid", true, "PARENTID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Angle = new Property(2, float.class, "angle", false, "ANGLE");
        public final static Property Scale = new Property(3, float.class, "scale", false, "SCALE");
        public final static Property OffsetX = new Property(4, float.class, "offsetX", false, "OFFSET_X");
        public final static Property OffsetY = new Property(5, float.class, "offsetY", false, "OFFSET_Y");
        public final static Property IsMirror = new Property(6, boolean.class, "isMirror", false, "IS_MIRROR");
    }

    /**
     * Null when built from config alone, which leaves attached entities without a session.
     */
    private DaoSession daoSession;


    public MediaMatrixDataDao(DaoConfig config) {
        super(config);
    }

    public MediaMatrixDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PARENTID may hold NULL in the schema, but it is the primary key declared NOT NULL,
        // so a matrix with a null parentid cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_MATRIX_DATA\" (" + //
                "\"PARENTID\" TEXT PRIMARY KEY NOT NULL ," + // 0: parentid
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"ANGLE\" REAL NOT NULL ," + // 2: angle
                "\"SCALE\" REAL NOT NULL ," + // 3: scale
                "\"OFFSET_X\" REAL NOT NULL ," + // 4: offsetX
                "\"OFFSET_Y\" REAL NOT NULL ," + // 5: offsetY
                "\"IS_MIRROR\" INTEGER NOT NULL );"); // 6: isMirror
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_MATRIX_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaMatrixData entity) {
        // Clears the previous entity's bindings, so a null parentid or projectId binds as NULL
        // rather than an old value.
        stmt.clearBindings();

        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(1, parentid);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        // The float values are widened to double. Reading them back with getFloat narrows them
        // exactly, so they round-trip unchanged.
        stmt.bindDouble(3, entity.getAngle());
        stmt.bindDouble(4, entity.getScale());
        stmt.bindDouble(5, entity.getOffsetX());
        stmt.bindDouble(6, entity.getOffsetY());
        // The boolean is stored as 1 or 0 in the INTEGER column.
        stmt.bindLong(7, entity.getIsMirror() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaMatrixData entity) {
        // This twin of the DatabaseStatement overload must stay in step with it, index for index.
        stmt.clearBindings();

        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(1, parentid);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        stmt.bindDouble(3, entity.getAngle());
        stmt.bindDouble(4, entity.getScale());
        stmt.bindDouble(5, entity.getOffsetX());
        stmt.bindDouble(6, entity.getOffsetY());
        stmt.bindLong(7, entity.getIsMirror() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(MediaMatrixData entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its own delete, refresh and update work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MediaMatrixData readEntity(Cursor cursor, int offset) {
        // isMirror is true for any nonzero stored value, not only for 1.
        MediaMatrixData entity = new MediaMatrixData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // parentid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.getFloat(offset + 2), // angle
            cursor.getFloat(offset + 3), // scale
            cursor.getFloat(offset + 4), // offsetX
            cursor.getFloat(offset + 5), // offsetY
            cursor.getShort(offset + 6) != 0 // isMirror
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaMatrixData entity, int offset) {
        // Fills an existing instance in place, as refresh does, using the same offsets as the
        // constructing overload.
        entity.setParentid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAngle(cursor.getFloat(offset + 2));
        entity.setScale(cursor.getFloat(offset + 3));
        entity.setOffsetX(cursor.getFloat(offset + 4));
        entity.setOffsetY(cursor.getFloat(offset + 5));
        entity.setIsMirror(cursor.getShort(offset + 6) != 0);
     }

    @Override
    protected final String updateKeyAfterInsert(MediaMatrixData entity, long rowId) {
        // Returns parentid and ignores rowId, because the key is a string column.
        return entity.getParentid();
    }

    @Override
    public String getKey(MediaMatrixData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getParentid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaMatrixData entity) {
        // A null parentid means the entity has no key.
        return entity.getParentid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on these entities.
        return true;
    }

}
