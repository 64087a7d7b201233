/*
 * Holds the sample rate, channel count and bit depth of a PCM audio format. Instances come only
 * from the two factories, and their fields never change after creation.
 */
package com.un4seen.bass.helper;

public class AudioSampleConfig
{
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    public static final int DEFAULT_CHANNEL_COUNT = 2;
    public static final int DEFAULT_BITS = 16;

    private int mSampleRate;
    private int mChannelCount;
    private int mBits;

    private AudioSampleConfig()
    {
    }

    /**
     * Stores the values exactly as given, with no range checks.
     */
    public static AudioSampleConfig get(int sampleRate, int channelCount, int bits)
    {
        AudioSampleConfig config = new AudioSampleConfig();

        config.mSampleRate = sampleRate;
        config.mChannelCount = channelCount;
        config.mBits = bits;

        return config;
    }

    public static AudioSampleConfig getDefault()
    {
        AudioSampleConfig config = new AudioSampleConfig();

        config.mSampleRate = DEFAULT_SAMPLE_RATE;
        config.mChannelCount = DEFAULT_CHANNEL_COUNT;
        config.mBits = DEFAULT_BITS;

        return config;
    }

    public int getBitRate()
    {
        // Gives bytes per second rather than bits: 44100 * 2 * (16 >> 3) = 176400. Bit depths that
        // are not multiples of 8 round down, so 12 bits counts as 1 byte.
        return mSampleRate * mChannelCount * (mBits >> 3);
    }

    public int getBits()
    {
        return mBits;
    }

    public int getChannelCount()
    {
        return mChannelCount;
    }

    public int getSampleRate()
    {
        return mSampleRate;
    }

    @Override
    public String toString()
    {
        return "AudioSampleConfig{" +
                "mSampleRate=" + mSampleRate +
                ", mChannelCount=" + mChannelCount +
                ", mBits=" + mBits +
                '}';
    }
}
