package com.prisario.photoeditor.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.prisario.photoeditor.model.download.DownloadPaths;

import photoeditor.PhotoEditorLauncher;

/**
 * The frame catalogue (assets frame.json, read with Gson): the frame types in display order and
 * every frame with its type. A frame is downloaded from downloadPath to savePath and unpacked into
 * unzipPath, both under the editor's material folder unless the catalogue names them. Paths
 * starting with '/' lie on the content server.
 */
public class FrameBean {

    private List<Type> types = new ArrayList<>();
    private List<Frame> frames = new ArrayList<>();

    public List<Type> getTypes() {
        return types;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public static class Type {

        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Frame {

        private String name;
        private String type;
        private String preview;
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getPreview() {
            return DownloadPaths.resolve(preview);
        }

        public String getDownloadPath() {
            return DownloadPaths.resolve(downloadPath);
        }

        public String getSavePath() {
            if (savePath == null && downloadPath != null) {
                savePath = new File(frameDir(), baseName() + ".zip").getAbsolutePath();
            }
            return savePath;
        }

        public String getUnzipPath() {
            if (unzipPath == null && downloadPath != null) {
                unzipPath = new File(frameDir(), baseName()).getAbsolutePath();
            }
            return unzipPath;
        }

        private static File frameDir() {
            return new File(PhotoEditorLauncher.getInstance().getResourceManager().getResourceDir(), "frame");
        }

        private String baseName() {
            String file = downloadPath.substring(downloadPath.lastIndexOf('/') + 1);
            int dot = file.lastIndexOf('.');
            return dot > 0 ? file.substring(0, dot) : file;
        }
    }
}
