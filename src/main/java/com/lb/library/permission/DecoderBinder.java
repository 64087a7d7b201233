package com.lb.library.permission;

import rationale.RequestCallbacks;

/** What a rationale dialog needs across its creation: its dialog builder, request code and permissions. */
public class DecoderBinder {

    public final RequestCallbacks callbacks;
    public final int requestCode;
    public final String[] perms;

    public DecoderBinder(RequestCallbacks callbacks, int requestCode, String[] perms) {
        this.callbacks = callbacks;
        this.requestCode = requestCode;
        this.perms = perms;
    }
}
