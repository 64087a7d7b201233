package com.prisario.mediasdk.module.mediacodec.decode;

/** States of a MediaCodec decode loop. */
public final class DecodeState {
    /** Opened, not decoding yet. */
    public static final int START = 0;
    public static final int DECODING = 1;
    public static final int PAUSE = 2;
    public static final int SEEKING = 3;
    /** Stopped by the caller. */
    public static final int STOP = 4;
    /** Reached the end of the stream. */
    public static final int FINISH = 5;

    private DecodeState() {
    }
}
