/*
 * Builds small ID3v2.3 files by hand and checks what the shared BeatTagReader returns for them.
 * The first test reads a three-beat table and checks that indexes wrap around it; the second, that
 * a frame for another owner or a file without a tag gives null. Each check depends on
 * setSourcePath replacing the table an earlier path loaded.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Music-synced slide timing: the beat table a song carries in its ID3 PRIV frame. */
public class BeatTagReaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] be32(long v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /**
     * The ID3 tag size keeps seven bits per byte with the top bit clear; 200 becomes 0, 0, 1, 72.
     */
    private static byte[] syncsafe(int v) {
        return new byte[] {(byte) ((v >> 21) & 0x7F), (byte) ((v >> 14) & 0x7F), (byte) ((v >> 7) & 0x7F), (byte) (v & 0x7F)};
    }

    /** An ID3v2.3 file holding one PRIV frame for owner with the given beats, then a few audio bytes. */
    private File song(String owner, int tagFlags, long... beats) throws Exception {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(owner.getBytes(StandardCharsets.ISO_8859_1));
        payload.write(0);
        // Eight header bytes whose last is the beat count, so this helper holds at most 255 beats.
        payload.write(new byte[] {'V', 'M', 'D', '1', 1, 0, 0, (byte) beats.length});
        for (long b : beats) payload.write(be32(b));
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frames.write("PRIV".getBytes(StandardCharsets.ISO_8859_1));
        // The frame size counts only the payload, in plain big-endian bytes, unlike the tag size.
        frames.write(be32(payload.size()));
        frames.write(new byte[] {0, 0});
        frames.write(payload.toByteArray());
        frames.write(new byte[16]); // padding
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {'I', 'D', '3', 3, 0, (byte) tagFlags});
            // Covers the frames and the padding, not the ten header bytes before it.
            out.write(syncsafe(frames.size()));
            out.write(frames.toByteArray());
            out.write(new byte[] {(byte) 0xFF, (byte) 0xFB, 0x10, 0x00});
        }
        return f;
    }

    @Test
    public void readsTheBeatTableAndWrapsTheIndex() throws Exception {
        // 4294967295 fills all 32 bits, so it passes only if the reader treats beats as unsigned.
        BeatTagReader.INSTANCE.setSourcePath(song("com.prisario.beat.duration", 0, 500, 750, 4294967295L).getPath());
        assertEquals(Long.valueOf(500), BeatTagReader.INSTANCE.getBeat(0));
        // Index 4 of three beats wraps to 4 mod 3 = 1, giving 750; -1 wraps to the last beat.
        assertEquals(Long.valueOf(750), BeatTagReader.INSTANCE.getBeat(4));
        assertEquals(Long.valueOf(4294967295L), BeatTagReader.INSTANCE.getBeat(-1));
    }

    @Test
    public void ignoresAnotherOwnersFrameAndAFileWithoutATag() throws Exception {
        BeatTagReader.INSTANCE.setSourcePath(song("other.owner", 0, 500).getPath());
        assertNull(BeatTagReader.INSTANCE.getBeat(0));
        File plain = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xFB, 0x10, 0x00, 1, 2, 3, 4, 5, 6});
        }
        BeatTagReader.INSTANCE.setSourcePath(plain.getPath());
        assertNull(BeatTagReader.INSTANCE.getBeat(0));
    }
}
