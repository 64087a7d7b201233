/*
 * Holds one video-editing project: its identity, timestamps, duration, cover and folder paths,
 * theme, particle, transition and border settings, size ratio and sound flag, plus three child
 * lists of media items, audio items and doodles. It follows the greenDAO entity pattern.
 * __setDaoSession attaches the instance to a session, after which each child list is queried by
 * projectId on first getter call and cached in its field. The reset methods clear a cached list so
 * the next getter queries again. delete, refresh and update go through the project DAO and throw
 * DaoException while the instance is detached.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData;
import com.prisario.videoeditor.entity.localRepository.DoodleItemData;
import com.prisario.videoeditor.entity.localRepository.MediaItemData;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;

/**
 * The session and DAO fields are transient, so a deserialized copy comes back detached and must
 * get __setDaoSession again before lazy loading or persistence calls.
 */
public class Project implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * 工程id
     */
    private String projectId;

    /**
     * 工程创建时间
     */
    private Date createTime;

    /**
     * 工程更新时间
     */
    private Date updateTime;

    /**
     * 工程时长
     */
    private long duration;

    /**
     * 工程封面路径
     */
    private String coverPath;

    /**
     * 工程名字
     */
    private String projectName;

    /**
     * Both randomProjectId and setNewProjectId overwrite this with the current time in
     * milliseconds as a decimal string.
     */
    private String pathName;

    /**
     * 素材包tab分类
     */
    private int themeTab;

    /**
     * 复制后的工程id
     */
    private String copyId;

    /**
     * 工程对应主题
     */
    protected ThemeEnum themeEnum;

    /**
     * 工程特效
     */
    protected GlobalParticles globalParticles = GlobalParticles.NONE;

    /**
     * 转场系列
     */
    protected TransitionGroup transitionSeries = TransitionGroup.DEFAULT;

    /**
     * 边框
     */
    protected InnerBorder innerBorder = InnerBorder.Companion.createDefault();

    /**
     * 主题音乐路径
     */
    private String themeMusicPath;

    /**
     * 主题素材包路径
     */
    private String themeZipPath;

    /**
     * 工程比例
     */
    private int adapterW;

    /**
     * Paired with adapterW to form the project ratio; the two are set independently and nothing
     * here checks them against each other.
     */
    private int adapterH;

    /**
     * 去除视频原声
     */
    private boolean removeVideoSound = false;

    /**
     * Null means not loaded yet. Being public, callers can read the field directly and see null
     * where getDataSource would have queried.
     */
    public List<MediaItemData> dataSource;

    /**
     * Loaded lazily by getAudioList, keyed on projectId.
     */
    private List<AudioMediaItemData> audioList;

    /**
     * Public like dataSource, so reading the field skips the lazy load.
     */
    public List<DoodleItemData> doodleList;

    /*本实体对应的DAO对象*/
    private transient ProjectDao myDao;

    /**
     * Not a constructor argument, so both constructors leave it false.
     */
    private boolean isSelect;

    /*DAO对象对应的会话对象*/
    private transient DaoSession daoSession;

    /**
     * Keeps the field defaults: no particles, the default transition group and a fresh default
     * border, while themeEnum stays null.
     */
    public Project() {
        removeVideoSound = false;
    }

    /**
     * Assigns every constructor argument as given, so a null globalParticles, transitionSeries or
     * innerBorder replaces the non-null field default. Child lists and the session stay unset.
     */
    public Project(String projectId, Date createTime, Date updateTime, long duration, String coverPath, String projectName, String pathName, int themeTab, String copyId, ThemeEnum themeEnum, GlobalParticles globalParticles, TransitionGroup transitionSeries, InnerBorder innerBorder, String themeMusicPath, String themeZipPath, int adapterW, int adapterH, boolean removeVideoSound) {
        this.projectId = projectId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.duration = duration;
        this.coverPath = coverPath;
        this.projectName = projectName;
        this.pathName = pathName;
        this.themeTab = themeTab;
        this.copyId = copyId;
        this.themeEnum = themeEnum;
        this.globalParticles = globalParticles;
        this.transitionSeries = transitionSeries;
        this.innerBorder = innerBorder;
        this.themeMusicPath = themeMusicPath;
        this.themeZipPath = themeZipPath;
        this.adapterW = adapterW;
        this.adapterH = adapterH;
        this.removeVideoSound = removeVideoSound;
    }

    /*如果这个实体类对象从数据库加载出来，那么daoSession要设置为数据库的会话对象*/
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null as well, so delete, refresh and
        // update throw from then on.
        myDao = daoSession != null ? daoSession.getProjectDao() : null;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
        // Also sets updateTime to the same Date object, so a separate update time must be set
        // after this call.
        updateTime = createTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPathName() {
        return this.pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public int getThemeTab() {
        return this.themeTab;
    }

    public void setThemeTab(int themeTab) {
        this.themeTab = themeTab;
    }

    public String getCopyId() {
        // Falls back to projectId when no copy id was stored, for example projectId "p1" with
        // copyId null returns "p1".
        return this.copyId == null ? projectId : copyId;
    }

    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public void setThemeEnum(ThemeEnum themeEnum) {
        this.themeEnum = themeEnum;
    }

    public GlobalParticles getGlobalParticles() {
        return globalParticles;
    }

    public void setGlobalParticles(GlobalParticles globalParticles) {
        this.globalParticles = globalParticles;
    }

    public TransitionGroup getTransitionSeries() {
        return transitionSeries;
    }

    public void setTransitionSeries(TransitionGroup transitionSeries) {
        this.transitionSeries = transitionSeries;
    }

    public InnerBorder getInnerBorder() {
        return innerBorder;
    }

    public void setInnerBorder(InnerBorder innerBorder) {
        this.innerBorder = innerBorder;
    }

    public String getThemeMusicPath() {
        return themeMusicPath;
    }

    public void setThemeMusicPath(String themeMusicPath) {
        this.themeMusicPath = themeMusicPath;
    }

    public String getThemeZipPath() {
        return themeZipPath;
    }

    public void setThemeZipPath(String themeZipPath) {
        this.themeZipPath = themeZipPath;
    }

    public int getAdapterW() {
        return adapterW;
    }

    public void setAdapterW(int adapterW) {
        this.adapterW = adapterW;
    }

    public int getAdapterH() {
        return adapterH;
    }

    public void setAdapterH(int adapterH) {
        this.adapterH = adapterH;
    }

    public boolean isRemoveVideoSound() {
        return removeVideoSound;
    }

    public void setRemoveVideoSound(boolean removeVideoSound) {
        this.removeVideoSound = removeVideoSound;
    }

    /**
     * Returns the same field as isRemoveVideoSound.
     */
    public boolean getRemoveVideoSound() {
        return removeVideoSound;
    }

    public void randomProjectId() {
        this.projectId = UUID.randomUUID().toString();
        // copyId is left as it was, so getCopyId still returns any earlier copy id and only falls
        // back to the new UUID when copyId is null.
        pathName = System.currentTimeMillis() + "";
    }

    public void setNewProjectId(String newProjectId) {
        this.projectId = newProjectId;
        pathName = System.currentTimeMillis() + "";
        // Unlike randomProjectId, this also sets copyId, so getCopyId returns the new id
        // afterwards.
        copyId = newProjectId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<MediaItemData> getDataSource() {
        // A list put in place with setDataSource is returned without any session, so only an
        // unloaded list on a detached entity throws.
        if (dataSource == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // 根据数据库表拿到实体类数据
            List<MediaItemData> dataSourceNew = daoSession.getMediaItemDataDao()._queryProject_DataSource(projectId);
            synchronized (this) {
                if (dataSource == null) {
                    this.dataSource = dataSourceNew;
                }
            }
        }
        // The cache is keyed on nothing, so changing projectId after loading still returns the old
        // list until resetDataSource is called.
        return dataSource;
    }

    public void setDataSource(List<MediaItemData> dataSource) {
        this.dataSource = dataSource;
    }

    public List<AudioMediaItemData> getAudioList() {
        if (audioList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // 根据数据库表拿到实体类数据

            List<AudioMediaItemData> audioListNew = daoSession.getAudioMediaItemDataDao()._queryProject_AudioList(projectId);
            synchronized (this) {
                if (audioList == null) {
                    this.audioList = audioListNew;
                }
            }
        }
        return audioList;
    }

    public void setAudioList(List<AudioMediaItemData> audioList) {
        this.audioList = audioList;
    }

    public List<DoodleItemData> getDoodleList() {
        if (doodleList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried by the current projectId; the result is kept until resetDoodleList clears
            // it.
            List<DoodleItemData> doodleListNew = daoSession.getDoodleItemDataDao()._queryProject_DoodleList(projectId);
            synchronized (this) {
                if (doodleList == null) {
                    doodleList = doodleListNew;
                }
            }
        }
        return doodleList;
    }

    public void setDoodleList(List<DoodleItemData> doodleList) {
        this.doodleList = doodleList;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs a prior __setDaoSession with a non-null session; an entity built with either
        // constructor throws here.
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
        // Overwrites this entity's columns from the database row; cached child lists are not reset
        // by this call.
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

    /**
     * Synchronized on the same monitor as the lazy assignment, so a reset cannot interleave with
     * the check-and-store in getDataSource.
     */
    public synchronized void resetDataSource() {
        dataSource = null;
    }

    public synchronized void resetAudioList() {
        audioList = null;
    }

    public synchronized void resetDoodleList() {
        doodleList = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the clone shares the child lists, Date objects,
        // border and session references with the original.
        return super.clone();
    }
}
