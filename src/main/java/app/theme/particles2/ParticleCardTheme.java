/*
 * Drives a 6800 ms repeatable theme that combines three particle layers with seven per-index
 * motion sequences over three placed bitmap targets. initParticles queues the particle layers in
 * consecutive time windows, getBitmapEntity and setupTarget give each of the three targets its
 * timing and placement, and createActions returns the list of motion steps for an index, cycling
 * through seven patterns. The source bitmap list must hold at least eight entries, because
 * particle layers read indices 3 to 7.
 */
package app.theme.particles2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import app.theme.render.BaseTheme;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.CurveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DialogFactory;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.JitterAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ScrollAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 粒子
 */
public class ParticleCardTheme extends BaseTheme {

    
    @Override
    protected boolean initParticles(List sourceBitmap) {
        // First layer uses a single generated 32-pixel filled bitmap in one colour, eight
        // particles, and fades them.
        ParticleSystem particleTypeConfig = new ParticleConfig().type(ParticleType.RANDOM_FADE).bitmaps(
                Collections.singletonList
                        (BitmapLoader.createBitmap(32, Color.parseColor("#a6c84d"), Paint.Style.FILL))
        ).count(8).speed(0.04f).fade(true).build();
        // Each config is prepared before it is wrapped and added, and the same local variable is
        // then reused for the next layer.
        particleTypeConfig.prepare();
        // The pairs given to the three layers chain end to start, 0/1800, 1800/2600 and 2600/6800,
        // the last ending at getDuration.
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(0L, 1800L), particleTypeConfig));

        // subList(3, 7) covers indices 3, 4, 5 and 6; copying it into a new ArrayList keeps later
        // changes to sourceBitmap from reaching this layer.
        particleTypeConfig = new ParticleConfig().type(ParticleType.RANDOM_FADE).bitmaps(new ArrayList<>(sourceBitmap.subList(3, 7)))
                .count(8)
                .speed(0.03f)
                .randomRotation(false)
                .fade(true)
                .build();
        particleTypeConfig.prepare();
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(1800L, 800L + 1800L), particleTypeConfig));
        // Last layer uses only index 7, with twelve smaller particles and no fade.
        particleTypeConfig = new ParticleConfig()
                .type(ParticleType.RANDOM)
                .bitmaps(Collections.singletonList((Bitmap) sourceBitmap.get(7)))
                .count(12)
                .sizeScale(0.3f)
                .speed(0.03f)
                .randomRotation(false)
                .build();
        particleTypeConfig.prepare();
        particleActions.add(MediaPlayAction.ofPlaylist(new BitmapEntity(800L + 1800L, 6800L), particleTypeConfig));
        return false;
    }

    @Override
    public boolean hasParticle() {
        return true;
    }

 
  

    @Override
    protected BitmapEntity getBitmapEntity(int index) {
        // Indices 0 and 2 span the whole 6800 ms; any index above 2 gets null.
        if (index == 0) {
            return new BitmapEntity(0, getDuration(), 0, 0, getDuration());
        }
        if (index == 1) {
            // The 800 and 1000 here equal the fade-in and fade-out durations set for this target
            // in setupTarget.
            return new BitmapEntity(800, 2400, 1000, 800 + 1800, getDuration());
        }
        if (index == 2) {
            return new BitmapEntity(0, getDuration(), 0, 0, getDuration());
        }
        return null;
    }

    @Override
    protected int getDuration() {
        return 6800;
    }

    @Override
    protected boolean isRepeatable() {
        return true;
    }

    @Override
    protected int getActionCount() {
        // Seven motion patterns, which createActions selects with index modulo this count.
        return 3 + 4;
    }

    @Override
    protected ArrayList createActions(int index, long duration) {
        ArrayList<Object> actions = new ArrayList<>();
        // Because of the modulo, index 7 reuses pattern 0, index 8 pattern 1, and so on.
        switch (index % getActionCount()) {
            case 0: {
                // Each step's length is cut from duration with an int cast, which truncates; with
                // duration 1001 both halves are 500 and the pair totals 1000.
                actions.add(new MoveActionBuilder((int) (duration / 2), width, height, true)
                        .blur(ActionBlurType.RATIO_BLUR, 3, 0)
                        .interpolator(new JitterAction(5, false, true, false))
                        .scale(1.3f, 1f)
                        .build());
                actions.add(new MoveActionBuilder((int) (duration / 2), width, height, true)

                        .interpolator(new ScrollAction(8, false, false, true))
                        .rotate(ROTATION.Z_ANXIS, 0, 90)
                        .build());
            }

            break;
            case 1: {

                // Steps split 40/60; for duration 6800 they last 2720 and 4080 ms, and the
                // rotation continues from 1, where the first step ends.
                actions.add(new MoveActionBuilder((int) (duration * 0.4f), width, height, true)
                        .blur(ActionBlurType.MOVE_BLUR, 5, 1)
                        .interpolator(new FlipAction(true, false, true))
                        .rotationCenter(0 , -0.7F)
                        .rotate(ROTATION.Z_ANXIS_RE, 2, 1)
                        .rotationInterpolator(new CurveAction(ParticleCardTheme::easeFirst))
                        .translate(0.6f, 0, 0, 0)
                        .build());
                actions.add(new MoveActionBuilder((int) (duration * 0.6f), width, height, true)
                        .rotationCenter(0 , -0.7F)
                        .rotate(ROTATION.Z_ANXIS_RE, 1, -1)
                        .rotationInterpolator(new FlipAction())
                        .interpolator(new SpinAction(true, false, false))
                        .translate(0f, 0, 2f, 0)
                        .build());
            }

            break;
            // Patterns 2 and 4 are the same sequence, a mirror of pattern 1 with the non-reversed
            // rotation axis, negated translate values and easeSecond.
            case 2:
            case 4: {
                actions.add(new MoveActionBuilder((int) (duration * 0.4f), width, height, true)
                        .blur(ActionBlurType.MOVE_BLUR, 5, 1)
                        .rotationCenter(0 , -0.7F)
                        .interpolator(new FlipAction(true, false, true))
                        .rotate(ROTATION.Z_ANXIS, 2, 1)
                        .rotationInterpolator(new CurveAction(ParticleCardTheme::easeSecond))

                        .translate(-0.6f, 0, 0, 0)
                        .build());
                actions.add(new MoveActionBuilder((int) (duration * 0.6f), width, height, true)
                        .rotationCenter(0 , -0.7F)
                        .rotate(ROTATION.Z_ANXIS, 1, -1)
                        .rotationInterpolator(new FlipAction())
                        .interpolator(new SpinAction(true, false, false))
                        .translate(0f, 0, -2f, 0)
                        .build());
            }

            break;
            case 3: {
                // Steps split 70/30, and the second step starts its scale at 1, where the reversed
                // first step's 1.4 to 1 ends.
                actions.add(new MoveActionBuilder((int) (0.7 * duration), width, height, true)
                        .blur(ActionBlurType.RATIO_BLUR, 1, 0)
                        .rotate(ROTATION.Z_ANXIS, 60, 0)
                        .rotationInterpolator(new FlipAction())
                        .scaleInterpolator(new FlipAction())
                        .interpolator(new EaseAction(ParticleCardTheme::easeThird))
                        .reverse(true)
                        .scale(1.4f, 1f)

                        .build());
                actions.add(new MoveActionBuilder((int) (0.3 * duration), width, height, true)
                        .scale(1f, 1.7f)
                        .scaleInterpolator(new SpinAction())
                        .build());
            }

            break;

            case 5: {
                // Scale runs 1.7 to 1 and then 1 to 1.4, so the second half picks up where the
                // first stopped.
                actions.add(new MoveActionBuilder((int) (0.5 * duration), width, height, true)
                        .scale(1.7f, 1f)
                        .scaleInterpolator(new FlipAction())
                        .blur(ActionBlurType.MOVE_BLUR, 3, 0)
                        .build());
                actions.add(new MoveActionBuilder((int) (0.5 * duration), width, height, true)
                        .rotate(ROTATION.Z_ANXIS_RE, 0, 60)
                        .scale(1, 1.4f)
                        .interpolator(new SpinAction(false, true, true))
                        .blur(ActionBlurType.RATIO_BLUR, 0, 2)
                        .build());
            }

            break;
            case 6: {
                // Four steps of 30, 30, 10 and 30 percent add up to the whole duration.
                actions.add(new MoveActionBuilder((int) (0.3 * duration), width, height, true)
                        .rotate(ROTATION.Z_ANXIS_RE, 60, 0)
                        .scale(1.4f, 1f)
                        .interpolator(new FlipAction(false, true, true))
                        .translateZ(2, 0, true)
                        .build());
                actions.add(new MoveActionBuilder((int) (0.3 * duration), width, height, true)
                        .rotate(ROTATION.Z_ANXIS_RE, 0, 6)
                        .scale(1, 1.2f)
                        .build());
                // This step sets no transform, so it adds a 10 percent pause between the rotations
                // 60 to 0 to 6 and the last one from 6 to 3.
                actions.add(new MoveActionBuilder((int) (0.1 * duration), width, height, true)

                        .build());
                actions.add(new MoveActionBuilder((int) (0.3 * duration), width, height, true)
                        .rotate(ROTATION.Z_ANXIS_RE, 6, 3)
                        .scale(1.2f, 1.1f)
                        .build());
            }

            break;
        }
        return actions;
    }

    @Override
    protected void setupTarget(int index, ActionTarget2 group) {
        // Target 0 is aligned to the bottom and target 2 to the top; indices above 2 are left
        // unchanged.
        if (index == 0) {
            group.alignTo(ORIENTATION.BOTTOM, 0, 1);
        }
        if (index == 1) {
            // landscape, portrait and square outputs use different placements
            if (width > height) {
                group.setTransform(0, 0.4f, 3f);
            } else if (width < height) {
                group.setTransform(0, 0.7f, 1.5f);
            } else {
                group.setTransform(0, 0.55f, 2.0f);
            }
            group.setEnterAction(new MoveActionBuilder(800).alpha(0, 1));
            group.setExitAction(new MoveActionBuilder(1000).alpha(1, 0));
        }
        if (index == 2) {
            group.alignTo(ORIENTATION.TOP, 0, 1);
        }
    }


    private static float easeFirst(float original) {
        // easeFirst and easeSecond both delegate to DialogFactory.applyCurve, so patterns 1, 2 and
        // 4 share one rotation curve.
        return DialogFactory.applyCurve(original);
    }

    private static float easeSecond(float original) {
        return DialogFactory.applyCurve(original);
    }

    private static float easeThird(float original) {
        return DialogFactory.applyEase(original);
    }

}
