package com.prisario.mediasdk.module.mediacodec.decode;

/** State of a MediaCodec decode loop. */
public enum DecodeState {
    /** Opened, not decoding yet. */
    START,
    DECODING,
    PAUSE,
    SEEKING,
    /** Stopped by the caller. */
    STOP,
    /** Reached the end of the stream. */
    FINISH
}
