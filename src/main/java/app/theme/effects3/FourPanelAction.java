/*
 * Builds a four-photo scene: photo 0 fills the inherited pos quad, and photos 1 to 3 are smaller
 * panels that slide in on a shorter, delayed schedule. The constructor sets each panel's timing
 * and enter move. init then binds one bitmap to each panel and places it with adjustScaling, using
 * offsets and sizes chosen by whether the texture is square, portrait or landscape. drawWiget
 * draws all four frames on every call, and onDestroy releases them. init reads photoCJ indexes 0
 * to 3, so List.get throws IndexOutOfBoundsException if fewer than four bitmaps are given.
 */
package app.theme.effects3;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FourPanelAction extends ThemeAction2 {

    private ActionFrame mainPanel;
    private ActionFrame topPanel;
    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public FourPanelAction(int time, boolean isNoZaxiz, int width, int height) {
        super(time, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1.0F, 0.2F, 1.2F);
        enterAnimation =
                new MoveActionBuilder(1200).scale(1.2f, 1.2f).enableAlpha(true).zPosition(0.0f).build();


        this.isNoZaxis = isNoZaxiz;

        setZView(0);
        // mainPanel repeats the action's own 1200, 2500, 1200 schedule, so the main photo follows
        // the whole timeline of the action.
        mainPanel = new ActionFrame(time, 1200, 2500, 1200, true);
        mainPanel.setEnterAnimation(new MoveActionBuilder(1200).enableAlpha(true).zPosition(0).build());
        mainPanel.setZView(0);

        // The side panels share a shorter schedule of time - 1200 with 1700, 0, 1200, and each
        // enter move adds delay(500) on top of its 1200 move.
        topPanel = new ActionFrame(time - 1200, 1700, 0, 1200, true);
        topPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0.0f, 1.0f, 0.0f, 0.0f).delay(500).enableAlpha(true)));
        topPanel.setZView(0);

        leftPanel = new ActionFrame(time - 1200, 1700, 0, 1200, true);
        leftPanel.setEnterAnimation(
                new MoveActionBuilder(1200).translate(1.0F, 0.0F, 0.0F, 0.0F).delay(500).enableAlpha(true).build());
        leftPanel.setZView(0);
        // todeltaX and todeltaY take the same values that init later gives leftPanel as x2 and y2:
        // 0.83 only for portrait and 0.9 otherwise, -0.5 only for landscape and -0.6 otherwise.
        // They agree only while the constructor's width and height have the same shape as init's
        // texture size.
        float todeltaX = 0.9f;
        if (width != height && width < height) {
            todeltaX = 0.83f;
        }
        float todeltaY = -0.6f;
        // width != height && width >= height reduces to width > height, so only landscape gets
        // -0.5.
        if (width != height && width >= height) {
            todeltaY = -0.5f;
        }
        leftPanel.setStayAction(
                new ScaleStayAction(2500, width, height, todeltaX, todeltaY));

        rightPanel = new ActionFrame(time - 1200, 1700, 0, 1200, true);
        rightPanel.setEnterAnimation(
                new MoveActionBuilder(1200).translate(-1.0F, 0.0F, 0.0F, 0.0F).delay(500).enableAlpha(true).build());
        rightPanel.setZView(0);

    }

    @Override
    public void drawWiget() {

        // Panels are drawn in this fixed order on each call, with mainPanel first.
        mainPanel.drawFrame();
        topPanel.drawFrame();
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap waterMarkBp, Bitmap TitleWaterMarkBp, List<Bitmap> photoCJ, int textureWidth,
                     int textureHeight) {
        super.init(waterMarkBp, TitleWaterMarkBp, photoCJ, textureWidth, textureHeight);
        mainPanel.init(photoCJ.get(0), textureWidth, textureHeight);
        // mainPanel is set up after super.init so that it receives the inherited pos array.
        mainPanel.setVertex(pos);
        // Portrait gets a smaller top panel (1.5 instead of 3.0) centred at x 0, y 0.85. Square
        // and landscape share size 3.0 but use different offsets.
        float w = 3.0f;
        float h = 3.0f;

        if (textureWidth == textureHeight) {
            w = 3.0f;
            h = 3.0f;

        } else if (textureWidth < textureHeight) {
            w = 1.5f;
            h = 1.5f;
        } else {
            w = 3.0f;
            h = 3.0f;
        }
        float x = 0;
        float y = 0;
        if (textureWidth == textureHeight) {
            x = 0.58f;
            y = 0.7f;

        } else if (textureWidth < textureHeight) {
            x = 0.0f;
            y = 0.85f;
        } else {
            x = 0.6f;
            y = 0.6f;
        }
        topPanel.init(photoCJ.get(1), textureWidth, textureHeight);
        topPanel.adjustScaling(textureWidth, textureHeight, photoCJ.get(1).getWidth(),
                photoCJ.get(1).getHeight(), x, y, w, h);
        // The two side panels use 4.0 for portrait where the other shapes use 3.0, the reverse of
        // the top panel's portrait shrink.
        float w2 = 3.0f;
        float h2 = 3.0f;
        float x2 = 0;
        float y2 = 0;
        if (textureWidth == textureHeight) {
            w2 = 3.0f;
            h2 = 3.0f;
        } else if (textureWidth < textureHeight) {
            w2 = 4.0f;
            h2 = 4.0f;
        } else {
            w2 = 3.0f;
            h2 = 3.0f;
        }
        if (textureWidth == textureHeight) {
            x2 = 0.9f;
        } else if (textureWidth < textureHeight) {
            x2 = 0.83f;
        } else {
            x2 = 0.9f;
        }
        if (textureWidth == textureHeight) {
            y2 = -0.6f;
        } else if (textureWidth < textureHeight) {
            y2 = -0.6f;
        } else {
            y2 = -0.5f;
        }
        leftPanel.init(photoCJ.get(2), textureWidth, textureHeight);
        leftPanel.adjustScaling(textureWidth, textureHeight, photoCJ.get(2).getWidth(),
                photoCJ.get(2).getHeight(), x2, y2, w2, h2);

        float w3 = 3.0f;
        float h3 = 3.0f;
        float x3 = 0;
        float y3 = 0;
        // Example: a 720x1280 texture is portrait, so rightPanel gets size 4.0, x3 -0.8 and y3
        // 0.4. A 1080x1080 texture instead keeps size 3.0 with y3 0.7.
        if (textureWidth == textureHeight) {
            w3 = 3.0f;
            h3 = 3.0f;
        } else if (textureWidth < textureHeight) {
            w3 = 4.0f;
            h3 = 4.0f;
        } else {
            w3 = 3.0f;
            h3 = 3.0f;
        }
        if (textureWidth == textureHeight) {
            x3 = -0.8f;
        } else if (textureWidth < textureHeight) {
            x3 = -0.8f;
        } else {
            x3 = -0.85f;
        }
        if (textureWidth == textureHeight) {
            y3 = 0.7f;
        } else if (textureWidth < textureHeight) {
            y3 = 0.4f;
        } else {
            y3 = 0.7f;
        }
        rightPanel.init(photoCJ.get(3), textureWidth, textureHeight);
        rightPanel.adjustScaling(textureWidth, textureHeight, photoCJ.get(3).getWidth(),
                photoCJ.get(3).getHeight(), x3, y3, w3, h3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each panel is released after the base action, one call per ActionFrame created in the
        // constructor.
        mainPanel.onDestroy();
        topPanel.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
