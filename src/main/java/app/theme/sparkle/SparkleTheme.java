/*
 * Defines a 9200 ms theme of 11 segments. createActions builds each segment's list of move actions
 * by index, mixing blur, rotate, scale, flip and particle-filter effects. createParticles starts
 * seven particle controllers and ties each to fixed time windows on the same 9200 ms timeline.
 * Durations within a segment come from BaseTheme.portion, with numerators that add up to each
 * denominator. onDestroy releases the theme action after the base.
 */
package app.theme.sparkle;

import app.theme.render.BaseTheme;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.ParticleFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.theme.action.ProgressMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveEffect;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ScaleMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.RotateMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.StretchMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SparkleTheme extends BaseTheme {
    @Override
    protected int getDuration() {
        // Total length in ms; the last particle window in createParticles ends at exactly this
        // value.
        return 9200;
    }

    @Override
    protected void bindTarget(int i, ActionTarget2 actionTarget2) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked so onDestroy still completes when no theme action is set.
        if (themeAction != null) {
            themeAction.onDestroy();
        }
    }

    @Override
    protected BitmapEntity getRangeConfig(int i) {
        return null;
    }

    @Override
    protected ArrayList createActions(int i, long duration) {
        // A new list is built on every call; each case appends its actions one after another.
        ArrayList res = new ArrayList<>();
        // Set on every call, whatever i is, though only case 0 reads it here.
        baseDuration = 840;
        switch (i) {
            case 0: {
                BlurMoveAction action = new BlurMoveAction(false, true, false);
                // Unlike the other cases, case 0 splits the fixed 840 ms by 5 and 16 of 21 for its
                // first and last pieces instead of splitting duration.
                res.add(new MoveActionBuilder(BaseTheme.portion(baseDuration, 5, 21), width, height, true)
                        .setScale(0.7f, 1.0f).setZoomEffect(action).setBlur(ActionBlurType.RATIO_BLUR, 5, 0)
                        .build());
                // the middle segment fills whatever time is left beyond the fixed intro and outro
                if (duration > baseDuration) {
                    // Example: duration 2000 gives a 1160 ms middle action. At 840 or less it is
                    // skipped and only the two fixed pieces remain. The cast narrows the long to
                    // int.
                    res.add(new MoveActionBuilder((int) (duration - baseDuration), width, height, true).build());
                }
                res.add(new MoveActionBuilder(BaseTheme.portion(baseDuration, 16, 21), width, height, true).build());
                break;
            }
            // Indices 1 and 4 build identical actions; case 3 differs only in the offset's sign
            // (-3 instead of 3).
            case 1:
            case 4: {
                RotateMoveAction rotateAction = new RotateMoveAction(false, false, true);
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 5, 21), width, height, true)
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0f, 30f).setRotateEffect(rotateAction).setOffset(3, 0).setBlur(ActionBlurType.MOVE_BLUR, 5, 0)
                        .build());
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 16, 21), width, height, true)
                        .build());
                break;
            }
            case 2: {
                // One ParticleFilter, created and sized to width by height before use, drives all
                // three progress actions below; each call for index 2 makes a new one.
                MoveEffect filter = new ParticleFilter();
                filter.onCreate();
                filter.onSizeChanged(width, height);

                // Three 5/49 filter pieces alternate with scale(1, 1) pieces of 7, 7 and 20;
                // 5+7+5+7+5+20 = 49.
                ProgressMoveAction action2 = new ProgressMoveAction(new MoveActionBuilder(BaseTheme.portion(duration, 5, 49), width, height, true));
                action2.setMoveAction(filter);
                res.add(action2);
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 7, 49), width, height, true)
                        .setScale(1, 1).build());

                ProgressMoveAction action21 = new ProgressMoveAction(new MoveActionBuilder(BaseTheme.portion(duration, 5, 49), width, height, true));
                action21.setMoveAction(filter);
                res.add(action21);
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 7, 49), width, height, true)
                        .setScale(1, 1).build());

                ProgressMoveAction action22 = new ProgressMoveAction(new MoveActionBuilder(BaseTheme.portion(duration, 5, 49), width, height, true));
                action22.setMoveAction(filter);
                res.add(action22);
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 20, 49), width, height, true)
                        .setScale(1, 1).build());

                break;
            }
            case 3: {
                RotateMoveAction rotateAction2 = new RotateMoveAction(false, false, true);
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 5, 21), width, height, true)
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0f, 30f).setRotateEffect(rotateAction2).setOffset(-3, 0).setBlur(ActionBlurType.MOVE_BLUR, 5, 0)
                        .build());
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 16, 21), width, height, true).build());
                break;
            }
            case 5: {
                // The scale runs 1.3 to 0.7 through a ScaleMoveAction, with RATIO_BLUR arguments
                // 5, 0 as in case 0.
                ScaleMoveAction scaleAction = new ScaleMoveAction(false, false, true);
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 5, 21), width, height, true)
                        .setRotationAxis(AnimateInfo.ROTATION.Z_ANXIS).setBlur(ActionBlurType.RATIO_BLUR, 5, 0).setScale(1.3f, 0.7f).setScaleEffect(scaleAction)
                        .build());
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 16, 21), width, height, true).build());
                break;
            }
            case 6: {
                // Cases 6 to 9 each add one action that spans the whole duration, cast from long
                // to int.
                FlipMoveAction flipOutsideAction = new FlipMoveAction(false, false, true, false);
                res.add(new MoveActionBuilder((int) duration, width, height, true).setScale(1.3f, 1.3f).setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 80f)
                        .setRotateEffect(flipOutsideAction)
                        .build());
                break;
            }
            case 7: {
                FlipMoveAction flipOutsideAction2 = new FlipMoveAction(false, false, true, false);
                res.add(new MoveActionBuilder((int) duration, width, height, true).setRotationAxis(AnimateInfo.ROTATION.Z_ANXIS).setScale(1.3f, 0.7f).setScaleEffect(flipOutsideAction2)
                        .build());
                break;
            }
            case 8: {
                FlipMoveAction flipOutsideAction3 = new FlipMoveAction(false, false, true, false);
                // Same as case 7 except for the added offset of (0, -0.5).
                res.add(new MoveActionBuilder((int) duration, width, height, true).setRotationAxis(AnimateInfo.ROTATION.Z_ANXIS).setScale(1.3f, 0.7f).setOffset(0f, -0.5f)
                        .setScaleEffect(flipOutsideAction3)
                        .build());
                break;
            }
            case 9: {
                // This flip takes true as its first flag, unlike cases 6 to 8, and moves X from 0
                // to 0.5; case 10 does the same on Y.
                FlipMoveAction flipOutsideAction4 = new FlipMoveAction(true, false, false, false);
                res.add(new MoveActionBuilder((int) duration, width, height, true).setFromX(0).setToX(0.5f).setScale(1.3f, 0.7f)
                        .setScaleEffect(flipOutsideAction4)
                        .build());
                break;
            }
            case 10: {
                FlipMoveAction flipOutsideAction5 = new FlipMoveAction(true, false, false, false);
                // Two 11/22 halves: the first carries the flip, scale and blur, and the second
                // holds at scale 0.7 to 0.7.
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 11, 22), width, height, true).setFromY(0).setToY(0.5f).setScale(1.3f, 0.7f)
                        .setScaleEffect(flipOutsideAction5)
                        .setBlur(ActionBlurType.RATIO_BLUR, 5, 0)
                        .build());
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 11, 22), width, height, true)
                        .setScale(0.7f, 0.7f).build());
                break;
            }
            // Reached for any index other than 0 to 10. Two 10/20 halves, the second swapping the
            // first's blur arguments (5, 0 becomes 0, 5) and scale arguments (1.4, 1.0 becomes
            // 1.0, 1.4).
            default: {
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 10, 20), width, height, true)
                        .setScaleEffect(new BlurMoveAction(false, true, false)).setBlur(ActionBlurType.RATIO_BLUR, 5, 0).setScale(1.4f, 1.0f)
                        .build());
                res.add(new MoveActionBuilder(BaseTheme.portion(duration, 10, 20), width, height, true)
                        .setScaleEffect(new StretchMoveAction(false, true, false)).setBlur(ActionBlurType.RATIO_BLUR, 0, 5).setScale(1.0f, 1.4f)
                        .build());
                break;
            }
        }
        return res;
    }

    @Override
    protected boolean usesParticles() {
        return true;
    }

    @Override
    public boolean supportsBlend() {
        return true;
    }

    @Override
    protected int getSegmentCount() {
        // createActions has explicit cases for indices 0 through 10, which makes 11.
        return 11;
    }

    @Override
    protected boolean createParticles(List list) {
        // Each controller is built, started with onStart, then wrapped with its window. Copying
        // the subList into a new ArrayList detaches it from list.
        VideoControl playControl1 = new ParticleConfig(ParticleType.CENTER_EXPAND, new ArrayList(list.subList(0, 4))).setCount(32).setSizeRange(3, 20).setLoop(true).setAlpha(0.4f).setRandomScale(true).setRandomAlpha(false).build();
        playControl1.onStart();
        // In every BitmapEntity here the second argument equals the last minus the fourth (840 −
        // 400 = 440, 3640 − 2960 = 680); keep that when moving a window.
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(0, 440, 0, 400L, 840L), playControl1));

        VideoControl playControl2 = new ParticleConfig().setType(ParticleType.MOVING).setBitmaps(new ArrayList(list.subList(0, 4))).setCount(16).setSpeed(0.03f).setPath(ParticleConfig.defaultPath()).setLoop(true).setAlpha(0.4f).setRotate(false).build();
        playControl2.onStart();
        // Only this controller gets two windows through ofList; the others each get one through
        // ofPlaylist.
        particleActions.add(MediaPlayAction.ofList(Arrays.asList(new BitmapEntity(0, 440, 0, 1240L, 1680L), new BitmapEntity(0, 680, 0, 2960L, 3640L)), playControl2));

        VideoControl playControl3 = new ParticleConfig().setType(ParticleType.MOVING).setBitmaps(new ArrayList(list.subList(4, 7))).setCount(16).setSpeed(0.015f).setPath(ParticleConfig.alternatePath()).setLoop(true).setAlpha(0.4f).setRotate(false).build();
        playControl3.onStart();
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(0, 440, 0, 4040L, 4480L), playControl3));

        VideoControl playControl4 = new ParticleConfig(ParticleType.CENTER_EXPAND, new ArrayList(list.subList(6, 7))).setCount(32).setSizeRange(3, 20).setRandomScale(true).setRandomAlpha(false).setLoop(true).setAlpha(0.4f).setReverse(true).build();
        playControl4.onStart();
        // Windows start at 400, 1240, 2960, 4040, 4880, 5720, 6560 and 8760 and do not overlap.
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(0, 440, 0, 4880L, 5320L), playControl4));

        VideoControl playControl5 = new ParticleConfig().setType(ParticleType.SCALE_FADE).setBitmaps(new ArrayList(list.subList(4, 5))).setCount(32).setScaleFactor(10).setFadeOut(true).setLoop(true).setAlpha(0.4f).setRotate(false).build();
        playControl5.onStart();
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(0, 440, 0, 5720L, 6160L), playControl5));

        VideoControl playControl6 = new ParticleConfig().setType(ParticleType.RANDOM_FADE).setBitmaps(new ArrayList(list.subList(4, 6))).setCount(16).setScaleFactor(5).setRotate(false).setLoop(true).setAlpha(0.4f).build();
        playControl6.onStart();
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(0, 440, 0, 6560L, 7000L), playControl6));

        VideoControl playControl7 = new ParticleConfig(ParticleType.CENTER_EXPAND, new ArrayList(list.subList(6, 7))).setCount(32).setSizeRange(3, 20).setRandomScale(true).setRandomAlpha(false).setLoop(true).setAlpha(0.4f).setReverse(true).build();
        playControl7.onStart();
        // This window ends at 9200, the value getDuration returns, so an end beyond it would run
        // past the theme's length.
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(0, 440, 0, 8760L, 9200L), playControl7));

        // Returns true on every path; a list that is too short throws before this line.
        return true;
    }

}
