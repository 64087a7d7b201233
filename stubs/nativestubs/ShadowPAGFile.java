/*
 * Per-file state lives in PagState.Layer, keyed by the handle, and loading never parses PAG
 * content.
 */
package nativestubs;

import android.content.res.AssetManager;
import java.io.File;
import java.lang.reflect.Constructor;
import org.libpag.PAGFile;
import org.libpag.PAGText;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (stubs/) for the native part of libpag's {@link PAGFile}: a Robolectric shadow. Loading keeps the
 * path (a missing file loads nothing, as in libpag); texts and images given to the file are kept and answered.
 */
@Implements(PAGFile.class)
public class ShadowPAGFile extends ShadowPAGComposition {

    static PAGFile newFile(String path) {
        long h = PagState.newHandle();
        PagState.Layer l = new PagState.Layer();
        l.path = path;
        PagState.LAYERS.put(h, l);
        try {
            Constructor<PAGFile> c = PAGFile.class.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(h);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static PAGFile LoadFromPath(String path) {
        // Here and in LoadFromBytes and LoadFromAssets, any non-empty data loads, even data that
        // is not PAG. libpag gives null for such data.
        if (path == null || !new File(path).isFile() || new File(path).length() == 0) return null;
        return newFile(path);
    }

    @Implementation
    protected static PAGFile LoadFromBytes(byte[] bytes, int length, String path) {
        if (bytes == null || length <= 0) return null;
        return newFile(path);
    }

    @Implementation
    protected static PAGFile LoadFromAssets(AssetManager assets, String name) {
        if (assets == null || name == null) return null;
        try (java.io.InputStream in = assets.open(name)) {
            return in.read() < 0 ? null : newFile("assets://" + name);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Implementation
    protected static void nativeInit() {
    }

    /**
     * Always 0 here, as is tagLevel. libpag reports real tag levels.
     */
    @Implementation
    protected static int MaxSupportedTagLevel() {
        return 0;
    }

    @Implementation
    protected int tagLevel() {
        return 0;
    }

    @Implementation
    protected String path() {
        return state().path;
    }

    @Implementation
    protected int numTexts() {
        return state().texts.size();
    }

    @Implementation
    protected int numImages() {
        PagState.Layer s = state();
        return Math.max(s.numImages, s.images.size());
    }

    @Implementation
    protected int numVideos() {
        return 0;
    }

    /** The text given for that index, or a blank one. */
    @Implementation
    protected PAGText getTextData(int index) {
        PAGText t = state().texts.get(index);
        return t != null ? t : new PAGText();
    }

    @Implementation
    protected void replaceText(int index, PAGText text) {
        if (text == null) state().texts.remove(index);
        else state().texts.put(index, text);
    }

    @Implementation
    protected void nativeReplaceImage(int index, long image) {
        if (image == 0) state().images.remove(index);
        else state().images.put(index, image);
    }

    @Implementation
    protected int timeStretchMode() {
        return 0;
    }

    @Implementation
    protected void setTimeStretchMode(int mode) {
    }

    @Implementation
    protected void setDuration(long durationUs) {
        if (durationUs > 0) state().durationUs = durationUs;
    }

    @Implementation
    protected PAGFile copyOriginal() {
        PAGFile f = newFile(state().path);
        PagState.LAYERS.put(PagState.longField(f, "nativeContext"), state().copy());
        return f;
    }
}
