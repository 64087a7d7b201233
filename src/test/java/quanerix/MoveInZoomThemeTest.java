/*
 * Drives a MoveInZoomTheme frame by frame and records its action status only when it changes. It
 * checks that the statuses come in the order enter, stay, out, and that each starts on the
 * expected frame.
 */
package quanerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A slideshow theme plays its clip through enter, stay and out at the timings it was built with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoveInZoomThemeTest {
    @Test
    public void entersStaysAndLeavesOnTime() {
        MoveInZoomTheme theme = new MoveInZoomTheme(4900, true, 720, 1280);
        Bitmap clip = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        theme.init(clip, clip, Collections.singletonList(clip), 720, 1280);
        List<ActionStatus> seen = new ArrayList<>();
        int[] firstFrame = new int[3];
        // 147 frames at 30 frames a second cover 4900 ms, the length the theme is built with.
        for (int frame = 0; frame < 147; frame++) {
            theme.drawFrame();
            ActionStatus s = theme.getStatus();
            if (seen.isEmpty() || seen.get(seen.size() - 1) != s) {
                seen.add(s);
                if (seen.size() <= 3) firstFrame[seen.size() - 1] = frame;
            }
        }
        assertEquals(ActionStatus.ENTER, seen.get(0));
        assertEquals(ActionStatus.STAY, seen.get(1));
        assertEquals(ActionStatus.OUT, seen.get(2));
        // 1200 ms enter and 2500 ms stay at 30 frames a second
        assertTrue("stay starts at " + firstFrame[1], Math.abs(firstFrame[1] - 36) <= 1);
        assertTrue("out starts at " + firstFrame[2], Math.abs(firstFrame[2] - 111) <= 1);
    }
}
