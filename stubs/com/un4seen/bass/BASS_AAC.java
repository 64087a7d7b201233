package com.un4seen.bass;

/**
 * Stand-in for the BASS AAC add-on's Java API (BASS_AAC); its native part does not exist for this JVM.
 * Creating a stream answers 0 with BASS_ERROR_FILEFORM, as the add-on does for a file it cannot read.
 */
public class BASS_AAC {

    public static int BASS_AAC_StreamCreateFile(String file, long offset, long length, int flags) {
        BASS.setError(BASS.BASS_ERROR_FILEFORM);
        return 0;
    }
}
