/*
 * Extracts a zip file into a target folder and checks whether a file starts with the zip
 * local-header signature. Extraction walks the entries in order, creating folders for directory
 * entries and copying each file entry's bytes. Before anything is written, each target is resolved
 * to a canonical path and must lie inside the target folder. The first entry that would land
 * outside silently stops the whole extraction, and entries already written stay in place.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {
    private static final byte[] ZIP_SIGNATURE = {0x50, 0x4B, 0x03, 0x04}; // PK\x03\x04

    public static void unzip(String zipFile, String location) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {

        for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
            String name = ze.getName();
            if (ze.isDirectory()) {
                // Directory names end in a separator, so "img/" becomes "img".
                name = name.substring(0, name.length() - 1);
                File dir = new File(location + File.separator + name);
                if (!isInside(location, dir)) {
                    return;
                }
                dir.mkdirs();
            } else {
                Log.i("ZIP", location + File.separator + name);
                File file = new File(location, name);
                if (!isInside(location, file)) {
                    return;
                }

                if (!file.exists()) {
                    Log.i("ZIP", "Create the file:" + location + File.separator + name);
                    // Missing parent folders are created first, since an archive may list a file
                    // before its folder.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                try (FileOutputStream out = new FileOutputStream(file)) {
                byte[] buff = new byte[1024];
                int len;
                // read returns only the current entry's bytes and -1 at its end, so each file gets
                // exactly its own data.
                while ((len = zin.read(buff)) != -1) {
                    out.write(buff, 0, len);
                    out.flush();
                }
                out.close();
                }
            }
        }
        zin.close();
        }
    }

    /**
     * Canonical paths resolve ".." and links. The prefix ending in a separator keeps "/out2/x"
     * from passing as inside "/out".
     */
    private static boolean isInside(String location, File file) throws IOException {
        String base = new File(location).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public static boolean isZipFile(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] header = new byte[4];
            // A file shorter than four bytes, or any read error, gives false.
            if (fis.read(header) == 4) {
                return Arrays.equals(header, ZIP_SIGNATURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
