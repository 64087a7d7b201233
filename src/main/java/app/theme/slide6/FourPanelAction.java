/*
 * Builds a four-panel slide from one full-screen panel and three smaller panels, each an
 * ActionFrame with its own entry and exit motion. The constructor creates the panels and their
 * animations, and reads the screen shape once to set the second panel's scale center. init then
 * binds bitmaps 0 to 3 to the panels in order, and sizes and places each one by whether the screen
 * is square, portrait or landscape. drawWiget draws the panels and onDestroy releases them, so
 * init must run after construction and before the first draw.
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

public class FourPanelAction extends ThemeAction2 {
    private ActionFrame fourthPanel;
    private ActionFrame mainPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;

    @Override
    public void drawWiget() {
        // All four panels share z view 0, and they are drawn in the order of these calls.
        this.mainPanel.drawFrame();
        this.secondPanel.drawFrame();
        this.thirdPanel.drawFrame();
        this.fourthPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List drawBitmaps, int screenWidth, int screenHeight) {
        super.init(bitmap, bitmap2, drawBitmaps, screenWidth, screenHeight);
        // drawBitmaps needs at least four entries: index 0 feeds the main panel and 1 to 3 feed
        // the smaller ones. The main panel takes the inherited pos vertices instead of calling
        // adjustScaling.
        this.mainPanel.init((Bitmap) drawBitmaps.get(0), screenWidth, screenHeight);
        this.mainPanel.setVertex(pos);
        // Worked case, 1080 by 1920 portrait: the second panel is 1.0 by 1.0 about (0, -0.75), the
        // third is 5 by 5 about (0.88, 0.89), and the fourth is 5 by 5 about (0.68, 0.94).
        float secondScaleY = 1.3f;
        float thirdFallbackScale = 1.3f;
        // secondScaleX and secondScaleY match: 1.3 for square, 1.0 for portrait, 3.0 for landscape.
        float secondScaleX = screenWidth == screenHeight ? 1.3f : screenWidth < screenHeight ? 1.0f : 3.0f;
        if (screenWidth != screenHeight) {
            secondScaleY = screenWidth < screenHeight ? 1.0f : 3.0f;
        }
        // secondCenterY must equal the scale-center value secondCenterY in the constructor (-0.85,
        // -0.75, -0.8), so keep the two in step when changing either.
        float secondCenterY = screenWidth == screenHeight ? -0.85f : screenWidth < screenHeight ? -0.75f : -0.8f;
        this.secondPanel.init((Bitmap) drawBitmaps.get(1), screenWidth, screenHeight);
        this.secondPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(1)).getWidth(), ((Bitmap) drawBitmaps.get(1)).getHeight(), 0.0f, secondCenterY, secondScaleX, secondScaleY);
        if (screenWidth != screenHeight) {
            thirdFallbackScale = 5.0f;
        }
        // The third panel uses thirdScale for both scale arguments: 10 for square, 5 otherwise.
        // thirdCenterX is 0.88 for portrait, else 0.93. thirdCenterY is 0.8 for square, 0.89 for
        // portrait, 0.6 for landscape.
        float thirdScale = screenWidth == screenHeight ? 10.0f : thirdFallbackScale;
        // This condition holds only for portrait, because a width below the height already rules
        // out equality.
        float thirdCenterX = (screenWidth != screenHeight && screenWidth < screenHeight) ? 0.88f : 0.93f;
        float thirdCenterY = screenWidth == screenHeight ? 0.8f : screenWidth < screenHeight ? 0.89f : 0.6f;
        this.thirdPanel.init((Bitmap) drawBitmaps.get(2), screenWidth, screenHeight);
        this.thirdPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(2)).getWidth(), ((Bitmap) drawBitmaps.get(2)).getHeight(), thirdCenterX, thirdCenterY, thirdScale, thirdScale);
        // The fourth panel also uses one value for both scale arguments: 10 for square, else 5.
        // fourthCenterX is 0.68 for portrait, else 0.75. fourthCenterY is 0.9, 0.94 and 0.85 for
        // square, portrait and landscape.
        float fourthScale = screenWidth == screenHeight ? 10.0f : 5.0f;
        float fourthCenterX = (screenWidth != screenHeight && screenWidth < screenHeight) ? 0.68f : 0.75f;
        float fourthCenterY = screenWidth == screenHeight ? 0.9f : screenWidth < screenHeight ? 0.94f : 0.85f;
        this.fourthPanel.init((Bitmap) drawBitmaps.get(3), screenWidth, screenHeight);
        this.fourthPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(3)).getWidth(), ((Bitmap) drawBitmaps.get(3)).getHeight(), fourthCenterX, fourthCenterY, fourthScale, fourthScale);
    }

    @Override
    public void onDestroy() {
        // Every panel made in the constructor is released here, so a panel added later needs its
        // own onDestroy call.
        super.onDestroy();
        this.secondPanel.onDestroy();
        this.thirdPanel.onDestroy();
        this.fourthPanel.onDestroy();
        this.mainPanel.onDestroy();
    }

    public FourPanelAction(int duration, boolean isNoZaxis, int screenWidth, int screenHeight) {
        // The main panel below gets the same duration and the same 1200, 2500 and 1200 numbers as
        // this superclass call.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 1.0f, 0.1f, 1.1f);
        // The whole action enters with RIGHT orientation and a 1.1 scale. The main panel's own
        // entry below uses the same translate without the scale, and both exit with BOTTOM
        // orientation.
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.RIGHT).scale(1.1f, 1.1f));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).orientation(ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.mainPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.mainPanel.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.RIGHT)));
        this.mainPanel.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).orientation(ORIENTATION.BOTTOM)));
        this.mainPanel.setZView(0.0f);
        // Shared with secondCenterY in init as the second panel's scale center. It grows from 0.01
        // to 1 about (0, secondCenterY).
        float secondCenterY = screenWidth == screenHeight ? -0.85f : screenWidth < screenHeight ? -0.75f : -0.8f;
        this.secondPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.secondPanel.setZView(0.0f);
        // This animation is built with build() rather than wrapped in MoveAnimation.
        // setScaleCenter acts on the animation just stored, so it must come after
        // setEnterAnimation.
        this.secondPanel.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).rotate(0.0f).scale(0.01f, 1.0f).build());
        this.secondPanel.getEnterAnimation().setScaleCenter(true, 0.0f, secondCenterY);
        // The third and fourth panels share one setup. Their duration is 1200 shorter than the
        // slide's, and 1700 equals the 1200 entry plus its 500 delay. Each enters with TOP
        // orientation after that delay and fades from alpha 1 to 0 on exit.
        this.thirdPanel = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.thirdPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(ORIENTATION.TOP).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).smooth(true)));
        this.thirdPanel.setZView(0.0f);
        this.thirdPanel.setOutAnimation(new MoveActionBuilder(1200).rotate(0.0f).smooth(true).alpha(1.0f, 0.0f).build());
        this.fourthPanel = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.fourthPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(ORIENTATION.TOP).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).smooth(true)));
        this.fourthPanel.setZView(0.0f);
        this.fourthPanel.setOutAnimation(new MoveActionBuilder(1200).rotate(0.0f).smooth(true).alpha(1.0f, 0.0f).build());
    }
}
