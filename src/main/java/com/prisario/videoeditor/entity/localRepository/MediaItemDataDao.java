/*
 * Maps MediaItemData to the MEDIA_ITEM_DATA table with mediaId as a string primary key. Media
 * type, transition and filter are stored as text through three name-based converters. The column
 * order 0 to 11 is shared by Properties, createTable, the 1-based bind indices in bindValues and
 * the 0-based cursor offsets in readEntity, so all four must change together. attachEntity hands
 * loaded or inserted entities the session their lazy relations need. _queryProject_DataSource
 * compiles its project filter once and reuses it on every thread.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import java.util.List;
import java.util.UUID;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * DAO for table "MEDIA_ITEM_DATA".
 */
public class MediaItemDataDao extends AbstractDao<MediaItemData, String> {

    public static final String TABLENAME = "MEDIA_ITEM_DATA";

    /**
     * Properties of entity MediaItemData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match createTable and readEntity; the
         * fourth marks the primary key, which only MediaId sets. Enum fields are typed String
         * because the converters store names.
         */
        public final static Property ProjectId = new Property(0, String.class, "projectId", false, "PROJECT_ID");
        public final static Property MediaId = new Property(1, String.class, "mediaId", true, "MEDIA_ID");
        public final static Property MediaType = new Property(2, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property OriginPath = new Property(4, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property TempDuration = new Property(6, long.class, "tempDuration", false, "TEMP_DURATION");
        public final static Property Width = new Property(7, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(8, int.class, "height", false, "HEIGHT");
        public final static Property Rotation = new Property(9, int.class, "rotation", false, "ROTATION");
        public final static Property TransitionType = new Property(10, String.class, "transitionType", false, "TRANSITION_TYPE");
        public final static Property FilterType = new Property(11, String.class, "filterType", false, "FILTER_TYPE");
    }

    /**
     * One instance of each converter per DAO, used in both directions by bindValues and
     * readEntity.
     */
    private final MediaTypeConverter mediaTypeConverter = new MediaTypeConverter();
    private final TransitionTypeConverter transitionTypeConverter = new TransitionTypeConverter();
    private final MagicFilterTypeConverter filterTypeConverter = new MagicFilterTypeConverter();
    /**
     * Stays null when the config-only constructor is used; attachEntity then passes null and
     * entities stay detached.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first project lookup and reused afterwards.
     */
    private Query<MediaItemData> project_DataSourceQuery;

    public MediaItemDataDao(DaoConfig config) {
        super(config);
    }

    public MediaItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL INTEGER columns and object fields to nullable TEXT.
        // MEDIA_ID is NOT NULL, so a row whose mediaId is null cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_ITEM_DATA\" (" + //
                "\"PROJECT_ID\" TEXT," + // 0: projectId
                "\"MEDIA_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: mediaId
                "\"MEDIA_TYPE\" TEXT," + // 2: mediaType
                "\"PATH\" TEXT," + // 3: path
                "\"ORIGIN_PATH\" TEXT," + // 4: originPath
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"TEMP_DURATION\" INTEGER NOT NULL ," + // 6: tempDuration
                "\"WIDTH\" INTEGER NOT NULL ," + // 7: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 8: height
                "\"ROTATION\" INTEGER NOT NULL ," + // 9: rotation
                "\"TRANSITION_TYPE\" TEXT," + // 10: transitionType
                "\"FILTER_TYPE\" TEXT);"); // 11: filterType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaItemData entity) {
        // Statements are reused across entities, and a null field leaves its slot unbound.
        // Clearing first makes that slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            // Bind indices are 1-based, one above the Property ordinal: projectId is ordinal 0 and
            // parameter 1.
            stmt.bindString(1, projectId);
        }

        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(2, mediaId);
        }

        MediaType mediaType = entity.getMediaType();
        if (mediaType != null) {
            // Writes the enum's constant name; a renamed constant later reads back as null.
            stmt.bindString(3, mediaTypeConverter.convertToDatabaseValue(mediaType));
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(5, originPath);
        }
        // Primitives are always bound, so these columns never receive NULL.
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getTempDuration());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindLong(9, entity.getHeight());
        // The int values widen to long without loss.
        stmt.bindLong(10, entity.getRotation());

        TransitionType transitionType = entity.getTransitionType();
        if (transitionType != null) {
            stmt.bindString(11, transitionTypeConverter.convertToDatabaseValue(transitionType));
        }

        MagicFilterType filterType = entity.getFilterType();
        if (filterType != null) {
            stmt.bindString(12, filterTypeConverter.convertToDatabaseValue(filterType));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaItemData entity) {
        // This twin of the DatabaseStatement overload must bind the same indices in the same way.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(2, mediaId);
        }

        MediaType mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(3, mediaTypeConverter.convertToDatabaseValue(mediaType));
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(5, originPath);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getTempDuration());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindLong(9, entity.getHeight());
        stmt.bindLong(10, entity.getRotation());

        TransitionType transitionType = entity.getTransitionType();
        if (transitionType != null) {
            stmt.bindString(11, transitionTypeConverter.convertToDatabaseValue(transitionType));
        }

        MagicFilterType filterType = entity.getFilterType();
        if (filterType != null) {
            stmt.bindString(12, filterTypeConverter.convertToDatabaseValue(filterType));
        }
    }

    @Override
    protected final void attachEntity(MediaItemData entity) {
        super.attachEntity(entity);
        // The base class registers the entity first; the session then enables getMediaMatrix,
        // getVideoCutInterval and the active delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at offset + 1 because MEDIA_ID is the second column.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public MediaItemData readEntity(Cursor cursor, int offset) {
        // Passes values to the all-arguments constructor in column order. NULL text becomes null,
        // and NOT NULL numeric columns are read directly.
        MediaItemData entity = new MediaItemData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaId
            cursor.isNull(offset + 2) ? null : mediaTypeConverter.convertToEntityProperty(cursor.getString(offset + 2)), // mediaType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // originPath
            cursor.getLong(offset + 5), // duration
            cursor.getLong(offset + 6), // tempDuration
            cursor.getInt(offset + 7), // width
            cursor.getInt(offset + 8), // height
            cursor.getInt(offset + 9), // rotation
            cursor.isNull(offset + 10) ? null : transitionTypeConverter.convertToEntityProperty(cursor.getString(offset + 10)), // transitionType
            cursor.isNull(offset + 11) ? null : filterTypeConverter.convertToEntityProperty(cursor.getString(offset + 11)) // filterType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaItemData entity, int offset) {
        // Overwrites the plain fields of an existing instance in place, which is how refresh
        // updates an entity; the relation caches are not cleared here.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMediaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMediaType(cursor.isNull(offset + 2) ? null : mediaTypeConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setTempDuration(cursor.getLong(offset + 6));
        entity.setWidth(cursor.getInt(offset + 7));
        entity.setHeight(cursor.getInt(offset + 8));
        entity.setRotation(cursor.getInt(offset + 9));
        entity.setTransitionType(cursor.isNull(offset + 10) ? null : transitionTypeConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setFilterType(cursor.isNull(offset + 11) ? null : filterTypeConverter.convertToEntityProperty(cursor.getString(offset + 11)));
     }

    @Override
    protected final String updateKeyAfterInsert(MediaItemData entity, long rowId) {
        // Returns mediaId and ignores rowId, because the key is the string column rather than
        // SQLite's rowid.
        return entity.getMediaId();
    }

    @Override
    public String getKey(MediaItemData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getMediaId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaItemData entity) {
        // A null mediaId means the entity has no key.
        return entity.getMediaId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, so update() and the active update on the entity are allowed.
        return true;
    }

    /** Internal query to resolve the "project_DataSource" to-many relationship of Project. */
    public List<MediaItemData> _queryProject_DataSource(String projectId) {
        // The lock makes only one thread build the query. eq(null) is a placeholder parameter at
        // index 0, filled later by setParameter.
        synchronized (this) {
            if (project_DataSourceQuery == null) {
                QueryBuilder<MediaItemData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_DataSourceQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting a parameter here cannot
        // change another thread's query.
        Query<MediaItemData> query = project_DataSourceQuery.forCurrentThread();
        query.setParameter(0, projectId);
        // There is no ORDER BY, so SQLite returns the rows in no guaranteed order.
        return query.list();
    }

}
