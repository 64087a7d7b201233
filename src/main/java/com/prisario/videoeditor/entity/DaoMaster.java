/*
 * Wires the greenDAO schema for ten entity tables under a single schema version. The constructor
 * registers each DAO class into daoConfigMap, and every newSession call builds a DaoSession from
 * that map over the same database. createAllTables and dropAllTables walk the same ten DAOs, so a
 * new entity must be added to all three lists. OpenHelper builds the tables when a database is
 * first created. DevOpenHelper, used by newDevSession, drops and recreates every table whenever
 * the stored version differs, which erases all saved data.
 */
package com.prisario.videoeditor.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisario.videoeditor.entity.localRepository.AudioDurationDataDao;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixDataDao;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers. Changing it makes the helper run onUpgrade
     * on the next open, and with DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 363;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on tables that already exist does nothing. With
        // false, any existing table makes the CREATE statement fail.
        ProjectDao.createTable(db, ifNotExists);
        OutPutAudioDao.createTable(db, ifNotExists);
        ProjectVideoDao.createTable(db, ifNotExists);
        AudioDurationDataDao.createTable(db, ifNotExists);
        AudioMediaItemDataDao.createTable(db, ifNotExists);
        DoodleItemDataDao.createTable(db, ifNotExists);
        DurationIntervalDataDao.createTable(db, ifNotExists);
        MediaItemDataDao.createTable(db, ifNotExists);
        MediaMatrixDataDao.createTable(db, ifNotExists);
        StickerGalleryDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ProjectDao.dropTable(db, ifExists);
        OutPutAudioDao.dropTable(db, ifExists);
        ProjectVideoDao.dropTable(db, ifExists);
        AudioDurationDataDao.dropTable(db, ifExists);
        AudioMediaItemDataDao.dropTable(db, ifExists);
        DoodleItemDataDao.dropTable(db, ifExists);
        DurationIntervalDataDao.dropTable(db, ifExists);
        MediaItemDataDao.dropTable(db, ifExists);
        MediaMatrixDataDao.dropTable(db, ifExists);
        StickerGalleryDataDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database is the step that makes the helper run onCreate or
        // onUpgrade, so a version change clears data at this point.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database adapter so that both
        // constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration is what fills daoConfigMap. A DAO left out of these calls gets no
        // configuration in any session, even if its table exists.
        registerDaoClass(ProjectDao.class);
        registerDaoClass(OutPutAudioDao.class);
        registerDaoClass(ProjectVideoDao.class);
        registerDaoClass(AudioDurationDataDao.class);
        registerDaoClass(AudioMediaItemDataDao.class);
        registerDaoClass(DoodleItemDataDao.class);
        registerDaoClass(DurationIntervalDataDao.class);
        registerDaoClass(MediaItemDataDao.class);
        registerDaoClass(MediaMatrixDataDao.class);
        registerDaoClass(StickerGalleryDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps an identity cache in each session, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is right here because onCreate runs only on a brand-new database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The tables are dropped with ifExists true, so any that are missing cause no error.
            // onCreate then rebuilds them empty, and the same steps run for an upgrade or a
            // downgrade in version number.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
