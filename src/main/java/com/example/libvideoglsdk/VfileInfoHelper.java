/*
 * Builds a VfileInfo timeline from a list of image or video paths. It lays the entries back to
 * back, giving each a start and end time, a video flag taken from the file suffix, and an optional
 * transition. Small helpers turn a path list into an array and read a raw resource as UTF-8 text.
 */
package com.example.libvideoglsdk;

import android.content.Context;

import com.example.libvideoglsdk.entity.VfileInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图片本地预览/编辑 {@link VfileInfo} 等构建工具。
 */
public final class VfileInfoHelper {

    /** 按后缀（小写）判断是否为视频。 */
    private static boolean isVideoPath(String path) {
        // Suffix check only: a null or empty path is not a video, and case is ignored, so clip.MP4
        // counts while clip.mp4.jpg does not.
        if (path == null || path.isEmpty()) return false;
        String lower = path.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".mkv")
                || lower.endsWith(".avi") || lower.endsWith(".webm") || lower.endsWith(".3gp")
                || lower.endsWith(".m4v") || lower.endsWith(".flv") || lower.endsWith(".wmv");
    }

    /** 路径列表转数组，空列表返回空数组。 */
    public static String[] toPathArray(ArrayList<String> pathList) {
        // Null and empty input both give a fresh zero-length array, so callers never get null;
        // otherwise the elements are copied in list order.
        if (pathList == null || pathList.isEmpty())
            return new String[0];
        String[] out = pathList.toArray(new String[0]);
        return out;
    }

    private VfileInfoHelper() {}

    /** 展示时长（与 {@link #buildFromImagePaths(List, String, long)} 时间轴一致）。 */
    private static final long IMAGE_DISPLAY_MS = 3_000L;

    /**
     * 默认不带转场。
     */
    public static VfileInfo buildFromImagePaths(List<String> imagePaths) {
        // Passing null and 0 makes useTrans false, so no entry gets transition info.
        return buildFromImagePaths(imagePaths, null, 0L);
    }

    public static VfileInfo buildFromImagePaths(List<String> imagePaths,
                                                String transitionName,
                                                long transitionDurationMs) {
        VfileInfo vfile = new VfileInfo();
        if (imagePaths == null || imagePaths.isEmpty())
            return vfile;

        long cumMs = 0L;
        // Transitions need both a non-empty name and a positive duration; if either is missing, no
        // entry gets one.
        boolean useTrans = transitionName != null && !transitionName.isEmpty()
                && transitionDurationMs > 0L;

        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            // A skipped null or empty path still uses up its index i, so the added files can have
            // gaps in their indices, and the skipped path adds no time.
            if (path == null || path.isEmpty())
                continue;
            // 默认每张 3 秒
            long lengthMs =IMAGE_DISPLAY_MS;

            // Length depends on list position, not content: index 2 gets 8000 ms, index 5 gets
            // 13000 ms, index 8 gets 11000 ms, and every other index gets 3000 ms. With ten paths,
            // the entries start at 0, 3000, 6000, 14000, 17000, 20000, 33000, 36000, 39000 and
            // 50000, and the last one ends at 53000.
            if (i == 2) lengthMs = IMAGE_DISPLAY_MS * 2 + 2000;
            if (i == 5) lengthMs = IMAGE_DISPLAY_MS * 3 + 4000;
            if (i == 8) lengthMs = IMAGE_DISPLAY_MS * 2 + 5000;
            VfileInfo.MediaFileInfo file = new VfileInfo.MediaFileInfo(i, path);
            file.setVideo(isVideoPath(path));
            // Each entry starts where the previous added entry ended, and the transition duration
            // neither overlaps nor shortens the entries.
            long start = cumMs;
            long end = cumMs + lengthMs;
            file.setStartTime(start);
            file.setEndTime(end);
            // List position 0 never gets a transition. Because the check uses i, if position 0 was
            // skipped, the first file actually added still gets one.
            if (i > 0 && useTrans) {
                file.setTransitionInfo(new VfileInfo.TransitionInfo(transitionName, transitionDurationMs));
            }
            vfile.addMediaFile(file);
            cumMs = end;
        }
        return vfile;
    }

    /**
     * 从 {@code raw/} 资源读取 UTF-8 文本；读取失败返回 null。
     */
    public static String readShaderFromRawResource(Context context, int rawResourceId) {
        // openRawResource sits outside the try, so an unknown id throws
        // Resources.NotFoundException instead of returning null.
        InputStream inputStream = context.getResources().openRawResource(rawResourceId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String nextLine;
        StringBuilder body = new StringBuilder();
        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                // Every line, including the last, is followed by '\n', so \r\n endings become \n
                // and a file without a final newline gains one.
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            // A read error discards whatever was read so far; the finally block still closes the
            // reader, which also closes the raw stream.
            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        }
        return body.toString();
    }
}
