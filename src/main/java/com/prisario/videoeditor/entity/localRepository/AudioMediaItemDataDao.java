/*
 * Persists AudioMediaItemData in the AUDIO_MEDIA_ITEM_DATA table through greenDAO, with the string
 * audioId as primary key. bindValues writes the thirteen fields into statement parameters in the
 * Properties order, and both readEntity methods read them back from the matching cursor positions.
 * The Properties list, the CREATE TABLE columns, the bind indices and the cursor offsets therefore
 * have to stay aligned. The boolean record is stored as integer 1 or 0 and the float volume as
 * REAL. One lazily built, parameterised query lists a project's audio rows to resolve the
 * project-to-audio relation.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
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
 * DAO for table "AUDIO_MEDIA_ITEM_DATA".
 */
public class AudioMediaItemDataDao extends AbstractDao<AudioMediaItemData, String> {

    public static final String TABLENAME = "AUDIO_MEDIA_ITEM_DATA";

    /**
     * Properties of entity AudioMediaItemData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 12 and double as cursor offsets in readEntity; AudioId is the only
         * property whose primary-key flag is true.
         */
        public final static Property ProjectId = new Property(0, String.class, "projectId", false, "PROJECT_ID");
        public final static Property AudioId = new Property(1, String.class, "audioId", true, "AUDIO_ID");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property OriginPath = new Property(3, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Size = new Property(5, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property OriginDuration = new Property(7, long.class, "originDuration", false, "ORIGIN_DURATION");
        public final static Property Volume = new Property(8, float.class, "volume", false, "VOLUME");
        public final static Property CutStart = new Property(9, long.class, "cutStart", false, "CUT_START");
        public final static Property CutEnd = new Property(10, long.class, "cutEnd", false, "CUT_END");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Record = new Property(12, boolean.class, "record", false, "RECORD");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to each entity so its
     * relation loading and active operations work.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call of _queryProject_AudioList and reused by every later call.
     */
    private Query<AudioMediaItemData> project_AudioListQuery;

    public AudioMediaItemDataDao(DaoConfig config) {
        super(config);
    }

    public AudioMediaItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only PROJECT_ID, PATH, ORIGIN_PATH and TITLE allow NULL. AUDIO_ID is a NOT NULL key, and
        // the primitive fields map to NOT NULL columns that bindValues always fills.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_MEDIA_ITEM_DATA\" (" + //
                "\"PROJECT_ID\" TEXT," + // 0: projectId
                "\"AUDIO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: audioId
                "\"PATH\" TEXT," + // 2: path
                "\"ORIGIN_PATH\" TEXT," + // 3: originPath
                "\"TITLE\" TEXT," + // 4: title
                "\"SIZE\" INTEGER NOT NULL ," + // 5: size
                "\"DURATION\" INTEGER NOT NULL ," + // 6: duration
                "\"ORIGIN_DURATION\" INTEGER NOT NULL ," + // 7: originDuration
                "\"VOLUME\" REAL NOT NULL ," + // 8: volume
                "\"CUT_START\" INTEGER NOT NULL ," + // 9: cutStart
                "\"CUT_END\" INTEGER NOT NULL ," + // 10: cutEnd
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"RECORD\" INTEGER NOT NULL );"); // 12: record
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_MEDIA_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioMediaItemData entity) {
        // Clearing is needed because null strings are skipped rather than bound; otherwise a
        // reused statement would carry the previous entity's value into a column that should be
        // NULL.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        String audioId = entity.getAudioId();
        if (audioId != null) {
            // Bind indices are 1-based, one above the Properties ordinal: audioId has ordinal 1
            // and is parameter 2.
            stmt.bindString(2, audioId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(4, originPath);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getOriginDuration());
        // The float is widened to double for binding and read back with getFloat, so a value such
        // as 0.8f comes back unchanged.
        stmt.bindDouble(9, entity.getVolume());
        stmt.bindLong(10, entity.getCutStart());
        stmt.bindLong(11, entity.getCutEnd());
        stmt.bindLong(12, entity.getType());
        // Stored as 1 for true and 0 for false; readEntity treats any non-zero value as true.
        stmt.bindLong(13, entity.getRecord() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioMediaItemData entity) {
        // Mirror of the DatabaseStatement overload; both must bind the same columns at the same
        // indices.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(2, audioId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(4, originPath);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getOriginDuration());
        stmt.bindDouble(9, entity.getVolume());
        stmt.bindLong(10, entity.getCutStart());
        stmt.bindLong(11, entity.getCutEnd());
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getRecord() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(AudioMediaItemData entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session; without it the entity's delete, refresh, update and
        // getDurationInterval throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, read at offset+1; with offset 0 that is cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public AudioMediaItemData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the thirteen columns starting at offset. NULL string columns
        // become null, and the numeric getters need no null check because those columns are NOT
        // NULL.
        AudioMediaItemData entity = new AudioMediaItemData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // audioId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // originPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getLong(offset + 5), // size
            cursor.getLong(offset + 6), // duration
            cursor.getLong(offset + 7), // originDuration
            cursor.getFloat(offset + 8), // volume
            cursor.getLong(offset + 9), // cutStart
            cursor.getLong(offset + 10), // cutEnd
            cursor.getInt(offset + 11), // type
            cursor.getShort(offset + 12) != 0 // record
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioMediaItemData entity, int offset) {
        // Overwrites fields but not the cached durationInterval; if the audioId read here differs
        // from the resolved key, getDurationInterval reloads on its next call.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAudioId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOriginPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.getLong(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setOriginDuration(cursor.getLong(offset + 7));
        entity.setVolume(cursor.getFloat(offset + 8));
        entity.setCutStart(cursor.getLong(offset + 9));
        entity.setCutEnd(cursor.getLong(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setRecord(cursor.getShort(offset + 12) != 0);
     }

    @Override
    protected final String updateKeyAfterInsert(AudioMediaItemData entity, long rowId) {
        // The key is the caller-supplied audioId, so the SQLite rowId is not used.
        return entity.getAudioId();
    }

    @Override
    public String getKey(AudioMediaItemData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getAudioId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioMediaItemData entity) {
        // False for an entity whose audioId was never set, as after the no-argument constructor.
        return entity.getAudioId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "project_AudioList" to-many relationship of Project. */
    public List<AudioMediaItemData> _queryProject_AudioList(String projectId) {
        // The lock lets only one thread build the shared query; every later call skips the build.
        synchronized (this) {
            if (project_AudioListQuery == null) {
                QueryBuilder<AudioMediaItemData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder; the real project id is
                // bound on each call below.
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_AudioListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change the value seen by a query running on another thread.
        Query<AudioMediaItemData> query = project_AudioListQuery.forCurrentThread();
        query.setParameter(0, projectId);
        // Returns the rows whose PROJECT_ID equals the argument, or an empty list when none match.
        return query.list();
    }

}
