/*
 * Drives a looping seven-segment theme with timed particle overlays. createActions chooses a
 * segment's move actions by index modulo getSegmentCount: most cases build an enter action, a
 * plain hold of duration minus transitionDuration, and an exit, while case 6 splits duration
 * itself into four phases. initEntities slices the supplied bitmaps into five particle configs,
 * prepares each, and appends each with a BitmapEntity time window to playActions. The shared
 * transitionDuration field is rewritten on every createActions call, so after a call it holds the
 * value for the last segment built.
 */
package app.particle.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.CurveInterpolator;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShakeInterpolator;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.WaveInterpolator;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.RatioCurves;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.RatioInterpolator;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.ArrayList;
import java.util.List;

public class SparkleTheme extends app.theme.render.BaseTheme {
    /**
     * The same count is the modulus in createActions, so raising it without adding cases gives
     * empty action lists: with 8, index 7 gives 7 % 8 = 7, which matches no case.
     */
    @Override
    protected int getSegmentCount() {
        return 7;
    }

    // Builds the enter, hold and exit actions of one segment
    @Override
    protected ArrayList createActions(int index, long duration) {


        ArrayList arrayList = new ArrayList();
        // Reset on every call because case 0 raises the shared field to 1000; without this,
        // segments built after a case 0 would use 1000 instead of 800.
        this.transitionDuration = 800;
        // A negative index leaves a negative remainder in Java, which matches no case and yields
        // an empty list.
        switch (index % getSegmentCount()) {
            case 0:
                this.transitionDuration = 1000;
                // Enter and exit here each take 1000 / 2 = 500, while the hold subtracts the full
                // 1000, so the three still add up to duration.
                arrayList.add(new MoveActionBuilder(1000 / 2, this.viewWidth, this.viewHeight, true).blur(ActionBlurType.RATIO_BLUR, 3.0f, 0).interpolator(new WaveInterpolator(5, false, true, false)).scale(1.3f, 1f).build());
                // A hold is added only when duration exceeds the transition; otherwise the segment
                // is just enter plus exit and may run longer than duration.
                if (duration > this.transitionDuration) {
                    // The hold carries no transform and casts the long difference to int; duration
                    // = 3000 gives a hold of 2000.
                    arrayList.add(new MoveActionBuilder((int) (duration - this.transitionDuration), this.viewWidth, this.viewHeight, true).build());
                }
                // Exit rotates from 0 to 90 about Z with a shake interpolator over the remaining
                // 500.
                arrayList.add(new MoveActionBuilder(this.transitionDuration / 2, this.viewWidth, this.viewHeight, true).interpolator(new ShakeInterpolator(8, false, false, true)).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 90f).build());
                break;
            case 1:
                // Enter takes 0.4 and exit 0.6 of 800, giving 320 + 480 = 800, so with the hold of
                // duration - 800 the segment fills duration.
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.4f), this.viewWidth, this.viewHeight, true).blur(ActionBlurType.MOVE_BLUR, 5.0f, 1).interpolator(new FlipAction(true, false, true)).pivot(0f, -0.7f).rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 2.0f, 1f).rotateInterpolator(new RatioInterpolator(f -> applyRatioEaseIn(f))).translate(0.6f, 0, 0, 0).build());
                if (duration > this.transitionDuration) {
                    arrayList.add(new MoveActionBuilder((int) (duration - this.transitionDuration), this.viewWidth, this.viewHeight, true).build());
                }
                // Exit keeps the enter action's pivot of (0, -0.7) and runs the Z_ANXIS_RE
                // rotation from 1 to -1.
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.6f), this.viewWidth, this.viewHeight, true).pivot(0f, -0.7f).rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 1.0f, -1f).rotateInterpolator(new FlipAction()).interpolator(new SpinAction(true, false, false)).translate(0, 0, 2f, 0).build());
                break;
            // Cases 2 and 4 share one layout with case 1's timing of 320 enter and 480 exit, but
            // enter from a translate of -0.6 instead of 0.6 with the Z_ANXIS rotation, and exit
            // with a translate of -2 instead of 2.
            case 2:
            case 4:
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.4f), this.viewWidth, this.viewHeight, true).blur(ActionBlurType.MOVE_BLUR, 5.0f, 1).pivot(0f, -0.7f).interpolator(new FlipAction(true, false, true)).rotate(AnimateInfo.ROTATION.Z_ANXIS, 2.0f, 1f).rotateInterpolator(new RatioInterpolator(f -> applyRatioEaseOut(f))).translate(-0.6f, 0, 0, 0).build());
                if (duration > this.transitionDuration) {
                    arrayList.add(new MoveActionBuilder((int) (duration - this.transitionDuration), this.viewWidth, this.viewHeight, true).build());
                }
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.6f), this.viewWidth, this.viewHeight, true).pivot(0f, -0.7f).rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 1.0f, -1f).rotateInterpolator(new FlipAction()).interpolator(new SpinAction(true, false, false)).translate(0, 0, -2f, 0).build());
                break;
            case 3:
                // Enter takes 0.7 and exit 0.3 of 800, so 560 + 240 = 800 and the hold fills the
                // rest of duration; the enter scales 1.4 down to 1 and the exit picks up at 1 and
                // grows to 1.7.
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.7d), this.viewWidth, this.viewHeight, true).blur(ActionBlurType.RATIO_BLUR, 1, 0).rotate(AnimateInfo.ROTATION.Z_ANXIS, 60f, 0f).rotateInterpolator(new FlipAction()).scaleInterpolator(new FlipAction()).interpolator(new CurveInterpolator(f -> applyRatioLinear(f))).reverse(true).scale(1.4f, 1f).build());
                if (duration > this.transitionDuration) {
                    arrayList.add(new MoveActionBuilder((int) (duration - this.transitionDuration), this.viewWidth, this.viewHeight, true).build());
                }
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.3d), this.viewWidth, this.viewHeight, true).scale(1f, 1.7f).scaleInterpolator(new SpinAction()).build());
                break;
            case 5:
                // Enter and exit split 800 evenly, 400 each; scale drops from 1.7 to 1 on entry
                // and the exit resumes from 1 up to 1.4 while rotating 0 to 60.
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.5d), this.viewWidth, this.viewHeight, true).scale(1.7f, 1f).scaleInterpolator(new FlipAction()).blur(ActionBlurType.MOVE_BLUR, 3.0f, 0).build());
                if (duration > this.transitionDuration) {
                    arrayList.add(new MoveActionBuilder((int) (duration - this.transitionDuration), this.viewWidth, this.viewHeight, true).build());
                }
                arrayList.add(new MoveActionBuilder((int) (this.transitionDuration * 0.5d), this.viewWidth, this.viewHeight, true).rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 0f, 60f).scale(1f, 1.4f).interpolator(new SpinAction(false, true, true)).blur(ActionBlurType.RATIO_BLUR, 0, 2.0f).build());
                break;
            case 6:
                // This case ignores transitionDuration and splits duration as 0.3 + 0.3 + 0.1 + 0.3;
                // duration = 2000 gives 600, 600, 200 and 600. Truncation to int can make the sum
                // fall a few units short of duration.
                int phaseLength = (int) (duration * 0.3d);
                // Each phase starts where the previous one ends: rotation 60 to 0, 0 to 6, then 6
                // to 3, and scale 1.4 to 1, 1 to 1.2, then 1.2 to 1.1, with the untransformed 0.1
                // phase between the second and fourth.
                arrayList.add(new MoveActionBuilder(phaseLength, this.viewWidth, this.viewHeight, true).rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 60f, 0f).scale(1.4f, 1f).interpolator(new FlipAction(false, true, true)).fade(2.0f, 0, true).build());
                arrayList.add(new MoveActionBuilder(phaseLength, this.viewWidth, this.viewHeight, true).rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 0f, 6f).scale(1f, 1.2f).build());
                arrayList.add(new MoveActionBuilder((int) (duration * 0.1d), this.viewWidth, this.viewHeight, true).build());
                arrayList.add(new MoveActionBuilder(phaseLength, this.viewWidth, this.viewHeight, true).rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 6f, 3f).scale(1.2f, 1.1f).build());
                break;
        }
        // An index that matched no case returns an empty list.
        return arrayList;
    }

    @Override
    protected BitmapEntity createEntity(int i) {
        return null;
    }


    private static float applyRatioLinear(float f) {
        return RatioCurves.linear(f);
    }

    /**
     * This and applyRatioEaseIn both delegate to RatioCurves.easeInOut, so cases 1, 2 and 4 get
     * the same rotation curve for any f.
     */
    private static float applyRatioEaseOut(float f) {
        return RatioCurves.easeInOut(f);
    }

    private static float applyRatioEaseIn(float f) {
        return RatioCurves.easeInOut(f);
    }

    @Override
    public boolean isLooping() {
        return true;
    }

    @Override
    protected boolean needsParticles() {
        return true;
    }

    /**
     * Needs at least 11 bitmaps: it takes index 0, 3, 2, 4 and 5 through 10, and subList throws
     * IndexOutOfBoundsException on a shorter list; index 1 is not read. Each slice is copied into
     * a new ArrayList, so the configs hold no view into the caller's list.
     */
    @Override
    protected boolean initEntities(List<Bitmap> list) {
        // The BitmapEntity number pairs run 0/1800, 1800/2600, 2600/5000, 3400/5000 and 5000/6800;
        // the fourth overlaps the third, and the last ends at the 6800 returned by
        // getTotalDuration.
        BitmapEntity burstEntity = new BitmapEntity(0, 1800);
        // The burst draws its colors from ParticleColorProvider's six-entry palette.
        VideoControl initRainbowBurstConfig = new ParticleConfig(ParticleType.EXPAND, new ArrayList<>(list.subList(0, 1))).count(24).sizeRange(2, 20).lifeRange(1f, 0.5f).speed(20f).colorProvider(new ParticleColorProvider()).randomRotation(true).fadeOut(true).build();
        initRainbowBurstConfig.prepare();
        this.playActions.add(MediaPlayAction.ofPlaylist(burstEntity, initRainbowBurstConfig));
        BitmapEntity blinkEntity = new BitmapEntity(1800, 2600);


        VideoControl initPointBlinkConfig = new ParticleConfig(ParticleType.SCALE_LOOP, new ArrayList<>(list.subList(3, 4))).count(30).sizeRange(3, 10).scaleFactor(1.5f).build();
        initPointBlinkConfig.prepare();
        this.playActions.add(MediaPlayAction.ofPlaylist(blinkEntity, initPointBlinkConfig));

        BitmapEntity fadeInEntity = new BitmapEntity(2600, 5000);
        VideoControl initPointFadeInConfig = new ParticleConfig(ParticleType.SCALE_LOOP, new ArrayList<>(list.subList(2, 3))).count(30).sizeRange(3, 10).scaleFactor(1.5f).build();
        initPointFadeInConfig.prepare();
        this.playActions.add(MediaPlayAction.ofPlaylist(fadeInEntity, initPointFadeInConfig));

        BitmapEntity windEntity = new BitmapEntity(3400, 5000);
        VideoControl initWindParticleConfig = new ParticleConfig(ParticleType.HOVER, new ArrayList<>(list.subList(4, 5))).count(20).sizeRange(2, 10).build();
        initWindParticleConfig.prepare();
        this.playActions.add(MediaPlayAction.ofPlaylist(windEntity, initWindParticleConfig));


        // One instance serves as both positionProvider and indexMapper below, so positions and
        // index remapping come from the same seven slots.
        ParticleSlotProvider slotProvider = new ParticleSlotProvider();
        List<Bitmap> dotImages = new ArrayList<>(list.subList(5, 11));

        BitmapEntity orderEntity = new BitmapEntity(5000, 6800);
        // Count 7 matches the seven positions 0 to 6 that ParticleSlotProvider defines, while
        // dotImages holds six bitmaps, from indices 5 to 10.
        VideoControl initOrderNumberConfig = new ParticleConfig(ParticleType.SCALE_LOOP, dotImages).count(7).sizeRange(1, 4).lifeRange(Float.MAX_VALUE, 0.0f).scaleFactor(1.5f).fixedPositions(true).ordered(true).looping(true).positionProvider(slotProvider).indexMapper(slotProvider).build();
        initOrderNumberConfig.prepare();
        this.playActions.add(MediaPlayAction.ofPlaylist(orderEntity, initOrderNumberConfig));
        return true;
    }


    @Override
    protected void onTargetReady(int i, ActionTarget2 actionTarget2) {
    }

    /**
     * Equals the end value 6800 of the last particle window in initEntities.
     */
    @Override
    protected int getTotalDuration() {
        return 6800;
    }
}
