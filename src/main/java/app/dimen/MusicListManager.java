/*
 * Process-wide store of media folder sets, kept as photo, video and mixed lists chosen by type 0,
 * 1 and 2, plus the audio track list. Loaders feed folder sets through mergeAllSets and audio
 * through setAudioList. setAudioList re-sorts the tracks by the saved preferences and then posts
 * an AudioListChangedEvent on the app bus. Readers either take the live lists or a copy from
 * getCurrentMediaSets. Merging, audio replacement and sorting run under the instance lock.
 */
package app.dimen;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.AudioListChangedEvent;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.entity.MediaShowType;
import com.prisario.videoeditor.entity.MediaSortType;
import com.prisario.videoeditor.entity.MusicSortType;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.lb.library.AppContextHolder;

import app.util2.Logger;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.music.video.maker.slideshow.R;

public class MusicListManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MusicListManager instance = null;
    private int currentTab = 0;
    private List<MediaSet> photoSets = new ArrayList();
    private List<MediaSet> videoSets = new ArrayList();
    private List<MediaSet> mixedSets = new ArrayList();
    private List<MediaEntity> audioEntities = new ArrayList();
    private boolean updating;

    private MediaSortType sortType = MediaSortType.SORT_DATE;
    private MediaShowType showType = MediaShowType.GRID;

    public static MusicListManager getInstance() {
        if (instance == null) {
            synchronized (MusicListManager.class) {
                if (instance == null) {
                    instance = new MusicListManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        this.photoSets.clear();
        this.videoSets.clear();
        this.mixedSets.clear();
    }

    /**
     * Builds the aggregate "all" folder for one type: its count is the sum of each set's count,
     * and its cover comes from the first set. Sets with counts 3 and 5 give 8, with the first
     * set's cover.
     */
    public MediaSet buildAllSet(int type) {
        MediaSet buildedSet = new MediaSet();
        buildedSet.bucketId = -1;
        buildedSet.name = AppContextHolder.getInstance().getContext().getString(R.string.all);
        List<MediaSet> list = null;
        switch (type) {
            case 0:
                list = this.photoSets;
                break;
            case 1:
                list = this.videoSets;
                break;
            case 2:
                list = this.mixedSets;
                break;
        }
        int count = 0;
        for (MediaSet mediaSet : list) {
            count += mediaSet.count;
        }
        // A zero total sets no cover, which also keeps an empty list away from get(0).
        if (count != 0) {
            buildedSet.setCoverpath(list.get(0).getCoverpath());
        }
        buildedSet.setCount(count);
        return buildedSet;
    }

    public List getAudioList() {
        Logger.debug("test", "audioLists.size:" + audioEntities.size());
        return audioEntities;
    }

    /**
     * Returns the live list, not a copy, and the lock guards only the choice; getCurrentMediaSets
     * gives a snapshot instead. Types other than 0 to 2 yield null.
     */
    public List<MediaSet> getSetList(int type) {
        synchronized (this) {
            if (type == 0) {
                return this.photoSets;
            } else if (type == 1) {
                return this.videoSets;
            } else if (type == 2) {
                return this.mixedSets;
            }
        }

        return null;
    }

    public List<MediaSet> getPhotoSets() {
        return this.photoSets;
    }

    public void resortAudio() {
        // Reads the saved order from preference key music_sort (default 0) and the direction from
        // music_re_sort (default false).
        sortAudio(MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0)), SharedPreferencesUtil.getBoolean("music_re_sort", false));
    }

    public synchronized void setAudioList(List<MediaEntity> list) {
        // When StringUtils.isEmpty reports the list empty, the previous tracks stay, but the event
        // below is still posted.
        if (!StringUtils.isEmpty(list)) {
            this.audioEntities.clear();
            this.audioEntities.addAll(list);
            // resortAudio calls the synchronized sortAudio, re-entering the lock this method
            // already holds, which Java allows.
            resortAudio();
        }
        AppBus.getInstance().handler(new AudioListChangedEvent());
    }

    public void setUpdating(boolean loading) {
        this.updating = loading;
    }

    /** True while a MediaStore scan is filling the sets. */
    public Boolean getUpdating() {
        return updating;
    }

    /** A copy of the sets of {@code type} (0 photo, 1 video, 2 mixed), taken under the lock; empty for other types. */
    public synchronized List<MediaSet> getCurrentMediaSets(int type) {
        List<MediaSet> sets = getSetList(type);
        return sets == null ? new ArrayList<>() : new ArrayList<>(sets);
    }

    public void mergeAllSets(List<MediaSet> photo, List<MediaSet> video, List<MediaSet> mix) {
        synchronized (this) {
            mergeSets(this.photoSets, photo);
            mergeSets(this.videoSets, video);
            mergeSets(this.mixedSets, mix);
        }
    }

    /**
     * Adds sets from loads that the target lacks, keeping the existing order and never removing
     * any. It first skips the prefix where both lists agree by equals. It then appends the whole
     * rest if the target ran out, or else adds each unseen set one at a time.
     */
    private void mergeSets(List<MediaSet> mediaSets, List<MediaSet> loads) {
        if (loads == null) {
            Logger.warn("ContentDataLoadTask", "mediaSetSynch, dataloads是空的，可能有崩溃");
            return;
        }
        if (loads.isEmpty()) {
            return;
        }
        int i = 0;
        while (i < mediaSets.size() && i < loads.size() && mediaSets.get(i).equals(loads.get(i))) {
            i++;
        }
        // Loads that match a prefix of the target leave it unchanged.
        if (i == loads.size()) {
            return;
        }
        // Target [A,B] with loads [A,B,C] stops at i = 2, the target's size, so C is appended in
        // one step.
        if (i == mediaSets.size()) {
            mediaSets.addAll(loads.subList(i, loads.size()));
            return;
        }
        // Target [A,B,C] with loads [A,X,B]: the prefix stops at 1, X is added and B is skipped as
        // present, giving [A,B,C,X].
        while (i < loads.size()) {
            MediaSet set = loads.get(i);
            if (!mediaSets.contains(set)) mediaSets.add(set);
            i++;
        }
    }

    public void setDisplayOrder(MediaSortType sortType, MediaShowType showType) {
        this.sortType = sortType;
        this.showType = showType;

    }

    /**
     * Does nothing on an empty list; a sort type outside the three cases leaves the order as is.
     */
    public synchronized void sortAudio(MusicSortType musicSortType, boolean ascending) {
        if (StringUtils.isEmpty(this.audioEntities)) {
            return;
        }

        switch (musicSortType) {
            case SORT_DATE:
                sortAudioByDate(ascending);
                break;
            case SORT_DURATION:
                sortAudioByDuration(ascending);
                break;
            case SORT_NAME:
                sortAudioByName(ascending);
                break;
        }
    }

    /**
     * Collections.sort is stable, so tracks with equal keys keep their previous relative order.
     */
    private void sortAudioByName(final boolean isAscend) {
        Collections.sort(audioEntities, new Comparator<MediaEntity>() {
            @Override
            public int compare(MediaEntity lhs, MediaEntity rhs) {
                int result;
                // result flips the comparison's sign: with isAscend true, a smaller pinyinChar
                // returns 1 and sorts later, so larger values come first; false gives the reverse.
                if (isAscend) result = -1;
                else result = 1;
                if (lhs.pinyinChar < rhs.pinyinChar) {
                    return -1 * result;
                } else if (lhs.pinyinChar > rhs.pinyinChar) {
                    return 1 * result;
                }
                return 0;
            }
        });
    }

    private void sortAudioByDuration(final boolean isAscend) {
        Collections.sort(audioEntities, new Comparator<MediaEntity>() {
            @Override
            public int compare(MediaEntity lhs, MediaEntity rhs) {
                int result;
                // With isAscend true, result is -1, so a longer lhs returns 1 and shorter tracks
                // sort first.
                if (isAscend) result = -1;
                else result = 1;
                if (lhs.duration > rhs.duration) {
                    return -1 * result;
                } else if (lhs.duration < rhs.duration) {
                    return 1 * result;
                }
                return 0;
            }
        });
    }

    private void sortAudioByDate(final boolean isAscend) {
        Collections.sort(audioEntities, new Comparator<MediaEntity>() {
            @Override
            public int compare(MediaEntity lhs, MediaEntity rhs) {
                int result;
                // Same sign scheme as duration: isAscend true puts smaller dateModify values
                // first.
                if (isAscend) result = -1;
                else result = 1;
                if (lhs.dateModify > rhs.dateModify) {
                    return -1 * result;
                } else if (lhs.dateModify < rhs.dateModify) {
                    return 1 * result;
                }
                return 0;
            }
        });
    }

    /**
     * Records one new item of bucketId in its type's list and in the mixed list; a bucket absent
     * from a list changes nothing there.
     */
    public void updateBucketCount(int bucketId, boolean isPhoto) {
        incrementBucketCount(isPhoto ? this.photoSets : this.videoSets, bucketId, isPhoto);
        incrementBucketCount(this.mixedSets, bucketId, isPhoto);
    }

    private void incrementBucketCount(List<MediaSet> mediaSets, int bucketId, boolean isPhoto) {
        for (MediaSet localSet : mediaSets) {
            if (localSet.bucketId != bucketId) continue;
            localSet.count++;
            if (isPhoto) localSet.photoCount++;
            else localSet.videoCount++;
            // Stops at the first match, so a bucket id that appears twice gets only one increment.
            break;
        }
    }
}
