/*
 * Keeps track of which native GLES session pointers the process holds: a shared preload slot and
 * an editor slot. Sessions move between these slots as the user goes from the selection page to
 * the editor and back, and a bounded set remembers which pointers were already destroyed so they
 * are not destroyed twice or handed out again. Lifecycle methods change the slots and the phase
 * under the class monitor, decide what to destroy, and post the destroy call only after leaving
 * the monitor. The edit entry points check their arguments, turn null strings, arrays and lists
 * into empty ones, and then either post a native call without waiting (postNative) or wait for its
 * result (callNative). The playback-handoff fields let one screen store a resume position for the
 * next screen to read.
 */
package com.example.libvideoglsdk;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.example.libvideoglsdk.entity.SpecialEInfo;
import com.example.libvideoglsdk.entity.Transition;
import com.example.libvideoglsdk.entity.VAdjustFilterInfo;
import com.example.libvideoglsdk.entity.VfilterInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 进程内唯一的原生 GLES Session 登记表。
 *
 * <p>同一时刻进程内至多存在一个「可接管的预加载 Session」；进入编辑器后该 Session 上移为
 * {@link #sEditorNativePtr}。离开编辑器时调用 {@link #releaseEditorOnExit(boolean)} 统一销毁。</p>
 *
 * <p>所有 native 调用都在 GLShowNative 线程上执行。</p>
 */
public final class GlSessionRegistry {

    private static final String TAG = "GlSessionRegistry";

    /** Session 生命周期阶段。 */
    public enum SessionPhase {
        /**
         * Set by forceDestroyAllNativeSessions and releaseEditorOnExit, by a rejected handoff, and
         * by releasePreloadNative only when the phase was PRELOAD.
         */
        IDLE,
        /**
         * Set by ensurePreloadNative whenever it returns a live session, unless the phase is
         * already EDITOR, which it never downgrades.
         */
        PRELOAD,
        /**
         * Set by registerEditorNative and takePreloadForEditor, but only for a non-zero pointer.
         */
        EDITOR,
        /**
         * Set by handoffEditorToSelectClip. While it holds, further handoff calls return true at
         * once without looking at their argument.
         */
        HANDED_TO_SELECT
    }

    /**
     * The single controller through which every native call goes; each call passes the session
     * pointer that picks the target session.
     */
    private static final GLshowController sController = new GLshowController();

    /** 选择界面预加载得到的原生会话（待 Editor 接管）。 */
    private static long sSharedPreloadPtr = 0L;
    /** 已进入 Editor 并持有的原生会话。 */
    private static long sEditorNativePtr = 0L;

    /** 最近被标记为已销毁的 ptr（最多保留 MAX_DESTROYED_PTRS 个）。 */
    private static final LinkedHashSet<Long> sDestroyedPtrs = new LinkedHashSet<>();
    /**
     * Caps the destroyed set. When a 17th pointer is added, the oldest entry is evicted, so a
     * pointer destroyed 17 or more destroys ago is no longer recognised as destroyed.
     */
    private static final int MAX_DESTROYED_PTRS = 16;

    /** 交接时保存的播放状态。 */
    private static long sHandoffResumeTimeMs = -1L;
    /**
     * Meaningful only while sHandoffResumeTimeMs is 0 or more; clearHandoffPlaybackState resets
     * both fields together.
     */
    private static boolean sHandoffWasPlaying = false;

    /** Editor 换 Surface 期间为 true。 */
    private static boolean sEditorSurfaceHandoffActive = false;

    /** 当前 Session 阶段。 */
    private static volatile SessionPhase sPhase = SessionPhase.IDLE;

    /** 最近一次从 native 读取到的工程 clip 数量。 */
    private static volatile int sLastVerifiedClipCount = -1;

    /**
     * All state and behaviour are static, so no instances are made.
     */
    private GlSessionRegistry() {}

    // ── Ptr 归属查询 ──

    public static synchronized boolean isSharedPreloadNativePtr(long ptr) {
        // A zero pointer never matches, even when the slot itself is empty (0).
        return ptr != 0L && ptr == sSharedPreloadPtr;
    }

    public static synchronized boolean isEditorNativePtr(long ptr) {
        return ptr != 0L && ptr == sEditorNativePtr;
    }

    public static synchronized boolean isEditorNativeAlreadyReleased(long ptr) {
        // Delegates under the monitor because sDestroyedPtrs is a plain LinkedHashSet and is only
        // touched while the lock is held.
        return isDestroyedLocked(ptr);
    }

    /** ptr 为预加载、编辑器或已销毁的 ptr 时返回 true。 */
    public static synchronized boolean isSessionOwned(long ptr) {
        // Zero is never owned, even though an empty slot also holds zero.
        if (ptr == 0L) {
            return false;
        }
        return isEditorNativePtr(ptr) || isSharedPreloadNativePtr(ptr)
                || isEditorNativeAlreadyReleased(ptr)
                || ptr == sEditorNativePtr || ptr == sSharedPreloadPtr;
    }

    /** 查询当前阶段。 */
    public static SessionPhase getCurrentPhase() {
        // A volatile read without the lock, so it can lag behind a slot change that another thread
        // is making under the monitor.
        return sPhase;
    }

    /** 查验最近一次从 native 读取到的 clip 数量。-1 表示尚未读取。 */
    public static int peekLastVerifiedClipCount() {
        // Stays -1 until the first non-null snapshot. clearPreloadAndRecordCount sets it to 0
        // without reading native.
        return sLastVerifiedClipCount;
    }

    /**
     * 从 native 读取当前 GLES 内工程顺序，并缓存 clip 数量。
     */
    public static ArrayList<GLshowController.ClipOrderInfo> getClipOrderSnapshot(long ptr) {
        // Callers must handle null, both here for a zero pointer and when the native call yields
        // its null failure value.
        if (ptr == 0L) {
            return null;
        }
        // Waits for the native thread. The count is updated only on a non-null result, so a failed
        // read keeps the previous count.
        ArrayList<GLshowController.ClipOrderInfo> result = callNative("getClipOrderSnapshot",
                () -> sController.nativeGetClipOrderSnapshot(ptr), null);
        if (result != null) {
            sLastVerifiedClipCount = result.size();
        }
        return result;
    }

    // ── 交接播放状态 ──

    /** 记录交接前的播放状态。 */
    public static void saveHandoffPlaybackState(long resumeTimeMs, boolean wasPlaying) {
        // Plain static fields with no lock, so save and read are expected to happen on the same
        // thread or in a fixed order.
        sHandoffResumeTimeMs = resumeTimeMs;
        sHandoffWasPlaying = wasPlaying;
    }

    public static boolean hasHandoffPlaybackState() {
        // A negative time means no saved state. Saving a negative resumeTimeMs therefore makes
        // this return false, while the wasPlaying flag is still stored.
        return sHandoffResumeTimeMs >= 0L;
    }

    public static long getHandoffResumeTimeMs() {
        return sHandoffResumeTimeMs;
    }

    public static boolean getHandoffWasPlaying() {
        return sHandoffWasPlaying;
    }

    public static void clearHandoffPlaybackState() {
        sHandoffResumeTimeMs = -1L;
        sHandoffWasPlaying = false;
    }

    // ── 生命周期（选择页 ↔ 编辑器 ↔ 原生侧） ──

    /** 准备共享预加载 Session；已有则复用。 */
    public static long ensurePreloadNative() {
        // Uses defaults of 1000 ms show time and 2000 ms transition time for a newly created
        // session.
        return ensurePreloadNative(1000L, 2000L);
    }

    /**
     * Works in three steps: reuse a slot under the lock, create a session outside the lock while
     * waiting on the native thread, then re-check the slots under the lock, because another caller
     * may have filled one in the meantime.
     */
    public static long ensurePreloadNative(long initialShowMs, long initialTransitionMs) {
        synchronized (GlSessionRegistry.class) {
            // A destroyed editor pointer is dropped first so that it is never promoted into the
            // preload slot below.
            if (isDestroyedLocked(sEditorNativePtr)) {
                Log.i(TAG, "ensurePreloadNative: 丢弃已销毁编辑 ptr=" + sEditorNativePtr);
                sEditorNativePtr = 0L;
            }
            // An existing preload is reused as is; the phase becomes PRELOAD unless the editor
            // phase is active.
            if (sSharedPreloadPtr != 0L) {
                if (sPhase != SessionPhase.EDITOR) sPhase = SessionPhase.PRELOAD;
                return sSharedPreloadPtr;
            }
            // With no preload but a live editor session, the editor session is moved into the
            // preload slot and the editor slot is emptied, so no new native session is created.
            if (sEditorNativePtr != 0L) {
                sSharedPreloadPtr = sEditorNativePtr;
                sEditorNativePtr = 0L;
                if (sPhase != SessionPhase.EDITOR) sPhase = SessionPhase.PRELOAD;
                Log.i(TAG, "ensurePreloadNative: 已接管 Editor native: " + sSharedPreloadPtr);
                return sSharedPreloadPtr;
            }
        }
        // Created without holding the monitor so that other threads can use the registry while
        // initialisation runs. nativeInitializeGL runs only when nativeInitialize returned a
        // non-zero pointer, and a failed call yields 0.
        final long created = callNative("ensurePreloadNative", () -> {
            long ptr = sController.nativeInitialize(initialShowMs, initialTransitionMs);
            if (ptr != 0L) {
                sController.nativeInitializeGL(ptr, initialShowMs, initialTransitionMs);
            }
            return ptr;
        }, 0L);
        synchronized (GlSessionRegistry.class) {
            // Another caller filled a slot during creation; that owner wins, and the session just
            // created is destroyed on the native thread unless it is the same pointer.
            if (sSharedPreloadPtr != 0L || sEditorNativePtr != 0L) {
                final long owner = sSharedPreloadPtr != 0L ? sSharedPreloadPtr : sEditorNativePtr;
                if (created != 0L && created != owner) {
                    postNative("ensurePreloadNative.discard", () -> sController.nativeDestroy(created));
                }
                if (owner != 0L && sPhase != SessionPhase.EDITOR) {
                    sPhase = SessionPhase.PRELOAD;
                }
                return owner;
            }
            if (created != 0L) {
                sSharedPreloadPtr = created;
                // If the new pointer equals a value recorded as destroyed, removing it stops
                // isDestroyedLocked from reporting the live session as destroyed.
                sDestroyedPtrs.remove(created);
                sPhase = SessionPhase.PRELOAD;
            }
            // Returns 0 when creation failed, leaving the slots and the phase unchanged.
            return created;
        }
    }

    /** 返回编辑器持有的 native，没有时返回共享预加载 native。 */
    public static synchronized long peekActiveNative() {
        // The editor slot takes precedence; the preload slot is returned only when the editor slot
        // is empty.
        return sEditorNativePtr != 0L ? sEditorNativePtr : sSharedPreloadPtr;
    }

    public static synchronized long peekSharedPreloadNative() {
        return sSharedPreloadPtr;
    }

    public static synchronized long peekEditorNative() {
        return sEditorNativePtr;
    }

    public static synchronized void registerEditorNative(long ptr) {
        // Only logged: the pointer is still registered even though it is in the destroyed set.
        if (isDestroyedLocked(ptr)) {
            Log.i(TAG, "registerEditorNative: 登记了已销毁 ptr=" + ptr);
        }
        // Registering 0 empties the editor slot but leaves the phase as it was.
        sEditorNativePtr = ptr;
        if (ptr != 0L) {
            sPhase = SessionPhase.EDITOR;
        }
    }

    /** Editor 换 surface 前调用。 */
    public static void beginEditorSurfaceHandoff() {
        // Not synchronized; the flag is a plain static field. It is also cleared by the lifecycle
        // methods that move or release the editor session.
        sEditorSurfaceHandoffActive = true;
    }

    public static synchronized void clearEditorNativePtr() {
        // Empties the slot without destroying the session and without changing the phase, so the
        // registry no longer tracks that pointer as the editor's.
        sEditorNativePtr = 0L;
    }

    /** Editor 换 surface 结束后调用。 */
    public static void endEditorSurfaceHandoff() {
        sEditorSurfaceHandoffActive = false;
    }

    public static boolean isEditorSurfaceHandoffActive() {
        return sEditorSurfaceHandoffActive;
    }

    /** 取走共享预加载用于新建编辑器（调用后 sSharedPreloadPtr 清零）。 */
    public static synchronized long takePreloadForEditor() {
        // Transfers ownership: once taken, the pointer sits in neither slot until the caller
        // registers it with registerEditorNative. The phase becomes EDITOR only when a session was
        // actually taken.
        long ptr = sSharedPreloadPtr;
        sSharedPreloadPtr = 0L;
        if (ptr != 0L) {
            sPhase = SessionPhase.EDITOR;
        }
        return ptr;
    }

    /**
     * 强制销毁所有已登记 Session（预加载 + 编辑器）。
     */
    public static void forceDestroyAllNativeSessions() {
        // The targets are chosen under the lock, and the destroy calls are posted after the
        // monitor is released.
        long destroyEditor;
        long destroyPreload = 0L;
        synchronized (GlSessionRegistry.class) {
            long editor = sEditorNativePtr;
            sEditorNativePtr = 0L;
            long preload = sSharedPreloadPtr;
            sSharedPreloadPtr = 0L;
            // Drops any saved playback state and the surface-handoff flag, since no session
            // survives this call.
            clearHandoffPlaybackState();
            endEditorSurfaceHandoff();
            // A pointer already in the destroyed set is skipped so that nativeDestroy is not
            // posted for it a second time.
            if (editor != 0L && !isDestroyedLocked(editor)) {
                markDestroyedLocked(editor);
                Log.i(TAG, "forceDestroyAllNativeSessions: editor=" + editor);
                destroyEditor = editor;
            } else {
                destroyEditor = 0L;
            }
            // When both slots hold the same pointer, only the editor branch destroys it. For
            // example, editor=preload=P posts a single destroy for P.
            if (preload != 0L && preload != editor && !isDestroyedLocked(preload)) {
                markDestroyedLocked(preload);
                Log.i(TAG, "forceDestroyAllNativeSessions: preload=" + preload);
                destroyPreload = preload;
            }
            // The phase is reset even when neither slot held a live session.
            sPhase = SessionPhase.IDLE;
        }
        // destroyNativeOnGlThread ignores 0, so slots that were empty or already destroyed post
        // nothing.
        destroyNativeOnGlThread(destroyEditor);
        destroyNativeOnGlThread(destroyPreload);
    }

    /**
     * 离开编辑器：{@code keepProject=false} 时释放 Editor 持有的 native（与预加载共用时不销毁）；
     * {@code keepProject=true} 时不做处理。
     */
    public static void releaseEditorOnExit(boolean keepProject) {
        long destroy;
        synchronized (GlSessionRegistry.class) {
            // With keepProject the slots, the phase and the playback state are all left untouched.
            if (keepProject) {
                return;
            }
            long editor = sEditorNativePtr;
            if (editor == 0L) {
                return;
            }
            // Returns 0 when the editor pointer is already destroyed or is also the preload
            // pointer; in both cases nothing is destroyed and only the editor slot is emptied.
            destroy = releaseEditorNativeLocked(editor);
            sEditorNativePtr = 0L;
            // The phase becomes IDLE even when the shared session survives in the preload slot.
            sPhase = SessionPhase.IDLE;
        }
        destroyNativeOnGlThread(destroy);
    }

    /**
     * 把编辑态 Editor ptr 交回预加载池（后继界面复用）。
     */
    public static boolean handoffEditorToSelectClip(long nativePtr) {
        long destroy;
        synchronized (GlSessionRegistry.class) {
            // Idempotent: once handed over, the call returns true without checking nativePtr.
            if (sPhase == SessionPhase.HANDED_TO_SELECT) {
                return true;
            }
            // An explicit pointer takes precedence; 0 falls back to the editor slot.
            long target = nativePtr != 0L ? nativePtr : sEditorNativePtr;
            if (target == 0L) {
                return false;
            }
            // A destroyed target is refused: the editor slot is emptied if it holds that target,
            // the handoff state is reset and the phase becomes IDLE.
            if (isDestroyedLocked(target)) {
                if (target == sEditorNativePtr) sEditorNativePtr = 0L;
                clearHandoffPlaybackState();
                endEditorSurfaceHandoff();
                sPhase = SessionPhase.IDLE;
                Log.i(TAG, "handoffEditorToSelectClip: 拒绝已销毁 ptr=" + target);
                return false;
            }
            // The target is already the preload session, so nothing moves and the editor slot is
            // left as it is.
            if (isSharedPreloadNativePtr(target)) {
                sPhase = SessionPhase.HANDED_TO_SELECT;
                return true;
            }
            // Note that the helper moves the editor slot's pointer if that slot is non-zero, even
            // when nativePtr names a different pointer. It returns -1 on refusal, in which case
            // the phase stays unchanged.
            destroy = moveEditorNativeToPreloadLocked(target);
            if (destroy < 0L) {
                return false;
            }
            sPhase = SessionPhase.HANDED_TO_SELECT;
        }
        // Only a positive result is a displaced preload to destroy; 0 means nothing to do.
        if (destroy > 0L) {
            destroyNativeOnGlThread(destroy);
        }
        return true;
    }

    // ══════════════════════════════════════════════════════════
    // 原生生命周期保护
    // ══════════════════════════════════════════════════════════

    /** 将 ptr 标记为已销毁，超出上限时丢弃最早的记录。 */
    private static void markDestroyedLocked(long ptr) {
        // Callers pass 0 to mean "nothing", so zero is never recorded.
        if (ptr == 0L) return;
        // LinkedHashSet keeps insertion order, and re-adding an existing value does not move it,
        // so a pointer keeps its original age.
        sDestroyedPtrs.add(ptr);
        // The iterator's first element is the oldest entry. With 16 entries, adding a 17th removes
        // exactly one, the oldest.
        while (sDestroyedPtrs.size() > MAX_DESTROYED_PTRS) {
            Iterator<Long> iterator = sDestroyedPtrs.iterator();
            iterator.next();
            iterator.remove();
        }
    }

    /** ptr 是否已被标记为销毁。 */
    private static boolean isDestroyedLocked(long ptr) {
        // Zero is never reported as destroyed, matching markDestroyedLocked's refusal to store it.
        return ptr != 0L && sDestroyedPtrs.contains(ptr);
    }

    // ══════════════════════════════════════════════════════════
    // GLES 编辑入口（投递到 GLShowNative 线程执行）
    // ══════════════════════════════════════════════════════════

    public static void setDisplayRatio(long ptr, RatioType ratioType, float rate, int targetWidth, int targetHeight) {
        if (ptr == 0L || ratioType == null) return;
        // The enum's nativeValue is what the native side receives, not its ordinal.
        postNative("setDisplayRatio", () -> sController.nativeSetDisplayRatio(ptr, ratioType.nativeValue, rate, targetWidth, targetHeight));
    }

    public static void setWindowCanvasColor(long ptr, float windowOpenGLSurfaceBackEX) {
        if (ptr == 0L) return;
        postNative("setWindowCanvasColor", () -> sController.nativeSetWindowOpenGLSurfaceBack(ptr, windowOpenGLSurfaceBackEX));
    }

    public static void setBackColor(long ptr, String backColor) {
        if (ptr == 0L) return;
        // A null colour is sent as an empty string so the native call never receives null.
        final String color = backColor != null ? backColor : "";
        postNative("setBackColor", () -> sController.nativeUpdatePictureBackColor(ptr, color));
    }

    public static void setBackImage(long ptr, String backImageUrl) {
        // -1 is the default special-effects index when none is given.
        setBackImage(ptr, backImageUrl, -1);
    }

    public static void setBackImage(long ptr, String backImageUrl, int triggerSpecialEffectsIndex) {
        if (ptr == 0L) return;
        final String url = backImageUrl != null ? backImageUrl : "";
        postNative("setBackImage", () -> sController.nativeUpdatePictureBackImage(ptr, url, triggerSpecialEffectsIndex));
    }

    public static void setBackBlurRadius(long ptr, int blurRadius) {
        if (ptr == 0L) return;
        postNative("setBackBlurRadius", () -> sController.nativeSetBackBlurRadius(ptr, blurRadius));
    }

    public static void setImageTransform(long ptr, int index, float imageTransform) {
        // A non-positive transform is ignored; for example 0.0f posts nothing.
        if (ptr == 0L || imageTransform <= 0.0f) return;
        postNative("setImageTransform", () -> sController.nativeSetImageTransform(ptr, index, imageTransform));
    }

    public static void setImageShowTime(long ptr, int index, long timeMs) {
        if (ptr == 0L) return;
        // Negative indexes and show times below 200 ms are dropped, so 150 is ignored while 200 is
        // sent.
        if (index < 0 || timeMs < 200L) return;
        postNative("setImageShowTime", () -> sController.nativeSetImageShowTime(ptr, index, timeMs));
    }

    public static void addPreloadImage(long ptr, String filePath, boolean atEnd) {
        // Adds with an addShowTime of 0.
        addPreloadImage(ptr, filePath, atEnd, 0L);
    }

    public static void addPreloadImage(long ptr, String filePath, boolean atEnd, long addShowTime) {
        if (ptr == 0L || filePath == null || filePath.isEmpty()) return;
        // Unlike the posting setters, this waits on the native thread before returning; the null
        // result is discarded.
        callNative("addPreloadImage", () -> {
            sController.nativeAddImage(ptr, filePath, atEnd, addShowTime);
            return null;
        }, null);
    }

    public static int addPreloadImageAsync(long ptr, String filePath, boolean atEnd, long addShowTime) {
        // -1 signals both bad input and the failure value, and cancelPreloadImage ignores negative
        // ids, so a failed add cannot be cancelled.
        if (ptr == 0L || filePath == null || filePath.isEmpty()) return -1;
        return callNative("addPreloadImageAsync",
                () -> sController.nativeAddImageAsync(ptr, filePath, atEnd, addShowTime),
                -1);
    }

    public static void cancelPreloadImage(long ptr, int requestId) {
        if (ptr == 0L || requestId < 0) return;
        postNative("cancelPreloadImage", () -> sController.nativeCancelAddImage(ptr, requestId));
    }

    public static void setFilter(long ptr, VfilterInfo filterInfo) {
        if (ptr == 0L || filterInfo == null) return;
        postNative("setFilter", () -> sController.nativeSetFilter(ptr, filterInfo));
    }

    public static void setAdjustFilters(long ptr, int index, ArrayList<VAdjustFilterInfo> infos) {
        if (ptr == 0L) return;
        // A null list is replaced by a new empty list, which is still sent to native.
        final ArrayList<VAdjustFilterInfo> safe = infos != null ? infos : new ArrayList<VAdjustFilterInfo>();
        postNative("setAdjustFilters", () -> sController.nativeSetAdjustFilters(ptr, index, safe));
    }

    public static void setNativeParticle(long ptr, String particleType, Bitmap[][] particleBitmap) {
        if (ptr == 0L) return;
        // A null, empty or "NONE" type disables particles instead of setting them, and the bitmaps
        // are ignored.
        if (particleType == null || particleType.isEmpty() || "NONE".equals(particleType)) {
            postNative("disableNativeParticle", () -> sController.nativeDisableNativeParticle(ptr));
            return;
        }
        // Waits for the native call, whereas disabling is only posted.
        callNative("setNativeParticle", () -> {
            sController.nativeSetNativeParticle(ptr, particleType, particleBitmap);
            return null;
        }, null);
    }

    public static void disableNativeParticle(long ptr) {
        if (ptr == 0L) return;
        postNative("disableNativeParticle", () -> sController.nativeDisableNativeParticle(ptr));
    }

    public static void setThemePags(long ptr, List<String> themePags) {
        if (ptr == 0L) return;
        // A null or empty list becomes an empty array, which clearTheme relies on to clear theme
        // PAGs.
        final String[] pags = themePags != null && !themePags.isEmpty()
                ? themePags.toArray(new String[0]) : new String[0];
        postNative("setThemePags", () -> sController.nativeSetThemePags(ptr, pags));
    }

    public static void setThemePagAnimType(long ptr, int index) {
        if (ptr == 0L) return;
        postNative("setThemePagAnimType", () -> sController.nativeSetThemePagAnimType(ptr, index));
    }

    public static void setThemeSpecial(long ptr, int themeEffectIndex, String[] moveStrings) {
        if (ptr == 0L) return;
        final String[] specials = moveStrings != null ? moveStrings : new String[0];
        postNative("setThemeSpecial", () -> sController.nativeSetThemeSpecial(ptr, themeEffectIndex, specials));
    }

    public static void setTimeTheme(long ptr, String timeTheme) {
        if (ptr == 0L) return;
        postNative("setTimeTheme", () -> sController.nativeSetTimeTheme(ptr, timeTheme));
    }

    public static void setTimeThemeFrameExtras(long ptr, String[] timeThemeFrameExtras) {
        if (ptr == 0L) return;
        final String[] extras = timeThemeFrameExtras != null ? timeThemeFrameExtras : new String[0];
        postNative("setTimeThemeFrameExtras", () -> sController.nativeSetTimeThemeFrameExtras(ptr, extras));
    }

    public static void setTimeThemeWidget(long ptr, String timeThemeWidgetUrl) {
        if (ptr == 0L) return;
        postNative("setTimeThemeWidget", () -> sController.nativeSetTimeThemeWidget(ptr, timeThemeWidgetUrl));
    }

    public static void setTimeThemeWidgetImages(long ptr, String[] timeThemeWidgetImages) {
        if (ptr == 0L) return;
        final String[] widgetImages = timeThemeWidgetImages != null ? timeThemeWidgetImages : new String[0];
        postNative("setTimeThemeWidgetImages", () -> sController.nativeSetTimeThemeWidgetImages(ptr, widgetImages));
    }

    /** 异步更新转场。 */
    public static void updateTransition(long ptr, String name) {
        if (ptr == 0L) return;
        // The third argument is fixed at 0 for this non-PAG transition update.
        postNative("updateTransition", () -> sController.nativeUdpateTransition(ptr, name, 0));
    }

    public static void updatePagTransition(long ptr, String name, int start, int end) {
        if (ptr == 0L) return;
        postNative("updatePagTransition", () -> sController.nativeUdpatePagTransition(ptr, name, start, end));
    }

    public static int copyImageSegment(long ptr, int index, int targetIndex) {
        // The same -1 is returned for invalid input as for a failed native call, so callers cannot
        // tell these cases apart.
        if (ptr == 0L || index < 0) return -1;
        return callNative("copyImageSegment", () -> sController.nativeCopyTheCurrentImage(ptr, index, targetIndex), -1);
    }

    public static void disableTransition(long ptr, int index) {
        if (ptr == 0L) return;
        postNative("disableTransition", () -> sController.nativeDisableTransition(ptr, index));
    }

    public static boolean updateRenderOrder(long ptr, List<Integer> orderedFileIndices) {
        // An empty or null order is refused up front, so this cannot be used to clear the render
        // order.
        if (ptr == 0L || orderedFileIndices == null || orderedFileIndices.isEmpty()) return false;
        final ArrayList<GLshowController.VideofileInfo> order = new ArrayList<GLshowController.VideofileInfo>(orderedFileIndices.size());
        for (int i = 0; i < orderedFileIndices.size(); i++) {
            Integer fi = orderedFileIndices.get(i);
            // Null entries are skipped here, but the size check below then rejects the whole list.
            if (fi == null) continue;
            GLshowController.VideofileInfo info = new GLshowController.VideofileInfo();
            info.fileIndex = fi;
            order.add(info);
        }
        // For example [3, null, 1] builds 2 entries for 3 inputs and returns false without calling
        // native.
        if (order.isEmpty() || order.size() != orderedFileIndices.size()) return false;
        // Waits for native and returns false if the call fails.
        return callNative("updateRenderOrder", () -> sController.nativeUpdateRenderOrder(ptr, order), false);
    }

    public static void setVProportion(long ptr, float vproportion) {
        // Non-positive proportions are ignored.
        if (ptr == 0L || vproportion <= 0.0f) return;
        postNative("setVProportion", () -> sController.nativeVProportion(ptr, vproportion));
    }

    public static void setRTransition(long ptr, ArrayList<Transition> transitions) {
        // An empty list is ignored, so it cannot be used to reset transitions.
        if (ptr == 0L || transitions == null || transitions.isEmpty()) return;
        postNative("setRTransition", () -> sController.nativeRandomTransition(ptr, transitions));
    }

    public static void setInnerBorder(long ptr, String innerBorderUrl) {
        if (ptr == 0L) return;
        final String url = innerBorderUrl != null ? innerBorderUrl : "";
        postNative("setInnerBorder", () -> sController.nativeSetInnerBorder(ptr, url));
    }

    public static void requestPreviewRefresh(long ptr) {
        if (ptr == 0L) return;
        postNative("requestPreviewRefresh", () -> sController.nativeRequestPreviewRefresh(ptr));
    }

    public static void disableSpecialEffects(long ptr) {
        if (ptr == 0L) return;
        postNative("disableSpecialEffects", () -> sController.nativeDisableSpecialEffects(ptr));
    }

    public static void specialEffects(long ptr, SpecialEInfo specialEInfo) {
        if (ptr == 0L || specialEInfo == null) return;
        postNative("specialEffects", () -> sController.nativeSpecialEffects(ptr, specialEInfo));
    }

    /** 在 GL 线程替换指定 fileIndex 的素材。 */
    public static void replaceImage(long ptr, int fileIndex, String inputPath, boolean hasAudio) {
        // Nothing is posted for a negative index or an empty path.
        if (ptr == 0L || fileIndex < 0) return;
        if (inputPath == null || inputPath.isEmpty()) return;
        final long nativePtr = ptr;
        final int index = fileIndex;
        final String path = inputPath;
        final boolean audio = hasAudio;
        postNative("replaceImage", () -> sController.nativeReplaceImage(nativePtr, index, path, audio));
    }

    public static void removePreloadImage(long ptr, int index) {
        if (ptr == 0L) return;
        if (index < 0) return;
        // Only non-negative indexes reach nativeDeleteImage here; clearPreloadImages sends -1.
        postNative("removePreloadImage", () -> sController.nativeDeleteImage(ptr, index));
    }

    public static void clearPreloadImages(long ptr) {
        if (ptr == 0L) return;
        // Passes index -1, a value that removePreloadImage never sends because it drops negative
        // indexes.
        postNative("clearPreloadImages", () -> sController.nativeDeleteImage(ptr, -1));
    }

    /** Clears the session's preload list and records that it now holds no clips. */
    public static void clearPreloadAndRecordCount(long ptr) {
        if (ptr == 0L) return;
        // The deletion is only posted, yet the count is set to 0 immediately, before the native
        // side has run it.
        clearPreloadImages(ptr);
        sLastVerifiedClipCount = 0;
    }

    /**
     * Removes every theme layer from the session: theme PAGs, the time theme with its widget,
     * widget images and frame extras, and the theme special effect at {@code index}.
     */
    public static void clearTheme(long ptr, int index) {
        if (ptr == 0L) return;
        // Null here reaches native as an empty array through setThemePags, as it does for the
        // special effects, widget images and frame extras below.
        setThemePags(ptr, null);
        setThemeSpecial(ptr, index, null);
        // The time theme and widget URL are sent as empty strings directly, because those setters
        // do not replace null.
        setTimeTheme(ptr, "");
        setTimeThemeWidget(ptr, "");
        setTimeThemeWidgetImages(ptr, null);
        setTimeThemeFrameExtras(ptr, null);
    }

    /** 释放预加载 native，并在 GL 线程销毁。 */
    public static void releasePreloadNative(long ptr) {
        synchronized (GlSessionRegistry.class) {
            if (ptr == 0L) return;
            // Already destroyed: the preload slot is emptied if it holds this pointer, but no
            // second destroy is posted.
            if (isDestroyedLocked(ptr)) {
                if (ptr == sSharedPreloadPtr) sSharedPreloadPtr = 0L;
                Log.i(TAG, "releasePreloadNative: 跳过已销毁 ptr=" + ptr);
                return;
            }
            // A pointer that is not in the preload slot is still marked and destroyed. If it sits
            // in the editor slot it stays there, but ensurePreloadNative later drops it because it
            // is in the destroyed set.
            if (ptr == sSharedPreloadPtr) {
                sSharedPreloadPtr = 0L;
            }
            markDestroyedLocked(ptr);
            // Only PRELOAD falls back to IDLE; an EDITOR or HANDED_TO_SELECT phase is kept.
            if (sPhase == SessionPhase.PRELOAD) {
                sPhase = SessionPhase.IDLE;
            }
        }
        // Posted after leaving the monitor, following the same order as the other release paths.
        destroyNativeOnGlThread(ptr);
    }

    // ══════════════════════════════════════════════════════════
    // 内部
    // ══════════════════════════════════════════════════════════

    /** 在 GL 线程销毁 native 会话。 */
    private static void destroyNativeOnGlThread(long destroy) {
        // Zero means there is nothing to destroy, which lets callers pass their "none" result
        // straight through.
        if (destroy == 0L) return;
        postNative("nativeDestroy", () -> sController.nativeDestroy(destroy));
    }

    /**
     * Caller must hold the class monitor.
     * 返回需要销毁的旧预加载 ptr；0 表示无需销毁，-1 表示交接失败。
     */
    private static long moveEditorNativeToPreloadLocked(long handoffPtr) {
        long editor = sEditorNativePtr;
        // 编辑器已持有 native 时以其为准
        final long target = editor != 0L ? editor : handoffPtr;
        // Both the editor slot and handoffPtr are zero.
        if (target == 0L) {
            return -1L;
        }
        if (isDestroyedLocked(target)) {
            Log.i(TAG, "moveEditorNativeToPreloadLocked: 拒绝已销毁 ptr=" + target);
            return -1L;
        }
        // The target is already the preload session: the editor slot is emptied and nothing is
        // destroyed.
        if (target == sSharedPreloadPtr) {
            sEditorNativePtr = 0L;
            endEditorSurfaceHandoff();
            return 0L;
        }
        // A different live preload is displaced and returned for destruction. For example,
        // preload=A and target=B ends with preload=B, A marked destroyed and A returned; if A was
        // already destroyed, 0 is returned instead.
        long prevPreload = sSharedPreloadPtr;
        if (prevPreload != 0L && prevPreload != target) {
            sSharedPreloadPtr = 0L;
            if (isDestroyedLocked(prevPreload)) {
                prevPreload = 0L;
            }
        } else {
            prevPreload = 0L;
        }
        sEditorNativePtr = 0L;
        // A no-op when prevPreload was reset to 0.
        markDestroyedLocked(prevPreload);
        sSharedPreloadPtr = target;
        endEditorSurfaceHandoff();
        return prevPreload;
    }

    /** Caller must hold the class monitor. */
    private static long releaseEditorNativeLocked(long editor) {
        // Zero or already destroyed: there is nothing to release.
        if (editor == 0L || isDestroyedLocked(editor)) {
            return 0L;
        }
        // The pointer is shared with the preload slot, so the session is kept alive and only the
        // editor-side state is cleared.
        if (editor == sSharedPreloadPtr) {
            if (editor == sEditorNativePtr) sEditorNativePtr = 0L;
            clearHandoffPlaybackState();
            endEditorSurfaceHandoff();
            return 0L;
        }
        if (editor == sEditorNativePtr) {
            sEditorNativePtr = 0L;
        }
        clearHandoffPlaybackState();
        endEditorSurfaceHandoff();
        // Marked destroyed under the lock before the destroy is posted, so lookups made before the
        // native thread runs it already see it as destroyed.
        markDestroyedLocked(editor);
        return editor;
    }

    private static void postNative(String op, Runnable task) {
        // Each task is timed and any Throwable is caught and logged, so a failing posted call does
        // not propagate out of the native thread's task.
        GLShowSurfaceView.postOnNativeThread(() -> {
            final long startedAt = SystemClock.uptimeMillis();
            try {
                task.run();
            } catch (Throwable t) {
                Log.e(TAG, op + " failed on GLShowNative", t);
            } finally {
                final long costMs = SystemClock.uptimeMillis() - startedAt;
                // Calls that take 50 ms or longer are logged as a warning with the thread name.
                if (costMs >= 50L) {
                    Log.w(TAG, op + " cost=" + costMs + "ms thread=" + Thread.currentThread().getName());
                }
            }
        });
    }

    /**
     * failureValue is forwarded to callOnNativeThread. A thrown RuntimeException is logged and
     * rethrown unchanged, and any other Throwable is wrapped in a new RuntimeException.
     */
    private static <T> T callNative(String op, Callable<T> task, T failureValue) {
        try {
            return GLShowSurfaceView.callOnNativeThread(task, failureValue);
        } catch (Throwable t) {
            Log.e(TAG, op + " failed while awaiting GLShowNative", t);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new RuntimeException(t);
        }
    }
}
