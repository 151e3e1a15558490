/*
 * Writes four 16-bit samples in native byte order to a temporary PCM file and resamples it in
 * place from 8000 to 16000 Hz. It then checks that the file holds twice as many samples, that the
 * new ones are interpolated, and that no leftover file ending in "new" remains.
 */
package com.dianping.video.audio;

import static org.junit.Assert.assertEquals;

import com.dianping.video.util.ExceptionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AudioDecoderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Rebuilds sample number index from its two bytes at offsets 2*index and 2*index+1, in the
     * same native order used to write them.
     */
    private static short sampleAt(byte[] pcm, int index) {
        return ExceptionUtil.bytesToShort(pcm[index * 2], pcm[index * 2 + 1], NativeByteOrder.IS_BIG_ENDIAN);
    }

    @Test
    public void resamplingDoublesTheRateByInterpolatingInPlace() throws Exception {
        File pcm = folder.newFile("a.pcm");
        short[] samples = {0, 1000, 2000, -2000};
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            for (short s : samples) {
                out.write(ExceptionUtil.shortToBytes(s, NativeByteOrder.IS_BIG_ENDIAN));
            }
        }

        new AudioDecoder(null, pcm.getPath()).setBitDepth(16).setOutputSampleRate(16000)
                .resampleFile(8000, pcm.getPath());

        byte[] result = Files.readAllBytes(pcm.toPath());
        assertEquals(16, result.length);
        // Expected output, traced from the inputs 0, 1000, 2000, -2000: position 1 is the midpoint
        // of 0 and 1000, which is 500. Position 4 holds input 2 unchanged, 2000. Position 5 is the
        // midpoint of 2000 and -2000, which is 0. Position 7, past the last input, repeats -2000.
        assertEquals(500, sampleAt(result, 1));
        assertEquals(2000, sampleAt(result, 4));
        assertEquals(0, sampleAt(result, 5));
        assertEquals(-2000, sampleAt(result, 7));
        assertEquals(false, new File(pcm.getPath() + "new").exists());
    }
}
