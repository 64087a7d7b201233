/*
 * Holds one audio row of a project as a greenDAO entity keyed by the string audioId. Alongside its
 * paths, sizes, durations, volume, cut bounds, type code and record flag, it carries a lazily
 * loaded DurationIntervalData whose key is this same audioId. That relation is cached together
 * with the key it was loaded for, and the cache is dropped as soon as audioId no longer matches.
 * The session and DAO arrive through __setDaoSession when a DAO attaches the entity; delete,
 * refresh, update and relation loading all throw DaoException until that has happened.
 */
package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;
import java.util.UUID;
import org.greenrobot.greendao.DaoException;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * One music, recording or text-to-speech audio of a saved draft; its time range is in DURATION_INTERVAL_DATA under the audio id.
 */
public class AudioMediaItemData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String projectId;
    /**
     * Primary key of this entity's row and also the key used to load its DurationIntervalData.
     * Changing it points the entity at a different row and invalidates the cached interval.
     */
    private String audioId;
    private String path;
    private String originPath;
    private String title;
    private long size;
    private long duration;
    private long originDuration;
    private float volume;
    private long cutStart;
    private long cutEnd;
    private int type;
    private boolean record;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AudioMediaItemDataDao myDao;

    /**
     * Cached relation target. Unlike the session fields and the resolved key it is not transient,
     * so it is serialized with the entity.
     */
    private DurationIntervalData durationInterval;

    /**
     * The key durationInterval was last loaded or set for; null means nothing is cached, which
     * forces a load on the next access.
     */
    private transient String durationInterval__resolvedKey;

    /**
     * Leaves every field at its default, including a null audioId, which has to be set before
     * insert because the key column is NOT NULL.
     */
    public AudioMediaItemData() {
    }

    public AudioMediaItemData(String projectId, String audioId, String path, String originPath, String title, long size, long duration, long originDuration, float volume, long cutStart, long cutEnd, int type, boolean record) {
        this.projectId = projectId;
        this.audioId = audioId;
        this.path = path;
        this.originPath = originPath;
        this.title = title;
        this.size = size;
        this.duration = duration;
        this.originDuration = originDuration;
        this.volume = volume;
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
        this.type = type;
        this.record = record;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAudioId() {
        return this.audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOriginDuration() {
        return this.originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public float getVolume() {
        return this.volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public long getCutStart() {
        return this.cutStart;
    }

    public void setCutStart(long cutStart) {
        this.cutStart = cutStart;
    }

    public long getCutEnd() {
        return this.cutEnd;
    }

    public void setCutEnd(long cutEnd) {
        this.cutEnd = cutEnd;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getRecord() {
        return this.record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    /** To-one relationship, resolved on first access. */
    public DurationIntervalData getDurationInterval() {
        // The cache is valid only while the resolved key equals the current audioId. For example,
        // after a load for id A and then setAudioId(B) the keys differ, so the next call loads B.
        // With audioId null the resolved key stays null, so every call queries again.
        Object __key = this.audioId;
        if (durationInterval__resolvedKey == null || !durationInterval__resolvedKey.equals(__key)) {
            // Copied to a local so the null check and the later use see the same reference.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DurationIntervalDataDao targetDao = daoSession.getDurationIntervalDataDao();
            // The load runs outside the lock, so two threads can both query; the lock only makes
            // the value and its key change together.
            DurationIntervalData durationIntervalNew = targetDao.load(this.audioId);
            synchronized (this) {
                durationInterval = durationIntervalNew;
                durationInterval__resolvedKey = this.audioId;
            }
        }
        return durationInterval;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDurationInterval(DurationIntervalData durationInterval) {
        synchronized (this) {
            this.durationInterval = durationInterval;
            // Assigning the relation rewrites this entity's own primary key to the target's
            // parentId, and passing null clears it. The resolved key is set to match, so the next
            // getDurationInterval returns this object without querying.
            audioId = durationInterval == null ? null : durationInterval.getParentId();
            durationInterval__resolvedKey = audioId;
        }
    }

    public static String audioIdCreate() {
        // Yields seq_audio_ followed by a 36-character random UUID string, 46 characters in all.
        return "seq_audio_" + UUID.randomUUID().toString();
    }

    @Override
    public AudioMediaItemData clone() {
        try {
            // Shallow copy: the clone shares the session, DAO, cached interval object and audioId,
            // so update() on the clone writes the same row as the original.
            return (AudioMediaItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, and afterwards delete, refresh and update throw. The
        // transient session fields and the resolved key are also null after deserialization, so
        // getDurationInterval throws DaoException too until this is called again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAudioMediaItemDataDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao.update(this);
    }
}
