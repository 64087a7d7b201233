package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * Placement of a draft clip in the frame (rotation, scale, offset, mirror); keyed by the clip's media id.
 */
public class MediaMatrixData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String parentid;
    private String projectId;
    private float angle;
    private float scale;
    private float offsetX;
    private float offsetY;
    private boolean isMirror;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MediaMatrixDataDao myDao;

    public MediaMatrixData() {
    }

    public MediaMatrixData(String parentid, String projectId, float angle, float scale, float offsetX, float offsetY, boolean isMirror) {
        this.parentid = parentid;
        this.projectId = projectId;
        this.angle = angle;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.isMirror = isMirror;
    }

    public String getParentid() {
        return this.parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public float getAngle() {
        return this.angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public boolean getIsMirror() {
        return this.isMirror;
    }

    public void setIsMirror(boolean isMirror) {
        this.isMirror = isMirror;
    }

    @Override
    public MediaMatrixData clone() {
        try {
            return (MediaMatrixData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMediaMatrixDataDao() : null;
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
