/*
 * Shows four bitmaps as small cards that drop in from the top one after another, while the whole
 * group runs its own enter spin, spring stay and exit move. The constructor splits the item
 * duration into start, stay and end phases and builds the group's actions from them. initWidget
 * creates the four child frames with staggered enter delays, init loads bitmaps 0 to 3 into them
 * and places each as a quad from computeVertices, and drawWiget draws them in order one to four.
 * The card fields are null until initWidget runs, so init, drawWiget and onDestroy rely on it
 * having been called first.
 */
package app.theme.effect2;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import java.util.List;

public class FourCardThemeEffect extends ActionFrame {

    /**
     * Defaults only: the constructor overwrites all three with the phases from splitDuration
     * before they are read. totalDuration ends up holding the middle (stay) phase, not the whole
     * length.
     */
    public int startDuration = 1200;
    public int endDuration = 1200;
    public int totalDuration = 1800;

    private ActionFrame frameOne;
    private ActionFrame frameTwo;
    private ActionFrame frameThree;
    private ActionFrame frameFour;

    public FourCardThemeEffect(int duration, int viewWidth, int viewHeight) {
        super();
        // The assignments inside the argument list run left to right before createThemeExample is
        // called. The fields therefore already hold the split values when the stay, enter and out
        // actions below read them.
        int[] phases = splitDuration(duration);
        createThemeExample(duration, startDuration = phases[0], totalDuration = phases[1],
            endDuration = phases[2]);

        stayAction = new SpringAction(totalDuration, STAY.SPRING_Y);

        // Enter and out both get the view size passed to the constructor. Enter turns 0 to 360
        // about Z over startDuration, and out turns 0 to 180 over endDuration.
        enterAction = new MoveActionBuilder(startDuration).setCoordinate(-2f, -2f, 0f, 0f)
            .setRotation(ROTATION.Z_ANXIS, 0, 360).setViewSize(viewWidth, viewHeight).build();

        outAction = new MoveActionBuilder(endDuration).setCoordinate(0, 0, 2f, 2f)
            .setRotation(ROTATION.Z_ANXIS, 0, 180).setViewSize(viewWidth, viewHeight).build();
    }

    // Fits the image into the given box and returns a quad hanging from the top edge, centred at x0
    public float[] computeVertices(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
        float x0, float xScale, float yScale) {
        // Scales the image to fit the box, then turns the fitted size into a fraction of the box
        // divided by the scale factors. Example: a 1080x1920 screen gives a 540x480 box, and a
        // 1000x500 image gives scale min(0.54, 0.96) = 0.54 and a fit of 540x270. That makes
        // widthScale 540/540/4 = 0.25 and heightScale 270/480/4 = 0.140625. With x0 at -0.6 the
        // quad spans x -0.85 to -0.35 and y 1 down to 0.859375, listed as top-left, bottom-left,
        // top-right, bottom-right.
        float scale = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
        int fitWidth = Math.round(imageWidth * scale);
        int fitHeight = Math.round(imageHeight * scale);
        float widthScale = fitWidth / (float) viewWidth / xScale;
        float heightScale = fitHeight / (float) viewHeight / yScale;
        float x1 = x0 - widthScale;
        float x2 = x0 + widthScale;
        float y1 = 1f;
        float y2 = 1f - heightScale;
        return new float[]{
            x1, y1, x1, y2, x2, y1, x2, y2
        };
    }


    @Override
    public void drawWiget() {
        frameOne.drawFrame();
        frameTwo.drawFrame();
        frameThree.drawFrame();
        frameFour.drawFrame();
    }

    @Override
    public void initWidget() {
        // Every card passes 0 as the third argument. The first card uses startDuration as the
        // second argument and has no enter delay. Cards two to four use 1700, 2200 and 2700,
        // rising by 500 in step with their enter delays of 500, 1000 and 1500.
        frameOne = new ActionFrame(duration, startDuration, 0, endDuration);
        MoveActionBuilder enterActionBuilder =
            new MoveActionBuilder(startDuration).setOrientation(ORIENTATION.TOP)
                .setCoordinate(0f, 1f, 0f, 0f).setZView(
                -2.4f);
        EnterMoveAction enterActionRecord = new EnterMoveAction(enterActionBuilder);
        frameOne.setEnterAnimation(enterActionRecord);
        MoveActionBuilder outActionBuilder = new MoveActionBuilder(startDuration).setZView(
            -2.4f).setCoordinate(0, 0, 0f, 2f);
        frameOne.setOutAnimation(outActionBuilder.build());

        frameTwo = new ActionFrame(duration, 1400 + 300, 0, endDuration);
        MoveActionBuilder enterActionBuilder2 =
            new MoveActionBuilder(startDuration).setOrientation(ORIENTATION.TOP).setDelay(500).
                setCoordinate(0f, 1f, 0f, 0f).setZView(
                -2.4f);
        EnterMoveAction enterActionRecord2 = new EnterMoveAction(enterActionBuilder2);
        frameTwo.setEnterAnimation(enterActionRecord2);
        MoveActionBuilder outActionBuilder2 = new MoveActionBuilder(startDuration).setZView(-2.4f)
            .setCoordinate(0, 0, 0f, 2f);
        frameTwo.setOutAnimation(outActionBuilder2.build());

        frameThree = new ActionFrame(duration, 1400 + 800, 0, endDuration);
        MoveActionBuilder enterActionBuilder3 =
            new MoveActionBuilder(startDuration).setOrientation(ORIENTATION.TOP).setDelay(1000).
                setCoordinate(0f, 1f, 0f, 0f).setZView(
                -2.4f);
        EnterMoveAction enterActionRecord3 = new EnterMoveAction(enterActionBuilder3);
        frameThree.setEnterAnimation(enterActionRecord3);
        MoveActionBuilder outActionBuilder3 = new MoveActionBuilder(startDuration).setZView(-2.4f)
            .setCoordinate(0, 0, 0f, 2f);
        frameThree.setOutAnimation(outActionBuilder3.build());

        frameFour = new ActionFrame(duration, 1400 + 1300, 0, endDuration);
        MoveActionBuilder enterActionBuilder4 =
            new MoveActionBuilder(startDuration).setOrientation(ORIENTATION.TOP).setDelay(1500).
                setCoordinate(0f, 1f, 0f, 0f).setZView(
                -2.4f);
        EnterMoveAction enterActionRecord4 = new EnterMoveAction(enterActionBuilder4);
        frameFour.setEnterAnimation(enterActionRecord4);
        MoveActionBuilder outActionBuilder4 = new MoveActionBuilder(startDuration).setZView(-2.4f)
            .setCoordinate(0, 0, 0f, 2f);
        frameFour.setOutAnimation(outActionBuilder4.build());
        // Each card's own depth matches the -2.4 already given to its enter and out builders.
        frameOne.setZView(-2.4f);
        frameTwo.setZView(-2.4f);
        frameThree.setZView(-2.4f);
        frameFour.setZView(-2.4f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frameOne.onDestroy();
        frameTwo.onDestroy();
        frameThree.onDestroy();
        frameFour.onDestroy();
    }

    /**
     * bms must hold at least four Bitmap elements, with indices 0 to 3 going to cards one to four.
     * Every card uses a box half the screen wide and a quarter high, centred at x -0.6, -0.2, 0.2
     * and 0.7. The fourth card divides by 3 instead of 4, so it comes out a third larger in each
     * direction.
     */
    @Override
    public void init(Bitmap defaultBm, Bitmap blurBitmap, List bms, int screenWidth,
        int screenHeight) {
        super.init(defaultBm, blurBitmap, bms, screenWidth, screenHeight);
        frameOne.init((Bitmap) bms.get(0), screenWidth, screenHeight);
        frameOne.setVertex(computeVertices((int) (screenWidth / 2.0f), (int) (screenHeight / 4.0f),
            ((Bitmap) bms.get(0)).getWidth(), ((Bitmap) bms.get(0)).getHeight(),
            -0.6f, 4.0f, 4.0f));

        frameTwo.init((Bitmap) bms.get(1), screenWidth, screenHeight);
        frameTwo.setVertex(
            computeVertices((int) (screenWidth / 2.0f), (int) (screenHeight / 4.0f),
                ((Bitmap) bms.get(1)).getWidth(), ((Bitmap) bms.get(1)).getHeight(),
                -0.2f, 4f, 4f));

        frameThree.init((Bitmap) bms.get(2), screenWidth, screenHeight);
        frameThree.setVertex(
            computeVertices((int) (screenWidth / 2.0f), (int) (screenHeight / 4.0f),
                ((Bitmap) bms.get(2)).getWidth(), ((Bitmap) bms.get(2)).getHeight(),
                0.2f, 4f, 4));

        frameFour.init((Bitmap) bms.get(3), screenWidth, screenHeight);
        frameFour.setVertex(
            computeVertices((int) (screenWidth / 2.0f), (int) (screenHeight / 4.0f),
                ((Bitmap) bms.get(3)).getWidth(), ((Bitmap) bms.get(3)).getHeight(),
                0.7f, 3f, 3f));
    }
}
