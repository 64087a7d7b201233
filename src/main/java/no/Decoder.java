package no;

import prefs.BasePreference;

/**
 * The push module's key/value store ("push_preference").
 */
public class Decoder extends BasePreference {

    public Decoder() {
        super("push_preference");
    }
}
