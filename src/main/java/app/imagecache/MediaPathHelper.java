package app.imagecache;

import com.prisario.videoeditor.utils.StoragePaths;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Working files of a project's audio export (silence, merged, volume-adjusted, speed-changed and
 * extracted tracks) and the project folders themselves. Names are unique within a run.
 */
public final class MediaPathHelper {

    /** Folder of the projects: draftDir + projectId is one project's folder. */
    public static final String draftDir = StoragePaths.prefix;
    /** Set by the welcome screen to the folder it finds for media. */
    public static String mediaDir = StoragePaths.APPTPATH;

    private static final AtomicLong counter = new AtomicLong();

    private MediaPathHelper() {
    }

    public static String getProjectDir(String projectId) {
        return draftDir + (projectId == null ? "" : projectId);
    }

    /** The project's folder with a trailing separator, made if missing. */
    public static String getProjectPath(String projectId) {
        return StoragePaths.getDraftDir(projectId == null ? "" : projectId);
    }

    private static String audioFile(String projectId, String kind) {
        String dir = getProjectPath(projectId) + "audio" + File.separator;
        new File(dir).mkdirs();
        return dir + kind + "_" + System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".mp3";
    }

    public static String createSilenceAudioPath(String projectId) {
        return audioFile(projectId, "silence");
    }

    public static String createAudioOutputPath(String projectId) {
        return audioFile(projectId, "output");
    }

    public static String createAudioMurgePath(String projectId) {
        return audioFile(projectId, "merge");
    }

    public static String createAudioVolumePath(String projectId) {
        return audioFile(projectId, "volume");
    }

    public static String createVideoSpeedPath(String projectId) {
        return audioFile(projectId, "speed");
    }

    /** Audio extracted from a video; name, when given, goes into the file name. */
    public static String createExtractVideo2Audio(String projectId, String name) {
        return audioFile(projectId, name == null || name.isEmpty() ? "extract" : "extract_" + name);
    }
}
