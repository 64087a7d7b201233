/*
 * Stages four picture pieces over one timed theme: the constructor sets the shared enter, stay,
 * next and exit motions, initWidget builds the four ActionFrame pieces with their own timings,
 * init loads each piece with a bitmap and places it for the surface shape, and drawWiget draws
 * them every frame. The pieces stay null until initWidget runs, so it must come before init,
 * drawWiget or onDestroy.
 */
package app.theme.split2;

import android.graphics.Bitmap;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.StagedThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SpinThemeAction extends StagedThemeAction {

    private ActionFrame firstPiece;
    private ActionFrame secondPiece;
    private ActionFrame thirdPiece;
    private ActionFrame fourthPiece;

    public SpinThemeAction(int durationTime) {
        super(durationTime, 1200, 2000, 1000, 1200);
        stayPhase = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y, -2.0f);
        nextAction = new MoveActionBuilder(remainFrames).scale(1.0f, 1.1f).zView(-2.0F).build();
        enterPhase = new MoveActionBuilder(1200).translate(0, -2, 0, 0).zView(-2.0F).build();
        exitPhase = new ActionWrapper(new MoveActionBuilder(1200).scale(1.1f, 1.1f).translate(0, 0, 2, 0).zView(-2.0F));
        setZView(-2.0F);
    }

    @Override
    public void drawWiget() {
        firstPiece.drawFrame();
        secondPiece.drawFrame();
        thirdPiece.drawFrame();
        fourthPiece.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List<Bitmap> bmplist, int sw, int sh) {
        super.init(first, sw, sh);

        // Portrait (sw < sh) and square surfaces get scale 3 and landscape gets 2, e.g. 1080x1920
        // gives 3 and 1920x1080 gives 2. The list must hold at least four bitmaps, read by index 0
        // to 3.
        float scale = sw < sh ? 3.0f : (sw != sh ? 2 : 3);
        firstPiece.init(bmplist.get(0), sw, sh);
        firstPiece.adjustScaling(sw, sh, bmplist.get(0).getWidth(), bmplist.get(0).getHeight(), -0.7f, -1.4f, scale, scale);

        scale = sw < sh ? 3.0f : (sw != sh ? 2 : 3);
        secondPiece.init(bmplist.get(1), sw, sh);
        secondPiece.adjustScaling(sw, sh, bmplist.get(1).getWidth(), bmplist.get(1).getHeight(), 0.7f, -1.5f, scale, scale);

        scale = sw < sh ? 3.0f : (sw != sh ? 2 : 3);
        thirdPiece.init(bmplist.get(2), sw, sh);
        thirdPiece.adjustScaling(sw, sh, bmplist.get(2).getWidth(), bmplist.get(2).getHeight(), 0.7f, -1.5f, scale, scale);

        // The fourth piece reverses the rule, with portrait and square at 2 and landscape at 3.
        // Its y offset is 0.7 in portrait or 0.65 otherwise, while the first three pieces use
        // negative y offsets.
        float scale2 = sw < sh ? 2.0f : (sw != sh ? 3 : 2);
        float yoffset = sw < sh ? 0.7f : 0.65f;
        fourthPiece.init(bmplist.get(3), sw, sh);
        fourthPiece.adjustScaling(sw, sh, bmplist.get(3).getWidth(), bmplist.get(3).getHeight(), 0, yoffset, scale2, scale2);
    }

    @Override
    public void initWidget() {
        // For the first three pieces the last three constructor values add up to duration. With
        // duration 5000 the second piece gets 1000, 0 and 4000 and the third gets 2000, 0 and
        // 3000. The first piece animates only on entry, the other two only on exit.
        firstPiece = new ActionFrame(duration, duration, 0, 0);
        firstPiece.setEnterAnimation(new MoveActionBuilder(duration).smooth(true).translate(0, 2.5f, 0, -1).build());
        secondPiece = new ActionFrame(duration, 1000, 0, duration - 1000);
        secondPiece.setOutAnimation(new MoveActionBuilder(duration - 1000).translate(0, 2.5f, 0, -1).smooth(true).build());
        thirdPiece = new ActionFrame(duration, 2000, 0, duration - 2000);
        thirdPiece.setOutAnimation(new MoveActionBuilder(duration - 2000).translate(0, 2.5f, 0, -1).smooth(true).build());
        firstPiece.setZView(-2.0f);
        secondPiece.setZView(-2.0f);
        thirdPiece.setZView(-2.0f);
        fourthPiece = new ActionFrame(duration, 1200, 1800, 1200);
        fourthPiece.setZView(-2.0F);
        fourthPiece.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0).rotate(AnimateInfo.ROTATION.NONE, 0, 0).zView(-2.0F).build());
        fourthPiece.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).zView(-2.0F).rotate(AnimateInfo.ROTATION.NONE, 0, 0).zView(-2.0F).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
        fourthPiece.onDestroy();
    }
}
