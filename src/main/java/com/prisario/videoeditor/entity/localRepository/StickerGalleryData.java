package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * A sticker the user added (from the gallery or a built-in resource), kept for the recent and my-sticker lists.
 */
public class StickerGalleryData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String path;
    private boolean isGif;
    private int resourceId;
    private boolean isGallery;
    private Date updateTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StickerGalleryDataDao myDao;

    public StickerGalleryData() {
    }

    public StickerGalleryData(Long id, String path, boolean isGif, int resourceId, boolean isGallery, Date updateTime) {
        this.id = id;
        this.path = path;
        this.isGif = isGif;
        this.resourceId = resourceId;
        this.isGallery = isGallery;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isGif() {
        return this.isGif;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean getIsGallery() {
        return this.isGallery;
    }

    public void setIsGallery(boolean isGallery) {
        this.isGallery = isGallery;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public StickerGalleryData(String path, boolean isGif, int resourceId, boolean isGallery, Date updateTime) {
        this(null, path, isGif, resourceId, isGallery, updateTime);
    }

    @Override
    public StickerGalleryData clone() {
        try {
            return (StickerGalleryData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStickerGalleryDataDao() : null;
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
