package nativestubs;

import org.libpag.PAGComposition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (stubs/) for the native part of libpag's {@link PAGComposition}: a Robolectric shadow whose size is
 * the one it was made with or set to (a loaded file's content is not decoded: 0 x 0).
 */
@Implements(PAGComposition.class)
public class ShadowPAGComposition extends ShadowPAGLayer {

    @Implementation
    protected static PAGComposition Make(int width, int height) {
        long h = PagState.newHandle();
        PagState.Layer l = new PagState.Layer();
        l.width = width;
        l.height = height;
        PagState.LAYERS.put(h, l);
        return new PAGComposition(h);
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected int width() {
        return state().width;
    }

    @Implementation
    protected int height() {
        return state().height;
    }

    @Implementation
    protected void setContentSize(int width, int height) {
        PagState.Layer s = state();
        s.width = width;
        s.height = height;
    }
}
