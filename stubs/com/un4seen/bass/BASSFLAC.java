package com.un4seen.bass;

/**
 * Stand-in for the BASS FLAC add-on's Java API (BASSFLAC); its native part does not exist for this JVM.
 * Its streams are decoded like BASS's own, with ffmpeg (see BASS).
 */
public class BASSFLAC {

    public static int BASS_FLAC_StreamCreateFile(String file, long offset, long length, int flags) {
        return BASS.createFileStream(file, offset, length, flags);
    }
}
