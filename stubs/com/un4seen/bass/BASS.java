package com.un4seen.bass;

/**
 * Stand-in for the BASS audio library's Java API (com.un4seen.bass.BASS), whose native part
 * (libbass.so) does not exist for this JVM. Only the members the app calls are here. Init
 * succeeds; no stream can be created yet (every create answers 0 with BASS_ERROR_FILEFORM), so
 * the channel calls meet no handle and answer as BASS does for an invalid one (BASS_ERROR_HANDLE).
 */
public class BASS {

    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_ERROR_FILEFORM = 41;

    public static final int BASS_POS_BYTE = 0;

    public static final int BASS_ACTIVE_STOPPED = 0;

    private static volatile int lastError = BASS_OK;
    private static volatile boolean initialized;

    static void setError(int code) {
        lastError = code;
    }

    public static int BASS_ErrorGetCode() {
        return lastError;
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) {
            setError(BASS_ERROR_ALREADY);
            return false;
        }
        initialized = true;
        setError(BASS_OK);
        return true;
    }

    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        setError(BASS_ERROR_FILEFORM);
        return 0;
    }

    public static long BASS_ChannelGetLength(int handle, int mode) {
        setError(BASS_ERROR_HANDLE);
        return -1;
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        setError(BASS_ERROR_HANDLE);
        return -1;
    }

    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        setError(BASS_ERROR_HANDLE);
        return false;
    }

    public static int BASS_ChannelIsActive(int handle) {
        setError(BASS_ERROR_HANDLE);
        return BASS_ACTIVE_STOPPED;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        setError(BASS_ERROR_HANDLE);
        return -1;
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        setError(BASS_ERROR_HANDLE);
        return -1;
    }
}
