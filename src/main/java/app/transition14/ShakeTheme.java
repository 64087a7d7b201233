/*
 * Builds a four-layer transition whose second layer jitters during the stay phase. The constructor
 * sets the theme's own enter and out moves and gives each ActionFrame its timing and animations.
 * init must run next: it loads bitmaps 0, 1 and 2 from the list into the layers and fits them to
 * the w×h view, which also produces the shake layer's eight vertex offsets and their per-frame
 * step. Each drawWiget call moves those offsets while the status is STAY, then draws all layers,
 * and onDestroy releases the base and all four layers.
 */
package app.transition14;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class ShakeTheme extends ThemeAction2 {
    private ActionFrame mainLayer, shakeLayer, topLayer, bottomLayer;
    /**
     * Shake layer's current vertex coordinates as four x,y pairs; init replaces this placeholder
     * with the adjustScaling result, and drawWiget changes it in place on each stay frame.
     */
    private float[] offsets = new float[8];
    /**
     * Frames in 500 ms, multiplied before the integer division so no precision is lost, e.g. at 30
     * fps 500*30/1000 = 15. It must be positive, since computeStep divides by it.
     */
    private int shakeFrames = 500 * AppConfig.FRAME_RATE / 1000;
    private float[] shakeStep = new float[8];

    public ShakeTheme(int needFrameCount, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(needFrameCount, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.RIGHT;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(orientation));
        ORIENTATION outOrientation = ORIENTATION.BOTTOM;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).orientation(outOrientation));
        this.isNoZaxis = isNoZaxis;
        this.mainLayer = new ActionFrame(needFrameCount, 1200, 2500, 1200, true);
        this.mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(orientation)));
        this.mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).orientation(outOrientation)));
        this.mainLayer.setZView(0.0f);

        this.shakeLayer = new ActionFrame(needFrameCount - 1200, 1200, 0, 1200, true);
        this.shakeLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(0.0f, 1.0f, 0.0f, 0.0f).independent(true).build());
        this.shakeLayer.setZView(0.0f);
        this.shakeLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());

        // 1700 equals the enter builder's 1200 duration plus its 500 delay.
        this.topLayer = new ActionFrame(needFrameCount - 1200, 1700, 0, 1200, true);
        this.topLayer.setEnterAnimation(new MoveActionBuilder(1200).delay(500).alpha(0.0f, 1.0f).independent(true).build());
        this.topLayer.setZView(0.0f);
        this.topLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());

        this.bottomLayer = new ActionFrame(needFrameCount - 1200, 1700, 0, 1200, true);
        this.bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).delay(500).alpha(0.0f, 1.0f).independent(true).build());
        this.bottomLayer.setZView(0.0f);
        this.bottomLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        super.init(bitmap, next, list, w, h);
        float scaleY;
        float scaleX;
        // The list must hold at least three bitmaps: index 0 for the main layer, 1 for the shake
        // layer and 2 for both top and bottom.
        this.mainLayer.init((Bitmap) list.get(0), w, h);
        this.mainLayer.setVertex(this.pos);
        // This test is just w >= h. When w < h the shake layer gets (0.65, 0.8, 4, 4). Otherwise
        // it gets (0.78 when equal, else 0.8, then 0.8, 5, 5).
        if (w == h || w >= h) {
            scaleY = 5.0f;
            scaleX = 5.0f;
        } else {
            scaleX = 4.0f;
            scaleY = 4.0f;
        }

        float f3 = w == h ? 0.78f : w < h ? 0.65f : 0.8f;
        this.shakeLayer.init((Bitmap) list.get(1), w, h);
        // Only the shake layer's adjustScaling result is kept; it becomes the starting vertex set
        // that drawWiget moves.
        this.offsets = this.shakeLayer.adjustScaling(w, h, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), f3, 0.8f, scaleX, scaleY);
        if (w == h || w >= h) {
            scaleX = 0.0f;
            scaleY = 0.0f;
        } else {
            scaleX = 8.0f;
            scaleY = 8.0f;
        }

        // scaleY, f3 and f4 are reused here. scaleY keeps 8 from above when w < h, so top gets
        // (-0.8, -0.4, 8, 8) then and all zeros otherwise.
        float f4 = w == h || w >= h ? 0.0f : -0.8f;
        if (w == h || w >= h) {
            f3 = 0.0f;
            scaleY = 0.0f;
        } else {
            f4 = -0.8f;
            f3 = -0.4f;
        }

        this.topLayer.init((Bitmap) list.get(2), w, h);
        this.topLayer.adjustScaling(w, h, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), f4, f3, scaleX, scaleY);
        if (w == h || w >= h) {
            f3 = 0.0f;
            scaleY = 0.0f;
        } else {
            f3 = 8.0f;
            scaleY = 8.0f;
        }

        // In the same way, bottom ends up with (0.8, -0.75, 8, 8) when w < h and all zeros
        // otherwise.
        float bottomX = w == h || w >= h ? 0.0f : 0.8f;
        if (w == h || w >= h) {
            f4 = 0.0f;
            scaleY = 0.0f;
        } else {
            bottomX = 0.8f;
            f4 = -0.75f;
        }

        this.bottomLayer.init((Bitmap) list.get(2), w, h);
        this.bottomLayer.adjustScaling(w, h, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), bottomX, f4, f3, scaleY);
        // computeStep reads offsets, so it must run after offsets is assigned from the shake
        // layer's adjustScaling.
        this.shakeStep = computeStep(this.offsets);
    }

    /**
     * Adds shakeStep to offsets index by index, so shakeStep needs at least as many entries as
     * offsets.
     */
    private void addStep() {
        int i = 0;
        while (true) {
            float[] values = this.offsets;
            if (i >= values.length) {
                return;
            }
            values[i] = values[i] + this.shakeStep[i];
            i++;
        }
    }

    /**
     * Reverse of addStep: an add window followed by a subtract window of equal length returns
     * offsets to where they began, up to float rounding.
     */
    private void subtractStep() {
        int i = 0;
        while (true) {
            float[] values = this.offsets;
            if (i >= values.length) {
                return;
            }
            values[i] = values[i] - this.shakeStep[i];
            i++;
        }
    }

    // Per-frame step that shifts each vertex coordinate by 0.02 over shakeFrames frames.
    private float[] computeStep(float[] vertex) {
        // The targets shift x0, x1, y1 and y3 by -0.02 and y0, x2, y2 and x3 by +0.02, so each
        // step entry is ±0.02 / shakeFrames; with 15 frames that is about 0.00133.
        float[] step = new float[8];
        float[] center = new float[]{vertex[0] - 0.02f, vertex[1] + 0.02f, vertex[2] - 0.02f,
                vertex[3] - 0.02f, vertex[4] + 0.02f, vertex[5] + 0.02f, vertex[6] + 0.02f, vertex[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            step[i] = (center[i] - vertex[i]) / this.shakeFrames;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        // While staying, the step direction flips every shakeFrames frames, six times in total.
        if (getStatus() == ActionStatus.STAY) {
            // Windows count frames from stayCount: [stayCount, stayCount + shakeFrames) adds, the
            // next window subtracts, and so on; with shakeFrames 15, frames stayCount + 15 to
            // stayCount + 29 subtract.
            if (this.frameIndex < this.stayCount + this.shakeFrames) {
                addStep();
            } else if (this.frameIndex < (this.shakeFrames * 2) + this.stayCount) {
                subtractStep();
            } else if (this.frameIndex < (this.shakeFrames * 3) + this.stayCount) {
                addStep();
            } else if (this.frameIndex < (this.shakeFrames * 4) + this.stayCount) {
                subtractStep();
            } else if (this.frameIndex < (this.shakeFrames * 5) + this.stayCount) {
                addStep();
            } else if (this.frameIndex < this.stayCount + (this.shakeFrames * 6)) {
                subtractStep();
            }
            // After the sixth window no branch runs and offsets stay at their starting values, but
            // they are still handed to the shake layer on every stay frame.
            this.shakeLayer.setVertex(this.offsets);
        }
        // All four layers are drawn in this order on every call, whatever the status.
        this.mainLayer.drawFrame();
        this.shakeLayer.drawFrame();
        this.topLayer.drawFrame();
        this.bottomLayer.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mainLayer.onDestroy();
        this.shakeLayer.onDestroy();
        this.topLayer.onDestroy();
        this.bottomLayer.onDestroy();
    }
}
