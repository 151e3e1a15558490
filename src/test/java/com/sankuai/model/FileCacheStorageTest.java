/*
 * Takes the file-backed CacheStorage through its whole life. A keyed entry with a 60-second expiry
 * starts absent and expired, and is then written from a stream and read back unchanged. Once the
 * expiry is set negative it reports expired, and after remove it no longer exists and reports a
 * lastModified of 0.
 */
package com.sankuai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sankuai.model.utils.TextUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileCacheStorageTest {

    @Test
    public void writtenEntryIsReadBackUntilItExpiresOrIsRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheStorage storage = new FileCacheStorage(context)
                .setKey("http://example.test/list?page=1")
                .setExpiry(60 * 1000L);

        assertFalse(storage.exists());
        assertTrue(storage.isExpired());
        // A missing entry counts as expired, and get returns null.
        assertNull(storage.get());

        storage.write(new ByteArrayInputStream("{\"a\":1}".getBytes("UTF-8")));
        assertTrue(storage.exists());
        assertFalse(storage.isExpired());
        InputStream input = storage.get();
        assertEquals("{\"a\":1}", TextUtils2.readString(input));
        // The stream from get belongs to the caller, who closes it.
        input.close();

        // A negative expiry makes even a just-written entry count as expired.
        storage.setExpiry(-1L);
        assertTrue(storage.isExpired());

        storage.remove();
        assertFalse(storage.exists());
        // After remove, lastModified reports 0 rather than a stale time.
        assertEquals(0L, storage.lastModified());
    }
}
