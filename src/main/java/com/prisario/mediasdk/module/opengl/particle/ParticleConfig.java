package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a bitmap particle effect: how the particles move (type), their images, how many,
 * their size, speed, alpha, life and where they appear; build() makes the ParticleSystem that
 * plays them. The setters return the config, so settings chain; most are offered under the
 * several names themes use for them.
 */
public class ParticleConfig {

    public ParticleType type = ParticleType.RANDOM;
    public List<Bitmap> bitmaps = new ArrayList<>();
    public int count = 10;
    /** Smallest particle size in pixels and the spread above it (0: a default size). */
    public float minSize;
    public float sizeRange;
    /** Particle size as a fraction of the view width (0: use minSize/sizeRange). */
    public float sizeScale;
    public float speed = 0.05f;
    public float alpha = 1f;
    public boolean loop = true;
    public boolean rotate;
    public boolean randomRotation;
    public boolean randomScale;
    public boolean randomAlpha;
    public boolean randomPosition = true;
    public boolean randomSize = true;
    public boolean fade;
    public boolean fadeOut;
    public boolean reverse;
    public boolean ordered;
    public boolean fixedPositions;
    public float scaleFactor = 1f;
    /** Life in seconds and its random spread. */
    public float life = 3f;
    public float lifeVariance;
    public float radius;
    /** Points (x, y in -1..1) a MOVING particle travels along. */
    public float[][] path;
    /** Fixed positions (x, y in -1..1), one per particle, for FIX_COORD. */
    public float[][] coords;
    /** Degrees each particle turns over the effect, one per particle. */
    public int[] angles;
    public int groupCount;
    public int[] groups;
    /** Particle angle steps for initializers: a random step of angleCount, each the angle range over angleDivisor. */
    public int angleCount = 1;
    public float angleDivisor = 1f;
    public boolean fixedStartAngle;
    public ColorProvider colorProvider;
    public PositionProvider positionProvider;
    public IndexMapper indexMapper;

    public ParticleConfig() {
    }

    public ParticleConfig(ParticleType type, List<Bitmap> bitmaps) {
        this.type = type;
        this.bitmaps = bitmaps;
    }

    /** A gentle wave across the screen from left to right. */
    public static float[][] defaultPath() {
        return new float[][]{{-1.2f, -0.2f}, {-0.6f, 0.3f}, {0f, -0.1f}, {0.6f, 0.35f}, {1.2f, 0f}};
    }

    /** A wave from right to left, higher up. */
    public static float[][] alternatePath() {
        return new float[][]{{1.2f, 0.5f}, {0.5f, 0.1f}, {-0.1f, 0.55f}, {-0.7f, 0.2f}, {-1.2f, 0.6f}};
    }

    public ParticleConfig type(ParticleType type) {
        this.type = type;
        return this;
    }

    public ParticleConfig setType(ParticleType type) {
        return type(type);
    }

    public ParticleConfig bitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        return this;
    }

    public ParticleConfig setBitmaps(List<Bitmap> bitmaps) {
        return bitmaps(bitmaps);
    }

    public ParticleConfig setParticleBitmaps(List<Bitmap> bitmaps) {
        return bitmaps(bitmaps);
    }

    public ParticleConfig count(int count) {
        this.count = count;
        return this;
    }

    public ParticleConfig setCount(int count) {
        return count(count);
    }

    public ParticleConfig setParticleCount(int count) {
        return count(count);
    }

    /** Sizes from min to max pixels. */
    public ParticleConfig sizeRange(int min, int max) {
        this.minSize = min;
        this.sizeRange = max - min;
        return this;
    }

    public ParticleConfig setSizeRange(int min, int max) {
        return sizeRange(min, max);
    }

    public ParticleConfig setRange(int min, int max) {
        return sizeRange(min, max);
    }

    /** Size base and random spread in pixels. */
    public ParticleConfig setSize(float size, float spread) {
        this.minSize = size;
        this.sizeRange = spread;
        return this;
    }

    public ParticleConfig sizeScale(float scale) {
        this.sizeScale = scale;
        return this;
    }

    public ParticleConfig setScale(float scale) {
        return sizeScale(scale);
    }

    public ParticleConfig speed(float speed) {
        this.speed = speed;
        return this;
    }

    public ParticleConfig setSpeed(float speed) {
        return speed(speed);
    }

    public ParticleConfig setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ParticleConfig loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public ParticleConfig setLoop(boolean loop) {
        return loop(loop);
    }

    public ParticleConfig looping(boolean loop) {
        return loop(loop);
    }

    public ParticleConfig setRepeat(boolean loop) {
        return loop(loop);
    }

    public ParticleConfig setLoopEnabled(boolean loop) {
        return loop(loop);
    }

    public ParticleConfig rotate(boolean rotate) {
        this.rotate = rotate;
        return this;
    }

    public ParticleConfig setRotate(boolean rotate) {
        return rotate(rotate);
    }

    public ParticleConfig setRotateEnabled(boolean rotate) {
        return rotate(rotate);
    }

    public ParticleConfig randomRotation(boolean randomRotation) {
        this.randomRotation = randomRotation;
        return this;
    }

    public ParticleConfig setRandomRotation(boolean randomRotation) {
        return randomRotation(randomRotation);
    }

    public ParticleConfig setRandomAngle(boolean randomRotation) {
        return randomRotation(randomRotation);
    }

    public ParticleConfig setRandomScale(boolean randomScale) {
        this.randomScale = randomScale;
        return this;
    }

    public ParticleConfig randomSize(boolean randomSize) {
        this.randomSize = randomSize;
        return this;
    }

    public ParticleConfig setRandomAlpha(boolean randomAlpha) {
        this.randomAlpha = randomAlpha;
        return this;
    }

    public ParticleConfig randomPosition(boolean randomPosition) {
        this.randomPosition = randomPosition;
        return this;
    }

    public ParticleConfig setRandom(boolean randomPosition) {
        return randomPosition(randomPosition);
    }

    /** Fade in and out over each particle's life. */
    public ParticleConfig fade(boolean fade) {
        this.fade = fade;
        return this;
    }

    public ParticleConfig setFade(boolean fade) {
        return fade(fade);
    }

    public ParticleConfig setFadeEnabled(boolean fade) {
        return fade(fade);
    }

    /** Fade out towards the end of each particle's life. */
    public ParticleConfig fadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
        return this;
    }

    public ParticleConfig setFadeOut(boolean fadeOut) {
        return fadeOut(fadeOut);
    }

    public ParticleConfig setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public ParticleConfig ordered(boolean ordered) {
        this.ordered = ordered;
        return this;
    }

    public ParticleConfig fixedPositions(boolean fixedPositions) {
        this.fixedPositions = fixedPositions;
        return this;
    }

    public ParticleConfig scaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        return this;
    }

    public ParticleConfig setScaleFactor(float scaleFactor) {
        return scaleFactor(scaleFactor);
    }

    /** Life in seconds and the random spread around it. */
    public ParticleConfig lifeRange(float life, float variance) {
        this.life = life;
        this.lifeVariance = variance;
        return this;
    }

    public ParticleConfig setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public ParticleConfig setPath(float[][] path) {
        this.path = path;
        return this;
    }

    public ParticleConfig coords(float[][] coords) {
        this.coords = coords;
        return this;
    }

    public ParticleConfig setCoords(float[][] coords) {
        return coords(coords);
    }

    public ParticleConfig setCoordinates(float[][] coords) {
        return coords(coords);
    }

    public ParticleConfig locations(float[][] coords) {
        return coords(coords);
    }

    public ParticleConfig angles(int[] angles) {
        this.angles = angles;
        return this;
    }

    public ParticleConfig setRotations(int[] angles) {
        return angles(angles);
    }

    public ParticleConfig timelines(int[] angles) {
        return angles(angles);
    }

    public ParticleConfig setCounts(int[] angles) {
        return angles(angles);
    }

    /** groupCount groups of particles, each turning by its entry of groups (degrees). */
    public ParticleConfig setGroups(int groupCount, int[] groups) {
        this.groupCount = groupCount;
        this.groups = groups;
        return this;
    }

    public ParticleConfig colorProvider(ColorProvider colorProvider) {
        this.colorProvider = colorProvider;
        return this;
    }

    public ParticleConfig setColors(boolean colored, ColorProvider colorProvider) {
        this.colorProvider = colored ? colorProvider : null;
        return this;
    }

    public ParticleConfig positionProvider(PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
        return this;
    }

    public ParticleConfig indexMapper(IndexMapper indexMapper) {
        this.indexMapper = indexMapper;
        return this;
    }

    /** The effect playing these settings. */
    public ParticleSystem build() {
        return new ParticleSystem(this);
    }

    public ParticleSystem createPlayer() {
        return build();
    }
}
