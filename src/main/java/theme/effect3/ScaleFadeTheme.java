/*
 * Shows one media item at 0.85 scale through enter, stay and exit animations, with an overlay from
 * the first list bitmap that fades in. The constructor sets the timings and animations, and init
 * places and scales the overlay by view aspect. drawWiget draws only that overlay layer, which
 * gets its bitmap in init, so init has to run before drawing.
 */
package theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

// 缩放渐隐
public class ScaleFadeTheme extends ThemeAction2 {
    private ActionFrame layer;

    public ScaleFadeTheme(int duration, boolean isNoZaxis, int vw, int vh) {
        super(duration,1200, 2500, 1200);

        enterAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.85f).enable(true).build();
        stayAction = new MoveActionBuilder(1200).scale(0.85f, 0.85f).enable(true).build();
        outAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.85f).enable(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        // The overlay is timed from duration minus 1200, with 2500 and 1200 as its other values.
        // Its enter animation raises alpha from 0 to 1.
        layer = new ActionFrame(duration - 1200, 2500, 0, 1200, true);
        layer.setZView(0);
        layer.setEnterAnimation(new MoveActionBuilder(1200).zView(0).enable(true).alpha(0, 1).build());
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
    }

    @Override
    public void init(Bitmap fromBitmap,Bitmap toBitmap,List<Bitmap> bitmapList, int vw, int vh) {
        super.init(fromBitmap,toBitmap,bitmapList, vw, vh);

        // Square and portrait views share scale 1.5 and x center -0.35, while landscape uses 2 and
        // -0.7. The y center has three cases: -0.4 for square, -0.65 for portrait and -0.5 for
        // landscape. For example, 1080x1920 gives 1.5, -0.35 and -0.65.
        float sx = vw == vh || vw < vh ? 1.5f : 2f;
        float sy = vw == vh || vw < vh ? 1.5f : 2f;
        float centerX = vw == vh || vw < vh ? -0.35f : -0.7f;
        float centerY =  vw == vh ? -0.4f : (vw < vh ? -0.65f : -0.5f);

        // bitmapList needs at least one bitmap; on an empty list, get(0) throws
        // IndexOutOfBoundsException.
        layer.init(bitmapList.get(0), vw, vh);
        layer.adjustScaling(vw,vh,bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), centerX, centerY, sx, sy);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is released after the base class.
        layer.onDestroy();
    }
}
