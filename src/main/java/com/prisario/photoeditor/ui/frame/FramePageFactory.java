package com.prisario.photoeditor.ui.frame;

import android.content.Context;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameBean.Frame;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the editors' frame pagers show: the frame catalogue, and its frames of one type. */
public final class FramePageFactory {

    private FramePageFactory() {
    }

    /** The frames whose type is exactly type, in catalogue order. */
    public static List<Frame> getFramesOfType(FrameBean frameBean, String type) {
        List<Frame> frames = new ArrayList<>();
        for (Frame frame : frameBean.getFrames()) {
            if (type.equals(frame.getType())) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /** The catalogue in the assets (frame.json), or null when it cannot be read. Call off the UI thread. */
    public static FrameBean loadFrameBean(Context context) {
        try (InputStream in = context.getAssets().open("frame.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, FrameBean.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
