package com.prisario.mediasdk.module.opengl.particle;

import java.util.Random;

/**
 * A set of point-sprite particles kept in one float array (particleData) that is mirrored into a
 * vertex buffer: subclasses lay out their per-particle records, fill them as particles are emitted,
 * bind the record fields to the ParticleProgram's attributes and draw them as GL_POINTS.
 * capacity is the number of records, count how many are live, index the slot written last.
 * The hooks have empty defaults; each emitter overrides those it needs under its own names.
 */
public abstract class ParticleBase {

    protected final Random random = new Random();
    protected float[] particleData;
    protected VertexBuffer vertexBuffer;
    protected int capacity;
    protected int count;
    protected int index;

    // The emitters name the same state in their own words; these are those names.
    /** The particle records, as the emitters call them. */
    protected float[] vertexData;
    protected float[] data;
    protected float[] particles;
    protected float[] vertices;
    /** The buffer the records are mirrored into. */
    protected VertexBuffer buffer;
    /** Number of records. */
    protected int maxParticles;
    protected int maxCount;
    protected int maxParticleCount;
    protected int particleCount;
    /** Number of particles emitted so far (at most the number of records). */
    protected int spawnedCount;
    protected int activeCount;
    protected int spawned;
    protected int spawnCount;
    protected int activeParticles;
    protected int used;
    protected int counter;
    protected int emittedCount;
    protected int currentParticleCount;
    /** Record written next. */
    protected int nextIndex;
    protected int particleIndex;
    protected int spawnIndex;
    protected int writeIndex;

    public ParticleBase() {
    }

    /** Room for maxParticleCount records of recordSize floats is made by the subclass. */
    public ParticleBase(int maxParticleCount) {
        this.capacity = maxParticleCount;
        this.maxParticles = maxParticleCount;
        this.maxCount = maxParticleCount;
        this.maxParticleCount = maxParticleCount;
    }

    /** Points the program's attributes at the record fields. */
    public void bindAttributes(ParticleProgram program) {
    }

    public void setupAttributes(ParticleProgram program) {
        bindAttributes(program);
    }

    public void uploadAttributes(ParticleProgram program) {
        bindAttributes(program);
    }

    public void bindData(ParticleProgram program) {
        bindAttributes(program);
    }

    public void applyUniforms(ParticleProgram program) {
        bindAttributes(program);
    }

    public void applyEmitterParams(ParticleProgram program, int particleAttribLocation) {
        bindAttributes(program);
    }

    /** Draws the live particles. */
    public void draw() {
    }

    public void draw(ParticleProgram program) {
        bindAttributes(program);
        draw();
    }

    /** Draws the particles (as {@link #draw()}). */
    public void render() {
        draw();
    }

    public void drawParticles() {
        draw();
    }

    public void drawPoints() {
        draw();
    }

    public void endFrame() {
        draw();
    }

    public void endDraw() {
        draw();
    }

    public void drawArrays() {
        draw();
    }

    public void drawFrame() {
        draw();
    }

    /** Fills the records for the first time. */
    public void initParticles() {
    }

    public void start() {
        initParticles();
    }

    public void setupBuffers() {
        initParticles();
    }

    public void initAll() {
        initParticles();
    }

    public void initialize() {
        initParticles();
    }

    /** Forgets every particle. */
    public void reset() {
        count = 0;
        index = 0;
    }

    public void update(float time) {
    }

    public void emit(Vector3 position, int color, Velocity velocity, float startTime) {
    }

    public void emit(Vector3 position, int color, ParticleParams params, float startTime) {
    }

    public int getCount() {
        return count;
    }

    public int getCapacity() {
        return capacity;
    }
}
