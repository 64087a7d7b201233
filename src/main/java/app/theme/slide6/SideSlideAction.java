/*
 * Builds a three-panel slide: a full-screen main panel, a second panel that scales in about a
 * fixed center, and a third that translates in after a delay and fades out. The constructor sets
 * up the panels and picks the second panel's scale center from the screen shape. init binds
 * bitmaps 0 to 2 and sizes each panel for square, portrait or landscape screens. drawWiget and
 * onDestroy then cover all three panels.
 */
package app.theme.slide6;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import app.ixtefen.StayAction;

public class SideSlideAction extends ThemeAction2 {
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
        // drawBitmaps needs at least three entries, used in panel order. The main panel reuses the
        // inherited pos vertices rather than adjustScaling.
        this.mainPanel.init((Bitmap) drawBitmaps.get(0), screenWidth, screenHeight);
        this.mainPanel.setVertex(pos);
        // Both Y scales start at their square-screen values, and the if blocks below overwrite
        // them where the shape differs so that X and Y stay equal.
        float thirdScaleY = 2.0f;
        float secondScaleY = 1.5f;
        // secondScaleX and secondScaleY match: 1.5 for square or portrait, 2.5 for landscape.
        // secondCenterY is 0.6 for landscape, else 0.7, and must equal the scale-center value set
        // in the constructor.
        float secondScaleX = (screenWidth == screenHeight || screenWidth < screenHeight) ? 1.5f : 2.5f;
        // This test is true only for landscape, since a width at least the height, and not equal
        // to it, means wider.
        if (screenWidth != screenHeight && screenWidth >= screenHeight) {
            secondScaleY = 2.5f;
        }
        float secondCenterY = (screenWidth != screenHeight && screenWidth >= screenHeight) ? 0.6f : 0.7f;
        // Worked case, 1920 by 1080 landscape: the second panel is 2.5 by 2.5 about (0, 0.6), and
        // the third is 2.5 by 2.5 about (0.5, 0.8).
        this.secondPanel.init((Bitmap) drawBitmaps.get(1), screenWidth, screenHeight);
        this.secondPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(1)).getWidth(), ((Bitmap) drawBitmaps.get(1)).getHeight(), 0.0f, secondCenterY, secondScaleX, secondScaleY);
        // thirdScaleX and thirdScaleY match: 2.0 for square, 1.5 for portrait, 2.5 for landscape.
        // thirdCenterX is 0.45, 0.3 and 0.5 in the same order. thirdCenterY is 0.8 for landscape,
        // else 0.9.
        float thirdScaleX = screenWidth == screenHeight ? 2.0f : screenWidth < screenHeight ? 1.5f : 2.5f;
        if (screenWidth != screenHeight) {
            thirdScaleY = screenWidth < screenHeight ? 1.5f : 2.5f;
        }
        float thirdCenterX = screenWidth == screenHeight ? 0.45f : screenWidth < screenHeight ? 0.3f : 0.5f;
        float thirdCenterY = (screenWidth != screenHeight && screenWidth >= screenHeight) ? 0.8f : 0.9f;
        this.thirdPanel.init((Bitmap) drawBitmaps.get(2), screenWidth, screenHeight);
        this.thirdPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(2)).getWidth(), ((Bitmap) drawBitmaps.get(2)).getHeight(), thirdCenterX, thirdCenterY, thirdScaleX, thirdScaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.secondPanel.onDestroy();
        // A panel added to this action must be released here too.
        this.thirdPanel.onDestroy();
        this.mainPanel.onDestroy();
    }

    public SideSlideAction(int duration, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 1.0f, 0.1f, 1.1f);
        // The action enters with an x translate of -2.5 and a 1.1 scale, while the main panel
        // below uses -2.0 and no scale. Their exit moves match.
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2.5f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.LEFT).scale(1.1f, 1.1f));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, -2.0f).orientation(ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.mainPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.mainPanel.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(-2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.LEFT)));
        this.mainPanel.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, -2.0f).orientation(ORIENTATION.BOTTOM)));
        this.mainPanel.setZView(0.0f);
        // This is the same rule as secondCenterY in init. The second panel scales in from 0.01 to 1
        // about (0, secondCenterY), so the two values must stay in step.
        float secondCenterY = (screenWidth != screenHeight && screenWidth >= screenHeight) ? 0.6f : 0.7f;
        this.secondPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.secondPanel.setZView(0.0f);
        this.secondPanel.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).rotate(0.0f).scale(0.01f, 1.0f).build());
        this.secondPanel.getEnterAnimation().setScaleCenter(true, 0.0f, secondCenterY);
        // The third panel's duration is 1200 shorter than the slide's, and 1700 equals its 1200
        // move plus the 500 delay. It enters with an x translate of -1 and then fades from alpha 1
        // to 0.
        this.thirdPanel = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.thirdPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0.0f, 0.0f, 0.0f).delay(500).smooth(true).build());
        this.thirdPanel.setZView(0.0f);
        this.thirdPanel.setOutAnimation(new MoveActionBuilder(1200).rotate(0.0f).smooth(true).alpha(1.0f, 0.0f).build());
    }
}
