/*
 * Maps DoodleItemData objects to rows of the DOODLE_ITEM_DATA SQLite table through greenDAO's
 * AbstractDao, keyed by the string doodle id. Writes pass through bindValues, which fills
 * statement parameters 1 to 17 in the column order createTable declares, and readEntity reads the
 * same order back from a cursor offset. A WaterMarkTypeConverter turns the watermark enum into an
 * integer column and back. Besides plain loads, it offers a cached per-project query and deep
 * loads that left-join DURATION_INTERVAL_DATA rows whose PARENT_ID equals the doodle id, reaching
 * that table's DAO through the DaoSession given to the two-argument constructor.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.videoeditor.entity.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DOODLE_ITEM_DATA".
 */
public class DoodleItemDataDao extends AbstractDao<DoodleItemData, String> {

    /**
     * createTable and dropTable spell this name literally in their SQL, so renaming the table
     * means changing those strings as well.
     */
    public static final String TABLENAME = "DOODLE_ITEM_DATA";

    /**
     * Shared by both bindValues overloads and both readEntity methods; the integers it produces
     * are what WATER_MARK_TYPE holds, so its mapping must stay stable for rows already stored.
     */
    private final WaterMarkTypeConverter waterMarkTypeConverter = new WaterMarkTypeConverter();
    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so deep loads need a DAO built through that constructor.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity DoodleItemData.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProjectId = new Property(0, String.class, "projectId", false, "PROJECT_ID");
        public final static Property DoodleId = new Property(1, String.class, "doodleId", true, "DOODLE_ID");
        /**
         * Typed Integer because the column stores the converter's integer, not the enum itself.
         */
        public final static Property WaterMarkType = new Property(2, Integer.class, "waterMarkType", false, "WATER_MARK_TYPE");
        public final static Property Priority = new Property(3, int.class, "priority", false, "PRIORITY");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property DoodleSrcPath = new Property(5, String.class, "doodleSrcPath", false, "DOODLE_SRC_PATH");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
        public final static Property Basew = new Property(8, float.class, "basew", false, "BASEW");
        public final static Property BaseH = new Property(9, float.class, "baseH", false, "BASE_H");
        public final static Property Tranx = new Property(10, float.class, "tranx", false, "TRANX");
        public final static Property Trany = new Property(11, float.class, "trany", false, "TRANY");
        public final static Property Angle = new Property(12, float.class, "angle", false, "ANGLE");
        public final static Property Gif = new Property(13, boolean.class, "gif", false, "GIF");
        public final static Property FlipState = new Property(14, int.class, "flipState", false, "FLIP_STATE");
        public final static Property ResourceId = new Property(15, int.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Scale = new Property(16, Float.class, "scale", false, "SCALE");
    }

    /**
     * Built once on the first call to _queryProject_DoodleList and reused afterwards.
     */
    private Query<DoodleItemData> project_DoodleListQuery;

    public DoodleItemDataDao(DaoConfig config) {
        super(config);
    }

    public DoodleItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is instead of making the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by object fields are nullable, while primitive fields map to NOT NULL
        // columns; DOODLE_ID is the NOT NULL text primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"DOODLE_ITEM_DATA\" (" +
                "\"PROJECT_ID\" TEXT," + // 0: projectId
                "\"DOODLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: doodleId
                "\"WATER_MARK_TYPE\" INTEGER," + // 2: waterMarkType
                "\"PRIORITY\" INTEGER NOT NULL ," + // 3: priority
                "\"PATH\" TEXT," + // 4: path
                "\"DOODLE_SRC_PATH\" TEXT," + // 5: doodleSrcPath
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 7: height
                "\"BASEW\" REAL NOT NULL ," + // 8: basew
                "\"BASE_H\" REAL NOT NULL ," + // 9: baseH
                "\"TRANX\" REAL NOT NULL ," + // 10: tranx
                "\"TRANY\" REAL NOT NULL ," + // 11: trany
                "\"ANGLE\" REAL NOT NULL ," + // 12: angle
                "\"GIF\" INTEGER NOT NULL ," + // 13: gif
                "\"FLIP_STATE\" INTEGER NOT NULL ," + // 14: flipState
                "\"RESOURCE_ID\" INTEGER NOT NULL ," + // 15: resourceId
                "\"SCALE\" REAL);"); // 16: scale
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite reports an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOODLE_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoodleItemData entity) {
        // Statements are reused, and a null field below skips its bind; clearing first makes such
        // a slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        // A null doodleId leaves parameter 2 unbound, which the NOT NULL primary key rejects on
        // insert.
        String doodleId = entity.getDoodleId();
        if (doodleId != null) {
            stmt.bindString(2, doodleId);
        }

        // Stored as the converter's integer; a null enum leaves the column NULL.
        WaterMarkType waterMarkType = entity.getWaterMarkType();
        if (waterMarkType != null) {
            stmt.bindLong(3, waterMarkTypeConverter.convertToDatabaseValue(waterMarkType));
        }
        stmt.bindLong(4, entity.getPriority());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String doodleSrcPath = entity.getDoodleSrcPath();
        if (doodleSrcPath != null) {
            stmt.bindString(6, doodleSrcPath);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindDouble(9, entity.getBasew());
        stmt.bindDouble(10, entity.getBaseH());
        stmt.bindDouble(11, entity.getTranx());
        stmt.bindDouble(12, entity.getTrany());
        stmt.bindDouble(13, entity.getAngle());
        // Booleans are written as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(14, entity.getGif() ? 1L : 0L);
        stmt.bindLong(15, entity.getFlipState());
        stmt.bindLong(16, entity.getResourceId());

        // Boxed Float, so a null scale becomes a NULL column rather than 0.
        Float scale = entity.getScale();
        if (scale != null) {
            stmt.bindDouble(17, scale);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DoodleItemData entity) {
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        String doodleId = entity.getDoodleId();
        if (doodleId != null) {
            stmt.bindString(2, doodleId);
        }

        WaterMarkType waterMarkType = entity.getWaterMarkType();
        if (waterMarkType != null) {
            stmt.bindLong(3, waterMarkTypeConverter.convertToDatabaseValue(waterMarkType));
        }
        stmt.bindLong(4, entity.getPriority());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String doodleSrcPath = entity.getDoodleSrcPath();
        if (doodleSrcPath != null) {
            stmt.bindString(6, doodleSrcPath);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindDouble(9, entity.getBasew());
        stmt.bindDouble(10, entity.getBaseH());
        stmt.bindDouble(11, entity.getTranx());
        stmt.bindDouble(12, entity.getTrany());
        stmt.bindDouble(13, entity.getAngle());
        stmt.bindLong(14, entity.getGif() ? 1L : 0L);
        stmt.bindLong(15, entity.getFlipState());
        stmt.bindLong(16, entity.getResourceId());

        Float scale = entity.getScale();
        if (scale != null) {
            stmt.bindDouble(17, scale);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run updates for entities of this type.
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // DOODLE_ID is the second column, so the key sits at offset + 1; with offset 0 it reads
        // column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DoodleItemData readEntity(Cursor cursor, int offset) {
        // The offset allows reading from a wider row, as in the deep join where this entity's
        // columns start at 0; only nullable columns are checked with isNull before reading.
        DoodleItemData entity = new DoodleItemData(
                cursor.isNull(offset) ? null : cursor.getString(offset),
                // projectId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                // doodleId
                cursor.isNull(offset + 2) ? null : waterMarkTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)),
                // waterMarkType
                cursor.getInt(offset + 3),                           // priority
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                // path
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                // doodleSrcPath
                cursor.getInt(offset + 6),                           // width
                cursor.getInt(offset + 7),                           // height
                cursor.getFloat(offset + 8),                  // basew
                cursor.getFloat(offset + 9),                  // baseH
                cursor.getFloat(offset + 10),                        // tranx
                cursor.getFloat(offset + 11),                        // trany
                cursor.getFloat(offset + 12),                          // angle
                cursor.getShort(offset + 13) != 0,                              // gif
                cursor.getInt(offset + 14),                          // flipState
                cursor.getInt(offset + 15),                          // resourceId
                cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16) // scale
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DoodleItemData entity, int offset) {
        // Refreshes an existing object in place using the same column layout as the constructor
        // path above.
        entity.setProjectId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setDoodleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWaterMarkType(cursor.isNull(offset + 2) ? null : waterMarkTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoodleSrcPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setBasew(cursor.getFloat(offset + 8));
        entity.setBaseH(cursor.getFloat(offset + 9));
        entity.setTranx(cursor.getFloat(offset + 10));
        entity.setTrany(cursor.getFloat(offset + 11));
        entity.setAngle(cursor.getFloat(offset + 12));
        entity.setGif(cursor.getShort(offset + 13) != 0);
        entity.setFlipState(cursor.getInt(offset + 14));
        entity.setResourceId(cursor.getInt(offset + 15));
        entity.setScale(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(DoodleItemData entity, long rowId) {
        // The key is the caller-supplied doodleId, not the SQLite rowId, so rowId is ignored.
        return entity.getDoodleId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DoodleItemData entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getDoodleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DoodleItemData entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getDoodleId() != null;
    }

    /**
     * Internal query returning the doodle items that belong to the given project.
     */
    public List<DoodleItemData> _queryProject_DoodleList(String projectId) {
        // The lock makes the one-time build happen once even with concurrent callers; eq(null)
        // creates parameter 0, filled per call.
        synchronized (this) {
            if (project_DoodleListQuery == null) {
                QueryBuilder<DoodleItemData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_DoodleListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query copy, so setParameter does not disturb
        // other threads using the shared query.
        Query<DoodleItemData> query = project_DoodleListQuery.forCurrentThread();
        query.setParameter(0, projectId);
        return query.list();
    }

    /**
     * Cached deep SELECT; it ends with a space so a WHERE clause can be appended directly.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns come first under alias T, then the interval table's under T0,
            // so this entity reads from offset 0 and the joined one from offset
            // getAllColumns().length, here 17.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDurationIntervalDataDao().getAllColumns());
            builder.append(" FROM DOODLE_ITEM_DATA T");
            // A LEFT JOIN keeps doodles that have no interval row; their T0 columns come back
            // NULL.
            builder.append(" LEFT JOIN DURATION_INTERVAL_DATA T0 ON T.\"DOODLE_ID\"=T0.\"PARENT_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected DoodleItemData loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through to the identity scope; loadAllDeepFromCursor passes false because
        // it already holds the lock.
        DoodleItemData entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The interval DAO reads its columns starting right after this entity's, e.g. at column
        // 17.
        entity.setDurationInterval(loadCurrentOther(daoSession.getDurationIntervalDataDao(), cursor, offset));

        return entity;
    }

    /**
     * The Long key is bound as text through toString and compared with the primary key column; a
     * null key returns null without querying.
     */
    public DoodleItemData loadDeep(Long key) {
        // Requires exactly one primary key column, which here is DOODLE_ID.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row returns null; if several DURATION_INTERVAL_DATA rows share this PARENT_ID the
            // join yields several rows and an IllegalStateException reports the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early return and the exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new DoodleItemData objects.
     */
    public List<DoodleItemData> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; for 3 rows it starts with capacity 3.
        int count = cursor.getCount();
        List<DoodleItemData> list = new ArrayList<DoodleItemData>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for count
            // entries, rather than locked per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so a failure while reading a row does not leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor whether or not loading succeeds.
     */
    protected List<DoodleItemData> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<DoodleItemData> queryDeep(String where, String... selectionArg) {
        // The where text is appended raw after the cached SELECT, so it must begin with WHERE (or
        // another clause) and name columns through the T or T0 aliases; selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }


    @Override
    protected final void attachEntity(DoodleItemData entity) {
        // After the base class registers the entity, it receives this DAO's session, which is null
        // when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
