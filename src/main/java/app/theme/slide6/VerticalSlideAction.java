/*
 * Builds a three-panel slide: a full-screen main panel that enters with TOP orientation and exits
 * with LEFT orientation, and two smaller panels that enter with TOP orientation after a delay and
 * then fade out. The constructor reads no screen shape. init alone sizes the two smaller panels,
 * choosing values only by whether the screen is square. drawWiget and onDestroy cover all three
 * panels.
 */
package app.theme.slide6;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import app.ixtefen.StayAction;

public class VerticalSlideAction extends ThemeAction2 {
    private ActionFrame mainPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;

    @Override
    public void drawWiget() {
        this.mainPanel.drawFrame();
        this.secondPanel.drawFrame();
        this.thirdPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List drawBitmaps, int screenWidth, int screenHeight) {
        super.init(bitmap, bitmap2, drawBitmaps, screenWidth, screenHeight);
        // drawBitmaps needs at least three entries, in panel order, and the main panel reuses the
        // inherited pos vertices.
        this.mainPanel.init((Bitmap) drawBitmaps.get(0), screenWidth, screenHeight);
        this.mainPanel.setVertex(pos);
        // Only square versus non-square matters here, so portrait and landscape share values. On
        // 1080 by 1920 the second panel is 5 by 5 about (0.8, -0.9) and the third is 5 by 5 about
        // (0.9, -0.8). On a square screen they become 8 by 8 about (0.9, -0.9) and (0.95, -0.8).
        float secondScaleX = screenWidth == screenHeight ? 8.0f : 5.0f;
        float secondScaleY = screenWidth == screenHeight ? 8.0f : 5.0f;
        float secondCenterX = screenWidth == screenHeight ? 0.9f : 0.8f;
        this.secondPanel.init((Bitmap) drawBitmaps.get(1), screenWidth, screenHeight);
        this.secondPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(1)).getWidth(), ((Bitmap) drawBitmaps.get(1)).getHeight(), secondCenterX, -0.9f, secondScaleX, secondScaleY);
        float thirdScaleX = screenWidth == screenHeight ? 8.0f : 5.0f;
        float thirdScaleY = screenWidth == screenHeight ? 8.0f : 5.0f;
        float thirdCenterX = screenWidth == screenHeight ? 0.95f : 0.9f;
        this.thirdPanel.init((Bitmap) drawBitmaps.get(2), screenWidth, screenHeight);
        this.thirdPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(2)).getWidth(), ((Bitmap) drawBitmaps.get(2)).getHeight(), thirdCenterX, -0.8f, thirdScaleX, thirdScaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.secondPanel.onDestroy();
        this.thirdPanel.onDestroy();
        this.mainPanel.onDestroy();
    }

    /**
     * The first argument, named type, goes exactly where the other slide6 actions pass their
     * duration: it feeds the superclass and the main panel, and the smaller panels take it minus
     * 1200.
     */
    public VerticalSlideAction(int type, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(type, 1200, 2500, 1200);
        // This stay action passes true as its second argument, where the other slide6 actions pass
        // false.
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP));
        // Only the action's exit adds a 1.1 scale. The main panel's own exit below has the same
        // translate and orientation without it.
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(ORIENTATION.LEFT).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        this.mainPanel = new ActionFrame(type, 1200, 2500, 1200, true);
        this.mainPanel.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP)));
        this.mainPanel.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(ORIENTATION.LEFT)));
        this.mainPanel.setZView(0.0f);
        // Both smaller panels share one setup, and 1700 equals the 1200 entry plus its 500 delay.
        this.secondPanel = new ActionFrame(type - 1200, 1700, 0, 1200, true);
        this.secondPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(ORIENTATION.TOP).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).smooth(true)));
        this.secondPanel.setZView(0.0f);
        this.secondPanel.setOutAnimation(new MoveActionBuilder(1200).rotate(0.0f).smooth(true).alpha(1.0f, 0.0f).build());
        this.thirdPanel = new ActionFrame(type - 1200, 1700, 0, 1200, true);
        this.thirdPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(ORIENTATION.TOP).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).smooth(true)));
        this.thirdPanel.setZView(0.0f);
        this.thirdPanel.setOutAnimation(new MoveActionBuilder(1200).rotate(0.0f).smooth(true).alpha(1.0f, 0.0f).build());
    }
}
