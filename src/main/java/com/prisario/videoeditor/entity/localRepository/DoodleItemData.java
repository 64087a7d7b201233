/*
 * Persistent greenDAO entity for one doodle or watermark item in a project, holding its source
 * paths, size, base size, translation, rotation, flip state, resource id and optional scale.
 * doodleId is also the key used to load its to-one DurationIntervalData, which is cached on the
 * first access. The active-entity methods and the relation getter work only after __setDaoSession
 * has attached a session; otherwise they throw DaoException. setDurationInterval rewrites doodleId
 * from the interval's parent id, so setting the relation changes this item's key.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.videoeditor.entity.DaoSession;

import java.io.Serializable;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;

public class DoodleItemData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String projectId;
    /**
     * Both the entity key and the key used to look up durationInterval; setDurationInterval
     * overwrites it.
     */
    private String doodleId;
    private WaterMarkType waterMarkType;
    private int priority;
    private String path;
    /**
     * 资源原路径
     */
    private String doodleSrcPath;
    private int width;
    private int height;

    private float basew;

    private float baseH;

    private float tranx;

    private float trany;
    /**
     * 旋转角度
     */
    private float angle;

    private boolean gif;

    private int flipState = 0;

    private int resourceId;

    /**
     * Null until a scale is given; the boxed type lets "no scale" be stored apart from any number.
     */
    private Float scale = null;

    /**
     * 生成新的 doodleId
     */
    public static String doodleIdCreate() {
        // Gives "seq_doodle_" followed by a random 36-character UUID string, so each call returns
        // a different id.
        return "seq_doodle_" + UUID.randomUUID().toString();
    }


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient DoodleItemDataDao myDao;

    /**
     * Cached relation value; reading this field directly skips the lazy load that
     * getDurationInterval performs.
     */
    public DurationIntervalData durationInterval;

    /**
     * Used to resolve relations
     */
    private transient String durationInterval__resolvedKey;

    /**
     * Sets every stored field but attaches no DAO session.
     */
    public DoodleItemData(String projectId, String doodleId, WaterMarkType waterMarkType, int priority, String path, String doodleSrcPath, int width,
                          int height, float basew, float baseH, float tranx, float trany, float angle, boolean gif, int flipState, int resourceId, Float scale) {
        this.projectId = projectId;
        this.doodleId = doodleId;
        this.waterMarkType = waterMarkType;
        this.priority = priority;
        this.path = path;
        this.doodleSrcPath = doodleSrcPath;
        this.width = width;
        this.height = height;
        this.basew = basew;
        this.baseH = baseH;
        this.tranx = tranx;
        this.trany = trany;
        this.angle = angle;
        this.gif = gif;
        this.flipState = flipState;
        this.resourceId = resourceId;
        this.scale = scale;
    }

    /**
     * Generates a fresh doodleId, unlike the WaterMarkType constructor, which leaves doodleId
     * null.
     */
    public DoodleItemData() {
        this.doodleId = doodleIdCreate();
    }

    public DoodleItemData(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public String getDoodleId() {
        return this.doodleId;
    }

    @Override
    public DoodleItemData clone() {
        DoodleItemData data = null;
        try {
            data = (DoodleItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return data;
    }

    public float getAngle() {
        return this.angle;
    }

    public float getBaseH() {
        return this.baseH;
    }

    public float getBasew() {
        return this.basew;
    }

    public String getDoodleSrcPath() {
        return this.doodleSrcPath;
    }

    public int getFlipState() {
        return this.flipState;
    }

    public boolean getGif() {
        return this.gif;
    }

    public int getHeight() {
        return this.height;
    }

    public String getPath() {
        return this.path;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public float getTranx() {
        return this.tranx;
    }

    public float getTrany() {
        return this.trany;
    }

    public WaterMarkType getWaterMarkType() {
        return this.waterMarkType;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setBaseH(float baseH) {
        this.baseH = baseH;
    }

    public void setBasew(float basew) {
        this.basew = basew;
    }

    public void setDoodleId(String doodleId) {
        this.doodleId = doodleId;
    }

    public void setDoodleSrcPath(String doodleSrcPath) {
        this.doodleSrcPath = doodleSrcPath;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setTranx(float tranx) {
        this.tranx = tranx;
    }

    public void setTrany(float trany) {
        this.trany = trany;
    }

    public void setWaterMarkType(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The primitive value is boxed into the Float field; only the Float overload can set the scale
     * back to null.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public Float getScale() {
        return this.scale;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        // Reads durationInterval directly without loading it, and prints the session and DAO
        // objects; baseH, flipState and scale are not included.
        return "DoodleItemData{" +
                "projectId='" + projectId + '\'' +
                ", doodleId='" + doodleId + '\'' +
                ", waterMarkType=" + waterMarkType +
                ", priority=" + priority +
                ", path='" + path + '\'' +
                ", doodleSrcPath='" + doodleSrcPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", basew=" + basew +
                ", tranx=" + tranx +
                ", trany=" + trany +
                ", angle=" + angle +
                ", isgif=" + gif +
                ", resourceId=" + resourceId +
                ", durationInterval=" + durationInterval +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", durationInterval__resolvedKey='" + durationInterval__resolvedKey + '\'' +
                '}';
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public DurationIntervalData getDurationInterval() {
        // The lookup key is the current doodleId; it reloads when no key is cached or when the
        // cached key is not the same reference as doodleId.
        String __key = this.doodleId;
        if (durationInterval__resolvedKey == null || durationInterval__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // Without an attached session the relation cannot be loaded, even if a value was set
            // on the public field directly.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DurationIntervalDataDao targetDao = daoSession.getDurationIntervalDataDao();
            // Loads by primary key without holding the lock; a missing row gives null, which is
            // cached with the key so it is not queried again.
            DurationIntervalData durationIntervalNew = targetDao.load(__key);
            // Updates the value and its key together under the instance lock, so readers holding
            // that lock never see one without the other.
            synchronized (this) {
                durationInterval = durationIntervalNew;
                durationInterval__resolvedKey = __key;
            }
        }
        return durationInterval;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDurationInterval(
            DurationIntervalData durationInterval) {
        synchronized (this) {
            this.durationInterval = durationInterval;
            // Passing null clears doodleId as well; otherwise doodleId becomes the interval's
            // parent id, and the same String becomes the cache key, so the next get does not query
            // again.
            doodleId = durationInterval == null ? null : durationInterval.getParentId();
            durationInterval__resolvedKey = doodleId;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which delete, refresh, update and the relation
        // getter all throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDoodleItemDataDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached DAO; the entity is deleted by its key through the DAO.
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
        // Overwrites this object's fields with the stored row through the attached DAO.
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
        // Writes this object's current field values to its stored row through the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
