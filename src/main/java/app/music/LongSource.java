/*
 * Contract giving a duration for each frame index.
 */
package app.music;

public interface LongSource {
    long durationAt(int frameIndex);
}
