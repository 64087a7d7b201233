/*
 * Builds one greenDAO session over ten tables: for each DAO the constructor clones its config from
 * the shared map, gives the clone an identity scope of the requested type, creates the DAO on that
 * clone and registers it under its entity class. The getters then hand out those same DAO
 * instances for the session's whole life, and clear() empties every identity scope at once. The
 * configs must be prepared before the DAOs are built, because each DAO takes its config in its
 * constructor.
 */
package com.prisario.videoeditor.entity;

import java.util.Map;

import com.prisario.videoeditor.entity.localRepository.AudioDurationData;
import com.prisario.videoeditor.entity.localRepository.AudioDurationDataDao;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DoodleItemData;
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaItemData;
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixDataDao;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryDataDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, kept as fields so clear() can reach each identity scope later.
     */
    private final DaoConfig projectDaoConfig;
    private final DaoConfig outPutAudioDaoConfig;
    private final DaoConfig projectVideoDaoConfig;
    private final DaoConfig audioDurationDataDaoConfig;
    private final DaoConfig audioMediaItemDataDaoConfig;
    private final DaoConfig doodleItemDataDaoConfig;
    private final DaoConfig durationIntervalDataDaoConfig;
    private final DaoConfig mediaItemDataDaoConfig;
    private final DaoConfig mediaMatrixDataDaoConfig;
    private final DaoConfig stickerGalleryDataDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters, so all callers of one
     * session share these instances and their cached entities.
     */
    private final ProjectDao projectDao;
    private final OutPutAudioDao outPutAudioDao;
    private final ProjectVideoDao projectVideoDao;
    private final AudioDurationDataDao audioDurationDataDao;
    private final AudioMediaItemDataDao audioMediaItemDataDao;
    private final DoodleItemDataDao doodleItemDataDao;
    private final DurationIntervalDataDao durationIntervalDataDao;
    private final MediaItemDataDao mediaItemDataDao;
    private final MediaMatrixDataDao mediaMatrixDataDao;
    private final StickerGalleryDataDao stickerGalleryDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps this database for the session's own helpers, such as runInTx and
        // callInTx.
        super(db);

        // If the map lacks an entry, get returns null and clone throws NullPointerException, so
        // the map must hold a config for every DAO built below. Cloning leaves the map's own
        // config untouched, so each session built from that map sets up its own scope.
        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        // With IdentityScopeType.None no cache is made; with Session, entities loaded by key are
        // cached, so loading one row twice returns the same object.
        projectDaoConfig.initIdentityScope(type);

        outPutAudioDaoConfig = daoConfigMap.get(OutPutAudioDao.class).clone();
        outPutAudioDaoConfig.initIdentityScope(type);

        projectVideoDaoConfig = daoConfigMap.get(ProjectVideoDao.class).clone();
        projectVideoDaoConfig.initIdentityScope(type);

        audioDurationDataDaoConfig = daoConfigMap.get(AudioDurationDataDao.class).clone();
        audioDurationDataDaoConfig.initIdentityScope(type);

        audioMediaItemDataDaoConfig = daoConfigMap.get(AudioMediaItemDataDao.class).clone();
        audioMediaItemDataDaoConfig.initIdentityScope(type);

        doodleItemDataDaoConfig = daoConfigMap.get(DoodleItemDataDao.class).clone();
        doodleItemDataDaoConfig.initIdentityScope(type);

        durationIntervalDataDaoConfig = daoConfigMap.get(DurationIntervalDataDao.class).clone();
        durationIntervalDataDaoConfig.initIdentityScope(type);

        mediaItemDataDaoConfig = daoConfigMap.get(MediaItemDataDao.class).clone();
        mediaItemDataDaoConfig.initIdentityScope(type);

        mediaMatrixDataDaoConfig = daoConfigMap.get(MediaMatrixDataDao.class).clone();
        mediaMatrixDataDaoConfig.initIdentityScope(type);

        stickerGalleryDataDaoConfig = daoConfigMap.get(StickerGalleryDataDao.class).clone();
        stickerGalleryDataDaoConfig.initIdentityScope(type);

        // Each DAO gets this session along with its config; the configs above must already have
        // their scopes set, since the DAO works with whatever scope its config carries.
        projectDao = new ProjectDao(projectDaoConfig, this);
        outPutAudioDao = new OutPutAudioDao(outPutAudioDaoConfig, this);
        projectVideoDao = new ProjectVideoDao(projectVideoDaoConfig, this);
        audioDurationDataDao = new AudioDurationDataDao(audioDurationDataDaoConfig, this);
        audioMediaItemDataDao = new AudioMediaItemDataDao(audioMediaItemDataDaoConfig, this);
        doodleItemDataDao = new DoodleItemDataDao(doodleItemDataDaoConfig, this);
        durationIntervalDataDao = new DurationIntervalDataDao(durationIntervalDataDaoConfig, this);
        mediaItemDataDao = new MediaItemDataDao(mediaItemDataDaoConfig, this);
        mediaMatrixDataDao = new MediaMatrixDataDao(mediaMatrixDataDaoConfig, this);
        stickerGalleryDataDao = new StickerGalleryDataDao(stickerGalleryDataDaoConfig, this);

        // Registration lets the base class's entity-level methods, such as insert(entity) or
        // load(Class, key), find the DAO from the entity's class; calling them with a class not
        // registered here throws.
        registerDao(Project.class, projectDao);
        registerDao(OutPutAudio.class, outPutAudioDao);
        registerDao(ProjectVideo.class, projectVideoDao);
        registerDao(AudioDurationData.class, audioDurationDataDao);
        registerDao(AudioMediaItemData.class, audioMediaItemDataDao);
        registerDao(DoodleItemData.class, doodleItemDataDao);
        registerDao(DurationIntervalData.class, durationIntervalDataDao);
        registerDao(MediaItemData.class, mediaItemDataDao);
        registerDao(MediaMatrixData.class, mediaMatrixDataDao);
        registerDao(StickerGalleryData.class, stickerGalleryDataDao);
    }

    /**
     * Empties the cached entities of all ten DAOs without touching database rows; objects callers
     * already hold stay usable, but later loads return new instances. A config set up with
     * IdentityScopeType.None has no scope, so for it this does nothing.
     */
    public void clear() {
        projectDaoConfig.clearIdentityScope();
        outPutAudioDaoConfig.clearIdentityScope();
        projectVideoDaoConfig.clearIdentityScope();
        audioDurationDataDaoConfig.clearIdentityScope();
        audioMediaItemDataDaoConfig.clearIdentityScope();
        doodleItemDataDaoConfig.clearIdentityScope();
        durationIntervalDataDaoConfig.clearIdentityScope();
        mediaItemDataDaoConfig.clearIdentityScope();
        mediaMatrixDataDaoConfig.clearIdentityScope();
        stickerGalleryDataDaoConfig.clearIdentityScope();
    }

    /**
     * Every call returns the same DAO built in the constructor, as do the other getters below.
     */
    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public OutPutAudioDao getOutPutAudioDao() {
        return outPutAudioDao;
    }

    public ProjectVideoDao getProjectVideoDao() {
        return projectVideoDao;
    }

    public AudioDurationDataDao getAudioDurationDataDao() {
        return audioDurationDataDao;
    }

    public AudioMediaItemDataDao getAudioMediaItemDataDao() {
        return audioMediaItemDataDao;
    }

    public DoodleItemDataDao getDoodleItemDataDao() {
        return doodleItemDataDao;
    }

    public DurationIntervalDataDao getDurationIntervalDataDao() {
        return durationIntervalDataDao;
    }

    public MediaItemDataDao getMediaItemDataDao() {
        return mediaItemDataDao;
    }

    public MediaMatrixDataDao getMediaMatrixDataDao() {
        return mediaMatrixDataDao;
    }

    public StickerGalleryDataDao getStickerGalleryDataDao() {
        return stickerGalleryDataDao;
    }
}
