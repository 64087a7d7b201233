/*
 * Builds small zip packages in a temporary folder and runs ZipUtils on them. One test checks that
 * unzip recreates nested entries under the destination folder, and that isZipFile tells a zip from
 * a plain file. The other checks that unzip writes nothing past an entry whose name leads outside
 * the destination.
 */
package com.prisario.videoeditor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Unpacking a downloaded theme or material package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Takes its arguments in pairs of entry name and text. A null text writes an entry with no
     * bytes, which is how a folder entry such as "theme/" is made.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File zip = tmp.newFile("pkg.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (namesAndTexts[i + 1] != null) out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipsNestedEntriesAndKnowsAZip() throws Exception {
        File zip = zip("theme/", null, "theme/config.json", "{\"n\":1}");
        File dest = tmp.newFolder("out");
        ZipUtils.unzip(zip.getPath(), dest.getPath());
        assertArrayEquals("{\"n\":1}".getBytes("UTF-8"), Files.readAllBytes(new File(dest, "theme/config.json").toPath()));
        assertTrue(ZipUtils.isZipFile(zip));
        assertFalse(ZipUtils.isZipFile(new File(dest, "theme/config.json")));
    }

    @Test
    public void stopsAtAnEntryThatEscapesTheFolder() throws Exception {
        // The middle entry's name climbs out of dest. The asserts below expect a.txt before it to
        // be written, and b.txt after it to be missing, so unzip stops at that entry instead of
        // skipping it.
        File zip = zip("a.txt", "a", "../evil.txt", "x", "b.txt", "b");
        File dest = tmp.newFolder("out");
        ZipUtils.unzip(zip.getPath(), dest.getPath());
        assertTrue(new File(dest, "a.txt").exists());
        assertFalse(new File(dest.getParentFile(), "evil.txt").exists());
        assertFalse(new File(dest, "b.txt").exists());
    }
}
