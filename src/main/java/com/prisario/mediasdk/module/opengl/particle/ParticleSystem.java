/*
 * Runs a particle effect on the CPU and draws it as point sprites. The constructor sizes one flat
 * float array with a 16-float record per particle, and prepare gives every record a life through
 * spawn. Each draw works out a time, moves every record in update, and passes the visible ones to
 * render. Render groups particles by bitmap: particle i uses texture i mod the number of textures,
 * and each group is copied into the shared upload array and direct buffer and drawn with one
 * GL_POINTS call. The program and textures are built lazily on the first draw, so draw must run on
 * the GL thread; after onDestroy, the next draw builds them again.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;

import com.prisario.mediasdk.common.utils.MatrixUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.Random;

/**
 * Plays a ParticleConfig: count particles, each showing one of the config's bitmaps as a point
 * sprite, moved on the CPU each frame as the config's ParticleType says and drawn with the
 * particle shaders (positions in -1..1 across the view). Time comes from the player's progress
 * when it sets one, otherwise from the clock since onStart.
 */
public class ParticleSystem extends ParticleEffect implements ParticleEmitter {

    /** Fills the record (x at offset, y at offset + 1 ...) of a new particle. */
    public interface ParticleInitializer {
        void initParticle(float[] particle, int offset);
    }

    /** Moves the particle whose record starts at offset; stride is the record length. */
    public interface ParticleUpdater {
        void updateParticle(float[] particle, int offset, int stride);
    }

    // Record of one particle.
    private static final int X = 0, Y = 1, Z = 2, VX = 3, VY = 4, SIZE = 5, SCALE = 6, ANGLE = 7,
            SPIN = 8, ALPHA = 9, R = 10, G = 11, B = 12, BIRTH = 13, LIFE = 14, PHASE = 15;
    /**
     * Floats per particle record; it must be one more than the last field index (PHASE = 15), or
     * the records would overlap.
     */
    private static final int STRIDE = 16;
    // What is sent to the shader per particle: x, y, z, r, g, b, a, point size, alpha, start time.
    private static final int UPLOAD = 10;

    private final ParticleConfig config;
    private final Random random = new Random();
    /**
     * Holds every particle's record back to back; particleCount is derived from this length, so
     * the array length is the only place the count is kept.
     */
    private final float[] data;
    /**
     * Refilled for each bitmap group in render with just the visible particles, UPLOAD floats
     * each, then copied into uploadBuffer for GL to read.
     */
    private final float[] upload;
    private final FloatBuffer uploadBuffer;
    private ParticleProgram program;
    private int[] textureIds;
    /**
     * Default view size until setBounds receives a positive size; size() scales sprite sizes by
     * viewWidth.
     */
    private int viewWidth = 720;
    private int viewHeight = 1280;
    private long startMillis;
    /**
     * -1 means no progress has been set and draw uses the clock; any value of 0 or more replaces
     * the clock, and draw divides it by 1000.
     */
    private int playProgress = -1;
    /**
     * Time of the previous update; used for the step length dt and to spot a jump backwards.
     */
    private float lastTime;
    /**
     * Set by prepare; draw calls prepare first while it is false, and isDone stays false until
     * then.
     */
    private boolean started;

    public ParticleSystem(ParticleConfig config) {
        this.config = config;
        // Negative counts become 0 records. Example: count 40 and groupCount 0 give 40 particles,
        // which is 640 floats in data and 400 in upload.
        int count = Math.max(config.count, config.groupCount);
        this.data = new float[Math.max(count, 0) * STRIDE];
        this.upload = new float[Math.max(count, 0) * UPLOAD];
        // Four bytes per float in native order, with room for at least one float so the buffer
        // exists even with no particles.
        this.uploadBuffer = ByteBuffer.allocateDirect(Math.max(upload.length, 1) * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // bitmapList and matrix are inherited from ParticleEffect; matrix is what render passes to
        // setupDraw.
        this.bitmapList = config.bitmaps;
        this.matrix = MatrixUtils.getOriginalMatrix();
    }

    public ParticleConfig getConfig() {
        return config;
    }

    private int particleCount() {
        return data.length / STRIDE;
    }

    // ---- lifecycle -------------------------------------------------------------------------

    /** Places every particle; the effect starts at time 0. */
    @Override
    public void prepare() {
        // Restarts the clock and lastTime together, so the first update afterwards takes a zero
        // step. Spawning with first set to true staggers the birth times.
        startMillis = System.currentTimeMillis();
        lastTime = 0f;
        for (int i = 0; i < particleCount(); i++) {
            spawn(i, 0f, true);
        }
        started = true;
    }

    @Override
    public void onStart() {
        // onStart, start and reset all just call prepare.
        prepare();
    }

    public void start() {
        prepare();
    }

    /** Makes the program and textures; needs the GL thread. */
    @Override
    public void create() {
        // Returns at once after the first successful call, which lets draw call this every frame.
        if (program != null) {
            return;
        }
        program = new ParticleProgram(AppIdTableTwo.particleVertexShader, AppIdTableTwo.particleFragmentShader);
        List<Bitmap> bitmaps = config.bitmaps;
        int n = bitmaps == null ? 0 : bitmaps.size();
        // textureIds[i] belongs to bitmap i of config.bitmaps; render relies on this order when it
        // picks a texture by particle index.
        textureIds = new int[n];
        for (int i = 0; i < n; i++) {
            textureIds[i] = GlUtils.loadTexture(bitmaps.get(i));
        }
    }

    @Override
    public void setPlayProgress(int curMicroseconds) {
        // Stored as given; a negative value sends draw back to the clock.
        this.playProgress = curMicroseconds;
    }

    @Override
    public void setBounds(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
        // A zero or negative size keeps the previous one. Only width and height are kept; the
        // offsets and the whole size are ignored.
        if (width > 0 && height > 0) {
            viewWidth = width;
            viewHeight = height;
        }
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
        setBounds(left, top, width, height, wholeWidth, wholeHeight);
    }

    @Override
    public void draw() {
        // Returns before create, so no GL objects are made for an effect without particles or
        // bitmaps.
        if (particleCount() == 0 || config.bitmaps == null || config.bitmaps.isEmpty()) {
            return;
        }
        if (!started) {
            prepare();
        }
        create();
        // Example: a progress of 2,500,000 gives 2500; with no progress and 1500 ms since prepare,
        // the time is 1.5.
        float time = playProgress >= 0 ? playProgress / 1000f : (System.currentTimeMillis() - startMillis) / 1000f;
        update(time);
        render(time);
    }

    @Override
    public void onDestroy() {
        // Nulling the program lets a later create build a new one.
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
            program = null;
        }
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
        textureIds = null;
    }

    /** True when the effect does not loop and every particle has lived its life. */
    @Override
    public boolean isDone() {
        // A looping effect is never done, and neither is one that prepare has not run for.
        if (config.loop || !started) {
            return false;
        }
        for (int i = 0; i < particleCount(); i++) {
            // update zeroes the alpha of a non-looping particle that has expired or left the view,
            // so every alpha being 0 means every particle is gone.
            if (data[i * STRIDE + ALPHA] > 0f) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean needsReset() {
        return isDone();
    }

    /** Starts the particles over. */
    @Override
    public void reset() {
        prepare();
    }

    // ---- simulation ------------------------------------------------------------------------

    private float size() {
        // Example: sizeScale 0.05 at viewWidth 720 gives 36, or 18 to 36 with randomSize.
        if (config.sizeScale > 0) {
            return config.sizeScale * viewWidth * (config.randomSize ? 0.5f + random.nextFloat() * 0.5f : 1f);
        }
        if (config.minSize > 0 || config.sizeRange > 0) {
            return config.minSize + random.nextFloat() * config.sizeRange;
        }
        // With no size settings, 720 / 30 gives 24, or 12 to 36 with randomSize, because the
        // factor runs from 0.5 to 1.5.
        return viewWidth / 30f * (config.randomSize ? 0.5f + random.nextFloat() : 1f);
    }

    private float[] position(int i) {
        // A positionProvider wins, queried by slot (the index as passed through indexMapper when
        // there is one); otherwise coords are reused cyclically; otherwise the point is uniform in
        // -1..1 on both axes.
        if (config.positionProvider != null) {
            int slot = config.indexMapper != null ? config.indexMapper.mapIndex(i) : i;
            return config.positionProvider.getPosition(slot);
        }
        if (config.coords != null && config.coords.length > 0) {
            return config.coords[i % config.coords.length];
        }
        return new float[]{random.nextFloat() * 2 - 1, random.nextFloat() * 2 - 1};
    }

    /** Gives particle i a new life born at time now. */
    private void spawn(int i, float now, boolean first) {
        int o = i * STRIDE;
        float[] p;
        // A random direction in radians, used by the types that send particles off in all
        // directions.
        float angle = (float) (random.nextFloat() * Math.PI * 2);
        float vx = 0, vy = 0;
        switch (config.type) {
            case CENTER_EXPAND:
            case EXPAND: {
                // speed / 10 times 0.5 to 1.5. With reverse, particles start on a circle of radius
                // 1.2, just outside the view, and move towards the centre.
                float speed = config.speed / 10f * (0.5f + random.nextFloat());
                if (config.reverse) {
                    p = new float[]{(float) Math.cos(angle) * 1.2f, (float) Math.sin(angle) * 1.2f};
                    vx = -(float) Math.cos(angle) * speed;
                    vy = -(float) Math.sin(angle) * speed;
                } else {
                    p = new float[]{0f, 0f};
                    vx = (float) Math.cos(angle) * speed;
                    vy = (float) Math.sin(angle) * speed;
                }
                break;
            }
            case HOVER:
                p = position(i);
                // Sideways drift within plus or minus speed / 2; the y speed is speed times 0.5 to
                // 1.5, always in the direction of the speed's sign.
                vx = (random.nextFloat() - 0.5f) * config.speed;
                vy = config.speed * (0.5f + random.nextFloat());
                break;
            case MOVING:
                // This start point is replaced by moveAlongPath on every update.
                p = new float[]{0f, 0f};
                break;
            case FIX_COORD: {
                // sprayed from its fixed point
                float speed = config.speed / 10f * (0.5f + random.nextFloat());
                p = position(i);
                vx = (float) Math.cos(angle) * speed;
                vy = (float) Math.sin(angle) * speed;
                break;
            }
            case RANDOM:
            case RANDOM_FADE:
                p = position(i);
                vx = (float) Math.cos(angle) * config.speed;
                vy = (float) Math.sin(angle) * config.speed;
                break;
            // SCALE_LOOP and SCALE_FADE take their position only and get no velocity.
            default:
                p = position(i);
                break;
        }
        data[o + X] = p[0];
        // A one-element position puts the particle at y 0.
        data[o + Y] = p.length > 1 ? p[1] : 0f;
        data[o + Z] = 0f;
        data[o + VX] = vx;
        data[o + VY] = vy;
        data[o + SIZE] = size();
        data[o + SCALE] = config.randomScale ? 0.5f + random.nextFloat() * 0.5f : 1f;
        data[o + ANGLE] = config.randomRotation ? random.nextFloat() * 360f : 0f;
        // The spin comes from angles if set, else groups, each reused cyclically by particle
        // index; else 360 when rotate is set; else 0.
        int turn = 0;
        if (config.angles != null && config.angles.length > 0) {
            turn = config.angles[i % config.angles.length];
        } else if (config.groups != null && config.groups.length > 0) {
            turn = config.groups[i % config.groups.length];
        } else if (config.rotate) {
            turn = 360;
        }
        data[o + SPIN] = turn;
        // randomAlpha keeps 30 to 100 percent of config.alpha.
        data[o + ALPHA] = config.alpha * (config.randomAlpha ? 0.3f + random.nextFloat() * 0.7f : 1f);
        float[] color = config.colorProvider != null ? config.colorProvider.nextColor() : null;
        // The colour is used only when the provider returns at least three components; otherwise
        // the particle is white.
        data[o + R] = color != null && color.length > 2 ? color[0] : 1f;
        data[o + G] = color != null && color.length > 2 ? color[1] : 1f;
        data[o + B] = color != null && color.length > 2 ? color[2] : 1f;
        // Particles placed at the start are spread over their first life, so they do not all
        // end at once.
        float life = Math.max(0.1f, config.life + (random.nextFloat() * 2 - 1) * config.lifeVariance);
        data[o + LIFE] = life;
        // The stagger moves the birth back by at most min(life, 10). FIX_COORD particles and
        // respawns are born exactly at now.
        data[o + BIRTH] = first && config.type != ParticleType.FIX_COORD ? now - random.nextFloat() * Math.min(life, 10f) : now;
        // ordered spaces phases evenly from 0 up to just below 1 by index; the phase offsets the
        // HOVER sway, the MOVING path position and the SCALE_LOOP wave.
        data[o + PHASE] = config.ordered ? i / (float) Math.max(1, particleCount()) : random.nextFloat();
    }

    private void update(float now) {
        // Never negative, so after a jump backwards particles are respawned rather than moved in
        // reverse.
        float dt = Math.max(0f, now - lastTime);
        if (now < lastTime) {
            // The player went back: start over from there.
            for (int i = 0; i < particleCount(); i++) {
                spawn(i, now, true);
            }
        }
        lastTime = now;
        for (int i = 0; i < particleCount(); i++) {
            int o = i * STRIDE;
            float age = now - data[o + BIRTH];
            float life = data[o + LIFE];
            // Simple step: position plus velocity times dt. Example: vx 0.3 and dt 0.5 move the
            // particle 0.15.
            data[o + X] += data[o + VX] * dt;
            data[o + Y] += data[o + VY] * dt;
            switch (config.type) {
                case HOVER:
                    // A sway of at most 0.002 is added on each update and is not scaled by dt.
                    data[o + X] += (float) Math.sin((now + data[o + PHASE] * 10) * 2) * 0.002f;
                    break;
                case MOVING:
                    moveAlongPath(o, now);
                    break;
                default:
                    break;
            }
            // A margin of 1.3 lets sprites leave the -1..1 view fully before counting as outside.
            // SCALE_LOOP and MOVING particles never expire by age, only by leaving the view.
            boolean outside = Math.abs(data[o + X]) > 1.3f || Math.abs(data[o + Y]) > 1.3f;
            boolean expired = config.type != ParticleType.SCALE_LOOP
                    && config.type != ParticleType.MOVING && age > life;
            if (outside || expired) {
                // Respawning with first set to false makes the new life start now. Without
                // looping, the particle is hidden and halted instead; both isDone and render read
                // that zero alpha.
                if (config.loop) {
                    spawn(i, now, false);
                } else {
                    data[o + ALPHA] = 0f;
                    data[o + VX] = 0f;
                    data[o + VY] = 0f;
                }
            }
        }
    }

    private void moveAlongPath(int o, float now) {
        // With fewer than two points, the particle keeps the position set by the plain velocity
        // step.
        float[][] path = config.path != null ? config.path : ParticleConfig.defaultPath();
        if (path.length < 2) {
            return;
        }
        // Looping wraps u to its fractional part; otherwise u stops at 1 and the particle rests at
        // the last point.
        float u = now * config.speed + data[o + PHASE];
        if (config.loop) {
            u = u - (float) Math.floor(u);
        } else if (u > 1f) {
            u = 1f;
        }
        float segment = u * (path.length - 1);
        // The cap keeps u = 1 on the last segment with f = 1. Example: with 3 points and u = 0.75,
        // segment is 1.5, so k is 1 and f is 0.5, halfway between points 1 and 2.
        int k = Math.min((int) segment, path.length - 2);
        float f = segment - k;
        data[o + X] = path[k][0] + (path[k + 1][0] - path[k][0]) * f;
        data[o + Y] = path[k][1] + (path[k + 1][1] - path[k][1]) * f;
    }

    /** Alpha and size of particle at o at time now, as its type and the fade settings say. */
    private void appearance(int o, float now, float[] out) {
        float age = Math.max(0f, now - data[o + BIRTH]);
        float life = data[o + LIFE];
        // Fraction of the life used, 0 to 1; a zero life counts as 0.
        float t = life > 0 ? Math.min(1f, age / life) : 0f;
        float alpha = data[o + ALPHA];
        float scale = data[o + SCALE];
        switch (config.type) {
            case SCALE_LOOP: {
                // The wave runs between 0 and 1 with a period of 2 in age, shifted by the phase;
                // scale then swings between 1 and scaleFactor.
                float wave = 0.5f + 0.5f * (float) Math.sin((age / 2f + data[o + PHASE]) * Math.PI * 2);
                scale *= 1f + (config.scaleFactor - 1f) * wave;
                break;
            }
            case SCALE_FADE:
                // The sprite grows linearly to scaleFactor while fading to nothing at the end of
                // its life.
                scale *= 1f + (config.scaleFactor - 1f) * t;
                alpha *= 1f - t;
                break;
            case RANDOM_FADE:
                // The alpha is zero at birth and at death and full at half life; for example, t =
                // 0.5 gives 1.
                alpha *= (float) Math.sin(t * Math.PI);
                break;
            default:
                break;
        }
        // fade and fadeOut multiply on top of whatever the type's curve set.
        if (config.fade) {
            alpha *= (float) Math.sin(t * Math.PI);
        }
        if (config.fadeOut) {
            alpha *= 1f - t;
        }
        out[0] = alpha;
        out[1] = data[o + SIZE] * scale;
    }

    // ---- drawing ---------------------------------------------------------------------------

    private void render(float now) {
        program.useProgram();
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blends with ONE and ONE_MINUS_SRC_ALPHA, the usual mode for premultiplied colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        float[] look = new float[2];
        int images = textureIds.length;
        for (int image = 0; image < images; image++) {
            int n = 0;
            // Example: with 3 bitmaps, particle 7 draws with texture 1.
            for (int i = image; i < particleCount(); i += images) {
                int o = i * STRIDE;
                appearance(o, now, look);
                // Hidden particles are skipped, so the upload holds only visible records packed
                // from index 0.
                if (look[0] <= 0f) {
                    continue;
                }
                int u = n * UPLOAD;
                upload[u] = data[o + X];
                upload[u + 1] = data[o + Y];
                upload[u + 2] = data[o + Z];
                upload[u + 3] = data[o + R];
                upload[u + 4] = data[o + G];
                upload[u + 5] = data[o + B];
                // The colour's own alpha is fixed at 1; the particle's alpha travels in slot 8.
                upload[u + 6] = 1f;
                upload[u + 7] = look[1];
                upload[u + 8] = look[0];
                // Slot 9 carries the current time, not the particle's birth.
                upload[u + 9] = now;
                n++;
            }
            if (n == 0) {
                continue;
            }
            program.setupDraw(matrix, now, textureIds[image]);
            uploadBuffer.clear();
            // Copies only the n records filled for this bitmap. attribute then sets the read
            // position itself.
            uploadBuffer.put(upload, 0, n * UPLOAD);
            // Offsets are in floats within each record: 0 for xyz, 3 for rgba, 7 for size, 8 for
            // alpha and 9 for time. The stride is UPLOAD * 4 bytes.
            attribute(program.getPositionLocation(), 0, 3);
            attribute(program.getColorLocation(), 3, 4);
            attribute(program.getPointSizeLocation(), 7, 1);
            attribute(program.getAlphaLocation(), 8, 1);
            attribute(program.getStartTimeLocation(), 9, 1);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, n);
            // Disabled after each draw so that later GL draws do not read these client arrays.
            disable(program.getPositionLocation());
            disable(program.getColorLocation());
            disable(program.getPointSizeLocation());
            disable(program.getAlphaLocation());
            disable(program.getStartTimeLocation());
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private static void disable(int location) {
        // A location below 0 means the shader has no such attribute.
        if (location >= 0) {
            GLES20.glDisableVertexAttribArray(location);
        }
    }

    private void attribute(int location, int offset, int size) {
        if (location < 0) {
            return;
        }
        // A client-side buffer is read from its current position, so this sets the attribute's
        // float offset; it is reset to 0 for the next call.
        uploadBuffer.position(offset);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, UPLOAD * 4, uploadBuffer);
        GLES20.glEnableVertexAttribArray(location);
        uploadBuffer.position(0);
    }
}
