/*
 * Checks the progress wrapping in InputStreamWrapperImpl. A listener registered in Progress under
 * a URL gets events while the wrapped stream is drained, and a stream given no URL comes back as
 * the same object.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputStreamWrapperImplTest {

    @Test
    public void readingTheWrappedStreamReportsProgressToTheUrlsListener() throws Exception {
        String url = "https://img.example.test/a.jpg";
        byte[] body = new byte[20000];
        // Each byte is its index cut to 8 bits (0..127, -128.. and on), so a lost or reordered
        // chunk fails the array comparison.
        for (int n = 0; n < body.length; n++) {
            body[n] = (byte) n;
        }
        final List<long[]> events = new ArrayList<>();
        Progress.registerListener(url, new Progress.ProgressListener() {
            @Override
            public void onProgress(String u, long bytesRead, long totalBytes, boolean isDone) {
                events.add(new long[]{bytesRead, totalBytes, isDone ? 1 : 0});
            }
        });

        InputStream in = new InputStreamWrapperImpl()
                .wrapWithTransform(url, body.length, new ByteArrayInputStream(body), 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // 20000 bytes in 4096-byte chunks take five reads (four full, one of 3616), which is why
        // more than two events are expected.
        for (int r; (r = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, r);
        }

        assertArrayEquals(body, out.toByteArray());
        // The first event reports 0 bytes read, before any data is passed on.
        assertEquals(0, events.get(0)[0]);
        // The last event must report the full length as both bytes read and total, with the done
        // flag set.
        long[] last = events.get(events.size() - 1);
        assertEquals(body.length, last[0]);
        assertEquals(body.length, last[1]);
        assertEquals(1, last[2]);
        assertTrue(events.size() > 2);
    }

    @Test
    public void aStreamWithoutUrlIsReturnedUnwrapped() {
        InputStream raw = new ByteArrayInputStream(new byte[]{1, 2});
        // An empty URL gives back the raw stream itself, not a wrapper.
        assertSame(raw, new InputStreamWrapperImpl().wrapWithProgress("", 2, raw));
    }
}
