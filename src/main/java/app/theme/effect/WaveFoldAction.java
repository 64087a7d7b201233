/*
 * Builds a slide whose main photo enters with a translation and a turn about the Y axis, holds and
 * leaves. A gif frame, placed by custom vertices, moves its corners toward a target shape and back
 * during the stay phase. init places that frame for the view's shape and works out a per-frame
 * step for each of the eight vertex values. drawWiget applies those steps on each stay frame,
 * counting frames in circle, then draws the frame, so init must run first.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class WaveFoldAction extends ThemeAction2 {
    /**
     * Four x,y pairs; replaced in init by the vertices from adjustScaling and then changed in
     * place on each stay frame.
     */
    private float[] vertex = new float[8];
    private float[] steps = new float[8];
    /**
     * Stay frames seen so far; it starts at 0 and only grows here, so the move out and back plays
     * once per instance.
     */
    private float circle;
    /**
     * Length, in frames, of each half of the motion.
     */
    private float waitsecond;
    private ActionFrame showPhoto;

    public WaveFoldAction(int TotalTime) {
        super(TotalTime, 1200, 3000, 1200);
        stayAction = new StayAction(3000,true,2f,0.1f,1);
        stayAction.setZView(-2.5f);
        enterAnimation = new MoveActionBuilder(1200).
                setTranslate(1, 0, 0, 0).setRotation(
                AnimateInfo.ROTATION.Y_ANXIS_RE, 270, 360.0f).setZView(-2.5f
        ).build();
        outAnimation = new MoveActionBuilder(1200).setZView(-2.5f).build();
        showPhoto = new ActionFrame(TotalTime, 1200, 1500, 1200,true);
        showPhoto.setEnterAnimation(new    MoveActionBuilder(1200).setTranslate( 0,1,0 ,0 ) .setCustomVertex(true).setNoZaxis(true).build());
        showPhoto.setStayAction(new MoveActionBuilder(1200).setCustomVertex(true).setNoZaxis(true).build())          ;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // circle counts stay frames. Frames below waitsecond move outward and frames above
            // waitsecond up to 2*waitsecond move back. The frame at exactly waitsecond, and every
            // frame after 2*waitsecond, leave the vertices unchanged.
            if (circle < waitsecond) {
                //第一阶段: 顶点向目标移动
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] += steps[i];
                }
            } else if (circle > waitsecond && circle <= waitsecond * 2) {
                //第二阶段: 顶点移回原位
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] -= steps[i];
                }
            }
            circle = circle + 1;
            showPhoto.setVertex(vertex);
        }
        showPhoto.drawFrame();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap lastFrame, List gifs, int contextWidth, int contextHeight) {
        super.init(currentFrame, lastFrame, gifs, contextWidth, contextHeight);
        int step = 500;
        // scale is 4 for landscape and 3 for portrait or square.
        float scale = (contextWidth < contextHeight) ? 3 :
                (contextWidth == contextHeight ? 3 : 4);
        // Anchor passed to adjustScaling: landscape gets -0.6, 0.75, square -0.4, 0.78 and
        // portrait -0.4, 0.8.
        float orientationX = (contextWidth >= contextHeight) ? (contextWidth == contextHeight ? -0.4f : -0.6f) : -0.4f;
        float orientationY = (contextWidth >= contextHeight) ? (contextWidth == contextHeight ? 0.78f : 0.75f) : 0.8f;
        showPhoto.init((Bitmap) gifs.get(0), contextWidth, contextHeight);
        vertex = showPhoto.adjustScaling(contextWidth, contextHeight, ((Bitmap) gifs.get(0)).getWidth(), ((Bitmap) gifs.get(0)).getHeight(), orientationX, orientationY, scale, scale);
        // 500 ms worth of frames; e.g. a frame rate of 30 gives 15.
        waitsecond = AppConfig.frameRate * step / 1000;
        // per-frame step toward the target vertices
        for (int i = 0; i < vertex.length; i++) {
            float target;
            // Values 1 and 5, the y of the first and third pairs, head for 1; values 0 and 2 grow
            // by 0.05 and the rest shrink by 0.05. E.g. vertex[1] = 0.4 with waitsecond 15 gives a
            // step of 0.04, reaching 1 after 15 frames.
            if (i == 1 || i == 5) {
                target = 1;
            } else {
                if (i == 0 || i == 2) {
                    target = vertex[i] + 0.05f;
                } else {
                    target = vertex[i] - 0.05f;
                }
            }
            steps[i] = (target - vertex[i]) / waitsecond;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showPhoto.onDestroy();
    }

}
