/*
 * Reads a table of per-beat durations from an MP3's ID3v2 tag and serves the durations by index.
 * setSourcePath parses the file under the object's lock and replaces the table. getBeat reads the
 * current table without locking and wraps the index around its length. Parsing checks the ID3v2.3
 * or v2.4 header, undoes unsynchronisation and skips any extended header. It then scans the frames
 * for a PRIV frame whose owner and payload match the expected beat format. Each failure along the
 * way yields an empty table rather than an exception.
 */
package app.music

import java.io.File
import java.io.FileInputStream

object BeatTagReader {

    @Volatile
    private var lastPath: String? = null
    @Volatile
    private var beats: LongArray = longArrayOf()

    @Synchronized
    fun setSourcePath(path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }

        // A repeat of a path that gave beats is skipped. A path whose file gave no beats is parsed
        // again on every call.
        if (lastPath == path && beats.isNotEmpty()) {
            return
        }

        // The two volatile fields are written together under the object's lock.
        beats = readBeatsFromFile(path)
        lastPath = path
    }

    fun getBeat(index: Int): Long? {
        // The volatile field is read once into a local, so the size check and the lookup use the
        // same table even if setSourcePath swaps it in between.
        val table = beats
        if (table.isEmpty()) {
            return null
        }

        // The index wraps in both directions. With 4 beats, index 5 gives entry 1, and index -1
        // gives mod -1 and then entry 3.
        val mod = index % table.size
        val safeIndex = if (mod < 0) mod + table.size else mod
        return table[safeIndex]
    }

    private fun readBeatsFromFile(path: String): LongArray {
        // Missing files, read errors and any exception from parsing all end in an empty table,
        // which getBeat reports as null.
        return try {
            val file = File(path)
            if (!file.isFile) {
                longArrayOf()
            } else {
                FileInputStream(file).use { inputStream ->
                    parseId3Beats(inputStream)
                }
            }
        } catch (e: Exception) {
            longArrayOf()
        }
    }

    private fun parseId3Beats(input: FileInputStream): LongArray {
        val header = ByteArray(10)
        val readCount = input.read(header)
        if (readCount != 10 || !isId3Header(header)) {
            return longArrayOf()
        }

        val major = header[3].toInt() and 0xFF
        if (major != 3 && major != 4) {
            return longArrayOf()
        }

        val flags = header[5].toInt()
        // The tag size is syncsafe, so only 7 bits of each byte count: bytes 00 00 02 01 give
        // 2*128+1 = 257. Tags over 2 MiB are refused.
        val tagSize = readSyncSafeInt(header, 6)
        if (tagSize <= 0 || tagSize > 2 * 1024 * 1024) {
            return longArrayOf()
        }

        val tag = ByteArray(tagSize)
        var read = 0
        // read may return fewer bytes than asked, so the loop goes on until the whole tag is in
        // memory or the stream ends early.
        while (read < tagSize) {
            val n = input.read(tag, read, tagSize - read)
            if (n < 0) {
                return longArrayOf()
            }
            read += n
        }

        var body = tag
        // In ID3v2.3 the header's 0x80 flag unsynchronises the whole tag. ID3v2.4 sets it per
        // frame instead, which is handled inside the frame loop.
        if (major == 3 && (flags and 0x80) != 0) {
            body = removeUnsync(body)
        }

        var pos = 0
        if ((flags and 0x40) != 0) {
            if (body.size < 4) {
                return longArrayOf()
            }
            // With the 0x40 extended-header flag set, frames start after that header. v2.4 stores
            // a syncsafe size that includes its own four bytes, while v2.3 stores a plain size
            // that excludes them, hence the added 4.
            pos = if (major == 4) {
                readSyncSafeInt(body, 0)
            } else {
                readBigEndianInt(body, 0) + 4
            }
        }

        while (pos + 10 <= body.size) {
            // A zero byte where a frame ID should be marks the start of padding, so the scan ends
            // there.
            if (body[pos].toInt() == 0) {
                break
            }

            val frameId = String(body, pos, 4, Charsets.ISO_8859_1)
            var frameSize = if (major == 4) {
                readSyncSafeInt(body, pos + 4)
            } else {
                readBigEndianInt(body, pos + 4)
            }
            val frameFlags = ((body[pos + 8].toInt() and 0xFF) shl 8) or (body[pos + 9].toInt() and 0xFF)
            pos += 10

            // A frame that claims no bytes or runs past the tag ends the scan instead of reading
            // out of range.
            if (frameSize <= 0 || pos + frameSize > body.size) {
                break
            }

            // Frames with flag bit 0x80 set are passed over. The first PRIV frame that yields a
            // non-empty beat list wins, and later frames are not read.
            if (frameId == "PRIV" && (frameFlags and 0x80) == 0) {
                var data = body.copyOfRange(pos, pos + frameSize)
                if (major == 4 && (frameFlags and 0x02) != 0) {
                    data = removeUnsync(data)
                }

                val parsed = parseBeatPayload(data)
                if (parsed.isNotEmpty()) {
                    return parsed
                }
            }

            pos += frameSize
        }

        return longArrayOf()
    }

    private fun parseBeatPayload(payload: ByteArray): LongArray {
        // A PRIV payload is an owner string ended by a zero byte, followed by the owner's data. If
        // there is no zero byte, or the owner is empty, the payload is rejected.
        val split = payload.indexOf(0.toByte())
        if (split <= 0) {
            return longArrayOf()
        }

        val owner = String(payload, 0, split, Charsets.ISO_8859_1)
        if (owner != "com.prisario.beat.duration") {
            return longArrayOf()
        }

        val data = payload.copyOfRange(split + 1, payload.size)
        // "VMD1" magic, version 1, then a big-endian entry count at offset 6
        if (data.size < 8 || data[0].toInt() != 'V'.code || data[1].toInt() != 'M'.code ||
                data[2].toInt() != 'D'.code || data[3].toInt() != '1'.code || data[4].toInt() != 1) {
            return longArrayOf()
        }

        // The count fills bytes 6 and 7, so there are at most 65535 entries. A count of 3 needs at
        // least 8 + 3*4 = 20 bytes of data.
        val count = ((data[6].toInt() and 0xFF) shl 8) or (data[7].toInt() and 0xFF)
        if (count <= 0 || data.size < count * 4 + 8) {
            return longArrayOf()
        }

        var pos = 8
        val values = LongArray(count)
        for (i in 0 until count) {
            // Each entry is an unsigned 32-bit big-endian value, masked so that values at or above
            // 2^31 stay positive.
            values[i] = readBigEndianInt(data, pos).toLong() and 0xFFFFFFFFL
            pos += 4
        }

        return values
    }

    private fun isId3Header(header: ByteArray): Boolean {
        val b0 = header[0].toInt()
        val b1 = header[1].toInt()
        val b2 = header[2].toInt()
        return b0 == 'I'.code && b1 == 'D'.code && b2 == '3'.code
    }

    /**
     * Unsynchronisation is undone by dropping each 0x00 that directly follows an 0xFF, so FF 00 E0
     * becomes FF E0.
     */
    private fun removeUnsync(data: ByteArray): ByteArray {
        val out = ArrayList<Byte>(data.size)
        var i = 0
        while (i < data.size) {
            val cur = data[i]
            out.add(cur)
            if (cur == 0xFF.toByte() && i + 1 < data.size && data[i + 1] == 0x00.toByte()) {
                i += 1
            }
            i += 1
        }
        return out.toByteArray()
    }

    private fun readSyncSafeInt(data: ByteArray, start: Int): Int {
        return ((data[start].toInt() and 0x7F) shl 21) or
                ((data[start + 1].toInt() and 0x7F) shl 14) or
                ((data[start + 2].toInt() and 0x7F) shl 7) or
                (data[start + 3].toInt() and 0x7F)
    }

    private fun readBigEndianInt(data: ByteArray, start: Int): Int {
        return ((data[start].toInt() and 0xFF) shl 24) or
                ((data[start + 1].toInt() and 0xFF) shl 16) or
                ((data[start + 2].toInt() and 0xFF) shl 8) or
                (data[start + 3].toInt() and 0xFF)
    }
}
