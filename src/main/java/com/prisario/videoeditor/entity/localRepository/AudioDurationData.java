package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * Cut range (ms) inside an audio file of a draft; keyed by the id of the audio row it belongs to.
 */
public class AudioDurationData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String projectId;
    private String parentId;
    private int startDuration;
    private int endDuration;
    private int interval;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AudioDurationDataDao myDao;

    public AudioDurationData() {
    }

    public AudioDurationData(String projectId, String parentId, int startDuration, int endDuration, int interval) {
        this.projectId = projectId;
        this.parentId = parentId;
        this.startDuration = startDuration;
        this.endDuration = endDuration;
        this.interval = interval;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getStartDuration() {
        return this.startDuration;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }

    public int getEndDuration() {
        return this.endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }

    public int getInterval() {
        return this.interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public AudioDurationData clone() {
        try {
            return (AudioDurationData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAudioDurationDataDao() : null;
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
