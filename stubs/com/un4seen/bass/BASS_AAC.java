package com.un4seen.bass;

/**
 * Stand-in for the BASS AAC add-on's Java API (BASS_AAC); its native part does not exist for this JVM.
 * Its streams are decoded like BASS's own, with ffmpeg (see BASS).
 */
public class BASS_AAC {

    public static int BASS_AAC_StreamCreateFile(String file, long offset, long length, int flags) {
        return BASS.createFileStream(file, offset, length, flags);
    }
}
