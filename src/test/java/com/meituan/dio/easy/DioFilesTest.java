/*
 * Builds small source trees in a TemporaryFolder, packs them into .dio archives with DioFiles, and
 * checks verify, the FileCache archive cache and unpacking. The write helper creates parent
 * folders and writes UTF-8 text. The first test round-trips the bytes of two files. The second
 * changes a source after packing so verify throws IOException, and shows that a file which fails
 * to open is not kept in the cache.
 */
package com.meituan.dio.easy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.meituan.dio.Archive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DioFilesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        // Creates the folders of nested paths such as "img/logo.txt"; its result is ignored, so an
        // existing folder is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void packedWebAssetsVerifyAndUnpackToTheSameBytes() throws Exception {
        File app = temp.newFolder("app");
        write(new File(app, "index.js"), "console.log('hi');");
        write(new File(app, "img/logo.txt"), "plain entry");
        File[] files = {new File(app, "index.js"), new File(app, "img/logo.txt")};

        // The archive takes its name from the source folder, so "app" becomes "app.dio" in the
        // output folder.
        File dio = DioFiles.packWithSuffixes(app, files, temp.newFolder("out"), new String[]{".js"});
        assertEquals("app.dio", dio.getName());
        // Returns normally while the sources match the archive; the second test shows a mismatch
        // throws IOException.
        DioFiles.verify(dio, app);

        Archive archive = FileCache.INSTANCE.getArchive(dio.getPath());
        // A valid archive is cached: asking twice for the same path returns the same object.
        assertSame(archive, FileCache.INSTANCE.getArchive(dio.getPath()));
        // Two packed files give two chunks.
        assertEquals(2, archive.getChunks().size());
        File unpacked = DioFiles.unpackNamed(dio, temp.newFolder("unpacked"));
        assertArrayEquals(Files.readAllBytes(files[0].toPath()), Files.readAllBytes(new File(unpacked, "index.js").toPath()));
        assertArrayEquals(Files.readAllBytes(files[1].toPath()), Files.readAllBytes(new File(unpacked, "img/logo.txt").toPath()));
    }

    @Test
    public void aChangedSourceFailsTheCheckAndABrokenArchiveIsNotCached() throws Exception {
        File app = temp.newFolder("app");
        File file = new File(app, "a.json");
        write(file, "{\"a\":1}");
        // With a file list given; the list of a whole folder reads the SDK level through the
        // system class loader, which a test JVM can't serve.
        File dio = DioFiles.pack(app, new File[]{file}, new File(temp.getRoot(), "a.dio"), true, true);
        // Both texts are 7 bytes long, so verify must be catching the changed content, not a
        // changed size.
        write(file, "{\"a\":2}");
        try {
            DioFiles.verify(dio, app);
            // Reached only if verify did not throw.
            fail();
        } catch (IOException expected) {
        }

        File broken = new File(temp.getRoot(), "broken.dio");
        write(broken, "not an archive");
        // tryOpen reports false for bytes that are not an archive.
        assertFalse(Archive.tryOpen(new Archive(broken), false));
        // A failed archive is not cached: each request for that path builds a new object.
        assertNotSame(FileCache.INSTANCE.getArchive(broken.getPath()), FileCache.INSTANCE.getArchive(broken.getPath()));
    }
}
