package app.player;

/** A MediaCodec decoder of the app's players ({@link BaseDecoder}). */
public interface Decoder extends player.Decoder {
}
