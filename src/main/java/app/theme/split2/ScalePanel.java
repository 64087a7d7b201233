/*
 * Runs a single-image ActionFrame theme. The constructor sets the outer enter, stay and exit
 * motions, and initWidget creates one inner panel with enter, out and stay animations. init loads
 * the first bitmap into that panel and scales it, and drawWiget paints only the panel. initWidget
 * must run before init, drawWiget or onDestroy, since each of them dereferences the panel.
 */
package app.theme.split2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.ActionWrapper;

import java.util.List;

public class ScalePanel extends ActionFrame {

    private ActionFrame panel;

    public ScalePanel(int id) {
        super(id, 1200, 3000, 1200);
        enterAction = new MoveActionBuilder(3000).translate(0, -.1f, 0, 0).zView(-2).build();
        stayAction = new ActionWrapper(new MoveActionBuilder(1200).translate(2, 0, 0, -.1f).zView(-2));
        exitAction = new MoveActionBuilder(1200).translate(0, 0, 0, 2).zView(-2).build();
        setZView(-2f);
    }

    @Override
    public void drawWiget() {

        panel.drawFrame();
    }

    @Override
    public void init(Bitmap originBitmap, Bitmap blurBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(originBitmap, width, height);
        // scale is 3 for every aspect. scaleY is .8 for portrait, such as 1080x1920, and .7 for
        // square or landscape, such as 1920x1080. bitmaps must be non-empty.
        float scale = width < height ? 3f : 3;
        float scaleY = width < height ? .8f : .7f;
        panel.init(bitmaps.get(0), width, height);
        panel.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0, scaleY, scale, scale);
    }

    @Override
    public void initWidget() {

        panel = new ActionFrame(totalDuration, 1200, 1800, 1200, true);
        panel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).keepSize(true).keepPosition(true).build());
        panel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).keepSize(true).keepPosition(true).build());
        panel.setStayAction(new MoveActionBuilder(1200).keepSize(true).keepPosition(true).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
