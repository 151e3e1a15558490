package com.meituan.android.picassohelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.dio.easy.DioFile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.load.data.DataFetcher;
import com.squareup.picasso.load.data.ModelLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PicassoInitializerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void initRegistersTheDioFileLoaderThatReadsTheFile() throws Exception {
        File file = temp.newFile("image.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{7, 8, 9});
        }

        PicassoInitializer.init(RuntimeEnvironment.getApplication());

        ModelLoader<DioFile, InputStream> factory = (ModelLoader<DioFile, InputStream>) Picasso.modelLoaders.get(DioFile.class);
        DataFetcher<InputStream> fetcher = factory.getResourceFetcher(new DioFile(file.getPath()), 10, 10);
        assertEquals(file.getPath(), fetcher.getId());
        InputStream in = fetcher.loadData();
        assertEquals(7, in.read());
        fetcher.cleanup();
        assertNull(fetcher.getId());
    }
}
