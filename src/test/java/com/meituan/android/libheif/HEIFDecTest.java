/*
 * Checks that the decoder's libraryLoaded flag stays false whether or not the native library's
 * name is in the loader's downloaded set, because the library cannot be loaded on the test
 * machine.
 */
package com.meituan.android.libheif;

import static org.junit.Assert.assertFalse;

import com.meituan.android.loader.DynLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HEIFDecTest {

    @After
    public void tearDown() {
        // Removes the name the test added, so the shared static set does not carry it into other
        // tests.
        DynLoader.downloaded.remove(HEIFDec.HEIF_SO_NAME);
    }

    @Test
    public void withoutALoadableLibraryTheDecoderStaysUnloaded() {
        HEIFDec.init();
        assertFalse(HeifDecoder.libraryLoaded);

        // Downloaded but not loadable on this machine.
        DynLoader.downloaded.add(HEIFDec.HEIF_SO_NAME);
        HEIFDec.init();
        assertFalse(HeifDecoder.libraryLoaded);
    }
}
