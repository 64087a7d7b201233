package player;

/** A media decoder as its listeners see it: where playback is (ms). */
public interface Decoder {
    long getCurrentPosition();
}
