/*
 * Holds static helpers over the application's database session. They cover saved project videos,
 * projects and their per-project media rows, output audio, and sticker gallery entries. They also
 * keep day-scoped name counters in shared preferences. Reading project videos deletes any whose
 * file is gone, and reading projects deletes those with an empty data source. Both lists come back
 * ordered newest update time first. Built-in stickers are stored under a sticker id and returned
 * with a resource id, translated through the StickerChainMap chain and its inverse. Project-video
 * and output-audio writes print and swallow database exceptions, so callers get no failure signal.
 */
package com.prisario.videoeditor.utils;

import common.EmptyUtils;
import app.dimen.MusicListManager;
import app.dimen.StickerChainMap;

import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.OutPutAudio;
import com.prisario.videoeditor.entity.OutPutAudioDao;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.StudioEntity;
import com.prisario.videoeditor.entity.localRepository.AudioDurationDataDao;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixDataDao;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryDataDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 使用数据库存储数据
 */
public abstract class ProjectRepository {


    public static void init() {
    }

    public static void removeProjectVideo(ProjectVideo projectVideo) {
        try {
            MyApplication.getInstance().getDaoSession().getProjectVideoDao().delete(projectVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void updateProjectVideo(ProjectVideo projectVideo) {
        try {
            MyApplication.getInstance().getDaoSession().getProjectVideoDao().update(projectVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void deleteProjectVideoById(Long id) {
        try {
            MyApplication.getInstance().getDaoSession().getProjectVideoDao().deleteByKey(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<ProjectVideo> getProjectVideos() {
        List<ProjectVideo> topMixList = MyApplication.getInstance().getDaoSession().getProjectVideoDao().queryBuilder().list();
        ArrayList<ProjectVideo> deleteList = new ArrayList<>();
        for (int i = 0; i < topMixList.size(); i++) {

            // The while keeps i fixed while it removes a run of missing files, and rechecks the
            // size each time. Example: [a missing, b missing, c] removes a and b at i = 0 and
            // keeps c.
            while ((i < topMixList.size()) && !new File(topMixList.get(i).getPath()).exists()) {
                deleteList.add(topMixList.remove(i));
            }
        }
        // Rows are deleted from the database only after the scan; each failure is swallowed inside
        // removeProjectVideo.
        for (ProjectVideo tmpProjectVideo : deleteList) {
            removeProjectVideo(tmpProjectVideo);
        }

        // Sorts newest first. When either update time is null the pair compares as equal.
        Collections.sort(topMixList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByUpdateTime((ProjectVideo) lhs, (ProjectVideo) rhs);
            }

            private int compareByUpdateTime(ProjectVideo projectVideo, ProjectVideo other) {
                if (projectVideo.getUpdateTime() != null && other.getUpdateTime() != null) {
                    if (projectVideo.getUpdateTime().after(other.getUpdateTime())) {
                        return -1;
                    } else if (projectVideo.getUpdateTime().before(other.getUpdateTime())) {
                        return 1;
                    }
                }

                return 0;
            }
        });
        return topMixList;

    }

    public static void insertProjectVideo(ProjectVideo projectVideo) {
        try {
            MyApplication.getInstance().getDaoSession().getProjectVideoDao().insert(projectVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the insert threw, because the exception is caught above.
        MusicListManager.getInstance().setUpdating(true);
    }

    public static void insertStickerGallery(StickerGalleryData stickerGalleryData) {
        // 内置资源贴纸存储前先把资源 id 转换为贴纸 id
        if (stickerGalleryData.getResourceId() != 0) {
            int stickerId = 0;

            try {
                // When the inverse map has no entry, unboxing the null result throws; the catch
                // then returns, so nothing is stored.
                stickerId = StickerChainMap.INSTANCE.getChain().inverse().get(stickerGalleryData.getResourceId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            stickerGalleryData.setResourceId(stickerId);
        }
        StickerGalleryDataDao dataDao = MyApplication.getInstance().getDaoSession().getStickerGalleryDataDao();
        // Skips the insert when a row with the same path and stored id already exists, so
        // duplicates are not added.
        long count = dataDao.queryBuilder().where(StickerGalleryDataDao.Properties.Path.eq(stickerGalleryData.getPath()), StickerGalleryDataDao.Properties.ResourceId.eq(stickerGalleryData.getResourceId())).count();
        if (count == 0) {
            dataDao.insert(stickerGalleryData);
        }
    }

    /**
     * True only when a row with this primary key loads.
     */
    public static boolean isProjectExists(String projectId) {
        return MyApplication.getInstance().getDaoSession().getProjectDao().load(projectId) != null;
    }

    public static Project getProject(String projectId) {
        return MyApplication.getInstance().getDaoSession().getProjectDao().load(projectId);
    }

    /**
     * Goes through getProjectVideos, so it also prunes missing files; the first entry is the
     * newest. Returns null when no videos remain.
     */
    public static StudioEntity getLatestStudio() {
        StudioEntity studioEntity = null;
        List<ProjectVideo> allVideo = getProjectVideos();
        if (!EmptyUtils.isEmpty(allVideo)) {
            ProjectVideo projectVideo = allVideo.get(0);
            studioEntity = new StudioEntity(1, projectVideo.getPath(), getVideoTitle(projectVideo), projectVideo.getDuration(), projectVideo.getUpdateTime());
        }
        return studioEntity;
    }

    /**
     * Gallery entries are returned exactly as queried. Built-in entries in the other list come
     * back as new instances carrying the resource id, so the stored rows keep their sticker id.
     */
    public static List<StickerGalleryData> getStickerGalleries(boolean isGallery) {
        List<StickerGalleryData> list = MyApplication.getInstance().getDaoSession().getStickerGalleryDataDao().queryBuilder().where(StickerGalleryDataDao.Properties.IsGallery.eq(isGallery)).list();
        if (!isGallery) {
            List<StickerGalleryData> newList = new ArrayList<>();
            for (StickerGalleryData stickerGalleryData : list) {
                // 没有路径的贴纸为内置资源，把贴纸 id 转换回资源 id
                if (EmptyUtils.isEmpty(stickerGalleryData.getPath())) {
                    StickerGalleryData galleryData;
                    int stickerId = stickerGalleryData.getResourceId();
                    int resId = 0;
                    try {
                        // A missing mapping throws on unboxing and leaves resId at 0, but the
                        // entry is still returned.
                        resId = StickerChainMap.INSTANCE.getChain().get(stickerId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    galleryData = new StickerGalleryData(stickerGalleryData.getPath(), stickerGalleryData.isGif(), resId, stickerGalleryData.getIsGallery(), stickerGalleryData.getUpdateTime());
                    newList.add(galleryData);
                } else {
                    newList.add(stickerGalleryData);
                }
            }
            return newList;
        }

        return list;
    }

    /**
     * Example: "/movies/clip.mp4" with no name gives "clip". The path needs a dot after its last
     * slash for the substring bounds to be valid.
     */
    public static String getVideoTitle(ProjectVideo projectVideo) {
        if (EmptyUtils.isEmpty(projectVideo.getName())) {
            String path = projectVideo.getPath();
            path = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            return path;
        } else {
            return projectVideo.getName();
        }

    }

    public static void updateOutputAudio(OutPutAudio outputAudio) {
        try {
            MyApplication.getInstance().getDaoSession().getOutPutAudioDao().update(outputAudio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertOutputAudio(OutPutAudio outputAudio) {
        try {
            MyApplication.getInstance().getDaoSession().getOutPutAudioDao().insert(outputAudio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteOutputAudioById(Long id) {
        try {
            MyApplication.getInstance().getDaoSession().getOutPutAudioDao().deleteByKey(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<OutPutAudio> getOutputAudios() {
        // Ordered newest creation time first.
        return MyApplication.getInstance().getDaoSession().getOutPutAudioDao().queryBuilder().orderDesc(OutPutAudioDao.Properties.CreateTime).list();
    }

    /**
     * Deletes each project whose data source is empty, along with its media rows, as a side
     * effect. The rest are returned in input order.
     */
    public static List filterEmptyProjects(List<Project> projects) {
        List projectList = new ArrayList<>();
        for (Project project : projects) {
            if (project.getDataSource().size() == 0) {
                deleteProject(project);
            } else {
                projectList.add(project);
            }
        }
        return projectList;
    }

    public static List<Project> getSortedProjects() {
        List<Project> topMixList = MyApplication.getInstance().getDaoSession().getProjectDao().queryBuilder().list();
        Collections.sort(topMixList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByUpdateTime((Project) lhs, (Project) rhs);
            }

            private int compareByUpdateTime(Project projectVideo, Project other) {
                if (projectVideo.getUpdateTime() != null && other.getUpdateTime() != null) {
                    if (projectVideo.getUpdateTime().after(other.getUpdateTime())) {
                        return -1;
                    } else if (projectVideo.getUpdateTime().before(other.getUpdateTime())) {
                        return 1;
                    }
                }
                return 0;
            }
        });
        // Filtering after sorting keeps the newest-first order in the result.
        return filterEmptyProjects(topMixList);
    }


    /**
     * 删除项目
     *
     * @see #deleteProjectMedia(Project)
     */
    public static void deleteProject(Project project) {
        // The project row is removed before its child rows; neither step catches exceptions, so a
        // failure during media cleanup happens after the project row is already gone.
        MyApplication.getInstance().getDaoSession().getProjectDao().delete(project);
        deleteProjectMedia(project);
    }

    /**
     * 删除项目的 mediaItem, matrix, audio duration, audioMedia, doodle, duration interval
     */
    private static void deleteProjectMedia(Project project) {

        // Each bulk delete runs directly in the database. The greenDAO variant used leaves any
        // already-loaded entities in the session cache.
        MyApplication.getInstance().getDaoSession().getMediaItemDataDao().queryBuilder().where(MediaItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();
        MyApplication.getInstance().getDaoSession().getMediaMatrixDataDao().queryBuilder().where(MediaMatrixDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();
        MyApplication.getInstance().getDaoSession().getAudioDurationDataDao().queryBuilder().where(AudioDurationDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();
        MyApplication.getInstance().getDaoSession().getAudioMediaItemDataDao().queryBuilder().where(AudioMediaItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();
        MyApplication.getInstance().getDaoSession().getDoodleItemDataDao().queryBuilder().where(DoodleItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();
        MyApplication.getInstance().getDaoSession().getDurationIntervalDataDao().queryBuilder().where(DurationIntervalDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteStickerGallery(StickerGalleryData data) {
        // Matches on path and resource id as stored, i.e. the sticker id for built-in stickers;
        // built-in entries from the non-gallery list carry the resource id, so it is converted back.
        int storedId = data.getResourceId();
        // If the reverse lookup finds no mapping, the unboxing throws and the method returns
        // without deleting anything.
        if (storedId != 0 && EmptyUtils.isEmpty(data.getPath()) && !data.getIsGallery()) {
            try {
                storedId = StickerChainMap.INSTANCE.getChain().inverse().get(storedId);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Deletes every row that matches both path and stored id.
        MyApplication.getInstance().getDaoSession().getStickerGalleryDataDao().queryBuilder().where(StickerGalleryDataDao.Properties.Path.eq(data.getPath()), StickerGalleryDataDao.Properties.ResourceId.eq(storedId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns 1 on the first call of a calendar day, or when no time is stored, and records the
     * time. Later calls that day return the stored sequence plus one, so the third call of a day
     * returns 3. The time is written only on reset.
     */
    public static int nextBlankDaySeq() {
        long lastTime = SharedPreferencesUtil.getLong("blank_day_time", 0);
        if ((lastTime == 0) || !DateUtils.isSameDay(new Date(lastTime), new Date())) {
            SharedPreferencesUtil.putIntAsync("blank_day_seq", 1);
            SharedPreferencesUtil.putLongAsync("blank_day_time", System.currentTimeMillis());
            return 1;
        } else {
            int seq = SharedPreferencesUtil.getInt("blank_day_seq", 0) + 1;
            SharedPreferencesUtil.putIntAsync("blank_day_seq", seq);
            return seq;
        }
    }

    /**
     * Uses the same daily reset scheme on its own trim keys, and formats the number with
     * StringUtils.formatTwoDigits.
     */
    public static String nextTrimName() {
        long lastTime = SharedPreferencesUtil.getLong(" trim_day_time", 0);
        if ((lastTime == 0) || !DateUtils.isSameDay(new Date(lastTime), new Date())) {
            SharedPreferencesUtil.putIntAsync("trim_day_seq", 1);
            SharedPreferencesUtil.putLongAsync(" trim_day_time", System.currentTimeMillis());
            return StringUtils.formatTwoDigits(1);
        } else {
            int seq = SharedPreferencesUtil.getInt("trim_day_seq", 0) + 1;
            SharedPreferencesUtil.putIntAsync("trim_day_seq", seq);
            return StringUtils.formatTwoDigits(seq);
        }
    }

    /**
     * Same daily counter and formatting, on the compress keys.
     */
    public static String nextCompressName() {
        long lastTime = SharedPreferencesUtil.getLong("compress_day_time", 0);
        if ((lastTime == 0) || !DateUtils.isSameDay(new Date(lastTime), new Date())) {
            SharedPreferencesUtil.putIntAsync("compress_day_seq", 1);
            SharedPreferencesUtil.putLongAsync("compress_day_time", System.currentTimeMillis());
            return StringUtils.formatTwoDigits(1);
        } else {
            int seq = SharedPreferencesUtil.getInt("compress_day_seq", 0) + 1;
            SharedPreferencesUtil.putIntAsync("compress_day_seq", seq);
            return StringUtils.formatTwoDigits(seq);
        }
    }

    /**
     * Same daily counter and formatting, on the project keys.
     */
    public static String nextProjectName() {
        long lastTime = SharedPreferencesUtil.getLong("project_day_time", 0);
        if ((lastTime == 0) || !DateUtils.isSameDay(new Date(lastTime), new Date())) {
            SharedPreferencesUtil.putIntAsync("project_day_seq", 1);
            SharedPreferencesUtil.putLongAsync("project_day_time", System.currentTimeMillis());
            return StringUtils.formatTwoDigits(1);
        } else {
            int seq = SharedPreferencesUtil.getInt("project_day_seq", 0) + 1;
            SharedPreferencesUtil.putIntAsync("project_day_seq", seq);
            return StringUtils.formatTwoDigits(seq);
        }
    }

    /**
     * Same daily counter and formatting, on the draft keys.
     */
    public static String nextDraftName() {
        long lastTime = SharedPreferencesUtil.getLong("draft_day_time", 0);
        if ((lastTime == 0) || !DateUtils.isSameDay(new Date(lastTime), new Date())) {
            SharedPreferencesUtil.putIntAsync("draft_day_seq", 1);
            SharedPreferencesUtil.putLongAsync("draft_day_time", System.currentTimeMillis());
            return StringUtils.formatTwoDigits(1);
        } else {
            int seq = SharedPreferencesUtil.getInt("draft_day_seq", 0) + 1;
            SharedPreferencesUtil.putIntAsync("draft_day_seq", seq);
            return StringUtils.formatTwoDigits(seq);
        }
    }
}
