/*
 * Opens a file as a BASS stream by trying several format-specific create calls in turn. The file
 * extension chooses which decoder goes first. The loop stops at the first non-zero handle. A
 * failure moves on to the next decoder only when the library's error code is in an allowed set,
 * and any other error ends the search. For .wma files, the platform is first checked for a media
 * decoder, and that result is cached after the first check.
 */
package com.un4seen.bass.helper;

import android.media.MediaCodec;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSAPE;
import com.un4seen.bass.BASSFLAC;
import com.un4seen.bass.BASSOPUS;
import com.un4seen.bass.BASS_AAC;

import app.util2.Logger;

public class BassDecodeCore
{
    /**
     * The order here sets the fallback order, and the extension indices below must match these
     * positions.
     */
    private static final IBassDecoder[] DECODER_LIST = new IBassDecoder[]{
            new DefaultDecoder(),
            new APEDecoder(),
            new FLACDecoder(),
            new OPUSDecoder(),
            new AACDecoder(),
    };

    public static int createStreamFile(String fileName, long offset, long length, int flag)
    {
        IBassDecoder[] decoders;

        String lowerName = fileName.toLowerCase();
        int pos = 0;

        if(lowerName.endsWith(".wma"))
        {
            if(!BassDecodeCore.isSupportWma())
            {
                // With no platform decoder for wma, 0 is returned without trying any BASS call.
                return 0;
            }

            // Index 0 is also the result for unknown extensions, so both keep the list's own
            // order.
            pos = 0;
        }
        else if(lowerName.endsWith(".ape"))
        {
            pos = 1;
        }
        else if(lowerName.endsWith(".flac"))
        {
            pos = 2;
        }
        else if(lowerName.endsWith(".opus"))
        {
            pos = 3;
        }
        else if(lowerName.endsWith(".aac"))
        {
            pos = 4;
        }

        // the decoder matching the extension is tried first, the rest keep their order
        if(pos != 0)
        {
            decoders = new IBassDecoder[DECODER_LIST.length];

            decoders[0] = DECODER_LIST[pos];
            int index = 1;
            // For ".flac" (pos 2), this builds FLAC, Default, APE, OPUS, AAC.
            for(int j = 0; j < DECODER_LIST.length; j++)
            {
                if(j == pos)
                {
                    continue;
                }

                decoders[index] = DECODER_LIST[j];
                ++index;
            }
        }
        else
        {
            decoders = DECODER_LIST;
        }

        int handle;
        for(int i = 0, size = decoders.length; i < size; i++)
        {
            if((handle = decoders[i].createStreamFile(fileName, offset, length, flag)) != 0)
            {
                return handle;
            }

            // only these error codes let the next decoder try
            switch(BASS.BASS_ErrorGetCode())
            {
                // The codes in this switch include the ones BassError lists as unsupported file
                // format, codec not available, illegal sample rate, unsupported sample format,
                // unknown and invalid handle.
                case 41:
                case 44:
                case 25:
                case 6:
                case -1:
                case 5:
                    continue;
            }

            // Any other error code ends the loop at once, and 0 is returned.
            break;
        }

        return 0;
    }

    /**
     * Stores 0 when not yet checked, 1 when supported and -1 when not, so the codec probe runs at
     * most once after a result is recorded.
     */
    private static int sSupportWma = 0;

    private static boolean isSupportWma()
    {
        if(sSupportWma == 0)
        {
            MediaCodec mediaCodec = null;
            try
            {
                mediaCodec = MediaCodec.createDecoderByType("audio/x-ms-wma");
                sSupportWma = 1;
            }
            catch(Exception e)
            {
                Logger.e("BassDecodeCore", e);
                sSupportWma = -1;
            }
            finally
            {
                if(mediaCodec != null)
                {
                    // The probe decoder is only used to test creation and is released straight
                    // away.
                    mediaCodec.release();
                }
            }
        }

        return sSupportWma == 1;
    }

    /**
     * Each implementation returns a BASS handle, or 0 on failure with the reason left in the
     * library's error code.
     */
    public interface IBassDecoder
    {
        int createStreamFile(String fileName, long offset, long length, int flag);
    }

    private static final class DefaultDecoder implements IBassDecoder
    {
        @Override
        public int createStreamFile(String fileName, long offset, long length, int flag)
        {
            return BASS.BASS_StreamCreateFile(fileName, offset, length, flag);
        }
    }

    private static final class APEDecoder implements IBassDecoder
    {
        @Override
        public int createStreamFile(String fileName, long offset, long length, int flag)
        {
            return BASSAPE.BASS_APE_StreamCreateFile(fileName, offset, length, flag);
        }
    }

    private static final class FLACDecoder implements IBassDecoder
    {
        @Override
        public int createStreamFile(String fileName, long offset, long length, int flag)
        {
            return BASSFLAC.BASS_FLAC_StreamCreateFile(fileName, offset, length, flag);
        }
    }

    private static final class OPUSDecoder implements IBassDecoder
    {
        @Override
        public int createStreamFile(String fileName, long offset, long length, int flag)
        {
            return BASSOPUS.BASS_OPUS_StreamCreateFile(fileName, offset, length, flag);
        }
    }

    private static final class AACDecoder implements IBassDecoder
    {
        @Override
        public int createStreamFile(String fileName, long offset, long length, int flag)
        {
            return BASS_AAC.BASS_AAC_StreamCreateFile(fileName, offset, length, flag);
        }
    }
}
