/*
 * Sets up the BASS library once per process and converts between channel positions in bytes and
 * milliseconds. The init method is synchronized and keeps its success in a volatile flag, so later
 * calls return at once. The other methods take an open channel handle.
 */
package com.un4seen.bass.helper;

import com.un4seen.bass.BASS;

public class BassInitHelper
{
    private static final int DEFAULT_DEVICE = -1;
    public static final int DEFAULT_FREQ = 44100;
    private static final int DEFAULT_FLAGS = 131080;

    private static volatile boolean sInitBass = false;

    public synchronized static boolean init()
    {
        if(!sInitBass)//return true if success.
        {
            if(BASS.BASS_Init(BassInitHelper.DEFAULT_DEVICE, BassInitHelper.DEFAULT_FREQ, BassInitHelper.DEFAULT_FLAGS))
            {
                sInitBass = true;
            }
            else if(BASS.BASS_ErrorGetCode() == BASS.BASS_ERROR_ALREADY)
            {
                sInitBass = true;
            }
            else
            {
                // On failure the flag stays false, so the next call tries to initialize again.
                BassError.checkNoError("init");
            }
        }

        return sInitBass;
    }

    public static int getDuration(int handle) //return millisecond.
    {
        double seconds;

        seconds = BASS.BASS_ChannelBytes2Seconds(handle, BASS.BASS_ChannelGetLength(handle, BASS.BASS_POS_BYTE));

        // The fraction is truncated, so 3.2509 s becomes 3250 ms. A negative result, which an
        // error can produce, is clamped to 0 below.
        int duration = (int)(seconds * 1000d);

        return duration >= 0 ? duration : 0;
    }

    public static int getPosition(int handle) //return millisecond
    {
        double seconds;

        long bytes = BASS.BASS_ChannelGetPosition(handle, BASS.BASS_POS_BYTE);

        seconds = BASS.BASS_ChannelBytes2Seconds(handle, bytes);

        int position = (int)(seconds * 1000d);

        return position >=0 ? position: 0;
    }

    public static boolean isPlaying(int handle)
    {
        // Only a state of exactly 1 counts as playing, and every other state returns false.
        return BASS.BASS_ChannelIsActive(handle) == 1;
    }

    public static boolean seekTo(int handle, int destMillisecond) //millisecond
    {
        // 2500 ms becomes 2.5 s, which is then converted to this channel's byte offset.
        float seconds = destMillisecond / 1000f;

        long position = BASS.BASS_ChannelSeconds2Bytes(handle, seconds);

        return BASS.BASS_ChannelSetPosition(handle, position, BASS.BASS_POS_BYTE);
    }
}
