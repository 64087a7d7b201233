/*
 * Runs one MediaStore scan per instance on its own thread. execute starts the thread once; run
 * then queries images and videos into per-bucket MediaSet maps, or queries the audio table, and
 * hands the results to MusicListManager while it is marked as updating. Cancelling sets a volatile
 * flag that is checked between rows and between queries, so a scan cancelled before its final
 * store stores nothing. Callbacks go to a listener list plus one single listener, merged at each
 * dispatch, and they run on the scan thread.
 */
package app.dimen;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContextHolder;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scans MediaStore once on a background thread and fills {@link MusicListManager}: the photo,
 * video and mixed folder sets, or (for an audio scan) the audio list. The projections below are
 * also read by {@code MediaFileUtils} by column index, so their order is fixed.
 */
public class MediaProjections {

    /** _id, path, size, description, mime, title, bucket id/name, taken, added, modified, width, height, orientation. */
    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DESCRIPTION,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
    };

    /** _id, path, size, duration, mime, title, bucket id/name, taken, added, modified, width, height, resolution. */
    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.RESOLUTION,
    };

    /** path, size, duration, _id, album id, mime, title, modified. */
    public static final String[] AUDIO_PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATE_MODIFIED,
    };

    /** Progress of a scan; every callback is optional. */
    public interface PlaybackEvent {
        default void onStartLoad() {
        }

        default void onLoadProgress() {
        }

        default void onCancelLoad() {
        }

        default void onFinishLoad() {
        }

        /** After {@link #onFinishLoad()}, also when the scan was cancelled. */
        default void onFinish() {
        }
    }

    private final boolean audio;
    /**
     * Copy-on-write, so addListener from another thread during a dispatch cannot disturb
     * iteration.
     */
    private final List<PlaybackEvent> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it is set from the caller's thread and read on the scan thread in targets.
     */
    private volatile PlaybackEvent listener;
    private volatile Runnable onFinished;
    /**
     * Written by cancel on any thread and read on the scan thread. It is never reset, so a
     * cancelled instance stays cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Guarded by execute's lock and never cleared once set, so each instance scans at most once.
     */
    private Thread thread;

    /** Scans photos and videos. */
    public MediaProjections() {
        this(false);
    }

    /** {@code audio} true scans the audio files instead. */
    public MediaProjections(boolean audio) {
        this.audio = audio;
    }

    /** The single listener; null detaches it. */
    public void setListener(PlaybackEvent listener) {
        this.listener = listener;
    }

    public void addListener(PlaybackEvent listener) {
        listeners.add(listener);
    }

    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    public synchronized void execute() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::run, "MediaProjections");
        thread.start();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Besides stopping the scan, this detaches every callback, so the scan thread ends without
     * notifying anyone, unless a dispatch had already copied its targets.
     */
    public void cancelTask() {
        cancel();
        listeners.clear();
        listener = null;
        onFinished = null;
    }

    private void run() {
        dispatchStart();
        MusicListManager manager = MusicListManager.getInstance();
        // The updating flag is cleared in the finally below, so it drops even when a query throws.
        manager.setUpdating(true);
        try {
            Context context = AppContextHolder.getInstance().getContext();
            ContentResolver resolver = context.getContentResolver();
            if (audio) {
                List<MediaEntity> list = queryAudio(resolver);
                if (!cancelled) {
                    manager.setAudioList(list);
                }
            } else {
                // LinkedHashMap keeps buckets in first-seen order. Since rows come newest first,
                // the bucket holding the newest item comes first.
                Map<Integer, MediaSet> photo = new LinkedHashMap<>();
                Map<Integer, MediaSet> video = new LinkedHashMap<>();
                Map<Integer, MediaSet> mix = new LinkedHashMap<>();
                // mix receives both images and videos. For example, a bucket with 3 photos and 2
                // videos ends with count 5 in mix, 3 in photo and 2 in video.
                querySets(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, true, photo, mix);
                // Progress fires after each of the two queries, even when the scan was cancelled.
                dispatchProgress();
                if (!cancelled) {
                    querySets(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, false, video, mix);
                }
                dispatchProgress();
                if (!cancelled) {
                    manager.mergeAllSets(new ArrayList<>(photo.values()), new ArrayList<>(video.values()),
                            new ArrayList<>(mix.values()));
                }
            }
        } catch (RuntimeException e) {
            // A missing permission or provider leaves the lists as they were.
            e.printStackTrace();
        } finally {
            manager.setUpdating(false);
        }
        // The flag is read after the work, so a cancel arriving after the lists were stored still
        // reports onCancelLoad.
        if (cancelled) {
            for (PlaybackEvent l : targets()) {
                l.onCancelLoad();
            }
        } else {
            for (PlaybackEvent l : targets()) {
                l.onFinishLoad();
            }
        }
        for (PlaybackEvent l : targets()) {
            l.onFinish();
        }
        // Read once into a local, so that a concurrent cancelTask nulling the field cannot fail
        // the call between the check and the run.
        Runnable finished = onFinished;
        if (finished != null) {
            finished.run();
        }
    }

    /** Newest first; each bucket's cover is its newest item. */
    private void querySets(ContentResolver resolver, Uri uri, String[] projection, boolean image,
                           Map<Integer, MediaSet> sets, Map<Integer, MediaSet> mix) {
        String order = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
        // Rows of size 0 are filtered out by the query itself.
        try (Cursor cursor = resolver.query(uri, projection, MediaStore.MediaColumns.SIZE + ">0", null, order)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext() && !cancelled) {
                // Columns are read by position, so indexes 1, 4, 6 and 7 rely on both projections
                // listing path, mime, bucket id and bucket name at those places.
                String path = cursor.getString(1);
                int bucketId = cursor.getInt(6);
                String bucketName = cursor.getString(7);
                String mime = cursor.getString(4);
                // Any mime containing gif counts as a photo but not toward photoNoGifCount.
                boolean gif = mime != null && mime.contains("gif");
                add(sets, bucketId, bucketName, path, image, gif);
                add(mix, bucketId, bucketName, path, image, gif);
            }
        }
    }

    private static void add(Map<Integer, MediaSet> sets, int bucketId, String name, String path, boolean image, boolean gif) {
        MediaSet set = sets.get(bucketId);
        if (set == null) {
            // A bucket's set is built from its first row only, which newest-first order makes its
            // newest item; later rows only raise the counters.
            set = new MediaSet(bucketId, name, 0, path, false);
            sets.put(bucketId, set);
        }
        set.count++;
        // Video rows raise videoCount, and image rows raise photoCount. Non-gif images also raise
        // photoNoGifCount, so photoCount minus photoNoGifCount gives the gif count.
        if (!image) {
            set.videoCount++;
        } else {
            set.photoCount++;
            if (!gif) {
                set.photoNoGifCount++;
            }
        }
    }

    private List<MediaEntity> queryAudio(ContentResolver resolver) {
        List<MediaEntity> list = new ArrayList<>();
        String order = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION,
                MediaStore.Audio.Media.SIZE + ">0", null, order)) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext() && !cancelled) {
                MediaEntity entity = new MediaEntity();
                entity.path = cursor.getString(0);
                // A null size column is stored as the text "0", since size is kept as a string.
                entity.size = cursor.getString(1) == null ? "0" : cursor.getString(1);
                entity.duration = cursor.getLong(2);
                entity.id = cursor.getInt(3);
                // Audio entities carry their album id in bucketId.
                entity.bucketId = cursor.getInt(4);
                entity.mimeType = cursor.getString(5);
                entity.title = cursor.getString(6);
                entity.dateModify = cursor.getLong(7);
                entity.type = 3;
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * A fresh snapshot is taken per dispatch, so listeners added or removed mid-dispatch take
     * effect at the next one, and the single listener is notified last.
     */
    private List<PlaybackEvent> targets() {
        List<PlaybackEvent> all = new ArrayList<>(listeners);
        PlaybackEvent single = listener;
        if (single != null) {
            all.add(single);
        }
        return all;
    }

    private void dispatchStart() {
        for (PlaybackEvent l : targets()) {
            l.onStartLoad();
        }
    }

    private void dispatchProgress() {
        for (PlaybackEvent l : targets()) {
            l.onLoadProgress();
        }
    }
}
