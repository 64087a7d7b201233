package nativestubs;

import com.example.libvideoglsdk.EditorOpenTrace;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (stubs/) for the native half of {@link EditorOpenTrace} in the "videoglsdk" library: a Robolectric
 * shadow that keeps the baseline and the active flag the Java side hands over (the renderer stand-in logs no
 * native trace steps of its own).
 */
@Implements(EditorOpenTrace.class)
public class ShadowEditorOpenTrace {
    static volatile long baselineMs;
    static volatile boolean active;

    @Implementation
    protected static void nativeReset(long baseline, boolean isActive) {
        baselineMs = baseline;
        active = isActive;
    }
}
