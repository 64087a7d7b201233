/*
 * Asks a list of ImageHeaderParser instances, in order, for an image's orientation or type, and
 * stops at the first parser that gives a real answer. Each public overload adapts one source kind
 * (InputStream, ByteBuffer or ParcelFileDescriptorRewinder) into a small callback. That callback
 * runs one parser and then returns the source to its start, so every parser, and the caller
 * afterwards, reads from the beginning. findOrientation and findType hold the shared loop, while
 * the callbacks hold the rewind logic for each source.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import pool.ByteArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class ParserUtils {

  /**
   * Runs one parser against the source captured by the callback and returns its orientation, where
   * -1 means unknown.
   */
  private interface OrientationReader {
    int read(ImageHeaderParser parser) throws IOException;
  }

  private interface DecoderListener {
    ImageHeaderParser.ImageType read(ImageHeaderParser parser)
        throws IOException;
  }

  public static int getOrientation(List<ImageHeaderParser> parsers,
                                  final InputStream is, final ByteArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }

    // A stream without mark support is wrapped in a pooled RecyclableBufferedInputStream, so reset
    // after each parser can go back to the marked start.
    final InputStream toRead = !is.markSupported()
        ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
    // mark limit: 5 MB
    toRead.mark(5242880);

    return findOrientation(parsers, new OrientationReader() {
      @Override
      public int read(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(toRead, byteArrayPool);
        } finally {
          // Reset runs even when the parser throws. If a parser reads past the mark limit, reset
          // may itself throw an IOException.
          toRead.reset();
        }
      }
    });
  }

  public static int getOrientation(List<ImageHeaderParser> parsers,
                                   final ByteBuffer byteBuffer, final ByteArrayPool byteArrayPool)
      throws IOException {
    if (byteBuffer == null) {
      return -1;
    }

    return findOrientation(parsers, new OrientationReader() {
      @Override
      public int read(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(byteBuffer, byteArrayPool);
        } finally {
          // Rewinding restores the buffer position for the next parser and for the caller.
          buffers.BufferUtils.rewind(byteBuffer);
        }
      }
    });
  }

  public static int getOrientation(List<ImageHeaderParser> parsers,
                                   final ParcelFileDescriptorRewinder rewinder, final ByteArrayPool byteArrayPool)
      throws IOException {
    return findOrientation(parsers, new OrientationReader() {
      @Override
      public int read(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream bufferedStream = null;
        try {
          // Each parser gets a fresh buffered stream over the rewound descriptor. Releasing it in
          // the finally block returns its buffer to the pool, and the second rewind leaves the
          // descriptor at its start for whoever reads next.
          FileInputStream is = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
          bufferedStream = new RecyclableBufferedInputStream(is, byteArrayPool);
          return parser.getOrientation(bufferedStream, byteArrayPool);
        } finally {
          if (bufferedStream != null) {
            bufferedStream.release();
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  private static int findOrientation(List<ImageHeaderParser> parsers, OrientationReader reader)
      throws IOException {
    int result = -1;
    // An empty list returns -1. If a parser throws, the loop ends and the exception propagates, so
    // later parsers are not tried.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      result = reader.read(parser);
      // Example: if the first parser returns -1 and the second returns 6, the loop stops and
      // returns 6, and a third parser is never called.
      if (result != -1) {
        break;
      }
    }
    return result;
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                    final InputStream is, final ByteArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Uses the same mark-and-reset scheme as getOrientation, so each parser leaves the stream
    // rewound.
    final InputStream toRead = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
    // mark limit: 5 MB
    toRead.mark(5242880);

    return findType(parsers, new DecoderListener() {
      @Override
      public ImageHeaderParser.ImageType read(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(toRead);
        } finally {
          toRead.reset();
        }
      }
    });
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                    final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return findType(parsers, new DecoderListener() {
      @Override
      public ImageHeaderParser.ImageType read(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(byteBuffer);
        } finally {
          buffers.BufferUtils.rewind(byteBuffer);
        }
      }
    });
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                    final ParcelFileDescriptorRewinder rewinder,
                                                    final ByteArrayPool byteArrayPool) throws IOException {
    return findType(parsers, new DecoderListener() {
      @Override
      public ImageHeaderParser.ImageType read(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream bufferedStream = null;
        try {
          FileInputStream is = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
          bufferedStream = new RecyclableBufferedInputStream(is, byteArrayPool);
          return parser.getType(bufferedStream);
        } finally {
          if (bufferedStream != null) {
            bufferedStream.release();
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  private static ImageHeaderParser.ImageType findType(List<ImageHeaderParser> parsers,
                                                      DecoderListener decoderListener) throws IOException {
    // UNKNOWN plays the role that -1 plays for orientation: it is both the empty-list result and
    // the signal to try the next parser.
    ImageHeaderParser.ImageType result = ImageHeaderParser.ImageType.UNKNOWN;
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      result = decoderListener.read(parser);
      if (result != ImageHeaderParser.ImageType.UNKNOWN) {
        break;
      }
    }

    return result;
  }
}
