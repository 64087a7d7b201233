/*
 * Keeps, in this Robolectric shadow that draws nothing, a Session per handle with the clips,
 * settings, stickers and music it is given, and answers the queries from that state. Playback is a
 * wall-clock position advanced by a 40 ms ticker on one daemon thread; it reports through the
 * bound view's Java methods, found by name. Asynchronous adds report on a second daemon thread.
 * Export builds one ffmpeg filter graph that scales, pads and joins the clips and adds the given
 * audio or the music. It writes the MP4 while exportProgress follows ffmpeg, and the static
 * accessors at the end let tests read what was given.
 */
package nativestubs;

import com.example.libvideoglsdk.GLshowController;
import com.example.libvideoglsdk.entity.AudioInfo;
import com.example.libvideoglsdk.entity.DoodleInfo;
import com.example.libvideoglsdk.entity.SpecialEInfo;
import com.example.libvideoglsdk.entity.Transition;
import com.example.libvideoglsdk.entity.VAdjustFilterInfo;
import com.example.libvideoglsdk.entity.VExportInfo;
import com.example.libvideoglsdk.entity.VfileInfo;
import com.example.libvideoglsdk.entity.VfilterInfo;
import com.prisario.mediasdk.module.entity.AudioExportPlanInfo;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (stubs/) for the native "videoglsdk" renderer behind {@link GLshowController}: a Robolectric shadow
 * (registered in robolectric.properties, the class's package instrumented so that System.loadLibrary is a no-op).
 * It draws nothing. Per native handle it keeps the clips (paths, show times, transitions), theme, stickers, music
 * and settings it is given and answers the queries from them; playback moves a position on the wall clock and
 * calls the view's Java callbacks (onPlayClockSync, onPlayIndexChanged, onDurationChanged, picTrueCllback) as the
 * renderer would; export joins the clips' images and videos for their durations at the export size with
 * Debian's ffmpeg ({@link Ffmpeg}), so it ends in a real MP4, with progress for nativeExportprogress.
 */
@Implements(GLshowController.class)
public class ShadowGLshowController {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x1000);
    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "videoglsdk-clock");
        t.setDaemon(true);
        return t;
    });
    private static final ScheduledExecutorService DECODER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "videoglsdk-decode");
        t.setDaemon(true);
        return t;
    });

    /** One clip of the timeline. */
    static final class Clip {
        int fileIndex;
        String path;
        boolean isVideo;
        long durationMs;
        long cutStartMs;
        String transition = "";
        long transitionMs;
        String pagTransition;
        float transform = 1f;
        String backImage;
        List<VAdjustFilterInfo> adjustFilters = new ArrayList<>();
        boolean transitionDisabled;

        Clip copy(int newIndex) {
            Clip c = new Clip();
            c.fileIndex = newIndex;
            c.path = path;
            c.isVideo = isVideo;
            c.durationMs = durationMs;
            c.cutStartMs = cutStartMs;
            c.transition = transition;
            c.transitionMs = transitionMs;
            c.pagTransition = pagTransition;
            c.transform = transform;
            c.backImage = backImage;
            c.adjustFilters = new ArrayList<>(adjustFilters);
            c.transitionDisabled = transitionDisabled;
            return c;
        }
    }

    /** Everything one native handle was given. */
    static final class Session {
        final long handle;
        final long defaultShowMs;
        final long defaultTransitionMs;
        final List<Clip> clips = new ArrayList<>();
        int nextFileIndex;
        final Map<Integer, Boolean> cancelledTasks = new ConcurrentHashMap<>();
        Object callback;
        Object surface;
        int viewWidth;
        int viewHeight;
        // playback clock
        long positionMs;
        long anchorWallMs;
        boolean playing;
        int lastIndex = -1;
        java.util.concurrent.ScheduledFuture<?> ticker;
        // settings
        final Map<String, Object> settings = new HashMap<>();
        final List<DoodleInfo> stickers = new ArrayList<>();
        boolean stickersVisible = true;
        List<GLshowController.MusicfileInfo> music = new ArrayList<>();
        List<GLshowController.MusicfileInfo> record = new ArrayList<>();
        float musicVolume = 1f;
        float recordVolume = 1f;
        float videoVolume = 1f;
        boolean musicFading;
        boolean videoAudioDisabled;
        String backColor = "#000000";
        // export
        volatile int exportProgress;
        volatile boolean exportCancelled;
        volatile boolean exporting;

        Session(long handle, long defaultShowMs, long defaultTransitionMs) {
            this.handle = handle;
            this.defaultShowMs = defaultShowMs;
            this.defaultTransitionMs = defaultTransitionMs;
        }

        synchronized long duration() {
            long d = 0;
            for (Clip c : clips) d += c.durationMs;
            return d;
        }

        synchronized long now() {
            long d = duration();
            // Position plus the wall time since the anchor while playing, clamped to the timeline:
            // position 1000 ms, 500 ms played, duration 1200 ms gives 1200.
            long t = positionMs + (playing ? System.currentTimeMillis() - anchorWallMs : 0);
            return Math.max(0, Math.min(t, d));
        }

        synchronized long clipStart(int position) {
            long t = 0;
            for (int i = 0; i < position && i < clips.size(); i++) t += clips.get(i).durationMs;
            return t;
        }

        /**
         * With clips of 3000 and 2000 ms, time 2999 gives 0, 3000 gives 1, and 6000 (past the end)
         * gives the last, 1; no clips gives -1.
         */
        synchronized int indexAt(long timeMs) {
            long t = 0;
            for (int i = 0; i < clips.size(); i++) {
                t += clips.get(i).durationMs;
                if (timeMs < t) return i;
            }
            return clips.isEmpty() ? -1 : clips.size() - 1;
        }

        synchronized int positionOf(int fileIndex) {
            for (int i = 0; i < clips.size(); i++) {
                if (clips.get(i).fileIndex == fileIndex) return i;
            }
            return -1;
        }

        synchronized Clip clipAt(int position) {
            return position >= 0 && position < clips.size() ? clips.get(position) : null;
        }
    }

    private static Session session(long handle) {
        return SESSIONS.get(handle);
    }

    /** Calls a method of the Java object the renderer was bound to (the preview view), if it has one. */
    private static void callback(Session s, String name, Object... args) {
        Object target = s.callback;
        if (target == null) return;
        // Takes the first public method with that name and argument count without checking
        // argument types; a failure inside it is swallowed.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.invoke(target, args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // the view's callback failing must not stop the renderer
                }
                return;
            }
        }
    }

    private static void clockChanged(Session s) {
        long t;
        boolean playing;
        int index;
        synchronized (s) {
            t = s.now();
            playing = s.playing;
            index = s.indexAt(t);
        }
        callback(s, "onPlayClockSync", t, playing);
        announceIndex(s, index);
    }

    private static void announceIndex(Session s, int index) {
        boolean changed;
        synchronized (s) {
            changed = index != s.lastIndex;
            s.lastIndex = index;
        }
        if (changed && index >= 0) callback(s, "onPlayIndexChanged", index);
    }

    private static void timelineChanged(Session s) {
        synchronized (s) {
            long d = s.duration();
            if (s.positionMs > d) s.positionMs = d;
        }
        callback(s, "onDurationChanged", s.duration());
    }

    private static long mediaDuration(String path, boolean isVideo, long defaultMs) {
        if (!isVideo) return defaultMs;
        long d = Ffmpeg.durationMs(path);
        return d > 0 ? d : defaultMs;
    }

    // region session

    @Implementation
    protected long nativeInitialize(long showMs, long transitionMs) {
        long handle = NEXT_HANDLE.incrementAndGet();
        // A show time or transition time of zero or less becomes 3000 ms or 1000 ms.
        SESSIONS.put(handle, new Session(handle, showMs > 0 ? showMs : 3000, transitionMs > 0 ? transitionMs : 1000));
        return handle;
    }

    @Implementation
    protected void nativeInitializeGL(long ptr, long env, long obj) {
    }

    @Implementation
    protected void CreateOpenGLSurface(long ptr, Object surface, Object jvm) {
        Session s = session(ptr);
        if (s == null) return;
        s.surface = surface;
        s.callback = jvm;
        callback(s, "onDurationChanged", s.duration());
        clockChanged(s);
    }

    @Implementation
    protected void nativeSetViewport(long ptr, int w, int h) {
        Session s = session(ptr);
        if (s == null) return;
        s.viewWidth = w;
        s.viewHeight = h;
    }

    @Implementation
    protected void nativeDrawFrame(long ptr) {
    }

    @Implementation
    protected void nativeRequestPreviewRefresh(long ptr) {
    }

    @Implementation
    protected void nativeHaltPreviewRender(long ptr) {
        Session s = session(ptr);
        if (s != null) s.settings.put("halted", true);
    }

    @Implementation
    protected void nativeSuspendPreviewRender(long ptr) {
        Session s = session(ptr);
        if (s != null) s.settings.put("halted", true);
    }

    @Implementation
    protected boolean nativeAwaitPreviewSurfaceDetached(long ptr, int timeout) {
        Session s = session(ptr);
        if (s == null) return true;
        s.surface = null;
        return true;
    }

    @Implementation
    protected void nativeSetPreviewSkipFlags(long ptr, boolean skipIncoming, boolean skipOutgoing) {
        put(ptr, "skipIncoming", skipIncoming);
        put(ptr, "skipOutgoing", skipOutgoing);
    }

    @Implementation
    protected void nativeDestroy(long ptr) {
        Session s = SESSIONS.remove(ptr);
        if (s != null) stopClock(s);
    }

    @Implementation
    protected void nativeRelease(long ptr) {
        Session s = session(ptr);
        if (s == null) return;
        stopClock(s);
        s.surface = null;
        s.callback = null;
    }

    // endregion

    // region clips

    @Implementation
    protected void nativeSetVfileInfo(long ptr, VfileInfo info) {
        Session s = session(ptr);
        if (s == null || info == null) return;
        synchronized (s) {
            s.clips.clear();
            for (VfileInfo.MediaFileInfo f : info.getMediaFileList()) {
                Clip c = new Clip();
                c.fileIndex = f.getIndex();
                c.path = f.getPath();
                c.isVideo = f.isVideo();
                c.durationMs = Math.max(0, f.getEndTime() - f.getStartTime());
                c.cutStartMs = f.cutStartMs;
                if (f.getTransitionInfo() != null) {
                    c.transition = f.getTransitionInfo().shader;
                    c.transitionMs = f.getTransitionInfo().durationMs;
                }
                s.clips.add(c);
                s.nextFileIndex = Math.max(s.nextFileIndex, c.fileIndex + 1);
            }
            s.lastIndex = -1;
        }
        timelineChanged(s);
        clockChanged(s);
    }

    private static Clip addClip(Session s, String path, boolean isVideo, long times) {
        long d = times > 0 ? times : mediaDuration(path, isVideo, s.defaultShowMs);
        Clip c = new Clip();
        c.path = path;
        c.isVideo = isVideo;
        c.durationMs = d;
        c.transitionMs = s.defaultTransitionMs;
        synchronized (s) {
            c.fileIndex = s.nextFileIndex++;
            s.clips.add(c);
        }
        timelineChanged(s);
        return c;
    }

    @Implementation
    protected void nativeAddImage(long ptr, String path, boolean isVideo, long times) {
        Session s = session(ptr);
        if (s != null) addClip(s, path, isVideo, times);
    }

    /** Adds the clip now and "decodes" it off the caller's thread; the result goes to onNativePreloadDecodeResult. */
    @Implementation
    protected int nativeAddImageAsync(long ptr, String path, boolean isVideo, long times) {
        Session s = session(ptr);
        if (s == null) return -1;
        Clip c = addClip(s, path, isVideo, times);
        int task = c.fileIndex;
        DECODER.execute(() -> {
            int code;
            if (s.cancelledTasks.remove(task) != null) {
                code = GLshowController.PRELOAD_DECODE_CANCELLED;
            } else {
                code = decodable(path, isVideo) ? GLshowController.PRELOAD_DECODE_OK : GLshowController.PRELOAD_DECODE_FAILED;
            }
            try {
                Method m = GLshowController.class.getDeclaredMethod("onNativePreloadDecodeResult", long.class, int.class, int.class);
                m.setAccessible(true);
                m.invoke(null, (long) task, code, 1);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return task;
    }

    private static boolean decodable(String path, boolean isVideo) {
        if (path == null || !new File(path).isFile()) return false;
        String codec = Ffmpeg.probe(path, "v:0", "stream=codec_name");
        return !codec.isEmpty() || !isVideo && new File(path).length() > 0;
    }

    @Implementation
    protected void nativeCancelAddImage(long ptr, int taskId) {
        Session s = session(ptr);
        if (s != null) s.cancelledTasks.put(taskId, true);
    }

    @Implementation
    protected void nativeDeleteImage(long ptr, int index) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            if (index < 0) {
                s.clips.clear();
            } else if (index < s.clips.size()) {
                s.clips.remove(index);
            }
        }
        timelineChanged(s);
    }

    @Implementation
    protected void nativeReplaceImage(long ptr, int index, String path, boolean keepAudio) {
        Session s = session(ptr);
        if (s == null) return;
        Clip c = s.clipAt(index);
        if (c == null) return;
        // Counts as video only when ffprobe finds a video stream and a length above zero, and the
        // name has no picture extension.
        boolean isVideo = !Ffmpeg.probe(path, "v:0", "stream=codec_name").isEmpty() && Ffmpeg.durationMs(path) > 0
                && !path.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp|bmp|gif|heic)$");
        synchronized (s) {
            c.path = path;
            c.isVideo = isVideo;
            c.cutStartMs = 0;
            if (isVideo) c.durationMs = mediaDuration(path, true, c.durationMs);
        }
        timelineChanged(s);
    }

    /** Copies the clip at a position to the end (-1), the head (-2) or after a position; answers the copy's position. */
    @Implementation
    protected int nativeCopyTheCurrentImage(long ptr, int index, int ofIndex) {
        Session s = session(ptr);
        if (s == null) return -1;
        int at;
        synchronized (s) {
            Clip c = s.clipAt(index);
            if (c == null) return -1;
            Clip copy = c.copy(s.nextFileIndex++);
            if (ofIndex == GLshowController.COPY_INSERT_AT_HEAD) {
                at = 0;
            } else if (ofIndex == GLshowController.COPY_APPEND_END || ofIndex >= s.clips.size()) {
                at = s.clips.size();
            } else {
                at = Math.max(0, ofIndex);
            }
            s.clips.add(at, copy);
        }
        timelineChanged(s);
        return at;
    }

    @Implementation
    protected boolean nativeUpdateRenderOrder(long ptr, ArrayList<GLshowController.VideofileInfo> order) {
        Session s = session(ptr);
        if (s == null || order == null) return false;
        synchronized (s) {
            if (order.size() != s.clips.size()) return false;
            List<Clip> sorted = new ArrayList<>();
            for (GLshowController.VideofileInfo v : order) {
                int p = s.positionOf(v.fileIndex);
                if (p < 0) return false;
                sorted.add(s.clips.get(p));
            }
            s.clips.clear();
            s.clips.addAll(sorted);
        }
        clockChanged(s);
        return true;
    }

    @Implementation
    protected ArrayList<GLshowController.ClipOrderInfo> nativeGetClipOrderSnapshot(long ptr) {
        ArrayList<GLshowController.ClipOrderInfo> out = new ArrayList<>();
        Session s = session(ptr);
        if (s == null) return out;
        synchronized (s) {
            for (Clip c : s.clips) {
                GLshowController.ClipOrderInfo info = new GLshowController.ClipOrderInfo();
                info.fileIndex = c.fileIndex;
                info.filepath = c.path;
                out.add(info);
            }
        }
        return out;
    }

    @Implementation
    protected int nativeGetClipCount(long ptr) {
        Session s = session(ptr);
        if (s == null) return 0;
        synchronized (s) {
            return s.clips.size();
        }
    }

    @Implementation
    protected void nativeSetImageShowTime(long ptr, int index, long duration) {
        Session s = session(ptr);
        if (s == null) return;
        Clip c = s.clipAt(index);
        if (c == null) return;
        synchronized (s) {
            c.durationMs = duration;
        }
        timelineChanged(s);
    }

    @Implementation
    protected void nativeSetTransitionShowTime(long ptr, int index, long duration) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            if (index < 0) {
                for (Clip c : s.clips) c.transitionMs = duration;
            } else if (s.clipAt(index) != null) {
                s.clipAt(index).transitionMs = duration;
            }
        }
    }

    @Implementation
    protected void nativeSetImageTransform(long ptr, int index, float transform) {
        Session s = session(ptr);
        if (s == null) return;
        Clip c = s.clipAt(index);
        if (c != null) c.transform = transform;
    }

    @Implementation
    protected void nativeSetAdjustFilters(long ptr, int index, ArrayList<VAdjustFilterInfo> filters) {
        Session s = session(ptr);
        if (s == null) return;
        Clip c = s.clipAt(index);
        if (c != null) c.adjustFilters = filters == null ? new ArrayList<>() : new ArrayList<>(filters);
    }

    @Implementation
    protected void nativeUpdatePictureBackImage(long ptr, String path) {
        put(ptr, "backImage", path);
    }

    @Implementation
    protected void nativeUpdatePictureBackImage(long ptr, String path, int index) {
        Session s = session(ptr);
        if (s == null) return;
        Clip c = s.clipAt(index);
        if (c != null) c.backImage = path;
    }

    @Implementation
    protected void nativeUpdatePictureBackColor(long ptr, String color) {
        Session s = session(ptr);
        if (s != null && color != null) s.backColor = color;
    }

    @Implementation
    protected void nativeSetBackBlurRadius(long ptr, int radius) {
        put(ptr, "blurRadius", radius);
    }

    // endregion

    // region transitions, theme, effects

    @Implementation
    protected void nativeUdpateTransition(long ptr, String name, int type) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            for (int i = 1; i < s.clips.size(); i++) {
                s.clips.get(i).transition = name;
                s.clips.get(i).pagTransition = null;
                s.clips.get(i).transitionDisabled = false;
            }
        }
    }

    /** Deals the given transitions to the clips in turn (the first clip has none coming in). */
    @Implementation
    protected void nativeRandomTransition(long ptr, ArrayList<Transition> transitions) {
        Session s = session(ptr);
        if (s == null || transitions == null || transitions.isEmpty()) return;
        synchronized (s) {
            boolean indexed = false;
            for (Transition t : transitions) indexed |= t.nIndex >= 0;
            if (indexed) {
                // TransitionEngine's list: each entry names the clip after its gap, its kind and its path.
                for (Transition t : transitions) {
                    Clip c = s.clipAt(t.nIndex);
                    if (c == null) continue;
                    boolean pag = "PAG".equals(t.TransitionType);
                    c.transition = pag ? null : t.TransitionPath;
                    c.pagTransition = pag ? t.TransitionPath : null;
                    // TransitionTime is divided by 1000 before it is stored as milliseconds, while
                    // the unindexed branch stores Transition.duration as is.
                    if (t.TransitionTime > 0) c.transitionMs = t.TransitionTime / 1000;
                    c.transitionDisabled = false;
                }
                return;
            }
            for (int i = 1; i < s.clips.size(); i++) {
                Transition t = transitions.get((i - 1) % transitions.size());
                Clip c = s.clips.get(i);
                c.transition = t.name;
                if (t.duration > 0) c.transitionMs = t.duration;
                c.pagTransition = null;
                c.transitionDisabled = false;
            }
        }
    }

    /** Index -1 (TransitionEngine.updateTransition) means every clip after the first, as in nativeUdpateTransition. */
    @Implementation
    protected void nativeUdpatePagTransition(long ptr, String pagPath, int index, int duration) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            for (Clip c : targets(s, index)) {
                c.transition = null;
                c.pagTransition = pagPath;
                c.transitionDisabled = false;
            }
        }
    }

    /** Index -1 (TransitionEngine.disableTransition) means every clip after the first. */
    @Implementation
    protected void nativeDisableTransition(long ptr, int index) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            for (Clip c : targets(s, index)) c.transitionDisabled = true;
        }
    }

    /** The clip at {@code index}, or with -1 every clip after the first (the first has no transition coming in). */
    private static List<Clip> targets(Session s, int index) {
        if (index == -1) return s.clips.size() > 1 ? s.clips.subList(1, s.clips.size()) : new ArrayList<>();
        Clip c = s.clipAt(index);
        return c == null ? new ArrayList<>() : Arrays.asList(c);
    }

    @Implementation
    protected void nativeSetFilter(long ptr, VfilterInfo info) {
        put(ptr, "filter", info);
    }

    @Implementation
    protected void nativeSetNativeParticle(long ptr, String type, Object[] layers) {
        put(ptr, "particle", type);
    }

    @Implementation
    protected void nativeDisableNativeParticle(long ptr) {
        remove(ptr, "particle");
    }

    @Implementation
    protected void nativeSpecialEffects(long ptr, SpecialEInfo info) {
        put(ptr, "specialEffects", info);
    }

    @Implementation
    protected void nativeDisableSpecialEffects(long ptr) {
        remove(ptr, "specialEffects");
    }

    @Implementation
    protected void nativeSetDisplayRatio(long ptr, int ratioType, float ratio, int w, int h) {
        put(ptr, "ratioType", ratioType);
        put(ptr, "ratio", ratio);
    }

    @Implementation
    protected void nativeSetWindowOpenGLSurfaceBack(long ptr, float scaling) {
        put(ptr, "windowBack", scaling);
    }

    @Implementation
    protected void nativeSetInnerBorder(long ptr, String path) {
        put(ptr, "innerBorder", path);
    }

    @Implementation
    protected boolean nativeAddVideoCover(long ptr, String path) {
        put(ptr, "cover", path);
        return path != null && new File(path).isFile();
    }

    @Implementation
    protected void nativeSetTimeTheme(long ptr, String path) {
        put(ptr, "timeTheme", path);
    }

    @Implementation
    protected void nativeSetTimeThemeWidget(long ptr, String path) {
        put(ptr, "timeThemeWidget", path);
    }

    @Implementation
    protected void nativeSetTimeThemeWidgetImages(long ptr, String[] images) {
        put(ptr, "timeThemeWidgetImages", images);
    }

    @Implementation
    protected void nativeSetTimeThemeFrameExtras(long ptr, String[] extras) {
        put(ptr, "timeThemeFrameExtras", extras);
    }

    @Implementation
    protected void nativeSetThemePags(long ptr, String[] pags) {
        put(ptr, "themePags", pags);
    }

    @Implementation
    protected void nativeSetThemeSpecial(long ptr, int type, String[] pags) {
        put(ptr, "themeSpecial" + type, pags);
    }

    @Implementation
    protected void nativeSetThemePagAnimType(long ptr, int anim) {
        put(ptr, "themePagAnim", anim);
    }

    @Implementation
    protected void nativeSetScale(long ptr, float scale) {
        put(ptr, "scale", scale);
    }

    @Implementation
    protected void nativeVProportion(long ptr, float proportion) {
        put(ptr, "proportion", proportion);
    }

    // endregion

    // region stickers

    @Implementation
    protected void nativeSetPastePictruePosition(long ptr, ArrayList<DoodleInfo> doodles) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            s.stickers.clear();
            if (doodles != null) s.stickers.addAll(doodles);
        }
    }

    @Implementation
    protected void nativeDelPastePictruePosition(long ptr, int type, String path) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            s.stickers.removeIf(d -> d.index == type && (path == null || path.equals(d.path)));
        }
    }

    @Implementation
    protected void nativeAppendPasteSticker(long ptr, DoodleInfo info) {
        Session s = session(ptr);
        if (s == null || info == null) return;
        synchronized (s) {
            s.stickers.add(info);
        }
    }

    @Implementation
    protected void nativeUpdatePasteSticker(long ptr, DoodleInfo info) {
        Session s = session(ptr);
        if (s == null || info == null) return;
        synchronized (s) {
            for (int i = 0; i < s.stickers.size(); i++) {
                if (s.stickers.get(i).index == info.index) {
                    s.stickers.set(i, info);
                    return;
                }
            }
            s.stickers.add(info);
        }
    }

    /** Sticker keys[i] of type types[i] takes path paths[i]'s new place: its index becomes i. */
    @Implementation
    protected void nativeRemapPasteIndices(long ptr, int[] keys, int[] types, String[] paths) {
        Session s = session(ptr);
        if (s == null || keys == null) return;
        synchronized (s) {
            List<DoodleInfo> remapped = new ArrayList<>();
            for (int i = 0; i < keys.length; i++) {
                for (DoodleInfo d : s.stickers) {
                    if (d.index == keys[i] && !remapped.contains(d)) {
                        if (paths != null && i < paths.length && paths[i] != null) d.path = paths[i];
                        remapped.add(d);
                        break;
                    }
                }
            }
            for (int i = 0; i < remapped.size(); i++) remapped.get(i).index = i;
        }
    }

    @Implementation
    protected void nativeSetPasteStickersVisible(long ptr, boolean visible) {
        Session s = session(ptr);
        if (s != null) s.stickersVisible = visible;
    }

    // endregion

    // region audio

    @Implementation
    protected void nativeMusicPlay(long ptr, ArrayList<GLshowController.MusicfileInfo> music) {
        Session s = session(ptr);
        if (s != null) s.music = music == null ? new ArrayList<>() : new ArrayList<>(music);
    }

    @Implementation
    protected void nativeRecordPlay(long ptr, ArrayList<GLshowController.MusicfileInfo> record) {
        Session s = session(ptr);
        if (s != null) s.record = record == null ? new ArrayList<>() : new ArrayList<>(record);
    }

    @Implementation
    protected void nativeMusicSetVolume(long ptr, float volume) {
        Session s = session(ptr);
        if (s != null) s.musicVolume = volume;
    }

    @Implementation
    protected void nativeMusicSetFading(long ptr, boolean fading) {
        Session s = session(ptr);
        if (s != null) s.musicFading = fading;
    }

    @Implementation
    protected void nativeRecordSetVolume(long ptr, float volume) {
        Session s = session(ptr);
        if (s != null) s.recordVolume = volume;
    }

    @Implementation
    protected void nativeSetVideoVolume(long ptr, float volume) {
        Session s = session(ptr);
        if (s != null) s.videoVolume = volume;
    }

    @Implementation
    protected void nativeDisableVideoAudio(long ptr) {
        Session s = session(ptr);
        if (s != null) s.videoAudioDisabled = true;
    }

    /** The first music track as the audio of the session. */
    @Implementation
    protected void nativeGetAudio(long ptr, AudioInfo info) {
        Session s = session(ptr);
        if (s == null || info == null || s.music.isEmpty()) return;
        GLshowController.MusicfileInfo m = s.music.get(0);
        info.path = m.musicpath;
        info.startTime = m.timelineStartMs;
        info.endTime = m.timelineEndMs;
        info.cutStartMs = m.starttimeMs;
        info.volume = m.volume >= 0 ? m.volume : s.musicVolume;
    }

    @Implementation
    protected boolean nativeMuxVideoAudio(long ptr, String videoPath, String audioPath, String outputPath) {
        return new ShadowCommonTaskHandle().nativeMuxVideoCopyAudio(videoPath, audioPath, outputPath);
    }

    @Implementation
    protected boolean nativeRunAudioExportPlan(long ptr, AudioExportPlanInfo info) {
        return new ShadowCommonTaskHandle().nativeRunAudioExportPlan(info);
    }

    // endregion

    // region playback

    @Implementation
    protected void nativePlay(long ptr) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            if (s.playing) return;
            if (s.positionMs >= s.duration()) s.positionMs = 0;
            s.anchorWallMs = System.currentTimeMillis();
            s.playing = true;
            if (s.ticker == null) s.ticker = CLOCK.scheduleAtFixedRate(() -> tick(s), 40, 40, TimeUnit.MILLISECONDS);
        }
        clockChanged(s);
    }

    /** While playing: the play index follows the clock, and at the end playback stops and says so. */
    private static void tick(Session s) {
        boolean ended;
        int index;
        synchronized (s) {
            if (!s.playing) return;
            long t = s.now();
            ended = t >= s.duration();
            index = s.indexAt(t);
            if (ended) {
                s.positionMs = s.duration();
                s.playing = false;
                stopClock(s);
            }
        }
        announceIndex(s, index);
        if (ended) {
            callback(s, "onPlayClockSync", s.duration(), false);
            callback(s, "picTrueCllback");
        }
    }

    private static void stopClock(Session s) {
        synchronized (s) {
            if (s.playing) {
                s.positionMs = s.now();
                s.playing = false;
            }
            if (s.ticker != null) {
                s.ticker.cancel(false);
                s.ticker = null;
            }
        }
    }

    @Implementation
    protected void nativePause(long ptr) {
        Session s = session(ptr);
        if (s == null) return;
        stopClock(s);
        clockChanged(s);
    }

    @Implementation
    protected void nativeStop(long ptr) {
        Session s = session(ptr);
        if (s == null) return;
        stopClock(s);
        synchronized (s) {
            s.positionMs = 0;
        }
        clockChanged(s);
    }

    private static void seek(Session s, long timeMs) {
        synchronized (s) {
            s.positionMs = Math.max(0, Math.min(timeMs, s.duration()));
            s.anchorWallMs = System.currentTimeMillis();
        }
        clockChanged(s);
    }

    @Implementation
    protected void nativeSeekTo(long ptr, long timeMs) {
        Session s = session(ptr);
        if (s != null) seek(s, timeMs);
    }

    @Implementation
    protected void nativeSeekIndexTo(long ptr, int index) {
        Session s = session(ptr);
        if (s == null || s.clipAt(index) == null) return;
        seek(s, s.clipStart(index));
    }

    @Implementation
    protected void nativeSeekIndexToSkipIncoming(long ptr, int index) {
        Session s = session(ptr);
        if (s == null) return;
        Clip c = s.clipAt(index);
        if (c == null) return;
        // Skips the incoming transition: a clip starting at 3000 ms with an 800 ms transition and
        // a 2000 ms duration seeks to 3800; the first clip, or one whose transition is off, skips
        // nothing.
        long skip = index > 0 && !c.transitionDisabled ? Math.min(c.transitionMs, c.durationMs) : 0;
        seek(s, s.clipStart(index) + skip);
    }

    @Implementation
    protected long nativeGetCurrentTime(long ptr) {
        Session s = session(ptr);
        return s == null ? 0 : s.now();
    }

    @Implementation
    protected long nativeGetDuration(long ptr) {
        Session s = session(ptr);
        return s == null ? 0 : s.duration();
    }

    @Implementation
    protected int nativeGetPlayIndexTo(long ptr) {
        Session s = session(ptr);
        return s == null ? -1 : s.indexAt(s.now());
    }

    @Implementation
    protected boolean nativeIsPlaying(long ptr) {
        Session s = session(ptr);
        if (s == null) return false;
        synchronized (s) {
            return s.playing;
        }
    }

    // endregion

    // region export

    /** Bits per second for the quality level, as the renderer's encoder is set (levels 0..2 by height). */
    static long videoBitrate(VExportInfo info) {
        long level;
        // Levels 0..2 sit below the height's rate in 2M steps: height 1080 at level 1 gives 13M -
        // 2M = 11M. Other values are taken as bits per second, and the result is never below 2M.
        if (info.height >= 2160) level = 21_000_000;
        else if (info.height >= 1440) level = 18_000_000;
        else if (info.height >= 1080) level = 13_000_000;
        else if (info.height >= 720) level = 10_000_000;
        else level = 7_000_000;
        long rate;
        if (info.Bitrate < 0 || info.Bitrate >= 3) rate = info.Bitrate;
        else rate = level - (2 - info.Bitrate) * 2_000_000L;
        return Math.max(rate, 2_000_000L);
    }

    @Implementation
    protected long nativeEstimateExportedFileSize(long ptr, VExportInfo info) {
        Session s = session(ptr);
        if (s == null || info == null) return 0;
        long audio = info.inAuduioPath == null || info.inAuduioPath.isEmpty() ? 0 : 128_000L;
        return (videoBitrate(info) + audio) * s.duration() / 8_000L;
    }

    /** Writes the timeline to info.outPath: each clip scaled into the export size for its duration, then the audio. */
    @Implementation
    protected void nativeAVEditExport(long ptr, VExportInfo info) {
        Session s = session(ptr);
        if (s == null || info == null || info.outPath == null) return;
        List<Clip> clips;
        synchronized (s) {
            clips = new ArrayList<>();
            for (Clip c : s.clips) clips.add(c.copy(c.fileIndex));
        }
        stopClock(s);
        long resumeAt = s.now();
        s.exportProgress = 0;
        s.exportCancelled = false;
        s.exporting = true;
        try {
            if (clips.isEmpty()) return;
            // Width and height are rounded down to even, at least 2: 1281x721 becomes 1280x720.
            // Any clip shorter than 40 ms is exported for 40 ms.
            int w = Math.max(2, (info.width > 0 ? info.width : 1280) & ~1);
            int h = Math.max(2, (info.height > 0 ? info.height : 720) & ~1);
            int fps = info.fps > 0 ? info.fps : 25;
            String pad = padColor(s.backColor);
            List<String> args = new ArrayList<>();
            StringBuilder graph = new StringBuilder();
            long total = 0;
            for (int i = 0; i < clips.size(); i++) {
                Clip c = clips.get(i);
                String sec = Ffmpeg.seconds(Math.max(c.durationMs, 40));
                if (c.isVideo) {
                    args.addAll(Arrays.asList("-ss", Ffmpeg.seconds(c.cutStartMs), "-t", sec, "-i", c.path));
                } else if (c.path.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    // an animated GIF repeats for its show time
                    args.addAll(Arrays.asList("-stream_loop", "-1", "-t", sec, "-i", c.path));
                } else {
                    args.addAll(Arrays.asList("-loop", "1", "-framerate", String.valueOf(fps), "-t", sec, "-i", c.path));
                }
                graph.append('[').append(i).append(":v]scale=").append(w).append(':').append(h)
                        .append(":force_original_aspect_ratio=decrease,pad=").append(w).append(':').append(h)
                        .append(":(ow-iw)/2:(oh-ih)/2:").append(pad).append(",setsar=1,fps=").append(fps)
                        .append(",tpad=stop_mode=clone:stop_duration=").append(sec)
                        .append(",format=yuv420p,trim=duration=").append(sec).append(",setpts=PTS-STARTPTS[v")
                        .append(i).append("];");
                total += Math.max(c.durationMs, 40);
            }
            for (int i = 0; i < clips.size(); i++) graph.append("[v").append(i).append(']');
            graph.append("concat=n=").append(clips.size()).append(":v=1:a=0[vout]");
            String audioMap = null;
            int next = clips.size();
            if (info.inAuduioPath != null && !info.inAuduioPath.isEmpty() && new File(info.inAuduioPath).isFile()) {
                args.addAll(Arrays.asList("-i", info.inAuduioPath));
                audioMap = next + ":a:0";
            } else if (!s.music.isEmpty()) {
                StringBuilder mix = new StringBuilder();
                int n = 0;
                for (GLshowController.MusicfileInfo m : s.music) {
                    if (m.musicpath == null || !new File(m.musicpath).isFile()) continue;
                    args.addAll(Arrays.asList("-i", m.musicpath));
                    long len = m.timelineEndMs > m.timelineStartMs ? m.timelineEndMs - m.timelineStartMs : total;
                    float vol = m.volume >= 0 ? m.volume : s.musicVolume;
                    graph.append(";[").append(next).append(":a]atrim=start=").append(Ffmpeg.seconds(m.starttimeMs))
                            .append(":duration=").append(Ffmpeg.seconds(len)).append(",asetpts=PTS-STARTPTS,volume=")
                            .append(vol).append(",adelay=").append(m.timelineStartMs).append("|").append(m.timelineStartMs)
                            .append("[m").append(n).append(']');
                    mix.append("[m").append(n).append(']');
                    n++;
                    next++;
                }
                if (n > 0) {
                    graph.append(';').append(mix).append("amix=inputs=").append(n).append(":normalize=0[aout]");
                    audioMap = "[aout]";
                }
            }
            args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[vout]"));
            if (audioMap != null) args.addAll(Arrays.asList("-map", audioMap, "-c:a", "aac", "-b:a", "128k"));
            args.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-b:v", String.valueOf(videoBitrate(info)),
                    "-r", String.valueOf(fps), "-t", Ffmpeg.seconds(total), "-movflags", "+faststart", info.outPath));
            File parent = new File(info.outPath).getParentFile();
            if (parent != null) parent.mkdirs();
            boolean ok = Ffmpeg.run(args, total, p -> s.exportProgress = p);
            if (ok && !s.exportCancelled) s.exportProgress = 100;
        } finally {
            // Whatever happens, the position returns to where playback was and the view hears
            // onExportResumed; after a cancel it first hears onExportCancelCompleted.
            s.exporting = false;
            if (s.exportCancelled) callback(s, "onExportCancelCompleted", resumeAt);
            synchronized (s) {
                s.positionMs = resumeAt;
            }
            callback(s, "onExportResumed", resumeAt);
        }
    }

    private static String padColor(String color) {
        // An 8-digit colour drops its first two digits: #80FF0000 gives 0xFF0000. Any other form
        // gives black.
        if (color != null && color.matches("#?[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
            String hex = color.startsWith("#") ? color.substring(1) : color;
            // #AARRGGBB to RRGGBB
            return "0x" + (hex.length() == 8 ? hex.substring(2) : hex);
        }
        return "black";
    }

    @Implementation
    protected int nativeExportprogress(long ptr) {
        Session s = session(ptr);
        return s == null ? 0 : s.exportProgress;
    }

    @Implementation
    protected void nativeExitExport(long ptr) {
        Session s = session(ptr);
        if (s == null || !s.exporting) return;
        s.exportCancelled = true;
        Ffmpeg.cancel();
    }

    // endregion

    /** What the renderer was last given under {@code key} (e.g. "timeTheme", "themePags") for handle {@code ptr}. */
    public static Object setting(long ptr, String key) {
        Session s = session(ptr);
        if (s == null) return null;
        synchronized (s) {
            return s.settings.get(key);
        }
    }

    /**
     * The transition the renderer would play into the clip at {@code position} of handle {@code ptr}: its PAG
     * path or its shader, or null when it has none or it is turned off.
     */
    public static String clipTransition(long ptr, int position) {
        Session s = session(ptr);
        if (s == null) return null;
        synchronized (s) {
            Clip c = s.clipAt(position);
            if (c == null || c.transitionDisabled) return null;
            return c.pagTransition != null ? c.pagTransition : c.transition;
        }
    }

    /** The music files the renderer was last given to play for handle {@code ptr}. */
    public static List<String> music(long ptr) {
        Session s = session(ptr);
        List<String> paths = new ArrayList<>();
        if (s == null) return paths;
        synchronized (s) {
            for (GLshowController.MusicfileInfo m : s.music) paths.add(m.musicpath);
        }
        return paths;
    }

    /** The length the renderer plays the clip at {@code position} of handle {@code ptr} for, or -1 when it has none. */
    public static long clipDuration(long ptr, int position) {
        Session s = session(ptr);
        if (s == null) return -1;
        synchronized (s) {
            Clip c = s.clipAt(position);
            return c == null ? -1 : c.durationMs;
        }
    }

    /** The pictures of the stickers (texts, pictures, PAGs) the renderer draws over handle {@code ptr}'s clips. */
    public static List<String> stickerPaths(long ptr) {
        List<String> out = new ArrayList<>();
        Session s = session(ptr);
        if (s == null) return out;
        synchronized (s) {
            for (DoodleInfo d : s.stickers) out.add(d.path);
        }
        return out;
    }

    private static void put(long ptr, String key, Object value) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            s.settings.put(key, value);
        }
    }

    private static void remove(long ptr, String key) {
        Session s = session(ptr);
        if (s == null) return;
        synchronized (s) {
            s.settings.remove(key);
        }
    }
}
