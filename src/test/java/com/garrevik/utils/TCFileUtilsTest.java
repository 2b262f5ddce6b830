/*
 * Exercises the file helpers against the app's files directory: byte-exact copies, copying bundled
 * assets as a folder or as a single file, and listing a folder's files as a brace list with one
 * quoted path and a trailing comma per entry.
 */
package com.garrevik.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrevik.sheji.ShejiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TCFileUtilsTest {

    /**
     * Read at construction, so it relies on Robolectric having already created ShejiApplication.
     */
    private final File files = ShejiApplication.getAppContext().getFilesDir();

    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copyFileCopiesBytesAndSkipsMissingSource() throws IOException {
        // The byte pattern wraps, so a misplaced chunk shows up; for example k = 9 gives 279,
        // which is stored as 23.
        byte[] data = new byte[200 * 1024];
        for (int k = 0; k < data.length; k++) {
            data[k] = (byte) (k * 31);
        }
        File source = new File(files, "save.bin");
        Files.write(source.toPath(), data);
        File target = new File(files, "copy.bin");
        TCFileUtils.copyFile(source.getPath(), target.getPath());
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));

        File none = new File(files, "none.bin");
        // A missing source makes copyFile return without creating the target.
        TCFileUtils.copyFile(new File(files, "missing.bin").getPath(), none.getPath());
        assertFalse(none.exists());
    }

    @Test
    public void copyAssetsCopiesFolderToFilesDirAndFileToGivenPath() throws IOException {
        // The target "nil" puts an asset folder under the files directory with the same name; the
        // levels folder must be present among the test assets.
        TCFileUtils.copyAssetsFileToWriteablePath("levels", "nil");
        assertEquals("one\n", read(new File(files, "levels/a.txt")));
        assertEquals("two\n", read(new File(files, "levels/b.txt")));

        File dir = new File(files, "out");
        dir.mkdirs();
        // A target ending in a slash receives the asset under its own name.
        TCFileUtils.copyAssetsFileToWriteablePath("save.txt", dir.getPath() + "/");
        assertEquals("save\n", read(new File(dir, "save.txt")));
    }

    @Test
    public void filePathsSpliceSubfoldersIntoOneBraceList() throws IOException {
        String x = "\"" + write(new File(files, "top/x.txt"), "x").getPath() + "\",";
        String y = "\"" + write(new File(files, "top/sub/y.txt"), "y").getPath() + "\",";
        String paths = TCFileUtils.getFilePathsFromWriteablePath("top");
        // Files from the subfolder are spliced into the same list, and the order of the two
        // entries is not fixed, so either order passes.
        assertTrue(paths, paths.equals("{" + x + y + "}") || paths.equals("{" + y + x + "}"));

        new File(files, "empty").mkdirs();
        // An empty folder lists as its own relative name, while a missing folder or "nil" gives
        // empty braces.
        assertEquals("{\"empty\",}", TCFileUtils.getFilePathsFromWriteablePath("empty"));
        assertEquals("{}", TCFileUtils.getFilePathsFromWriteablePath("missing"));
        assertEquals("{}", TCFileUtils.getFilePathsFromWriteablePath("nil"));
    }
}
