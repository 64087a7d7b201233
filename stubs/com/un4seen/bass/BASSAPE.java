package com.un4seen.bass;

/**
 * Stand-in for the BASS APE add-on's Java API (BASSAPE); its native part does not exist for this JVM.
 * Creating a stream answers 0 with BASS_ERROR_FILEFORM, as the add-on does for a file it cannot read.
 */
public class BASSAPE {

    public static int BASS_APE_StreamCreateFile(String file, long offset, long length, int flags) {
        BASS.setError(BASS.BASS_ERROR_FILEFORM);
        return 0;
    }
}
