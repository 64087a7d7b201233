/*
 * Renders a slide of three bitmap panels. The first uses the inherited pos vertex. The second and
 * third sit side by side at zView -2 and share the same translate values, one as a stay animation
 * and one as an out animation. The constructor sets timings, init loads bitmaps 0 to 2 and places
 * the panels, and drawWiget draws all three every frame.
 */
package app.transition.effect;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class TwoPanelTransition extends ThemeAction2 {
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;

    public TwoPanelTransition(int totalFrames, boolean firstItem) {
        super(totalFrames, 1200, 2500, 1200);

        stayAction = new StayAction(2500, true, 4.0f, 0.1f, 1.0f);
        isNoZaxis = firstItem;
        setZView(0.0f);

        firstPanel = new ActionFrame(totalFrames, 1200, 2500, 1200, true);
        firstPanel.setZView(0.0f);

        // Timings derive from totalFrames: at 3000 the second frame gets 500, 2500, 0 with a 2500
        // stay animation and the third gets 800, 0, 2200 with a 2200 out animation. Below 800
        // these lengths turn negative.
        secondPanel = new ActionFrame(totalFrames, 500, totalFrames - 500, 0);
        secondPanel.setStayAction(new MoveActionBuilder(totalFrames - 500).zView(-2.0f).translate(0.0f, 2.5f, 0.0f, -1.5f).build());
        secondPanel.setZView(-2.0f);

        thirdPanel = new ActionFrame(totalFrames, 800, 0, totalFrames - 800);
        thirdPanel.setOutAnimation(new MoveActionBuilder(totalFrames - 800).translate(0.0f, 2.5f, 0.0f, -1.5f).zView(-2.0f).build());
        thirdPanel.setZView(-2.0f);
    }

    @Override
    public void drawWiget() {
        this.firstPanel.drawFrame();
        this.secondPanel.drawFrame();
        this.thirdPanel.drawFrame();
    }

    @Override
    public void init(Bitmap backBitmap, Bitmap frontBitmap, List list, int width, int height) {
        super.init(backBitmap, frontBitmap, list, width, height);
        this.firstPanel.init((Bitmap) list.get(0), width, height);
        this.firstPanel.setVertex(this.pos);
        this.secondPanel.init((Bitmap) list.get(1), width, height);
        // 5 for portrait views and 3 otherwise, including square ones; both panels share y -1.4
        // and mirror x at -0.7 and 0.7.
        float panelScale = width < height ? 5.0f : 3.0f;
        this.secondPanel.adjustScaling(width, height, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), -0.7f, -1.4f, panelScale, panelScale);
        this.thirdPanel.init((Bitmap) list.get(2), width, height);
        this.thirdPanel.adjustScaling(width, height, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), 0.7f, -1.4f, panelScale, panelScale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstPanel.onDestroy();
        this.secondPanel.onDestroy();
        this.thirdPanel.onDestroy();
    }
}
