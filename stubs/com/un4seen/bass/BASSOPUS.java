package com.un4seen.bass;

/**
 * Stand-in for the BASS OPUS add-on's Java API (BASSOPUS); its native part does not exist for this JVM.
 * Creating a stream answers 0 with BASS_ERROR_FILEFORM, as the add-on does for a file it cannot read.
 */
public class BASSOPUS {

    public static int BASS_OPUS_StreamCreateFile(String file, long offset, long length, int flags) {
        BASS.setError(BASS.BASS_ERROR_FILEFORM);
        return 0;
    }
}
