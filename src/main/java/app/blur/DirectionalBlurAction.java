/*
 * Supplies a fragment shader that either averages samples along a line at a given angle or blends
 * samples toward the image center. It also builds a 12-step cycle of still, slide, blur-pulse,
 * flip and rotation animations. The render base asks for the shader through getShaderSource, then
 * calls locateUniforms with the linked program, and setUniforms copies each Action's range and
 * angle into the shader. buildActions picks one pattern per animation index, and most patterns are
 * padded with a plain action up to the requested duration. The inherited segmentMs field carries
 * the current pattern's segment length between these steps.
 */
package app.blur;

import android.opengl.GLES20;

import app.imagecache.AppConfig;

import app.theme.render.BaseTheme;
import app.theme.render.UniformBinder;

import app.util2.Logger;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.SampleProvider;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EasingCurve;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.Easing;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.OscillationAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class DirectionalBlurAction extends BaseTheme implements UniformBinder {

    /**
     * With blurType 2, the shader takes 21 samples on the line from the pixel toward the center
     * (0.5, 0.5), scaled by radioStrength. Each sample is weighted by percent minus percent
     * squared, so both end samples weigh 0 and the middle one 0.25. Otherwise a range of 0 passes
     * the texel through. A range of 10 at angle 0 adds 10 samples on each side at steps of 0.01 in
     * x, reaching 0.1 away, and divides the sum by 20.
     */
    private final String fragmentSource = "  #define PITwo 6.28318530718//2pi\n" +
            "    #define PI 3.141592653589793\n" +
            "    precision mediump float;\n" +
            "    varying vec2 textureCoordinate;\n" +
            "    varying float vAlpha;\n" +
            "    uniform sampler2D vTexture;\n" +
            "    uniform float range;   //0-10 半径\n" +
            "    uniform float angle;//0-180 角度\n" +
            "\tuniform int blurType;\n" +
            "\tuniform float radioStrength;\n" +
            "    void main(){ \n" +
            "    float rad=PI/180.0*angle;\n" +
            "\tif(blurType==2){\n" +
            "\t  vec2 center = vec2(.5, .5);\n" +
            "\t  vec3 color = vec3(0.0);\n" +
            "\t  float total = 0.0;\n" +
            "\t  vec2 toCenter = center - textureCoordinate;\n" +
            "\t  for (float t = 0.0; t <= 20.0; t++) {\n" +
            "\t   float percent = (t) / 20.0;\n" +
            "\t   float weight = 1.0 * (percent - percent * percent);\n" +
            "\t   color += texture2D(vTexture, textureCoordinate + toCenter * percent * radioStrength).rgb * weight;\n" +
            "\t   total += weight;\n" +
            "\t  }\n" +
            "\t  gl_FragColor = vec4(color / total, 1.0);\n" +
            "\t  return;\n" +
            "\t };\n" +
            "    if(range==0.0){\n" +
            "    gl_FragColor=texture2D(vTexture, textureCoordinate);\n" +
            "    return;   \n" +
            "\t}\n" +
            "    vec4 clraverge=vec4(0.0);\n" +
            "    float samplerPre=1.0;\n" +
            "    for(float j = 1.0; j <= range; j+=samplerPre){\n" +
            "        float dx=0.01*cos(rad);\n" +
            "        float dy=0.01*sin(rad);\n" +
            "        vec2 samplerTexCoord = vec2(textureCoordinate.x+j*dx, textureCoordinate.y+j*dy);\n" +
            "        vec2 samplerTexCoord1= vec2(textureCoordinate.x-j*dx, textureCoordinate.y-j*dy);\n" +
            "        vec4 tc= texture2D(vTexture, samplerTexCoord);\n" +
            "        vec4 tc1= texture2D(vTexture, samplerTexCoord1);\n" +
            "        clraverge+=tc;\n" +
            "        clraverge+=tc1;\n" +
            "    }\n" +
            "    clraverge/=(range*2.0/samplerPre);\n" +
            "    gl_FragColor=clraverge;\n" +
            "\t}";

    // uniform locations in the blur program
    private int range;
    /**
     * Both locations stay 0 until locateUniforms runs, and setUniforms writes through whatever
     * they hold, so locating must come first for each linked program.
     */
    private int angle;

    @Override
    protected String getShaderSource() {
        attachTo(this);

        return fragmentSource;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected boolean usesCustomShader() {
        return true;
    }

    @Override
    public void setUniforms(Action action) {
        // The range is truncated to a whole number because the shader steps j by 1 and divides by
        // range*2. A range of 2.5 would take 4 samples but divide by 5 and darken the pixel;
        // truncated to 2, it takes 4 samples and divides by 4.
        GLES20.glUniform1f(range, (int) action.getRange());
        GLES20.glUniform1f(angle, action.getAngle());
    }

    @Override
    public void locateUniforms(int programId) {
        // glGetUniformLocation returns -1 for a name the program does not use, and GL ignores
        // uniform writes to -1, so a missing uniform keeps its default value instead of raising an
        // error.
        range = GLES20.glGetUniformLocation(programId, "range");
        angle = GLES20.glGetUniformLocation(programId, "angle");
    }

    @Override
    protected BitmapEntity createTiming(int layerIndex) {
        return null;
    }

    /**
     * The four helpers wrap Easing calls with fixed parameters so the lambdas in buildActions can
     * refer to them by name.
     */
    private static float easeAccelerate(float t) {
        return Easing.curve(t, .6f, -1);
    }

    private static float easeDecelerate(float t) {
        return Easing.curve(t, .6f, 1);
    }

    private static float easeSwing(float t) {
        return Easing.curve(t, 1, -1);
    }

    private static float easeBounce(float t) {
        return Easing.oscillate(t, 5, 1);
    }

    @Override
    protected void applyTarget(int layerIndex, ActionTarget2 target) {

    }

    @Override
    protected int getCycleLength() {
        return 12;
    }

    @Override
    protected ArrayList buildActions(int animationIndex, long duration) {
        ArrayList actions = new ArrayList();
        // Reset on every call because cases 0 and 6 overwrite this shared field; without the
        // reset, later patterns would inherit 800 or 1200 ms.
        segmentMs = 600;
        // Indices repeat every 12, so index 13 plays pattern 1. A negative index gives a negative
        // remainder, matches no case and yields an empty list.
        switch (animationIndex % getCycleLength()) {
            case 0:
                // longer segment, then falls through to the still animation
                segmentMs = 800;
            case 3:
            case 9:
                // Cases 0, 3 and 9 all use the still action set, with an 800 ms segment for case 0
                // and 600 ms for the others.
                actions.addAll(ActionFactory2.createStill(segmentMs, duration, width, height));
                break;
            case 1: {
                // The blur range pulses from 10 down to 0 over the segment on the accelerating
                // curve; case 2 repeats this on the decelerating one.
                actions.add(new MoveActionBuilder(segmentMs, width, height, true).withRangePulse(new OscillationAction(5))
                        .withRange(10, 0)
                        .withLoop(true)
                        .withInterpolator(new EasingCurve(t -> easeAccelerate(t)))
                        .build());
                // Pads the rest of the duration with a plain action. A duration of 3000 gives 600
                // ms of pulse plus a 2400 ms action, and a duration at or below 600 adds only the
                // pulse.
                if (duration > segmentMs) {
                    actions.add(new MoveActionBuilder((int) (duration - segmentMs), width, height, true).build());
                }
                break;
            }

            case 2: {
                actions.add(new MoveActionBuilder(segmentMs, width, height, true).withRangePulse(new OscillationAction(5))
                        .withRange(10, 0)
                        .withLoop(true)
                        .withInterpolator(new EasingCurve(t -> easeDecelerate(t)))
                        .build());
                if (duration > segmentMs) {
                    actions.add(new MoveActionBuilder((int) (duration - segmentMs), width, height, true).build());
                }
                break;
            }
            case 4:
            case 10:
            case 11:
                actions.addAll(ActionFactory2.createSlide(segmentMs, duration, width, height));
                break;
            case 5:
                // The flip runs for 70 percent of the segment, 420 ms at the default 600, and the
                // padding covers the duration minus 420.
                actions.add(new MoveActionBuilder((int) (segmentMs * 0.7), width, height, true).withFlip(new FlipAction())
                        .withScale(1f, 0, false)
                        .withSpeed(1, 1.5f)
                        .build());
                if (duration > segmentMs * 0.7) {
                    actions.add(new MoveActionBuilder((int) (duration - segmentMs * 0.7), width, height, true).build());
                }

                break;
            case 6: {
                // The 1200 ms segment splits into a 720 ms flip and a 480 ms Z rotation, and
                // padding starts only after the full 1200.
                segmentMs = 1200;
                actions.add(new MoveActionBuilder((int) (segmentMs * 0.6f), width, height, true).withLoop(true).withFlip(new FlipAction())
                        .withSpeed(1.3f, 1)
                        .withInterpolator(new SampleProvider() {
                            @Override
                            public float[] sample(float pathLength, float delta, float dt) {
                                // s is pathLength times AppConfig.FPS over 1000, rounded up.
                                // Sample i maps linearly to a position from 0.1 at the first entry
                                // to 0.5 at the last, and Easing.ramp turns that position into the
                                // offset.
                                int s = (int) Math.ceil(pathLength * AppConfig.FPS / 1000.0f);
                                float[] samples = new float[s];
                                for (int i = 0; i < s; i++) {
                                    float dist = i * 1f / (s - 1) * .4f + .1f;
                                    float offset = Easing.ramp(dist, 0.1f, 1.0f);
                                    samples[i] = offset;
                                }
                                Logger.debug("", Arrays.toString(samples));
                                return samples;
                            }
                        })
                        .build());
                actions.add(new MoveActionBuilder((int) (segmentMs * .4f), width, height, true).withEasing(new SampleProvider() {
                            @Override
                            public float[] sample(float pathLength, float delta, float dt) {
                                int s = (int) Math.ceil(pathLength * AppConfig.FPS / 1000.0f);
                                float[] samples = new float[s];
                                for (int i = 0; i < s; i++) {
                                    // This second half continues the position from 0.6 to 1.0 and
                                    // scales Easing.sine of it by 0.8.
                                    float dist = i * 1f / (s - 1) * .4f + .6f;
                                    float offset = Easing.sine(dist) * 0.8f;
                                    samples[i] = offset;
                                }
                                Logger.debug("", Arrays.toString(samples));
                                return samples;
                            }
                        })
                        .withRotation(AnimateInfo.ROTATION.Z_ANXIS)
                        .build());
                if (duration > segmentMs) {
                    actions.add(new MoveActionBuilder((int) (duration - segmentMs), width, height, true).build());
                }
                break;
            }
            case 7:
                // Adds a flip with Z-axis rotation eased by the bounce helper, followed by the
                // same padding as the other patterns.
                actions.add(new MoveActionBuilder(segmentMs, width, height, true).withRotation(AnimateInfo.ROTATION.Z_ANXIS)
                        .withFlip(new FlipAction())
                        .withSpeed(1.7f, 1)
                        .withEasing(new EasingCurve(t -> easeBounce(t)))
                        .build());
                if (duration > segmentMs) {
                    actions.add(new MoveActionBuilder((int) (duration - segmentMs), width, height, true).build());
                }
                break;
            case 8:
                // Combines a reversed Z rotation on the swing curve with a blur range pulsing from
                // 10 to 0 and angles fixed at 90 and 90.
                actions.add(new MoveActionBuilder(segmentMs, width, height, true).withRotation(AnimateInfo.ROTATION.Z_ANXIS)
                        .withReverse(true)
                        .withCurve(new EasingCurve(t -> easeSwing(t)))
                        .withRangePulse(new OscillationAction(5))
                        .withRange(10, 0)
                        .withPulse(new OscillationAction(5))
                        .withAngles(90, 90)
                        .build()
                );
                if (duration > segmentMs) {
                    actions.add(new MoveActionBuilder((int) (duration - segmentMs), width, height, true).build());
                }
                break;
        }

        return actions;
    }

}
