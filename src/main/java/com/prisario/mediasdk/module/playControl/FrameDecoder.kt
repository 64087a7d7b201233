/*
 * Turns GIF data from a raw resource, a file path or a byte array into a GifFrameSet holding each
 * frame's delay and bitmap plus the canvas size. The resource and file paths read the whole input
 * into memory and pass it to decodeBytes. decodeBytes decodes it with Glide's StandardGifDecoder,
 * backed by Glide's shared bitmap and array pools.
 */
package com.prisario.mediasdk.module.playControl

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.StandardGifDecoder as Decoder
import e5.MitmapFrame
import com.bumptech.glide.load.resource.gif.GifBitmapProvider as BitmapProvider
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.ArrayList

abstract class FrameDecoder {

    companion object {
        fun decodeResource(context: Context, resource: Int): GifFrameSet {
            val inputStream = context.getResources().openRawResource(resource)
            return decodeBytes(context, inputStream.use { it.readBytes() })
        }

        fun decodeFile(context: Context, source: String): GifFrameSet {
            var inputStream: InputStream? = null
            try {
                inputStream = FileInputStream(source)
                val bytes = inputStream.readBytes()
                inputStream.close()
                return decodeBytes(context, bytes)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            try {
                inputStream?.close()
            } catch (e: java.lang.Exception) {

            }
            // Reached only when the file was not found; other read errors propagate to the caller.
            return GifFrameSet(emptyList(), 0, 0)
        }

        fun decodeBytes(context: Context, data: ByteArray): GifFrameSet {
            val byteBuffer: ByteBuffer = ByteBuffer.wrap(data)

            val glide = Glide.get(context)
            val bitmapProvider = BitmapProvider(glide.bitmapPool, glide.arrayPool)

            val decoder = Decoder(bitmapProvider)
            decoder.read(data)

            val frames: ArrayList<MitmapFrame> = ArrayList()

            val size = decoder.frameCount
            if (size == 0)
                return GifFrameSet(frames, decoder.width, decoder.height)
            // Moves the decoder onto frame 0 before the loop, so each iteration reads the current
            // frame's delay and bitmap and then steps on; with 3 frames it reads frames 0, 1 and
            // 2.
            decoder.advance()
            for (i in 0..<size) {
                val animationTime = decoder.nextDelay
                val frame = decoder.nextFrame
                frames.add(MitmapFrame(animationTime, frame))
                decoder.advance()
            }
            return GifFrameSet(frames, decoder.width, decoder.height)

        }
    }
}
