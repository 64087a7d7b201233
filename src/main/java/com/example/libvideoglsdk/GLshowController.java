/*
 * Java side of the native video-editing engine. Loading the class initialises FilterHelper and the
 * native libraries. After that, the native methods set up the GL preview, control playback and
 * seeking, edit clips, filters, stickers, themes, transitions and music, and run export and
 * muxing. Every native method takes a long handle as its first argument, and the Java code keeps
 * no per-instance state between calls. The only shared state is the static preload-decode
 * listener: any thread can write it, and it is read when native code calls back with a task, a
 * result code and a texture count. The nested classes are plain field holders that cross the JNI
 * boundary as arguments or results.
 */
package com.example.libvideoglsdk;

import com.example.libvideoglsdk.entity.AudioInfo;
import com.example.libvideoglsdk.entity.DoodleInfo;
import com.example.libvideoglsdk.entity.SpecialEInfo;
import com.example.libvideoglsdk.entity.Transition;
import com.example.libvideoglsdk.entity.VAdjustFilterInfo;
import com.example.libvideoglsdk.entity.VExportInfo;
import com.example.libvideoglsdk.entity.VfileInfo;
import com.example.libvideoglsdk.entity.VfilterInfo;
import com.prisario.mediasdk.module.entity.AudioExportPlanInfo;

import util.FilterHelper;

import java.util.ArrayList;

public class GLshowController {
    static {
        // 库加载失败时抛 UnsatisfiedLinkError
        FilterHelper.init();
        // FilterHelper.init() runs first, then the five libraries load in the order written. All
        // of this happens once, during class initialisation, before any native method or the
        // preload callback can be reached.
        System.loadLibrary("ffavc");
        System.loadLibrary("pag");
        System.loadLibrary("ffmpeg");
        System.loadLibrary("ijoysoftplayer");
        System.loadLibrary("videoglsdk");
    }

    // 预解码结果码
    public static final int PRELOAD_DECODE_OK        = 0;
    public static final int PRELOAD_DECODE_FAILED    = 1;
    public static final int PRELOAD_DECODE_CANCELLED = 2;

    /**
     * volatile so that a listener set on one thread is seen by the native callback thread without
     * locking; while it is null, callbacks are dropped.
     */
    private static volatile PreloadDecodeListener sPreloadDecodeListener;

    /** 由 native 层回调 */
    private static void onNativePreloadDecodeResult(long task, int code, int neededTextures) {
        // The field is read once into a local, so a concurrent setPreloadDecodeListener(null)
        // between the null check and the call cannot cause a NullPointerException.
        PreloadDecodeListener l = sPreloadDecodeListener;
        if (l != null) {
            // The code is forwarded unchecked, whether or not it equals one of the PRELOAD_DECODE
            // constants, and on whatever thread native code calls from. Native code finds this
            // private method by name and signature, so renaming it or changing its parameters
            // breaks the callback even though no Java code calls it.
            l.onPreloadDecodeResult(task, code, neededTextures);
        }
    }

    // native bridge：预览 / 渲染 / 播放
    public native long nativeInitialize(long pVideoEditor, long pSettings);

    public native void nativeSetViewport(long pVideoEditor, int pw, int ph);

    public native void nativeInitializeGL(long pVideoEditor, long _JNIEnv, long _jobject);

    public native void nativeDrawFrame(long pVideoEditor);

    public native void nativeAddImage(long pVideoEditor, String pic_path_name,
                                      boolean niananwonder, long times);

    /** 异步添加图片 */
    public native int nativeAddImageAsync(long pVideoEditor, String pic_path_name,
                                          boolean niananwonder, long times);

    /** 取消异步添加图片。 */
    public native void nativeCancelAddImage(long pVideoEditor, int taskId);

    /**
     * 设置预解码完成回调（可为 null 取消）。
     *
     */
    public static void setPreloadDecodeListener(PreloadDecodeListener listener) {
        // A plain static write: one listener serves every GLshowController instance, and a new
        // call replaces the previous listener rather than adding a second one.
        sPreloadDecodeListener = listener;
    }

    public native long nativeGetCurrentTime(long pVideoEditor);

    public native void nativeStop(long pVideoEditor);

    public native void nativePause(long pVideoEditor);

    public native void nativeSeekTo(long pVideoEditor, long seek);

    public native void nativePlay(long pVideoEditor);

    public native void nativeSetVfileInfo(long pVideoEditor, VfileInfo vfileinfo);

    public native void nativeSetAdjustFilters(long pVideoEditor, int iType, ArrayList<VAdjustFilterInfo> VAdjustFilterInfo);

    public native void nativeSetNativeParticle(long pVideoEditor, String nt, Object[] objects);

    public native void nativeSetDisplayRatio(long pVideoEditor, int ratioType, float fRatio, int imagew, int imageh);

    public native void nativeDisableSpecialEffects(long pVideoEditor);

    public native void nativeDisableNativeParticle(long pVideoEditor);

    public native void nativeSetWindowOpenGLSurfaceBack(long pVideoEditor, float scaling);

    public native void nativeSetInnerBorder(long pVideoEditor, String path);

    public native void nativeSetBackBlurRadius(long pVideoEditor, int radius);

    public native void nativeSetTransitionShowTime(long pVideoEditor, int utype, long duration);

    public native void nativeSetFilter(long pVideoEditor, VfilterInfo vfitlerinfo);

    public native void nativeSetImageShowTime(long pVideoEditor, int itype, long duration);

    public native boolean nativeAddVideoCover(long pVideoEditor, String pPicFileName);


    public native void nativeSetVideoVolume(long pVideoEditor, float upvvolue);

    public native void nativeSetTimeTheme(long pVideoEditor, String pPicFileName);

    public native void nativeSetTimeThemeWidget(long pVideoEditor, String pPicFileName);

    public native void nativeSetTimeThemeWidgetImages(long pVideoEditor, String[] themeWidgetimages);

    public native void nativeSetTimeThemeFrameExtras(long pVideoEditor, String[] extras);

    public native void nativeSetPastePictruePosition(long pVideoEditor, ArrayList<DoodleInfo> doodleinfos);

    public native void nativeDelPastePictruePosition(long pVideoEditor, int type, String pPicFileName);

    public native void nativeAppendPasteSticker(long pVideoEditor, DoodleInfo stickerpaste);

    public native void nativeUpdatePasteSticker(long pVideoEditor, DoodleInfo stickerpaste);

    /**
     * 按新顺序重映射贴纸表。
     */
    public native void nativeRemapPasteIndices(long pVideoEditor, int[] ikyes, int[] otypes,
                                               String[] pPicPath);

    /**
     * 控制贴纸是否绘制。
     */
    public native void nativeSetPasteStickersVisible(long pVideoEditor, boolean visible);

    public native void nativeSpecialEffects(long pVideoEditor, SpecialEInfo specialEInfo);

    public native void nativeSetScale(long pVideoEditor, float fscale);

    public native void nativeVProportion(long pVideoEditor, float proportion);

    public native void nativeMusicSetFading(long pVideoEditor, boolean isfaing);

    public native void nativeMusicSetVolume(long pVideoEditor, float volue);

    public native void nativeMusicPlay(long pVideoEditor, ArrayList<MusicfileInfo> nativeSetVideoBuffers);

    public native void nativeRecordPlay(long pVideoEditor, ArrayList<MusicfileInfo> REMusicinfo);

    public native void nativeRecordSetVolume(long pVideoEditor, float fScale);

    public native void nativeUpdatePictureBackImage(long pVideoEditor, String path);

    public native void nativeUpdatePictureBackColor(long pVideoEditor, String color);

    public native boolean nativeUpdateRenderOrder(long pVideoEditor,
                                                  ArrayList<VideofileInfo> p_levels);

    public native void nativeSetThemePags(long pVideoEditor, String[] pags);

    public native void nativeSetThemeSpecial(long pVideoEditor, int type, String[] pags);

    public native void nativeUdpateTransition(long pVideoEditor, String name, int type);

    public native void nativeRandomTransition(long pVideoEditor, ArrayList<Transition> transitions);

    public native void nativeUdpatePagTransition(long pVideoEditor, String pagpath, int utype,
                                                 int duration);

    public native void nativeSetThemePagAnimType(long pVideoEditor, int anim);

    public native void nativeAVEditExport(long pVideoEditor, VExportInfo pExportInfo);

    /**
     * 视频配音：将音频与视频合成到输出文件。
     */
    public native boolean nativeMuxVideoAudio(long pVideoEditor, String videoPath,
                                              String audioPath, String outputPath);

    public native void nativeSetPreviewSkipFlags(long pVideoEditor, boolean skipIncoming,
                                                 boolean skipOutgoing);

    public native void nativeHaltPreviewRender(long pVideoEditor);

    public native void nativeSuspendPreviewRender(long pVideoEditor);

    public native boolean nativeAwaitPreviewSurfaceDetached(long pVideoEditor, int timeout);

    public native void nativeRequestPreviewRefresh(long pVideoEditor);

    /** 复制位置：-1 追加到末尾，-2 插入到开头 */
    public static final int COPY_APPEND_END = -1;
    /**
     * Both values are negative, so they can be told apart from any non-negative index passed in
     * the same int argument.
     */
    public static final int COPY_INSERT_AT_HEAD = -2;

    public native int  nativeCopyTheCurrentImage(long pVideoEditor, int iCopyImageIndex, int iofIndex);
    public native void nativeDeleteImage(long pVideoEditor, int iDelImageIndex);
    public native void nativeReplaceImage(long pVideoEditor, int iReplaceImageIndex, String newPicPath, boolean keepAudio);

    public native void nativeSetImageTransform(long pVideoEditor, int ident, float trane);

    /**
     * 预估导出文件大小。
     */
    public native long nativeEstimateExportedFileSize(long pVideoEditor, VExportInfo exportInfo);

    public native long nativeGetDuration(long pVideoEditor);

    public native int  nativeGetPlayIndexTo(long pVideoEditor);

    /**
     * Seek into clip {@code iPlayImageIndex}, skipping its incoming
     * transition effect.
     */
    public native void nativeSeekIndexToSkipIncoming(long pVideoEditor, int iPlayImageIndex);

    public native void nativeDisableTransition(long pVideoEditor, int iPlayImageIndex);

    public native boolean nativeIsPlaying(long pVideoEditor);

    /** C 侧剪辑顺序快照。 */
    public native ArrayList<ClipOrderInfo> nativeGetClipOrderSnapshot(long pVideoEditor);

    public native void nativeExitExport(long pVideoEditor);

    public native void nativeDestroy(long pVideoEditor);

    public native void nativeRelease(long pVideoEditor);

    /** C 侧剪辑数量。 */
    public native int nativeGetClipCount(long pUserData);

    public native void nativeSeekIndexTo(long pUserData, int iPlayImageIndex);

    /**
     * Returns the native int unchanged; Java does not clamp or check it.
     */
    public int exportProgress(long pSettings) {
        return nativeExportprogress(pSettings);
    }

    /**
     * Private so that callers go through exportProgress; JNI binds it by this exact name and
     * signature.
     */
    private native int nativeExportprogress(long pSettings);

    private native void nativeGetAudio(long pUserData, AudioInfo _JNIEnv);

    public native void nativeDisableVideoAudio(long pUserData);

    public native void CreateOpenGLSurface(long pUserData, Object _JNIEnv, Object _JVM);

    public native boolean nativeRunAudioExportPlan(long pVideoEditor, AudioExportPlanInfo pInfo);

    /** 本地单个的背景图片更新 */
    public native void nativeUpdatePictureBackImage(long pSettings, String imageBy,int curIndex);


    /**
     * Implemented by the app and registered through setPreloadDecodeListener; it receives the
     * three values native code passed to onNativePreloadDecodeResult, unchanged.
     */
    public interface PreloadDecodeListener {
        void onPreloadDecodeResult(long task, int code, int neededTextures);
    }

    // region 自定义常用结构
    public static class VideofileInfo {
        /**
         * The only field is the clip index; a list of these is what nativeUpdateRenderOrder
         * receives, and that method reports its outcome as a boolean.
         */
        public int fileIndex;
    }

    /** C 侧剪辑顺序快照项。 */
    public static class ClipOrderInfo {
        /**
         * Instances come back from nativeGetClipOrderSnapshot, so native code creates them and
         * sets these fields by name; renaming or retyping a field breaks that lookup.
         */
        public int fileIndex;
        public String filepath;
    }

    /**
     * Passed in lists to nativeMusicPlay and nativeRecordPlay, so native code reads these field
     * names and types as they stand.
     */
    public static class MusicfileInfo {
        public String musicpath;          // 音频文件
        public long timelineStartMs;   // 时间轴起点（ms）
        public long timelineEndMs;     // 时间轴终点（ms）
        public long starttimeMs;       // 源音频截取起点（ms）
        /**
         * A new instance carries endtimeMs 0 and volume -1f until set, along with 0 for the other
         * long fields and null for the path.
         */
        public long endtimeMs = 0;       // 源音频截取终点（ms）
        public float volume = -1f;           // 音量
    }
}
