/*
 * Gathers the settings of one layer animation in package-visible fields and hands them to an
 * Action, either through build(), which passes this builder to the Action constructor, or through
 * applyTo(), which copies the fields into an existing action. Every setter only writes fields and
 * returns this, so calls chain in any order, and a later call on the same field replaces an
 * earlier one. Flags such as translateSet, zSet, zAnimated, centered and alphaEnabled record
 * whether a group was given, and applyTo uses them to choose between defaults and given values.
 * Overloads that share a name can write different fields, so the parameter list, not the name,
 * decides what changes.
 */
package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.SampleProvider;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

/**
 * Collects the settings of one layer animation and builds the {@link Action} that plays them.
 * Most settings can be named in several ways (translate/setTranslate/move..., zView/setZ/depth...);
 * every spelling sets the same value.
 *
 * <ul>
 * <li>translate(fromX, fromY, toX, toY): position in GL units (the screen spans -1..1).</li>
 * <li>scale(from, to), rotate(axis, fromDegrees, toDegrees), alpha(from, to).</li>
 * <li>zView(z): depth of the layer in front of the camera; unset, the layer fills the view.</li>
 * <li>setDelay(ms): time the layer waits at its start state before moving.</li>
 * <li>smooth(true): eases in and out instead of moving linearly.</li>
 * <li>setOrientation(side): side the layer comes from when no translate is given.</li>
 * </ul>
 */
public class MoveActionBuilder {

    /**
     * Length in ms; the sampled interpolators read it each time they are evaluated, not only when
     * they are created.
     */
    int duration;
    /**
     * Kept as a float, but applyTo passes it to configure as an int, so fractional milliseconds
     * are cut off.
     */
    float delay;
    /**
     * Translate endpoints; each stays 0 unless a translate or single-coordinate setter writes it.
     */
    float fromX, fromY, toX, toY;
    /**
     * Set by every translate alias and by the single-coordinate setters; once true, applyTo
     * ignores the orientation and uses the four endpoints.
     */
    boolean translateSet;
    float offsetX, offsetY;
    /**
     * Starts at Action.DEFAULT_Z but reaches the action only when zSet is true, so an untouched
     * builder never calls setZView.
     */
    float z = Action.DEFAULT_Z;
    boolean zSet;
    /**
     * End depth, used only when zAnimated is true; translateZ is the only setter that writes it.
     */
    float toZ;
    boolean zAnimated;
    /**
     * Defaults of 1 mean no scaling at either end when no scale setter is called.
     */
    float fromScaleX = 1f, fromScaleY = 1f, toScaleX = 1f, toScaleY = 1f;
    /**
     * Setters that take only angles leave this axis unchanged, so it stays NONE unless one of the
     * axis setters runs.
     */
    AnimateInfo.ROTATION rotation = AnimateInfo.ROTATION.NONE;
    float fromAngle, toAngle;
    float pivotX, pivotY;
    /**
     * Off until an alpha setter runs; both alpha values default to 1, fully opaque.
     */
    boolean alphaEnabled;
    float fromAlpha = 1f, toAlpha = 1f;
    /**
     * Null means no side; applyTo reads it only when no translate was given.
     */
    AnimateInfo.ORIENTATION orientation;
    boolean smooth;
    boolean fillAfter;
    boolean widget;
    boolean noZAxis;
    boolean centered;
    boolean reverse;
    boolean loop;
    /**
     * Window of progress passed to configure; the defaults cover the whole run, 0 to 1.
     */
    float startProgress = 0f, endProgress = 1f;
    /**
     * Both stay 0 unless a constructor or a size setter writes them; applyTo passes them on as
     * they are.
     */
    int viewWidth, viewHeight;
    /**
     * Blur type and ranges; the angle pair is written by withAngles, not by the rotation setters.
     */
    ActionBlurType blurType;
    float fromRange, toRange, fromBlurAngle, toBlurAngle;
    /**
     * Three separate progress curves, each null until a setter stores one; applyTo passes all
     * three to configure.
     */
    MoveInterpolator interpolator, rotateInterpolator, scaleInterpolator;
    /**
     * Count raised by one on each addStep call; applyTo passes steps + 1 when it is above 0.
     */
    int steps;

    public MoveActionBuilder() {
    }

    /**
     * Only the duration is set; the view size stays 0 and widget false until their setters run.
     */
    public MoveActionBuilder(int duration) {
        this.duration = duration;
    }

    /** duration in ms, the size of the view the layer is drawn in, and whether it is a widget layer. */
    public MoveActionBuilder(int duration, int viewWidth, int viewHeight, boolean widget) {
        this.duration = duration;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.widget = widget;
    }

    /**
     * Duration in ms as last written by any setter or constructor.
     */
    public int getDuration() {
        return duration;
    }

    public AnimateInfo.ORIENTATION getOrientation() {
        return orientation;
    }

    /**
     * True also after a single-coordinate setter such as setFromX, not only after a four-value
     * translate.
     */
    public boolean hasTranslate() {
        return translateSet;
    }

    /**
     * Each call creates a new Action from the builder's current fields; what the Action reads from
     * the builder is decided by its constructor.
     */
    public Action build() {
        return new Action(this);
    }

    /** Builds with fillAfter set as given. */
    public Action build(boolean fillAfter) {
        // fillAfter stays written on the builder, so later build or applyTo calls keep it too.
        this.fillAfter = fillAfter;
        return build();
    }

    /** Sets the duration; the builder is then handed to an action wrapper. */
    public MoveActionBuilder buildWithDuration(int duration) {
        // Returns the builder itself, not an Action, so further setters can still be chained
        // before it is wrapped.
        this.duration = duration;
        return this;
    }

    /**
     * Shared by all four-value translate aliases; writing translateSet here turns off the
     * orientation path in applyTo.
     */
    private void translate0(float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.translateSet = true;
    }

    /**
     * Writes the same value to X and Y at each end, so scaling is always uniform through this
     * path.
     */
    private void scale0(float from, float to) {
        this.fromScaleX = from;
        this.fromScaleY = from;
        this.toScaleX = to;
        this.toScaleY = to;
    }

    /**
     * Turns alpha on together with the values, so a later fade(false) can still disable it while
     * the values stay.
     */
    private void alpha0(float from, float to) {
        this.alphaEnabled = true;
        this.fromAlpha = from;
        this.toAlpha = to;
    }

    /** Reads a provider's samples (one per frame over this duration) as a progress curve. */
    private MoveInterpolator sampled(SampleProvider provider) {
        // One-element arrays let the lambda change its captured cache and key; each call of
        // sampled gets its own pair.
        final float[][] cache = new float[1][];
        final int[] sampledFor = {-1};
        return progress -> {
            // Resamples only when the duration differs from the one last sampled; the initial -1
            // forces sampling on the first call, and a later setDuration on the builder causes one
            // new sample pass.
            if (sampledFor[0] != duration) {
                // Asks the provider for samples over the current duration with a step of 1000 /
                // Action.FRAME_RATE ms, one per frame.
                cache[0] = provider.sample(duration, 0f, 1000f / Action.FRAME_RATE);
                sampledFor[0] = duration;
            }
            final float[] samples = cache[0];
            // With no samples the curve falls back to linear and returns the progress unchanged.
            if (samples == null || samples.length == 0) return progress;
            // Picks the nearest sample: with 5 samples and progress 0.6, round(0.6 * 4) =
            // round(2.4) = 2, so samples[2] is returned.
            int i = Math.round(progress * (samples.length - 1));
            // Clamps the index, so progress below 0 gives the first sample and progress above 1,
            // such as 1.1, gives the last.
            return samples[Math.max(0, Math.min(samples.length - 1, i))];
        };
    }

    /**
     * Copies the settings into an action. A given orientation without a translate moves the
     * layer from that side (two units off screen) to the centre.
     */
    public void applyTo(Action action) {
        // Works on local copies so the orientation path never overwrites the builder's own
        // endpoints; calling applyTo twice gives the same result.
        float fx = fromX, fy = fromY, tx = toX, ty = toY;
        // For an orientation with dx 1 and dy 0, the layer moves from (2, 0), off screen on that
        // side, to (0, 0) at the centre.
        if (!translateSet && orientation != null) {
            fx = orientation.dx * 2f;
            fy = orientation.dy * 2f;
            tx = 0f;
            ty = 0f;
        }
        action.setTranslate(fx, fy, tx, ty);
        // The delay is cast to int here, so 12.7 ms becomes 12 ms; every other field is passed as
        // it stands.
        action.configure((int) delay, offsetX, offsetY, fromScaleX, fromScaleY, toScaleX, toScaleY,
                rotation, fromAngle, toAngle, pivotX, pivotY,
                alphaEnabled, fromAlpha, toAlpha, smooth, reverse, loop, startProgress, endProgress,
                noZAxis, widget, fromRange, toRange, fromBlurAngle, toBlurAngle,
                interpolator, rotateInterpolator, scaleInterpolator);
        // The pivot is passed as a centre only when centered is true; otherwise it reaches the
        // action only through configure.
        if (centered) action.setCenter(true, pivotX, pivotY);
        // Two addStep calls give steps 2, so the action receives 3; with no calls the action's own
        // setting is left alone.
        if (steps > 0) action.setSteps(steps + 1);
        // Skipped when no z setter ran, so the action keeps its own default depth.
        if (zSet) action.setZView(z);
        // Always called, so a builder with fillAfter false also clears the flag on the action.
        action.setFillAfter(fillAfter);
        // The start of the range is the same z given to setZView just above, so the depth move
        // begins where the static depth was set.
        if (zAnimated) action.setZRange(z, toZ);
        // Passed even when 0, that is when no constructor or size setter gave a view size.
        action.setWidth(viewWidth);
        action.setHeight(viewHeight);
    }

    /**
     * Four-value aliases of translate; each writes all four endpoints and sets translateSet.
     */
    public MoveActionBuilder translate(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder setTranslate(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder move(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder setMove(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder setCoordinate(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder setPosition(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder setOffsets(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder buildTranslate(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    /**
     * Despite its name, this writes the translate endpoints, exactly like translate, and leaves
     * rotation fields unchanged.
     */
    public MoveActionBuilder setRotateAxis(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder setTranslation(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    /**
     * With four values this writes the translate; setRange with two values writes the progress
     * window instead.
     */
    public MoveActionBuilder setRange(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    /**
     * With four values this writes the translate; the one-value and two-value setOffset write
     * offsetX and offsetY.
     */
    public MoveActionBuilder setOffset(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    public MoveActionBuilder offset(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    /**
     * With four floats this writes the translate; setRotate with an axis writes the rotation.
     */
    public MoveActionBuilder setRotate(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }

    /**
     * Depth aliases; each sets zSet but not zAnimated, so after translateZ they only change the
     * start of the depth move.
     */
    public MoveActionBuilder zView(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    public MoveActionBuilder setZView(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    public MoveActionBuilder setZ(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    public MoveActionBuilder zOffset(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    public MoveActionBuilder setZOffset(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    public MoveActionBuilder depth(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    public MoveActionBuilder setDepth(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    public MoveActionBuilder zPosition(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    /**
     * Uniform scale from one value to another on both axes.
     */
    public MoveActionBuilder scale(float from, float to) {
        scale0(from, to);
        return this;
    }

    public MoveActionBuilder setScale(float from, float to) {
        scale0(from, to);
        return this;
    }

    public MoveActionBuilder setRatio(float from, float to) {
        scale0(from, to);
        return this;
    }

    /**
     * smooth is a single field shared by every setter that takes it, so the last such call decides
     * its value.
     */
    public MoveActionBuilder scale(float from, float to, boolean smooth) {
        scale0(from, to);
        this.smooth = smooth;
        return this;
    }

    /**
     * Same value at both ends: a constant scale with no animation.
     */
    public MoveActionBuilder scale(float value) {
        scale0(value, value);
        return this;
    }

    public MoveActionBuilder setRatio(float value) {
        scale0(value, value);
        return this;
    }

    public MoveActionBuilder setScaleFactor(float value) {
        scale0(value, value);
        return this;
    }

    /**
     * Writes only the Y scale at both ends; call it after scale, since scale overwrites Y as well.
     */
    public MoveActionBuilder scaleY(float value) {
        this.fromScaleY = value;
        this.toScaleY = value;
        return this;
    }

    /**
     * Rotation aliases that set the axis and both angles in one call.
     */
    public MoveActionBuilder rotate(AnimateInfo.ROTATION axis, float from, float to) {
        this.rotation = axis;
        this.fromAngle = from;
        this.toAngle = to;
        return this;
    }

    public MoveActionBuilder setRotation(AnimateInfo.ROTATION axis, float from, float to) {
        this.rotation = axis;
        this.fromAngle = from;
        this.toAngle = to;
        return this;
    }

    public MoveActionBuilder setRotate(AnimateInfo.ROTATION axis, float from, float to) {
        this.rotation = axis;
        this.fromAngle = from;
        this.toAngle = to;
        return this;
    }

    public MoveActionBuilder rotateAxis(AnimateInfo.ROTATION axis, float from, float to) {
        this.rotation = axis;
        this.fromAngle = from;
        this.toAngle = to;
        return this;
    }

    /**
     * Fixed angle at both ends; the axis is not touched and stays NONE unless set elsewhere.
     */
    public MoveActionBuilder rotate(float angle) {
        this.fromAngle = angle;
        this.toAngle = angle;
        return this;
    }

    public MoveActionBuilder setRotation(float angle) {
        this.fromAngle = angle;
        this.toAngle = angle;
        return this;
    }

    /**
     * Axis-only aliases; the angles keep whatever values were set before, 0 by default.
     */
    public MoveActionBuilder setRotation(AnimateInfo.ROTATION axis) {
        this.rotation = axis;
        return this;
    }

    public MoveActionBuilder rotation(AnimateInfo.ROTATION axis) {
        this.rotation = axis;
        return this;
    }

    public MoveActionBuilder setRotationAxis(AnimateInfo.ROTATION axis) {
        this.rotation = axis;
        return this;
    }

    public MoveActionBuilder setAxis(AnimateInfo.ROTATION axis) {
        this.rotation = axis;
        return this;
    }

    public MoveActionBuilder withRotation(AnimateInfo.ROTATION axis) {
        this.rotation = axis;
        return this;
    }

    /**
     * Start angle only; the end angle keeps its current value.
     */
    public MoveActionBuilder fromAngle(float angle) {
        this.fromAngle = angle;
        return this;
    }

    public MoveActionBuilder setStartAngle(float angle) {
        this.fromAngle = angle;
        return this;
    }

    /**
     * End angle only; the start angle keeps its current value.
     */
    public MoveActionBuilder toAngle(float angle) {
        this.toAngle = angle;
        return this;
    }

    public MoveActionBuilder setEndAngle(float angle) {
        this.toAngle = angle;
        return this;
    }

    /**
     * Writes the blur angles, not the rotation angles, despite the general name.
     */
    public MoveActionBuilder withAngles(float from, float to) {
        this.fromBlurAngle = from;
        this.toBlurAngle = to;
        return this;
    }

    /**
     * Alpha aliases; each turns alpha on and sets both ends.
     */
    public MoveActionBuilder alpha(float from, float to) {
        alpha0(from, to);
        return this;
    }

    public MoveActionBuilder setAlpha(float from, float to) {
        alpha0(from, to);
        return this;
    }

    public MoveActionBuilder fade(float from, float to) {
        alpha0(from, to);
        return this;
    }

    public MoveActionBuilder setAlphaRange(float from, float to) {
        alpha0(from, to);
        return this;
    }

    public MoveActionBuilder withAlpha(float from, float to) {
        alpha0(from, to);
        return this;
    }

    /**
     * Same as alpha(from, to) plus the shared smooth flag.
     */
    public MoveActionBuilder alpha(float from, float to, boolean smooth) {
        alpha0(from, to);
        this.smooth = smooth;
        return this;
    }

    public MoveActionBuilder fade(float from, float to, boolean smooth) {
        alpha0(from, to);
        this.smooth = smooth;
        return this;
    }

    /**
     * With three arguments slide writes alpha and smooth; with two it writes the progress window.
     */
    public MoveActionBuilder slide(float from, float to, boolean smooth) {
        alpha0(from, to);
        this.smooth = smooth;
        return this;
    }

    /**
     * Only the start changes; the end keeps its value, 1 by default, so alpha(0) fades in from 0
     * to 1.
     */
    public MoveActionBuilder alpha(float from) {
        this.alphaEnabled = true;
        this.fromAlpha = from;
        return this;
    }

    public MoveActionBuilder setAlpha(float from) {
        this.alphaEnabled = true;
        this.fromAlpha = from;
        return this;
    }

    public MoveActionBuilder setStartAlpha(float from) {
        this.alphaEnabled = true;
        this.fromAlpha = from;
        return this;
    }

    /**
     * Toggles alpha without touching its values, so fade(false) after alpha(0, 1) keeps 0 and 1
     * stored but disabled.
     */
    public MoveActionBuilder fade(boolean enabled) {
        this.alphaEnabled = enabled;
        return this;
    }

    public MoveActionBuilder setFade(boolean enabled) {
        this.alphaEnabled = enabled;
        return this;
    }

    public MoveActionBuilder enableAlpha(boolean enabled) {
        this.alphaEnabled = enabled;
        return this;
    }

    public MoveActionBuilder setAlphaEnabled(boolean enabled) {
        this.alphaEnabled = enabled;
        return this;
    }

    public MoveActionBuilder blend(boolean enabled) {
        this.alphaEnabled = enabled;
        return this;
    }

    /**
     * The side is used only when no translate or single-coordinate setter has run.
     */
    public MoveActionBuilder setOrientation(AnimateInfo.ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public MoveActionBuilder orientation(AnimateInfo.ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public MoveActionBuilder direction(AnimateInfo.ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public MoveActionBuilder withOrientation(AnimateInfo.ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Delay in ms before the move starts; the float is kept, but applyTo truncates it.
     */
    public MoveActionBuilder setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public MoveActionBuilder delay(float delay) {
        this.delay = delay;
        return this;
    }

    /** Whole-millisecond form of {@link #delay(float)} (Kotlin callers pass Int). */
    public MoveActionBuilder delay(int delay) {
        return delay((float) delay);
    }

    public MoveActionBuilder setDelay(int delay) {
        return setDelay((float) delay);
    }

    public MoveActionBuilder setStartTime(float delay) {
        this.delay = delay;
        return this;
    }

    /**
     * Duration aliases; a sampled interpolator notices the new value on its next evaluation and
     * resamples.
     */
    public MoveActionBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MoveActionBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public MoveActionBuilder moveDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MoveActionBuilder setMoveDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Aliases of the shared smooth flag; setLinear writes the opposite value.
     */
    public MoveActionBuilder smooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public MoveActionBuilder setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public MoveActionBuilder easing(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public MoveActionBuilder setEasing(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public MoveActionBuilder interpolate(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    /**
     * All these names write only the fillAfter flag; none touches position, size or ratio fields.
     */
    public MoveActionBuilder setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder fillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder persist(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder keep(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder setFillEnabled(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder keepPosition(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder keepSize(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder setStatic(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder stationary(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder fixed(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder setFixed(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder setFixedPosition(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder fixedLayer(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder keepRatio(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public MoveActionBuilder setInitialState(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    /**
     * All these names write only the widget flag, which is also set by the four-argument
     * constructor.
     */
    public MoveActionBuilder setEnabled(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder enable(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder enabled(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setWidget(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder widget(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setWidgetMode(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder widgetMode(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setOverlay(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setBaseLayer(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder subAction(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder independent(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder relative(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setSlideMode(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setDynamic(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setCustomVertex(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder withFlag(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder moveDown(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder setMirror(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder mirror(boolean widget) {
        this.widget = widget;
        return this;
    }

    public MoveActionBuilder flip(boolean widget) {
        this.widget = widget;
        return this;
    }

    /**
     * Aliases of noZAxis; setZEnabled writes the opposite value.
     */
    public MoveActionBuilder setNoZaxis(boolean noZAxis) {
        this.noZAxis = noZAxis;
        return this;
    }

    public MoveActionBuilder noZAxis(boolean noZAxis) {
        this.noZAxis = noZAxis;
        return this;
    }

    public MoveActionBuilder setNoZAxis(boolean noZAxis) {
        this.noZAxis = noZAxis;
        return this;
    }

    public MoveActionBuilder flat(boolean noZAxis) {
        this.noZAxis = noZAxis;
        return this;
    }

    public MoveActionBuilder noZaxis(boolean noZAxis) {
        this.noZAxis = noZAxis;
        return this;
    }

    public MoveActionBuilder setFixedZ(boolean noZAxis) {
        this.noZAxis = noZAxis;
        return this;
    }

    public MoveActionBuilder fixedDepth(boolean noZAxis) {
        this.noZAxis = noZAxis;
        return this;
    }

    /**
     * Inverted: setZEnabled(true) stores noZAxis false.
     */
    public MoveActionBuilder setZEnabled(boolean enabled) {
        this.noZAxis = !enabled;
        return this;
    }

    /**
     * With one value these write offsetX only; offsetY keeps its value.
     */
    public MoveActionBuilder setOffset(float x) {
        this.offsetX = x;
        return this;
    }

    public MoveActionBuilder offset(float x) {
        this.offsetX = x;
        return this;
    }

    public MoveActionBuilder offsetX(float x) {
        this.offsetX = x;
        return this;
    }

    public MoveActionBuilder setStartX(float x) {
        this.offsetX = x;
        return this;
    }

    public MoveActionBuilder centerX(float x) {
        this.offsetX = x;
        return this;
    }

    public MoveActionBuilder setCenterX(float x) {
        this.offsetX = x;
        return this;
    }

    /**
     * Writes offsetY only; offsetX keeps its value.
     */
    public MoveActionBuilder offsetY(float y) {
        this.offsetY = y;
        return this;
    }

    public MoveActionBuilder setStartY(float y) {
        this.offsetY = y;
        return this;
    }

    public MoveActionBuilder centerY(float y) {
        this.offsetY = y;
        return this;
    }

    public MoveActionBuilder setCenterY(float y) {
        this.offsetY = y;
        return this;
    }

    /**
     * Writes both offsets at once; these are separate from the translate endpoints.
     */
    public MoveActionBuilder setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public MoveActionBuilder offset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public MoveActionBuilder position(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public MoveActionBuilder shift(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    /**
     * Start of the progress window passed to configure; the end keeps its value, 1 by default.
     */
    public MoveActionBuilder setStartOffset(float start) {
        this.startProgress = start;
        return this;
    }

    public MoveActionBuilder setOffsetStart(float start) {
        this.startProgress = start;
        return this;
    }

    public MoveActionBuilder startValue(float start) {
        this.startProgress = start;
        return this;
    }

    public MoveActionBuilder setStartValue(float start) {
        this.startProgress = start;
        return this;
    }

    public MoveActionBuilder setStartPosition(float start) {
        this.startProgress = start;
        return this;
    }

    /**
     * End of the progress window; the start keeps its value, 0 by default.
     */
    public MoveActionBuilder setOffsetEnd(float end) {
        this.endProgress = end;
        return this;
    }

    /**
     * With two values this writes the progress window; with four it writes the translate.
     */
    public MoveActionBuilder setTranslation(float start, float end) {
        this.startProgress = start;
        this.endProgress = end;
        return this;
    }

    public MoveActionBuilder moveImage(float start, float end) {
        this.startProgress = start;
        this.endProgress = end;
        return this;
    }

    public MoveActionBuilder slide(float start, float end) {
        this.startProgress = start;
        this.endProgress = end;
        return this;
    }

    public MoveActionBuilder setRange(float start, float end) {
        this.startProgress = start;
        this.endProgress = end;
        return this;
    }

    public MoveActionBuilder range(float start, float end) {
        this.startProgress = start;
        this.endProgress = end;
        return this;
    }

    /**
     * Single-coordinate setters also set translateSet, so setFromX(1) alone moves from (1, 0) to
     * (0, 0) and the orientation is ignored.
     */
    public MoveActionBuilder fromOffset(float x) {
        this.fromX = x;
        this.translateSet = true;
        return this;
    }

    public MoveActionBuilder setFromX(float x) {
        this.fromX = x;
        this.translateSet = true;
        return this;
    }

    public MoveActionBuilder toOffset(float x) {
        this.toX = x;
        this.translateSet = true;
        return this;
    }

    public MoveActionBuilder setToX(float x) {
        this.toX = x;
        this.translateSet = true;
        return this;
    }

    public MoveActionBuilder setFromY(float y) {
        this.fromY = y;
        this.translateSet = true;
        return this;
    }

    public MoveActionBuilder setToY(float y) {
        this.toY = y;
        this.translateSet = true;
        return this;
    }

    public MoveActionBuilder setEndY(float y) {
        this.toY = y;
        this.translateSet = true;
        return this;
    }

    /**
     * Pivot aliases; applyTo passes the pivot to configure, and to setCenter only when centered is
     * true.
     */
    public MoveActionBuilder pivotX(float x) {
        this.pivotX = x;
        return this;
    }

    public MoveActionBuilder setPivotX(float x) {
        this.pivotX = x;
        return this;
    }

    public MoveActionBuilder setAnchorX(float x) {
        this.pivotX = x;
        return this;
    }

    public MoveActionBuilder anchorX(float x) {
        this.pivotX = x;
        return this;
    }

    public MoveActionBuilder pivotY(float y) {
        this.pivotY = y;
        return this;
    }

    public MoveActionBuilder setPivotY(float y) {
        this.pivotY = y;
        return this;
    }

    public MoveActionBuilder setAnchorY(float y) {
        this.pivotY = y;
        return this;
    }

    public MoveActionBuilder anchorY(float y) {
        this.pivotY = y;
        return this;
    }

    /**
     * Both startPivotY and endPivotY write the same pivotY, so the later call wins.
     */
    public MoveActionBuilder startPivotY(float y) {
        this.pivotY = y;
        return this;
    }

    public MoveActionBuilder endPivotY(float y) {
        this.pivotY = y;
        return this;
    }

    public MoveActionBuilder pivot(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
        return this;
    }

    public MoveActionBuilder rotationCenter(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
        return this;
    }

    public MoveActionBuilder anchor(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
        return this;
    }

    /**
     * Decides whether applyTo calls setCenter with the pivot.
     */
    public MoveActionBuilder setCenter(boolean centered) {
        this.centered = centered;
        return this;
    }

    /** Scales about the point center (x, y), e.g. the centre of a placed quad. */
    public MoveActionBuilder setCenter(float[] center) {
        // Reads center[0] and center[1], so the array needs at least two entries; a null array
        // throws NullPointerException.
        this.centered = true;
        this.pivotX = center[0];
        this.pivotY = center[1];
        return this;
    }

    public MoveActionBuilder fixedCenter(boolean centered) {
        this.centered = centered;
        return this;
    }

    public MoveActionBuilder centered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public MoveActionBuilder setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public MoveActionBuilder setUseAnchor(boolean centered) {
        this.centered = centered;
        return this;
    }

    /**
     * View size aliases; each writes both width and height.
     */
    public MoveActionBuilder setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    public MoveActionBuilder setScreenSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    public MoveActionBuilder setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    public MoveActionBuilder viewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    public MoveActionBuilder screenSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    public MoveActionBuilder size(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    public MoveActionBuilder setTextureSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    /**
     * Reverse flag passed to configure as it stands.
     */
    public MoveActionBuilder setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public MoveActionBuilder reverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public MoveActionBuilder withReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    /**
     * Loop flag passed to configure as it stands.
     */
    public MoveActionBuilder setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public MoveActionBuilder setRepeat(boolean loop) {
        this.loop = loop;
        return this;
    }

    public MoveActionBuilder withLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    /**
     * Sets the blur type together with the start and end range.
     */
    public MoveActionBuilder blur(ActionBlurType type, float from, float to) {
        this.blurType = type;
        this.fromRange = from;
        this.toRange = to;
        return this;
    }

    public MoveActionBuilder setBlur(ActionBlurType type, float from, float to) {
        this.blurType = type;
        this.fromRange = from;
        this.toRange = to;
        return this;
    }

    /**
     * Leaves the blur type unchanged and also writes the shared smooth flag.
     */
    public MoveActionBuilder blur(float from, float to, boolean smooth) {
        this.fromRange = from;
        this.toRange = to;
        this.smooth = smooth;
        return this;
    }

    /** The motion blur the layer shakes with, from one range to another. */
    public MoveActionBuilder shake(float from, float to, boolean smooth) {
        return blur(from, to, smooth);
    }

    /**
     * Range only; the type and the smooth flag keep their values.
     */
    public MoveActionBuilder blur(float from, float to) {
        this.fromRange = from;
        this.toRange = to;
        return this;
    }

    public MoveActionBuilder withRange(float from, float to) {
        this.fromRange = from;
        this.toRange = to;
        return this;
    }

    /**
     * Start of the range only; the end keeps its value.
     */
    public MoveActionBuilder blurStart(float from) {
        this.fromRange = from;
        return this;
    }

    public MoveActionBuilder blurEnd(float to) {
        this.toRange = to;
        return this;
    }

    /**
     * All these names write the main interpolator; the last call wins and also replaces a curve
     * chosen by withSpeed.
     */
    public MoveActionBuilder interpolator(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder addEffect(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setEffect(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder transform(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder attach(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder motion(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder moveEffect(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withMove(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withExtraMove(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setMotion(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setOptions(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withInterpolator(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withEasing(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withCurve(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setEasing(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setAction(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setBlurAction(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setFlip(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withFlip(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder setZoomEffect(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withPulse(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    public MoveActionBuilder withRangePulse(MoveInterpolator effect) {
        this.interpolator = effect;
        return this;
    }

    /**
     * Curve kept apart from the main interpolator and passed to configure as the rotation curve.
     */
    public MoveActionBuilder rotationInterpolator(MoveInterpolator effect) {
        this.rotateInterpolator = effect;
        return this;
    }

    public MoveActionBuilder rotateInterpolator(MoveInterpolator effect) {
        this.rotateInterpolator = effect;
        return this;
    }

    public MoveActionBuilder setRotateEffect(MoveInterpolator effect) {
        this.rotateInterpolator = effect;
        return this;
    }

    public MoveActionBuilder rotateEffect(MoveInterpolator effect) {
        this.rotateInterpolator = effect;
        return this;
    }

    /**
     * Curve kept apart from the main interpolator and passed to configure as the scale curve.
     */
    public MoveActionBuilder scaleInterpolator(MoveInterpolator effect) {
        this.scaleInterpolator = effect;
        return this;
    }

    public MoveActionBuilder scaleEffect(MoveInterpolator effect) {
        this.scaleInterpolator = effect;
        return this;
    }

    public MoveActionBuilder setScaleEffect(MoveInterpolator effect) {
        this.scaleInterpolator = effect;
        return this;
    }

    /**
     * Wraps the provider with sampled, so samples are taken on first evaluation, not here.
     */
    public MoveActionBuilder withInterpolator(SampleProvider provider) {
        this.interpolator = sampled(provider);
        return this;
    }

    public MoveActionBuilder withEasing(SampleProvider provider) {
        this.interpolator = sampled(provider);
        return this;
    }

    /**
     * Same as zView: sets the depth and zSet.
     */
    public MoveActionBuilder z(float z) {
        this.z = z;
        this.zSet = true;
        return this;
    }

    /** Moves the layer in depth from fromZ to toZ. */
    public MoveActionBuilder translateZ(float fromZ, float toZ) {
        // The start depth shares the z field, so a later z or zView call changes where the depth
        // move begins.
        this.z = fromZ;
        this.zSet = true;
        this.toZ = toZ;
        this.zAnimated = true;
        return this;
    }

    /**
     * translateZ plus the shared smooth flag.
     */
    public MoveActionBuilder translateZ(float fromZ, float toZ, boolean smooth) {
        translateZ(fromZ, toZ);
        this.smooth = smooth;
        return this;
    }

    /**
     * Inverted: setLinear(true) stores smooth false.
     */
    public MoveActionBuilder setLinear(boolean linear) {
        this.smooth = !linear;
        return this;
    }

    /**
     * Writes the view size, like setSize.
     */
    public MoveActionBuilder withParams(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    /**
     * Uniform scale plus the shared smooth flag.
     */
    public MoveActionBuilder withScale(float from, float to, boolean smooth) {
        scale0(from, to);
        this.smooth = smooth;
        return this;
    }

    /** Speed at the start and at the end: speeding up eases in, slowing down eases out. */
    public MoveActionBuilder withSpeed(float startSpeed, float endSpeed) {
        // For speeds 1 and 2 the end is faster, so the curve is easeIn; equal speeds leave the
        // current interpolator unchanged.
        if (endSpeed > startSpeed) this.interpolator = Easing::easeIn;
        else if (endSpeed < startSpeed) this.interpolator = Easing::easeOut;
        return this;
    }

    /** Tilts the layer from one angle to another (degrees, about the rotation axis). */
    public MoveActionBuilder tilt(float from, float to) {
        // Writes only the angles; the axis comes from an axis setter and stays NONE otherwise.
        this.fromAngle = from;
        this.toAngle = to;
        return this;
    }

    public MoveActionBuilder wave(float from, float to) {
        // Same fields as tilt.
        return tilt(from, to);
    }

    /** Point the layer is turned about. */
    public MoveActionBuilder skew(float x, float y) {
        // Writes the pivot, like pivot(x, y); no skew field exists in this builder.
        this.pivotX = x;
        this.pivotY = y;
        return this;
    }

    /**
     * Writes the blur range and the shared smooth flag, like blur with three arguments.
     */
    public MoveActionBuilder setIntensity(float from, float to, boolean smooth) {
        this.fromRange = from;
        this.toRange = to;
        this.smooth = smooth;
        return this;
    }

    /** Starts after delay ms and lasts duration ms. */
    public MoveActionBuilder setTiming(int delay, int duration) {
        // The int delay is widened to float and stored in the same field as setDelay.
        this.delay = delay;
        this.duration = duration;
        return this;
    }

    /** Adds a step: the progress moves in steps + 1 even jumps. */
    public MoveActionBuilder addStep(int step) {
        // Each call adds one, so two calls store 2 and applyTo passes 3 to setSteps.
        this.steps++;
        return this;
    }

    /**
     * Same as rotate(angle): a fixed angle at both ends, axis untouched.
     */
    public MoveActionBuilder rotation(float angle) {
        this.fromAngle = angle;
        this.toAngle = angle;
        return this;
    }

    /**
     * With four floats this writes the translate endpoints, not the rotation.
     */
    public MoveActionBuilder setRotation(float fromX, float fromY, float toX, float toY) {
        translate0(fromX, fromY, toX, toY);
        return this;
    }
}
