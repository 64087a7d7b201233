/*
 * Builds a rotate-in slide with three layers: a main panel and the theme itself both turn about
 * the Y axis from 270 to 360 on entry, a second panel scales up from zero on entry and back to
 * zero on exit, and a ParticleRenderer draws four more bitmaps. init hands out the bitmap list by
 * position: index 0 to the main panel, 1 to the second panel and 2 through 5 to the particle
 * layer. secondPanel is created only in initWidget, so initWidget must run before init, drawWiget
 * or onDestroy.
 */
package app.particle4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import app.ixtefen.StayAction;

import java.util.List;

public class RotateFlipTheme extends ThemeAction2 {


    private ParticleRenderer extraPanels;
    private ActionFrame secondPanel;
    private ActionFrame mainPanel;

    public RotateFlipTheme(int totalTime, boolean currentIsVideo, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(3000, true, 2.0f, 0.1f, 1.0f);
        stayAction.setStartOffset(0);
        enterAnimation = new MoveActionBuilder(1200).rotate(ROTATION.Y_ANXIS, 270.0f, 360.0f).
                setFillAfter(true).build();
        isNoZaxis=true;
        outAnimation = new MoveActionBuilder(1200).setFillAfter(true).build();
        extraPanels = new ParticleRenderer();
        // Uses the same timing arguments as the theme's own super call, so the main panel's phases
        // line up with the parent's.
        mainPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);

        mainPanel.setEnterAnimation(new MoveActionBuilder(1200).rotate(ROTATION.Y_ANXIS,270,360).setFillAfter(true).build());
        mainPanel.setZView(0);
    }



    @Override
    public void drawWiget() {
        mainPanel.drawFrame();
        secondPanel.drawFrame();
        extraPanels.draw();


    }





    @Override
    public void init(Bitmap main, Bitmap bottom, List<Bitmap> lists, int viewWidth, int viewHeight) {
        super.init(main, bottom, lists, viewWidth, viewHeight);
        mainPanel.init(lists.get(0), viewWidth, viewHeight);
        // Shares the parent's vertex positions in pos instead of computing its own.
        mainPanel.setVertex(pos);
        float centerX = 0.7f;
        float centerY = 0.7f;
        // Every branch overwrites the 0.7 defaults. A 1080x1920 view takes the portrait branch and
        // centers the second panel at 0.68, 0.82.
        if (viewWidth == viewHeight) {
            centerX = 0.7f;
            centerY = 0.7f;
        } else if (viewWidth < viewHeight) {
            centerX = 0.68f;
            centerY = 0.82f;
        } else {
            centerX = 0.8f;
            centerY = 0.7f;
        }

        secondPanel.init(lists.get(1), viewWidth, viewHeight);
        secondPanel.adjustScaling(viewWidth, viewHeight, lists.get(1).getWidth(), lists.get(1).getHeight(),
                centerX, centerY, 4, 4);


        // subList(2, 6) needs at least six bitmaps in lists, or it throws
        // IndexOutOfBoundsException.
        extraPanels.loadTextures(lists.subList(2, 6));


    }

    @Override
    public void initWidget() {
        secondPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).scale(0, 1.0f).build());
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).scale(1.0f, 0).build());
        secondPanel.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        secondPanel.onDestroy();
        mainPanel.onDestroy();
        extraPanels.onDestroy();
    }


}
