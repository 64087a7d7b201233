/*
 * Helps interpret BASS failures. It reads the library's last error code and turns numeric codes
 * into readable text. It also tests handles against the value 0, which the library returns when an
 * operation fails.
 */
package com.un4seen.bass.helper;

import com.un4seen.bass.BASS;

import app.util2.AdLogger;

/**
 * handle:0 means error
 */
public class BassError
{
    public static final String TAG = "BassError";
    /**
     * error indicator of bass handle.
     */
    public static final int INVALID_HANDLE = 0;

    /**
     * Reads the library's current error code and returns it.
     */
    public static int checkNoError(String tag)
    {
        int errorCode = BASS.BASS_ErrorGetCode();

        AdLogger.b();

        return errorCode;
    }

    /**
     * Reads the current error code, so it has to be called before any other BASS call replaces
     * that code.
     */
    public static String getErrorDescription()
    {
        int errorCode = BASS.BASS_ErrorGetCode();

        return getErrorDescription(errorCode);
    }

    public static String getErrorDescription(int errorCode)
    {
        // Codes with no case here, such as 11 to 13, 15, 16 or 26, fall through to "Unknown
        // Error", the same text that -1 gets.
        switch(errorCode)
        {
            case -1:
                return "Unknown Error";
            case 0:
                return "OK";
            case 1:
                return "Memory Error";
            case 2:
                return "Can't open the file";
            case 3:
                return "Can't find a free/vaild driver";
            case 4:
                return "Sample Buffer was lost";
            case 5:
                return "Invalid Handle";
            case 6:
                return "Unsupported Sample Format";
            case 7:
                return "Invalid Position";
            case 8:
                return "AudioLibrary Init Failure";
            case 9:
                return "AudioLibrary Start Failure";
            case 10:
                return "SSL/HTTPS support isn't available";
            case 14:
                return "already initialized/paused/whatever";
            case 17:
                return "file does not contain audio";
            case 18:
                return "Sample can't get a free Channel";
            case 19:
                return "Illegal type was specified";
            case 20:
                return "Illegal parameter was specified";
            case 21:
                return "Unsupport 3D";
            case 22:
                return "Unsupport EAX";
            case 23:
                return "Invalid Device";
            case 24:
                return "No Playing";
            case 25:
                return "Illegal Sample Rate";
            case 27:
                return "The Stream is Not a File Stream";
            case 29:
                return "No Hardware Voices Available";
            case 31:
                return "The MOD music has no sequence data";
            case 32:
                return "no internet connection could be opened";
            case 33:
                return "Couldn't create the file";
            case 34:
                return "Effects are not available";
            case 37:
                return "Requested data is not available";
            case 38:
                return "The channel is a Decoding Channel";
            case 39:
                return "Unsupport OpenSLES";
            case 40:
                return "Connection TimeOut";
            case 41:
                return "Unsupported File Format";
            case 42:
                return "Unavailable Speaker";
            case 43:
                return "Invalid Version";
            case 44:
                return "Codec is not available/supported";
            case 45:
                return "The channel/file has ended";
            case 46:
                return "Device Busy";
            case 47:
                return "unstreamable file";
            case 2000:
                return "Object Class Problem";
        }
        // Reached for every code that has no case above.
        return "Unknown Error";
    }

    public static boolean isHandleValid(int channelHandle)
    {
        // Every handle other than 0 counts as valid, including negative values.
        return channelHandle != INVALID_HANDLE;
    }
}
