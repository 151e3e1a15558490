/*
 * Exercises CIPStorageCenter, a per-channel key-value store obtained through instance with a
 * context, a channel name and sometimes a third argument. Tests write and read each value type and
 * check that asking twice for a channel gives the same object. They check that values written with
 * a0.f and a0.c stay apart, that an r0 listener hears change and clear events, and where
 * requestFilePath places a channel's files. Each test uses a channel name of its own.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CIPStorageCenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesOfEveryTypeReadBackAndDefaultsWhenAbsent() {
        CIPStorageCenter center = CIPStorageCenter.instance(context, "test_types", 2);
        assertTrue(center.setBoolean("b", true));
        assertTrue(center.setInteger("i", 7));
        // 1L << 40 needs more than 32 bits, so reading it back shows the long is kept whole.
        assertTrue(center.setLong("l", 1L << 40));
        assertTrue(center.setFloat("f", 1.5f));
        // 0.1 + 0.2 is not exactly 0.3 in binary. Reading it back with a delta of 0 shows the
        // double is stored without rounding through float.
        assertTrue(center.setDouble("d", 0.1 + 0.2));
        assertTrue(center.setString("s", "value"));
        assertTrue(center.setStringSet("set", new HashSet<>(Arrays.asList("a", "b"))));

        assertTrue(center.getBoolean("b", false));
        assertEquals(7, center.getInteger("i", 0));
        assertEquals(1L << 40, center.getLong("l", 0L));
        assertEquals(1.5f, center.getFloat("f", 0f), 0f);
        assertEquals(0.1 + 0.2, center.getDouble("d", 0.0), 0.0);
        assertEquals("value", center.getString("s", null));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), center.getStringSet("set", null));

        // An absent key returns the default the caller passes, for each type.
        assertEquals(-1, center.getInteger("missing", -1));
        assertEquals(2.5, center.getDouble("missing", 2.5), 0.0);
        // A value of another type gives the default rather than failing.
        assertEquals(3, center.getInteger("s", 3));
    }

    @Test
    public void sameChannelIsOneStoreAndAreasAreApart() {
        CIPStorageCenter center = CIPStorageCenter.instance(context, "test_areas");
        // The form without a third argument and the form with 1 return the same instance for the
        // same channel.
        assertSame(center, CIPStorageCenter.instance(context, "test_areas", 1));

        // The same key is written with two configs. A read with none sees the a0.f value, so that
        // is the default for reads here.
        center.setString("k", "persistent", a0.f);
        center.setString("k", "cache", a0.c);
        assertEquals("persistent", center.getString("k", null));
        assertEquals("cache", center.getString("k", null, a0.c));

        // remove without a config deletes only from the default, leaving the a0.c copy in place.
        assertTrue(center.remove("k"));
        assertFalse(center.isExist("k"));
        assertTrue(center.isExist("k", a0.c));

        center.setString("other", "x");
        // removeChannelObject drops the channel's data under both configs: "other" vanishes from
        // the default and "k" from a0.c.
        assertTrue(center.removeChannelObject());
        assertNull(center.getString("other", null));
        assertFalse(center.isExist("k", a0.c));
    }

    @Test
    public void listenersHearChangesAndClears() {
        CIPStorageCenter center = CIPStorageCenter.instance(context, "test_listen", 2);
        final List<String> heard = new ArrayList<>();
        // The overrides record each call as a string in order: b with the channel and its a0
        // config, h with the channel and key.
        center.registerCIPStorageChangeListener(new r0() {
            @Override
            public void b(String channel, a0 config) {
                heard.add("clear " + channel + " " + config.persistent);
            }

            @Override
            public void h(String channel, a0 config, String key) {
                heard.add("change " + channel + " " + key);
            }
        });
        center.setInteger("n", 1);
        center.clearByDefaultConfig();
        // Writing n gives one change event, and clearByDefaultConfig gives one clear event whose
        // config has persistent true.
        assertEquals(Arrays.asList("change test_listen n", "clear test_listen true"), heard);
    }

    @Test
    public void filesOfAChannelLiveInItsOwnFolder() {
        // A channel's file lands under filesDir/cips/common/<channel>/assets, and its folder
        // exists once the path is requested.
        File file = CIPStorageCenter.requestFilePath(context, "qcsc", "data.json");
        assertEquals(new File(context.getFilesDir(), "cips/common/qcsc/assets/data.json"), file);
        assertTrue(file.getParentFile().isDirectory());

        // With a null name and a0.c the result is the assets folder itself, under the cache dir
        // instead.
        File cache = CIPStorageCenter.requestFilePath(context, "qcsc", null, a0.c);
        assertEquals(new File(context.getCacheDir(), "cips/common/qcsc/assets"), cache);

        // A null context gives null rather than an exception.
        assertNull(CIPStorageCenter.requestFilePath(null, "qcsc", "x"));
    }
}
