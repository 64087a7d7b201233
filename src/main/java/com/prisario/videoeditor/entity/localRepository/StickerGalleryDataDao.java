/*
 * Maps StickerGalleryData objects to rows of the STICKER_GALLERY_DATA table for greenDAO.
 * createTable and dropTable run the table DDL. The two bindValues methods write an entity's six
 * fields into statement parameters 1 to 6, and the readEntity overloads read them back from cursor
 * columns offset to offset+5 in the same order. After an insert, the new row id is stored on the
 * entity, and attachEntity gives the entity this DAO's session so its own delete, refresh and
 * update calls work.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * DAO for table "STICKER_GALLERY_DATA".
 */
public class StickerGalleryDataDao extends AbstractDao<StickerGalleryData, Long> {

    public static final String TABLENAME = "STICKER_GALLERY_DATA";

    /**
     * Properties of entity StickerGalleryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset of its column and is one less than its bind
         * parameter; for example, IsGif has ordinal 2, is bound as parameter 3 and is read at
         * offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property IsGif = new Property(2, boolean.class, "isGif", false, "IS_GIF");
        public final static Property ResourceId = new Property(3, int.class, "resourceId", false, "RESOURCE_ID");
        public final static Property IsGallery = new Property(4, boolean.class, "isGallery", false, "IS_GALLERY");
        public final static Property UpdateTime = new Property(5, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * so attached entities get no DAO and their delete, refresh and update throw DaoException.
     */
    private DaoSession daoSession;


    public StickerGalleryDataDao(DaoConfig config) {
        super(config);
    }

    public StickerGalleryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are left untouched instead of the
        // statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1 and the Date as epoch milliseconds; only PATH and
        // UPDATE_TIME may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_GALLERY_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"IS_GIF\" INTEGER NOT NULL ," + // 2: isGif
                "\"RESOURCE_ID\" INTEGER NOT NULL ," + // 3: resourceId
                "\"IS_GALLERY\" INTEGER NOT NULL ," + // 4: isGallery
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_GALLERY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerGalleryData entity) {
        // Clearing first makes any parameter skipped below for a null value bind as NULL, not as
        // whatever the reused statement held before.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.isGif() ? 1L: 0L);
        stmt.bindLong(4, entity.getResourceId());
        stmt.bindLong(5, entity.getIsGallery() ? 1L: 0L);

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // The time is stored as getTime() milliseconds; a Date 1500 ms after the epoch is
            // stored as 1500.
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    /**
     * This overload takes the platform SQLiteStatement and must keep the same parameter order as
     * the one above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerGalleryData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.isGif() ? 1L: 0L);
        stmt.bindLong(4, entity.getResourceId());
        stmt.bindLong(5, entity.getIsGallery() ? 1L: 0L);

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void attachEntity(StickerGalleryData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StickerGalleryData readEntity(Cursor cursor, int offset) {
        StickerGalleryData entity = new StickerGalleryData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getShort(offset + 2) != 0, // isGif
            cursor.getInt(offset + 3), // resourceId
            cursor.getShort(offset + 4) != 0, // isGallery
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StickerGalleryData entity, int offset) {
        // Fills an existing object in place instead of allocating a new one, using the same column
        // order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGif(cursor.getShort(offset + 2) != 0);
        entity.setResourceId(cursor.getInt(offset + 3));
        entity.setIsGallery(cursor.getShort(offset + 4) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }

    @Override
    protected final Long updateKeyAfterInsert(StickerGalleryData entity, long rowId) {
        // Copying the row id onto the entity lets a later update, refresh or delete find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StickerGalleryData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StickerGalleryData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write changed fields back to their rows.
        return true;
    }

}
