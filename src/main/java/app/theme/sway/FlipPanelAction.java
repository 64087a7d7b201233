/*
 * Three-panel flip animation. A full-area centre image scales in while thin strips translate in at
 * the top and bottom edges and translate back out at the end. Every panel is built in the
 * constructor with the same enter, stay and exit split, so initWidget is left empty. init binds
 * bitmaps and vertex rectangles and must run before drawWiget. The bitmap list needs at least
 * three entries: index 1 for the top strip, 0 for the bottom strip and 2 for the centre.
 */
package app.theme.sway;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

//翻转
public class FlipPanelAction extends ThemeAction2 {
    private ActionFrame topPanel;
    private ActionFrame bottomPanel;
    private ActionFrame centerPanel;

    public FlipPanelAction(int durationTime, boolean isNoZaxis) {
        // The stay phase is what remains after 1200 for entering and 1200 for leaving. For
        // example, a 5000 duration gives a stay of 2600, and any duration under 2400 gives a
        // negative stay.
        super(durationTime, 1200, durationTime - 2400, 1200);
        stayAction = new StayAction(stayTime, false, 3f, 0.1f, 1f);
        this.isNoZaxis = isNoZaxis;

        //中间
        centerPanel = new ActionFrame(durationTime, 1200, stayTime, 1200, true);
        // The centre panel has an enter animation only, with no out animation.
        centerPanel.setEnterAnimation(new MoveActionBuilder(1200).scale(0, 0.8f).smooth(true).persist(true).build());
        centerPanel.setZView(0f);

        //顶部
        topPanel = new ActionFrame(durationTime, 1200, stayTime, 1200, true);
        topPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0f, 1f, 0f, 0f).smooth(true).persist(true).build());
        topPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0f, 0f, 0f, 1f).smooth(true).persist(true).build());
        topPanel.setZView(0f);

        //底部
        bottomPanel = new ActionFrame(durationTime, 1200, stayTime, 1200, true);
        bottomPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0f, -1f, 0f, 0f).smooth(true).persist(true).build());
        bottomPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0f, 0f, 0f, -1f).smooth(true).persist(true).build());
        bottomPanel.setZView(0f);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void drawWiget() {
        // Draw order is both strips first, then the centre.
        topPanel.drawFrame();
        bottomPanel.drawFrame();
        centerPanel.drawFrame();
    }

    @Override
    public void init(Bitmap DWIBitmap, Bitmap DSIBitmap, List<Bitmap> bitmapList, int widget, int height) {
        super.init(DWIBitmap, DSIBitmap, bitmapList, widget, height);

        topPanel.init(bitmapList.get(1), widget, height);
        // Vertices are x,y pairs in the -1..1 range. This strip spans y from 0.8 to 1, which is
        // one tenth of the height, across the full width.
        pos = new float[]{
                -1f, 1f,    //0
                -1f, 0.8f,  //1
                1f, 1f,     //2
                1f, 0.8f    //3
        };
        topPanel.setVertex(pos);

        bottomPanel.init(bitmapList.get(0), widget, height);
        // The bottom strip mirrors the top one, spanning y from -1 to -0.8.
        pos = new float[]{
                -1f, -0.8f,  //0
                -1f, -1f,    //1
                1f, -0.8f,   //2
                1f, -1f      //3
        };
        bottomPanel.setVertex(pos);

        centerPanel.init(bitmapList.get(2), widget, height);
        // The centre quad covers the whole -1..1 area.
        centerPanel.setVertex(new float[]{
                -1f, 1f,     //0
                -1f, -1f,    //1
                1f, 1f,      //2
                1f, -1f      //3
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        centerPanel.onDestroy();
        topPanel.onDestroy();
        bottomPanel.onDestroy();
    }
}
