/*
 * Maps Project objects to rows of a SQLite table named PROJECT and back, and creates or drops that
 * table. Writing goes through the bindValues overloads, which fill 18 statement parameters in
 * column order. Reading goes through readEntity, which takes the same 18 columns starting at a
 * cursor offset, either into a new Project or into an existing one. Four converter fields turn the
 * custom-typed columns into stored TEXT or INTEGER values and back. Each column keeps one fixed
 * position across Properties, the CREATE TABLE text, the bind indices and the cursor offsets, so
 * these must change together.
 */
package com.prisario.videoeditor.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisario.videoeditor.entity.localRepository.GlobalParticleConverter;
import com.prisario.videoeditor.entity.localRepository.InnerBorderConverter;
import com.prisario.videoeditor.entity.localRepository.ThemeTypeConverter;
import com.prisario.videoeditor.entity.localRepository.TransitionSeriesConverter;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT".
*/
public class ProjectDao extends AbstractDao<Project, String> {

    public static final String TABLENAME = "PROJECT";

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * One converter per custom-typed column, created once per DAO and used in both directions: to
     * a database value when binding, and to an entity property when reading. THEME_ENUM,
     * GLOBAL_PARTICLES and TRANSITION_SERIES are stored as TEXT; INNER_BORDER is stored as
     * INTEGER.
     */
    private final ThemeTypeConverter themeEnumConverter = new ThemeTypeConverter();
    private final GlobalParticleConverter globalParticlesConverter = new GlobalParticleConverter();
    private final TransitionSeriesConverter transitionSeriesConverter = new TransitionSeriesConverter();
    private final InnerBorderConverter innerBorderConverter = new InnerBorderConverter();


    /**
     * Each Property's first argument is its column ordinal: cursor column offset+n and bind
     * parameter n+1. For example, ThemeEnum at ordinal 9 is bound at parameter 10 and read from
     * offset+9. Only ProjectId passes true as the primary-key flag.
     */
    public static class Properties {
        public final static Property ProjectId = new Property(0, String.class, "projectId", true, "PROJECT_ID");
        public final static Property CreateTime = new Property(1, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property CoverPath = new Property(4, String.class, "coverPath", false, "COVER_PATH");
        public final static Property ProjectName = new Property(5, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property PathName = new Property(6, String.class, "pathName", false, "PATH_NAME");
        public final static Property ThemeTab = new Property(7, int.class, "themeTab", false, "THEME_TAB");
        public final static Property CopyId = new Property(8, String.class, "copyId", false, "COPY_ID");
        public final static Property ThemeEnum = new Property(9, String.class, "themeEnum", false, "THEME_ENUM");
        public final static Property GlobalParticles = new Property(10, String.class, "globalParticles", false, "GLOBAL_PARTICLES");
        public final static Property TransitionSeries = new Property(11, String.class, "transitionSeries", false, "TRANSITION_SERIES");
        public final static Property InnerBorder = new Property(12, Integer.class, "innerBorder", false, "INNER_BORDER");
        public final static Property ThemeMusicPath = new Property(13, String.class, "themeMusicPath", false, "THEME_MUSIC_PATH");
        public final static Property ThemeZipPath = new Property(14, String.class, "themeZipPath", false, "THEME_ZIP_PATH");
        public final static Property AdapterW = new Property(15, int.class, "adapterW", false, "ADAPTER_W");
        public final static Property AdapterH = new Property(16, int.class, "adapterH", false, "ADAPTER_H");
        public final static Property RemoveVideoSound = new Property(17, boolean.class, "removeVideoSound", false, "REMOVE_VIDEO_SOUND");
    }


    public ProjectDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can hand it to each Project this DAO loads or
     * inserts.
     */
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for CREATE INDEX, so calling this with true on an existing
        // schema skips both the table and the index instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"PROJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: projectId
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"COVER_PATH\" TEXT," + // 4: coverPath
                "\"PROJECT_NAME\" TEXT," + // 5: projectName
                "\"PATH_NAME\" TEXT," + // 6: pathName
                "\"THEME_TAB\" INTEGER NOT NULL ," + // 7: themeTab
                "\"COPY_ID\" TEXT," + // 8: copyId
                "\"THEME_ENUM\" TEXT," + // 9: themeEnum
                "\"GLOBAL_PARTICLES\" TEXT," + // 10: globalParticles
                "\"TRANSITION_SERIES\" TEXT," + // 11: transitionSeries
                "\"INNER_BORDER\" INTEGER," + // 12: innerBorder
                "\"THEME_MUSIC_PATH\" TEXT," + // 13: themeMusicPath
                "\"THEME_ZIP_PATH\" TEXT," + // 14: themeZipPath
                "\"ADAPTER_W\" INTEGER NOT NULL ," + // 15: adapterW
                "\"ADAPTER_H\" INTEGER NOT NULL ," + // 16: adapterH
                "\"REMOVE_VIDEO_SOUND\" INTEGER NOT NULL );"); // 17: removeVideoSound
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PROJECT_CREATE_TIME_DESC ON \"PROJECT\"" +
                " (\"CREATE_TIME\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // Clearing first is needed because each nullable field is bound only when it is non-null.
        // Skipped parameters are then left unbound, and SQLite treats them as NULL rather than
        // keeping a value from an earlier row bound to a reused statement.
        stmt.clearBindings();

        // The primary key is bound only when present. If it is null, PROJECT_ID goes in as NULL,
        // which the NOT NULL constraint rejects.
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates are stored as epoch milliseconds from getTime, and readEntity rebuilds them
            // with new Date(long).
            stmt.bindLong(2, createTime.getTime());
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime.getTime());
        }
        // Primitive fields (duration, themeTab, adapterW, adapterH, removeVideoSound) are bound
        // every time, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getDuration());

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(5, coverPath);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(6, projectName);
        }

        String pathName = entity.getPathName();
        if (pathName != null) {
            stmt.bindString(7, pathName);
        }
        stmt.bindLong(8, entity.getThemeTab());

        String copyId = entity.getCopyId();
        if (copyId != null) {
            stmt.bindString(9, copyId);
        }

        com.prisario.mediasdk.module.opengl.theme.ThemeEnum themeEnum = entity.getThemeEnum();
        if (themeEnum != null) {
            // The enum is written as whatever String the converter returns. readEntity must get
            // the same text back to rebuild it.
            stmt.bindString(10, themeEnumConverter.convertToDatabaseValue(themeEnum));
        }

        com.prisario.mediasdk.module.opengl.particle.GlobalParticles globalParticles = entity.getGlobalParticles();
        if (globalParticles != null) {
            stmt.bindString(11, globalParticlesConverter.convertToDatabaseValue(globalParticles));
        }

        com.prisario.mediasdk.module.opengl.transition.TransitionGroup transitionSeries = entity.getTransitionSeries();
        if (transitionSeries != null) {
            stmt.bindString(12, transitionSeriesConverter.convertToDatabaseValue(transitionSeries));
        }

        com.prisario.mediasdk.module.opengl.InnerBorder innerBorder = entity.getInnerBorder();
        if (innerBorder != null) {
            // Unlike the other converted fields, this one goes to an INTEGER column via bindLong,
            // and it is read back with getInt.
            stmt.bindLong(13, innerBorderConverter.convertToDatabaseValue(innerBorder));
        }

        String themeMusicPath = entity.getThemeMusicPath();
        if (themeMusicPath != null) {
            stmt.bindString(14, themeMusicPath);
        }

        String themeZipPath = entity.getThemeZipPath();
        if (themeZipPath != null) {
            stmt.bindString(15, themeZipPath);
        }
        stmt.bindLong(16, entity.getAdapterW());
        stmt.bindLong(17, entity.getAdapterH());
        // The boolean is stored as 1 or 0. readEntity maps any nonzero value back to true.
        stmt.bindLong(18, entity.getRemoveVideoSound() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        // Same binding sequence as the DatabaseStatement overload above, for a raw Android
        // SQLiteStatement. Any change to columns or indices must be made in both.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime.getTime());
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime.getTime());
        }
        stmt.bindLong(4, entity.getDuration());

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(5, coverPath);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(6, projectName);
        }

        String pathName = entity.getPathName();
        if (pathName != null) {
            stmt.bindString(7, pathName);
        }
        stmt.bindLong(8, entity.getThemeTab());

        String copyId = entity.getCopyId();
        if (copyId != null) {
            stmt.bindString(9, copyId);
        }

        com.prisario.mediasdk.module.opengl.theme.ThemeEnum themeEnum = entity.getThemeEnum();
        if (themeEnum != null) {
            stmt.bindString(10, themeEnumConverter.convertToDatabaseValue(themeEnum));
        }

        com.prisario.mediasdk.module.opengl.particle.GlobalParticles globalParticles = entity.getGlobalParticles();
        if (globalParticles != null) {
            stmt.bindString(11, globalParticlesConverter.convertToDatabaseValue(globalParticles));
        }

        com.prisario.mediasdk.module.opengl.transition.TransitionGroup transitionSeries = entity.getTransitionSeries();
        if (transitionSeries != null) {
            stmt.bindString(12, transitionSeriesConverter.convertToDatabaseValue(transitionSeries));
        }

        com.prisario.mediasdk.module.opengl.InnerBorder innerBorder = entity.getInnerBorder();
        if (innerBorder != null) {
            stmt.bindLong(13, innerBorderConverter.convertToDatabaseValue(innerBorder));
        }

        String themeMusicPath = entity.getThemeMusicPath();
        if (themeMusicPath != null) {
            stmt.bindString(14, themeMusicPath);
        }

        String themeZipPath = entity.getThemeZipPath();
        if (themeZipPath != null) {
            stmt.bindString(15, themeZipPath);
        }
        stmt.bindLong(16, entity.getAdapterW());
        stmt.bindLong(17, entity.getAdapterH());
        stmt.bindLong(18, entity.getRemoveVideoSound() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Project entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, so the entity is cached before it
        // receives the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0. The base class can then look up a cached entity
        // before it decodes the whole row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // The arguments follow the Project constructor's parameter order, which must match the
        // column order. Nullable columns become null when SQL NULL; primitive columns are read
        // directly.
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // createTime
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // updateTime
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projectName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pathName
            cursor.getInt(offset + 7), // themeTab
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // copyId
            cursor.isNull(offset + 9) ? null : themeEnumConverter.convertToEntityProperty(cursor.getString(offset + 9)), // themeEnum
            cursor.isNull(offset + 10) ? null : globalParticlesConverter.convertToEntityProperty(cursor.getString(offset + 10)), // globalParticles
            cursor.isNull(offset + 11) ? null : transitionSeriesConverter.convertToEntityProperty(cursor.getString(offset + 11)), // transitionSeries
            cursor.isNull(offset + 12) ? null : innerBorderConverter.convertToEntityProperty(cursor.getInt(offset + 12)), // innerBorder
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // themeMusicPath
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // themeZipPath
            cursor.getInt(offset + 15), // adapterW
            cursor.getInt(offset + 16), // adapterH
            cursor.getShort(offset + 17) != 0 // removeVideoSound
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets and
        // null handling as the constructor-based overload. It lets a loaded object be refreshed in
        // place.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setCoverPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPathName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThemeTab(cursor.getInt(offset + 7));
        entity.setCopyId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The converter is called only for non-NULL cells, so it never receives a null String from
        // this path.
        entity.setThemeEnum(cursor.isNull(offset + 9) ? null : themeEnumConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setGlobalParticles(cursor.isNull(offset + 10) ? null : globalParticlesConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setTransitionSeries(cursor.isNull(offset + 11) ? null : transitionSeriesConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setInnerBorder(cursor.isNull(offset + 12) ? null : innerBorderConverter.convertToEntityProperty(cursor.getInt(offset + 12)));
        entity.setThemeMusicPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThemeZipPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAdapterW(cursor.getInt(offset + 15));
        entity.setAdapterH(cursor.getInt(offset + 16));
        entity.setRemoveVideoSound(cursor.getShort(offset + 17) != 0);
    }
    
    @Override
    protected final String updateKeyAfterInsert(Project entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-assigned projectId text, not
        // an autoincrement integer. Inserting returns the key the entity already carried.
        return entity.getProjectId();
    }
    
    @Override
    public String getKey(Project entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Project entity) {
        // A Project counts as keyed only when projectId is non-null. An empty string would still
        // count as a key here.
        return entity.getProjectId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Project has setters for every column, which the in-place readEntity overload relies on;
        // returning true reports this mutability to the base class.
        return true;
    }
    
}
