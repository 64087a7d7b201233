/*
 * Holds one clip of a saved project as a greenDAO entity: ids, media type, file paths, durations,
 * frame size, rotation, transition and filter, all persisted by MediaItemDataDao. The matrix and
 * cut interval are to-one relations that are not stored in this row; they are loaded lazily from
 * MediaMatrixDataDao and DurationIntervalDataDao using mediaId as the key. The DAO attaches a
 * DaoSession through __setDaoSession. Until that happens, the relation getters and delete, refresh
 * and update throw DaoException. Setting either relation rewrites mediaId, so the two caches and
 * the row key are tied together.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import java.io.Serializable;
import java.util.UUID;
import org.greenrobot.greendao.DaoException;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * One clip of a saved draft: file, type, durations, size, transition and filter, with its matrix and cut interval in their own tables.
 */
public class MediaItemData implements Serializable, Cloneable {
    /**
     * Keeps the serialized form's version fixed; changing it makes instances serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Groups clips by project; MediaItemDataDao._queryProject_DataSource selects rows on this
     * column.
     */
    private String projectId;
    /**
     * Primary key of MEDIA_ITEM_DATA and the key used to load both relations, so changing it
     * re-targets the row and invalidates both caches.
     */
    private String mediaId;
    /**
     * Stored by constant name through MediaTypeConverter; a stored name that no longer matches a
     * constant reads back as null.
     */
    private MediaType mediaType;
    private String path;
    private String originPath;
    private long duration;
    private long tempDuration;
    private int width;
    private int height;
    private int rotation;
    private TransitionType transitionType;
    private MagicFilterType filterType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MediaItemDataDao myDao;

    /**
     * Cached relation object, valid only while mediaMatrix__resolvedKey equals mediaId.
     */
    private MediaMatrixData mediaMatrix;

    /**
     * The mediaId the matrix cache was loaded for; null means not resolved yet, and a mismatch
     * forces a reload.
     */
    private transient String mediaMatrix__resolvedKey;

    private DurationIntervalData videoCutInterval;

    /**
     * Same role as mediaMatrix__resolvedKey, but for the cut-interval cache.
     */
    private transient String videoCutInterval__resolvedKey;

    public MediaItemData() {
    }

    /**
     * Called by MediaItemDataDao.readEntity in column order; the relations are left unset and are
     * resolved later on first access.
     */
    public MediaItemData(String projectId, String mediaId, MediaType mediaType, String path, String originPath, long duration, long tempDuration, int width, int height, int rotation, TransitionType transitionType, MagicFilterType filterType) {
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.path = path;
        this.originPath = originPath;
        this.duration = duration;
        this.tempDuration = tempDuration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.transitionType = transitionType;
        this.filterType = filterType;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return this.originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTempDuration() {
        return this.tempDuration;
    }

    public void setTempDuration(long tempDuration) {
        this.tempDuration = tempDuration;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public TransitionType getTransitionType() {
        return this.transitionType;
    }

    public void setTransitionType(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    public MagicFilterType getFilterType() {
        return this.filterType;
    }

    public void setFilterType(MagicFilterType filterType) {
        this.filterType = filterType;
    }

    /** To-one relationship, resolved on first access. */
    public MediaMatrixData getMediaMatrix() {
        // Reloads whenever mediaId differs from the key of the last load: after setMediaId("b") on
        // an item resolved for "a", the next call queries again with "b".
        Object __key = this.mediaId;
        if (mediaMatrix__resolvedKey == null || !mediaMatrix__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaMatrixDataDao targetDao = daoSession.getMediaMatrixDataDao();
            // The load runs outside the lock, so two threads may both query; only the assignment
            // of value and key together is guarded. A missing row caches null under a non-null key
            // and is not queried again.
            MediaMatrixData mediaMatrixNew = targetDao.load(this.mediaId);
            synchronized (this) {
                mediaMatrix = mediaMatrixNew;
                mediaMatrix__resolvedKey = this.mediaId;
            }
        }
        return mediaMatrix;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMediaMatrix(MediaMatrixData mediaMatrix) {
        synchronized (this) {
            this.mediaMatrix = mediaMatrix;
            // Re-keys this item to the matrix's parentid, and null clears mediaId. For example,
            // assigning a matrix whose parentid is "m1" sets mediaId and the resolved key to "m1",
            // so getMediaMatrix returns it without a query.
            mediaId = mediaMatrix == null ? null : mediaMatrix.getParentid();
            mediaMatrix__resolvedKey = mediaId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DurationIntervalData getVideoCutInterval() {
        Object __key = this.mediaId;
        if (videoCutInterval__resolvedKey == null || !videoCutInterval__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DurationIntervalDataDao targetDao = daoSession.getDurationIntervalDataDao();
            DurationIntervalData videoCutIntervalNew = targetDao.load(this.mediaId);
            synchronized (this) {
                videoCutInterval = videoCutIntervalNew;
                videoCutInterval__resolvedKey = this.mediaId;
            }
        }
        return videoCutInterval;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setVideoCutInterval(DurationIntervalData videoCutInterval) {
        synchronized (this) {
            this.videoCutInterval = videoCutInterval;
            // This also rewrites mediaId. If the interval's parentId differs from the matrix's
            // key, the next getMediaMatrix sees a mismatch and reloads.
            mediaId = videoCutInterval == null ? null : videoCutInterval.getParentId();
            videoCutInterval__resolvedKey = mediaId;
        }
    }

    public static String createMeidaId() {
        // The prefix is 10 characters and UUID.toString() gives 36, so every generated id is 46
        // characters long.
        return "seq_media_" + UUID.randomUUID().toString();
    }

    @Override
    public MediaItemData clone() {
        try {
            // Object.clone is shallow. The copy keeps the same mediaId, session, DAO and cached
            // relation objects, so changing the copy's matrix object also changes the original's.
            return (MediaItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which returns the entity to the detached state.
        myDao = daoSession != null ? daoSession.getMediaItemDataDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes only this row by mediaId; the shown code issues no delete for the matrix or
        // cut-interval rows.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Rereads the plain columns through the DAO's readEntity overload; the relation caches are
        // left alone unless mediaId changes.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Rewrites all twelve columns of the row matched by mediaId.
        myDao.update(this);
    }
}
