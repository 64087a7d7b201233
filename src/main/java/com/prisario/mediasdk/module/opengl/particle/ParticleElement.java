package com.prisario.mediasdk.module.opengl.particle;

import com.prisario.mediasdk.module.playControl.VideoControl;

/**
 * A particle layer the renderer draws over the picture. The player drives it as a VideoControl;
 * the renderer creates it, gives it its matrix and bounds, and draws it each frame. Every
 * callback has an empty default, so a layer overrides only those it needs (layers name their
 * create, bounds and time callbacks in several ways, all listed here).
 */
public interface ParticleElement extends VideoControl {

    @Override
    default void setPlayProgress(int curMicroseconds) {
    }

    @Override
    default void onStart() {
    }

    /** Starts the layer (the same as {@link #onStart()}). */
    default void start() {
        onStart();
    }

    @Override
    default void onPause() {
    }

    @Override
    default void onDestroy() {
    }

    @Override
    default void drawVideoFrame(int isRender) {
    }

    @Override
    default void setVideoLayout(int videoLeft, int videoTop, int videoRight, int videoBottom, int sarNum, int sarDen) {
    }

    @Override
    default void setVolume(int volume) {
    }

    default void bindPlayer(int value) {
    }

    default void create() {
    }

    default void createResources() {
    }

    default void dispatchValue(int value) {
    }

    default void draw() {
    }

    default void drawFrame() {
    }

    default void handleMessage(int value) {
    }

    default void init() {
    }

    default void initialize() {
    }

    default void onBoundsChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onCreate() {
    }

    default void onDraw() {
    }

    default void onDrawFrame() {
    }

    default void onEvent(int value) {
    }

    default void onFrame(int value) {
    }

    default void onFrameChanged(int value) {
    }

    default void onFrameChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onIndexChanged(int value) {
    }

    default void onInit() {
    }

    default void onLayout(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onLayoutChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onMove(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onOrientation(int value) {
    }

    default void onPlayControl(int value) {
    }

    default void onPlayEvent(int value) {
    }

    default void onPlayTime(int value) {
    }

    default void onPrepare() {
    }

    default void onRotate(int value) {
    }

    default void onScroll(int value) {
    }

    default void onSizeChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onStageChanged(int value) {
    }

    default void onStateChange(int value) {
    }

    default void onStateChanged(int value) {
    }

    default void onStep(int value) {
    }

    default void onSurfaceChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onSurfaceCreated() {
    }

    default void onTexture(int value) {
    }

    default void onTextureChanged(int value) {
    }

    default void onTick(int value) {
    }

    default void onTimeChanged(int value) {
    }

    default void onTimeUpdate(int value) {
    }

    default void onUpdate(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void onViewportChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void prepare() {
    }

    default void release() {
    }

    default void render() {
    }

    default void selectScene(int value) {
    }

    default void setAlpha(int value) {
    }

    default void setBounds(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void setDirection(int value) {
    }

    default void setDrawParams(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void setEffect(int value) {
    }

    default void setFingerType(int value) {
    }

    default void setFrame(int value) {
    }

    default void setFrameTime(int value) {
    }

    default void setHeight(int value) {
    }

    default void setIndex(int value) {
    }

    default void setInputTexture(int value) {
    }

    default void setMatrix(float[] matrix) {
    }

    default void setModelMatrix(float[] matrix) {
    }

    default void setMvpMatrix(float[] matrix) {
    }

    default void setPhase(int value) {
    }

    default void setPosInSurface(int value) {
    }

    default void setProgress(int value) {
    }

    default void setProjectionMatrix(float[] matrix) {
    }

    default void setState(int value) {
    }

    default void setTexture(int value) {
    }

    default void setTime(int value) {
    }

    default void setTimeOffset(int value) {
    }

    default void setTransition(int value) {
    }

    default void setType(int value) {
    }

    default void setViewMatrix(float[] matrix) {
    }

    default void setViewModel(int value) {
    }

    default void setViewport(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void setup() {
    }

    default void triggerEffect(int value) {
    }

    default void update() {
    }

    default void updateDimensions(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    default void updateMatrix(float[] matrix) {
    }

    default void updatePosition(int value) {
    }

    default void onProgressChanged(int value) {
    }
}
