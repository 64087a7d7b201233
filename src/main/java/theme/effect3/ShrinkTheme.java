/*
 * Shows one media item at 0.85 scale through enter, stay and exit animations, all on z view 0,
 * with no overlay layer.
 */
package theme.effect3;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

// 缩小
public class ShrinkTheme extends ThemeAction2 {

    public ShrinkTheme(int duration, boolean isNoZaxis, int vw, int vh) {
        // The timing values 1200, 2500 and 1200 match ScaleFadeTheme and SlideTopTheme.
        super(duration,1200, 2500, 1200);

        enterAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.85f).enable(true).build();
        stayAction = new MoveActionBuilder(1200).scale(0.85f, 0.85f).enable(true).build();
        outAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.85f).enable(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);
    }
}
