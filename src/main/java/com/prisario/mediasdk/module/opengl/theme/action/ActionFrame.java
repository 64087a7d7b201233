package com.prisario.mediasdk.module.opengl.theme.action;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.gl.filter.BaseGlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * One image layer of a theme. It holds the layer's timing (enter, stay, out, in milliseconds),
 * the animations of each stage and the quad the image is drawn on, and draws one frame per
 * {@link #drawFrame()} call with GLES20: ENTER runs the enter animation, STAY the stay animation
 * (or holds still), OUT the out animation.
 *
 * <p>The quad ({@link #pos}) is 8 floats: left-top, left-bottom, right-top, right-bottom, in GL
 * units (-1..1). Unless {@link #isNoZaxis} is set, the model matrix is seen through a 45 degree
 * perspective camera.
 */
public class ActionFrame implements ThemeAction {

    public static final int FRAME_RATE = Action.FRAME_RATE;

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 vPosition;\n"
            + "attribute vec2 vCoord;\n"
            + "uniform mat4 vMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = vMatrix * vPosition;\n"
            + "    textureCoordinate = vCoord;\n"
            + "}";
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D vTexture;\n"
            + "uniform float vAlpha;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(vTexture, textureCoordinate) * vAlpha;\n"
            + "}";

    /** Full-view quad. */
    private static final float[] FULL_VERTEX = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
    /** Texture coordinates of the quad corners; bitmap row 0 is at t = 0. */
    private static final float[] TEXTURE_COORD = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    // ---- timing ----
    protected int duration;
    /** Enter, stay and out stage lengths, ms. */
    protected int enterMs;
    /** The enter stage length under the name some themes set it by. */
    protected int transitionDuration;
    protected int stayTime;
    protected int outMs;
    /**
     * The layer's length in ms, under the names the themes read it by (set with
     * {@link #duration}, before {@link #initWidget()} runs).
     */
    protected int totalTime, totalDuration, durationTime, startTime, toScreenWidth, index, seed,
            type, direction, frameType, themeType, drawableType, themeId, context, stage;
    protected int totalFrames;
    protected int enterFrames;
    protected int enterEndFrame;
    protected int stayEndFrame;
    protected int endFrame;
    protected int outEndFrame;
    /** The frame the out stage starts at ({@link #stayEndFrame}), under the name themes read it by. */
    protected int outStartFrame;
    protected int frameCount;
    /** The frame being drawn ({@link #frameCount} when the draw started), under the names themes read it by. */
    protected int frameIndex, currentFrame, currentTime, elapsed, elapsedTime, frameTime, frame;
    /** The frame the stay stage starts at ({@link #enterFrames}), under the names themes read it by. */
    protected int stayCount, stayStartFrame, stayStartTime, enterFrameCount, startFrame, enterTime;
    protected ActionStatus status = ActionStatus.ENTER;
    protected boolean enterFinished;

    // ---- animations: themes set each stage under one of several names; the first set is played ----
    protected Action enterAction, enterAnimation, enterMove, startMotion, firstMoveAction, enterPhase, slideAction;
    protected Action stayAction, stayAnimation, springAction, spring, springAnimation, depthAnimator,
            stayPhase, moveAction, defaultAnimation, stayMove;
    protected Action outAction, outAnimation, outMove, endMotion, exitAction, secondMoveAction, exitPhase, wrapperAction;

    // ---- transform ----
    protected final float[] projectionMatrix = new float[16];
    protected float[] modelMatrix = new float[16];
    protected float[] actionMatrix = new float[16];
    protected float[] matrix = new float[16];
    protected float[] finalMatrix = new float[16];
    /** Matrices themes keep while they draw their own stages. */
    protected float[] currentMatrix = new float[16];
    protected float[] mvpMatrix = new float[16];
    /** The matrix is already complete: no projection is applied. */
    protected boolean matrixReady;
    protected boolean skipProjection;
    protected boolean ignoreProjection;
    protected boolean isNoZaxis;
    /** Set by themes that draw flat by their own name for {@link #isNoZaxis}; either one draws the layer flat. */
    protected boolean noZaxis;
    /** The flag of the (duration, flag) theme constructors: turn the other way (anticlockwise) / play reversed. */
    protected boolean isAntiClockPin, reverse;
    protected float layerZ = Action.DEFAULT_Z;
    protected float alpha = 1f;
    protected boolean alphaEnabled;

    // ---- drawing ----
    protected int width;
    protected int height;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int imageWidth;
    protected int imageHeight;
    protected float[] pos = FULL_VERTEX.clone();
    /** The quad, as {@link #pos}. */
    protected float[] cube = pos;
    protected int mProgram;
    protected int originTexture;
    protected FloatBuffer mVerBuffer;
    protected FloatBuffer mTexBuffer;
    private int positionHandle;
    private int coordHandle;
    private int matrixHandle;
    private int alphaHandle;
    private int textureHandle;
    private boolean ownTexture;
    /** The clip's filter; when set, the layer is drawn through it instead of the plain program. */
    protected BaseGlFilter filter;
    /** The same filter under the name some themes draw it by (set together with {@link #filter}). */
    protected BaseGlFilter effect;
    /** The clip this layer shows, when set up from one. */
    protected MediaItem mediaItem;
    /** The background settings of the clip (pure colour or blurred image). */
    protected BGInfo bgInfo;
    /** Textures of the previous clip, with their coordinates, vertices and indices, for transitions. */
    protected List<Integer> preTextures;
    protected List<float[]> preTexCoords;
    protected List<float[]> preVertices;
    protected List<short[]> preIndices;

    protected ActionFrame() {
        Matrix.perspectiveM(projectionMatrix, 0, 45f, 1f, 1f, 10f);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(matrix, 0);
        mVerBuffer = floatBuffer(pos);
        mTexBuffer = floatBuffer(TEXTURE_COORD);
    }

    /**
     * @param duration   length of the layer, ms
     * @param enterTime  length of the enter stage, ms
     * @param stayTime   length of the stay stage, ms
     * @param outTime    length of the out stage, ms
     */
    public ActionFrame(int duration, int enterTime, int stayTime, int outTime) {
        this();
        setTiming(duration, enterTime, stayTime, outTime);
        initWidget();
    }

    /** As the four-argument form; noZaxis draws the layer flat, without the perspective camera. */
    public ActionFrame(int duration, int enterTime, int stayTime, int outTime, boolean noZaxis) {
        this(duration, enterTime, stayTime, outTime);
        this.isNoZaxis = noZaxis;
    }

    /**
     * The layer enters, stays at least stayTime and leaves so that the out stage ends at duration
     * (stay is stretched to fill the time between).
     */
    protected void setTiming(int duration, int enterTime, int stayTime, int outTime) {
        this.duration = duration;
        this.totalTime = this.totalDuration = this.durationTime = this.startTime = this.toScreenWidth = duration;
        this.index = this.seed = this.type = this.direction = this.frameType = duration;
        this.themeType = this.drawableType = this.themeId = this.context = this.stage = duration;
        this.enterMs = this.transitionDuration = enterTime;
        this.stayTime = stayTime;
        this.outMs = outTime;
        this.totalFrames = (int) Math.ceil(duration * FRAME_RATE / 1000f);
        this.enterFrames = enterTime * FRAME_RATE / 1000;
        this.enterEndFrame = enterFrames;
        this.stayCount = this.stayStartFrame = this.stayStartTime = this.enterFrameCount = enterFrames;
        this.startFrame = this.enterTime = enterFrames;
        int stay = Math.max(stayTime, duration - enterTime - outTime);
        this.stayEndFrame = (enterTime + stay) * FRAME_RATE / 1000;
        this.outStartFrame = stayEndFrame;
        this.endFrame = stayEndFrame + outTime * FRAME_RATE / 1000;
        this.outEndFrame = endFrame;
        this.frameCount = 0;
        this.status = ActionStatus.ENTER;
    }

    /**
     * Splits a length into enter, stay and out parts: 1200 ms each way and the rest staying; a
     * length under 4200 ms is split 2:3:2.
     */
    protected int[] splitDuration(int duration) {
        if (duration >= 4200) return new int[]{1200, duration - 2400, 1200};
        int enter = duration * 2 / 7;
        return new int[]{enter, duration - 2 * enter, enter};
    }

    /** The enter, stay and out lengths of a layer of the given length; see {@link #splitDuration(int)}. */
    protected int[] getThemeSize(int duration) {
        return splitDuration(duration);
    }

    /**
     * Times the layer for a clip of the given length (enter, stay and out as
     * {@link #splitDuration(int)} splits it) and builds its widgets again; for layers made without
     * a length.
     */
    public void setDuration(int duration) {
        int[] parts = splitDuration(duration);
        createThemeExample(duration, parts[0], parts[1], parts[2]);
    }

    /** Sets the timing as the four-argument constructor does, then the widgets. */
    protected void createThemeExample(int duration, int enterTime, int stayTime, int outTime) {
        setTiming(duration, enterTime, stayTime, outTime);
        initWidget();
    }

    /** Sets up the layer's own widgets; runs at the end of construction. */
    public void initWidget() {
    }

    // ---- animations ----

    public void setEnterAnimation(Action action) {
        this.enterAnimation = action;
        this.enterAction = action;
    }

    public Action getEnterAnimation() {
        return first(enterAnimation, enterAction, enterMove, startMotion, firstMoveAction, enterPhase, slideAction);
    }

    private static Action first(Action... actions) {
        for (Action a : actions) if (a != null) return a;
        return null;
    }

    public void setOutAnimation(Action action) {
        this.outAnimation = action;
        this.outAction = action;
    }

    public Action getOutAnimation() {
        return first(outAnimation, outAction, outMove, endMotion, exitAction, secondMoveAction, exitPhase, wrapperAction);
    }

    public void setStayAction(Action action) {
        this.stayAction = action;
        this.stayAnimation = action;
    }

    public Action getStayAction() {
        return first(stayAnimation, stayAction, springAction, spring, springAnimation, depthAnimator,
                stayPhase, moveAction, defaultAnimation, stayMove);
    }

    @Override
    public ActionStatus getStatus() {
        return status;
    }

    /** Marks the enter stage done (true) so the layer goes on from its stay stage, or restarts it. */
    public void setEnterFinished(boolean finished) {
        this.enterFinished = finished;
        if (finished && status == ActionStatus.ENTER) {
            status = ActionStatus.STAY;
            frameCount = Math.max(frameCount, enterFrames);
        } else if (!finished) {
            status = ActionStatus.ENTER;
            frameCount = 0;
            Action enter = getEnterAnimation();
            if (enter != null) enter.reset();
        }
    }

    /** Depth of the layer in front of the camera, used when an animation sets none of its own. */
    public void setZView(float z) {
        this.layerZ = z;
    }

    public float getZView() {
        return layerZ;
    }

    @Override
    public float[] getPos() {
        return pos;
    }

    public float[] getVertex() {
        return pos;
    }

    // ---- images ----

    /** Loads the layer image and sets the quad for a width x height view. */
    public void init(Bitmap bitmap, int width, int height) {
        this.width = this.surfaceWidth = width;
        this.height = this.surfaceHeight = height;
        if (bitmap != null) {
            if (ownTexture && originTexture != 0) {
                GLES20.glDeleteTextures(1, new int[]{originTexture}, 0);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            originTexture = loadTexture(bitmap);
            ownTexture = true;
        }
        onCreate();
        adjustImageScaling(width, height);
    }

    /** Sets the layer up from a clip: an image clip's bitmap is loaded; other clips bring their own texture. */
    @Override
    public void init(MediaItem item, int width, int height) {
        this.mediaItem = item;
        init(item != null && item.isImage() ? item.getBitmap() : null, width, height);
    }

    /**
     * Theme form: the first image is this layer's, the second the next clip's; the list holds the
     * theme's extra images, which subclasses hand to their own layers.
     */
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> bitmaps, int width, int height) {
        init(bitmap != null ? bitmap : next, width, height);
    }

    /** Animated images: one list of frames per image. The base layer shows the first frame. */
    public void initGif(List<List<Bitmap>> gifs, int width, int height) {
        if (gifs != null && !gifs.isEmpty() && gifs.get(0) != null && !gifs.get(0).isEmpty()) {
            init(gifs.get(0).get(0), width, height);
        }
    }

    public void onSizeChanged(int width, int height) {
        this.width = this.surfaceWidth = width;
        this.height = this.surfaceHeight = height;
        adjustImageScaling(width, height);
    }

    /** Creates the shader program; subclasses with their own shaders override it. */
    protected void onCreate() {
        createProgramByAssetsFile(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Places the quad for the view; the base layer fills the view. */
    public void adjustImageScaling(int width, int height) {
        setVertex(FULL_VERTEX.clone());
    }

    /** Fits the whole image inside the view, centred, keeping its aspect. */
    public void fitImageScaling(int width, int height) {
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) {
            setVertex(FULL_VERTEX.clone());
            return;
        }
        float imageRatio = imageWidth / (float) imageHeight;
        float viewRatio = width / (float) height;
        float hw = 1f, hh = 1f;
        if (imageRatio > viewRatio) hh = viewRatio / imageRatio;
        else hw = imageRatio / viewRatio;
        setVertex(quad(0f, 0f, hw, hh));
    }

    /** Covers the whole view with the image, keeping its aspect (the overflow is cut off by the view). */
    public void applyScaling(int width, int height) {
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) {
            setVertex(FULL_VERTEX.clone());
            return;
        }
        float imageRatio = imageWidth / (float) imageHeight;
        float viewRatio = width / (float) height;
        float hw = 1f, hh = 1f;
        if (imageRatio > viewRatio) hw = imageRatio / viewRatio;
        else hh = viewRatio / imageRatio;
        setVertex(quad(0f, 0f, hw, hh));
    }

    /**
     * Places an image of imageWidth x imageHeight in a viewWidth x viewHeight view, centred at
     * (centerX, centerY) in GL units: its width is 2 / scaleX of the view's and its height keeps
     * the image's aspect (scaled by scaleX / scaleY).
     */
    public float[] adjustScaling(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                 float centerX, float centerY, float scaleX, float scaleY) {
        float[] half = halfSize(viewWidth, viewHeight, imageWidth, imageHeight, scaleX, scaleY);
        float[] vertex = quad(centerX, centerY, half[0], half[1]);
        setVertex(vertex);
        return vertex;
    }

    /** This layer's image, centred at (centerX, centerY), sized by scale. */
    public float[] setLayout(int viewWidth, int viewHeight, float centerX, float centerY, float scale) {
        return adjustScaling(viewWidth, viewHeight, imageWidth, imageHeight, centerX, centerY, scale, scale);
    }

    /** Places the image, sized by scale, against the side or corner orientation names. */
    public float[] adjustScaling(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                 AnimateInfo.ORIENTATION orientation, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, 0f, scale);
        return pos;
    }

    /** Full-width image against the side orientation names. */
    public void adjustPosition(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                               AnimateInfo.ORIENTATION orientation) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, 0f, 1f);
    }

    /** Against the side orientation names, moved by offset along that side, sized by scale. */
    public void adjustPosition(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                               AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    public float[] adjustScalingByOrientation(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                              AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
        return pos;
    }

    public void alignScaled(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                            AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    public void alignVertex(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                            AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    public void adjustOrientedScaling(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                      AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    public void placeAtEdge(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                            AnimateInfo.ORIENTATION orientation) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, 0f, 1f);
    }

    public void placeAtEdgeScaled(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                  AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    public void alignToCorner(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                              AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    public void adjustScalingWithOffset(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                        AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    public void adjustLayout(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                             AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale);
    }

    /** The quad placeAt would set, without setting it. */
    public float[] computeVertex(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                 AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        float[] half = halfSize(viewWidth, viewHeight, imageWidth, imageHeight, scale, scale);
        float cx = orientation.dx == 0 ? offset : orientation.dx * (1f - half[0]);
        float cy = orientation.dy == 0 ? offset : orientation.dy * (1f - half[1]);
        return quad(cx, cy, half[0], half[1]);
    }

    public void alignTo(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                        AnimateInfo.ORIENTATION orientation) {
        placeAt(viewWidth, viewHeight, imageWidth, imageHeight, orientation, 0f, 1f);
    }

    /**
     * The quad touches the view edge on each axis the orientation points along; on an axis it does
     * not point along, the quad is centred at offset.
     */
    private void placeAt(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                         AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        setVertex(computeVertex(viewWidth, viewHeight, imageWidth, imageHeight, orientation, offset, scale));
    }

    private static float[] halfSize(int viewWidth, int viewHeight, int imageWidth, int imageHeight,
                                     float scaleX, float scaleY) {
        float hw = scaleX == 0 ? 1f : 1f / scaleX;
        float hh = hw;
        if (imageWidth > 0 && viewHeight > 0) {
            hh = hw * (imageHeight / (float) imageWidth) * (viewWidth / (float) viewHeight);
        }
        if (scaleY != 0 && scaleX != 0) hh = hh * scaleX / scaleY;
        return new float[]{hw, hh};
    }

    private static float[] quad(float cx, float cy, float hw, float hh) {
        return new float[]{cx - hw, cy + hh, cx - hw, cy - hh, cx + hw, cy + hh, cx + hw, cy - hh};
    }

    /** Sets the quad: 8 floats, left-top, left-bottom, right-top, right-bottom. */
    public void setVertex(float[] vertex) {
        this.pos = vertex;
        this.cube = vertex;
        if (mVerBuffer == null || mVerBuffer.capacity() < vertex.length) {
            mVerBuffer = floatBuffer(vertex);
        } else {
            mVerBuffer.clear();
            mVerBuffer.put(vertex);
            mVerBuffer.position(0);
        }
    }

    // ---- drawing ----

    /** Draws the current frame and moves on to the next. */
    @Override
    public void drawFrame() {
        frameIndex = currentFrame = currentTime = elapsed = elapsedTime = frameTime = frame = frameCount;
        drawFramePre();
        switch (status) {
            case ENTER: {
                Action enter = getEnterAnimation();
                if (enter != null) {
                    enter.applyDefaultZ(layerZ);
                    actionMatrix = enter.getMatrix();
                    alphaEnabled = enter.hasAlpha();
                    if (alphaEnabled) alpha = enter.getAlpha();
                } else {
                    NoneStayAction();
                }
                break;
            }
            case STAY:
            case STAT_NEXT:
            case AlWAY_TRAN: {
                Action stay = getStayAction();
                if (stay != null) {
                    stay.applyDefaultZ(layerZ);
                    actionMatrix = stay.getMatrix();
                    if (stay.hasAlpha()) {
                        alphaEnabled = true;
                        alpha = stay.getAlpha();
                    }
                } else {
                    NoneStayAction();
                }
                break;
            }
            case OUT: {
                Action out = getOutAnimation();
                if (out != null) {
                    out.applyDefaultZ(layerZ);
                    actionMatrix = out.getMatrix();
                    alphaEnabled = out.hasAlpha();
                    if (alphaEnabled) alpha = out.getAlpha();
                } else {
                    NoneStayAction();
                }
                break;
            }
        }
        drawCurrent();

        frameCount++;
        if (frameCount >= enterFrames && status == ActionStatus.ENTER) status = ActionStatus.STAY;
        if (frameCount >= stayEndFrame && status == ActionStatus.STAY) status = ActionStatus.OUT;
    }

    /** Draws the given frame of the layer. */
    public void drawFrame(int frame) {
        this.frameCount = frame;
        // Only layers timed by setTiming have their stage bounds here (stayEndFrame > 0).
        if (stayEndFrame > 0) {
            if (frame < stayEndFrame) status = frame < enterFrames ? ActionStatus.ENTER : ActionStatus.STAY;
            else if (status == ActionStatus.ENTER || status == ActionStatus.STAY) status = ActionStatus.OUT;
        }
        drawFrame();
    }

    /** Draws the layer in its present state without moving time on. */
    @Override
    public void drawFramePreview() {
        drawFramePre();
        NoneStayAction();
        drawCurrent();
    }

    /** Projects the action matrix, lets the subclass adjust it, and draws. */
    private void drawCurrent() {
        System.arraycopy(actionMatrix, 0, modelMatrix, 0, 16);
        wedThemeSpecialDeal();
        System.arraycopy(modelMatrix, 0, matrix, 0, 16);
        boolean flat = isNoZaxis || noZaxis;
        if (flat || skipProjection || ignoreProjection || matrixReady) {
            finalMatrix = matrix.clone();
            // Drawn flat: the depth the animation moved the layer to would put it outside the clip volume.
            if (flat) finalMatrix[14] = 0f;
        } else {
            Matrix.multiplyMM(finalMatrix, 0, projectionMatrix, 0, matrix, 0);
        }
        setMatrix(finalMatrix);
        setAlpha(alphaEnabled ? alpha : 1f);
        if (filter != null) {
            filter.setMvpMatrix(finalMatrix);
            filter.onDraw(originTexture);
        } else {
            draw();
        }
        drawWiget();
    }

    /** The matrix of a layer standing still at its place. */
    protected void NoneStayAction() {
        Matrix.setIdentityM(actionMatrix, 0);
        if (!isNoZaxis) Matrix.translateM(actionMatrix, 0, 0f, 0f, layerZ);
    }

    /** Runs before each frame is drawn: blending on for the layer's alpha. */
    protected void drawFramePre() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /** Lets a theme change {@link #modelMatrix} after the animation and before projection. */
    protected void wedThemeSpecialDeal() {
    }

    public void setMatrix(float[] matrix) {
        this.finalMatrix = matrix;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Draws the image quad with the current matrix and alpha. */
    protected void draw() {
        if (mProgram == 0 || originTexture == 0) return;
        GLES20.glUseProgram(mProgram);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, mVerBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, finalMatrix, 0);
        GLES20.glUniform1f(alphaHandle, alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originTexture);
        GLES20.glUniform1i(textureHandle, 0);
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawArraysAfter();
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        onDraw();
    }

    /** Extra uniforms of a subclass's shader, set just before the quad is drawn. */
    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    /** Runs after the layer's quad is drawn. */
    protected void onDraw() {
    }

    /** The theme's extra layers, drawn after this layer. */
    public void drawWiget() {
    }

    /** Drawn after everything else of the frame. */
    @Override
    public void drawLast() {
    }

    /** Compiles and links the program, then looks up the standard attribute and uniform names. */
    protected void createProgramByAssetsFile(String vertexSource, String fragmentSource) {
        if (mProgram != 0) GLES20.glDeleteProgram(mProgram);
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vs);
            GLES20.glAttachShader(program, fs);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        mProgram = program;
        positionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(mProgram, "vCoord");
        matrixHandle = GLES20.glGetUniformLocation(mProgram, "vMatrix");
        alphaHandle = GLES20.glGetUniformLocation(mProgram, "vAlpha");
        textureHandle = GLES20.glGetUniformLocation(mProgram, "vTexture");
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) return 0;
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    protected static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    protected static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    @Override
    public void setPreTeture(List<Integer> textures, List<float[]> texCoords, List<float[]> vertices, List<short[]> indices) {
        this.preTextures = textures;
        this.preTexCoords = texCoords;
        this.preVertices = vertices;
        this.preIndices = indices;
    }

    /** Number of corner pieces the layer is cut into; the plain layer is one quad with none. */
    @Override
    public int getConor() {
        return 0;
    }

    /** The layer's texture (0 when it has none). */
    @Override
    public int getTexture() {
        return originTexture;
    }

    /** Length of the enter stage, ms. */
    @Override
    public int getEnterTime() {
        return enterMs;
    }

    @Override
    public void setFilter(BaseGlFilter filter) {
        this.filter = filter;
        this.effect = filter;
    }

    @Override
    public void setIsPureColor(BGInfo info) {
        this.bgInfo = info;
    }

    /** Starts the layer over from its first frame. */
    @Override
    public void prepare() {
        frameCount = 0;
        status = ActionStatus.ENTER;
        for (Action a : new Action[]{getEnterAnimation(), getStayAction(), getOutAnimation()}) {
            if (a != null) a.reset();
        }
    }

    /** Draws the frame {@link #frameCount} points at, without moving on. */
    @Override
    public void drawFrameIndex() {
        int frame = frameCount;
        ActionStatus savedStatus = status;
        drawFrame();
        frameCount = frame;
        status = savedStatus;
    }

    /** Draws the given frame of a video clip. */
    @Override
    public void drawVideoFrame(int currentFrame) {
        drawFrame(currentFrame);
    }

    /** Frees the texture and program of this layer. */
    @Override
    public void onDestroy() {
        if (ownTexture && originTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{originTexture}, 0);
        }
        originTexture = 0;
        ownTexture = false;
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }
}
