package app.theme.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.LargerAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.MoveLeftAction0;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A theme given as a list of action classes: each clip gets an instance of its class (by clip
 * index), timed for the clip's length, and the theme plays it through enter, stay and out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyThemeContentTest {

    private static PhotoMediaItem clip(long duration) {
        PhotoMediaItem item = new PhotoMediaItem();
        item.setDuration(duration);
        item.setBitmap(Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        return item;
    }

    @Test
    public void eachClipPlaysItsActionClassForItsLength() {
        DailyThemeContent theme = new DailyThemeContent();
        theme.onSizeChanged(0, 0, 720, 1280, 720, 1280);

        PhotoMediaItem first = clip(4900);
        ThemeAction action = theme.createAction(first, 0);
        assertTrue("clip 0 plays " + action, action instanceof LargerAction);
        assertSame(action, theme.getCurrentAction());
        assertTrue(theme.createAction(clip(3000), 1) instanceof MoveLeftAction0);
        // six classes in the list: clip 6 starts the list again
        assertTrue(theme.createAction(clip(3000), 6) instanceof LargerAction);

        action = theme.createAction(first, 0);
        action.init(first, 720, 1280);
        List<ActionStatus> seen = new ArrayList<>();
        int[] firstFrame = new int[3];
        for (int frame = 0; frame < 147; frame++) {
            theme.render();
            ActionStatus s = action.getStatus();
            if (seen.isEmpty() || seen.get(seen.size() - 1) != s) {
                seen.add(s);
                if (seen.size() <= 3) firstFrame[seen.size() - 1] = frame;
            }
        }
        assertEquals(ActionStatus.ENTER, seen.get(0));
        assertEquals(ActionStatus.STAY, seen.get(1));
        assertEquals(ActionStatus.OUT, seen.get(2));
        // a 4900 ms clip: 1200 ms enter, 2500 ms stay, at 30 frames a second
        assertTrue("stay starts at " + firstFrame[1], Math.abs(firstFrame[1] - 36) <= 1);
        assertTrue("out starts at " + firstFrame[2], Math.abs(firstFrame[2] - 111) <= 1);
    }
}
