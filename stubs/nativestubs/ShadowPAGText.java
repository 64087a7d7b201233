package nativestubs;

import android.graphics.RectF;
import org.libpag.PAGText;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in (stubs/) for the constructor of libpag's {@link PAGText} under Robolectric: the minified constructor
 * cannot be instrumented (see ShadowPAGLayer), so this sets the same defaults as libpag's.
 */
@Implements(PAGText.class)
public class ShadowPAGText {
    @RealObject
    protected PAGText realText;

    @Implementation
    protected void __constructor__() {
        PAGText t = realText;
        t.applyFill = true;
        t.applyStroke = false;
        t.baselineShift = 0f;
        t.boxText = false;
        t.boxTextRect = new RectF();
        t.firstBaseLine = 0f;
        t.fauxBold = false;
        t.fauxItalic = false;
        t.fillColor = 0;
        t.fontFamily = "";
        t.fontStyle = "";
        t.fontSize = 24f;
        t.strokeColor = 0;
        t.strokeOverFill = true;
        t.strokeWidth = 1f;
        t.text = "";
        t.justification = 0;
        t.leading = 0f;
        t.tracking = 0f;
    }
}
