/*
 * Staged background theme. It enters on a spring, grows from 1.0 to 1.1 during next, translates
 * during stay and exits scaled to 1.1. Two overlay panels, both built from the first bitmap, fade
 * in from alpha 0 to 1 one after the other. They share x -0.6 and the same scale, and differ only
 * in height. initWidget must run before init, drawWiget and onDestroy, since it creates the
 * panels.
 */
package app.theme.effects2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.StagedThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;
import app.theme.render.ThemeRenderer;

import java.util.List;

public class TwoPanelZoomTheme extends StagedThemeAction {
    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public TwoPanelZoomTheme(int id) {
        super(id, 1200, 2000, 1000, 1200);
        enterAction = new SpringAction(2000, STAY.SPRING_Y, ThemeRenderer.defaultOffsetX);
        nextAction = new MoveActionBuilder(remainFrames).scale(1.0f, 1.1f).setZ(ThemeRenderer.defaultOffsetX).build();
        stayAction = new MoveActionBuilder(1200).translate(0, -2, 0, 0).setZ(ThemeRenderer.defaultOffsetX).build();
        exitAction = new ActionWrapper(new MoveActionBuilder(1200).scale(1.1f, 1.1f).translate(0, 0, 2, 0).setZ(ThemeRenderer.defaultOffsetX));
        setZView(ThemeRenderer.defaultOffsetX);
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap prev, Bitmap next, List<Bitmap> bitmaps, int w, int h) {
        super.init(prev, w, h);
        float scaling1;
        // Portrait and square give 4, landscape gives 3; both panels use this scale.
        if (w<h){
            scaling1=4;
        } else if (w==h){
            scaling1=4;
        }else {
            scaling1=3;
        }
        float positionY1 ;
        // Portrait and square give 0.7, landscape gives 0.6.
        if (w<h){
            positionY1=0.7f;
        } else if (w==h){
            positionY1=0.7f;
        }else {
            positionY1=0.6f;
        }
        leftPanel.init(bitmaps.get(0), w, h);
        leftPanel.adjustScaling(w, h, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), -0.6f, positionY1, scaling1, scaling1);
        float positionY2 ;
        // The height is 0.2, 0.0 or -0.2. For example, 1280x720 puts the panels at y 0.6 and -0.2,
        // 0.8 apart; portrait gives 0.7 and 0.2, 0.5 apart.
        if (w<h){
            positionY2=0.2f;
        } else if (w==h){
            positionY2=0.0f;
        }else {
            positionY2=-0.2f;
        }
        // Built from bitmaps.get(0) like the left panel, so the list needs only one entry.
        rightPanel.init(bitmaps.get(0), w, h);
        rightPanel.adjustScaling(w, h, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), -0.6f, positionY2, scaling1, scaling1);

    }

    @Override
    public void initWidget() {
        leftPanel = new ActionFrame(this.stage, 1500, 3000, 1200, true);
        // The left panel fades in over 1500 ms after a 1000 ms delay; the right one takes 2000 ms
        // after 1500 ms. Each frame's first argument equals its fade length.
        leftPanel.setEnterAnimation(new MoveActionBuilder(1500).setZ(0.0f).setWidgetMode(true).setDelay(1000).alpha(0.0f, 1).build());
        leftPanel.setZView(-0.0f);
        rightPanel = new ActionFrame(this.stage, 2000, 3000, 1200, true);
        rightPanel.setEnterAnimation(new MoveActionBuilder(2000).setZ(0.0f).setWidgetMode(true).setDelay(1500).alpha(0.0f, 1).build());
        rightPanel.setZView(-0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Shifts the theme matrix down by 0.1 on y.
        Matrix.translateM(matrix, 0, 0, -0.1f, 0);
    }

}
