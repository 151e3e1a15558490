/*
 * Checks that Horn.accessCache answers from locally saved configs when no server is reachable. A
 * saved config's customer text comes back as is, and a type never saved reads as an empty string.
 * Both base URLs point at a loopback port, so no fetch can supply the values.
 */
package com.meituan.android.common.horn;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HornCacheFallbackTest {

    @Test
    public void withTheServerUnreachableTheSavedConfigIsWhatTheAppReads() {
        Context context = RuntimeEnvironment.getApplication();
        Horn.init(context, new HornClient() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:9/";
            }

            @Override
            public String getBackupBaseUrl() {
                return "http://127.0.0.1:9/";
            }
        });
        // Storage is initialised with the context before the config is saved into it.
        HornFacade.storage.init(context);
        // What an earlier run fetched and saved.
        HornConfig saved = new HornConfig("h6_common_fallback", 0);
        saved.customer = "{\"enable\":true}";
        saved.version = 7;
        HornFacade.storage.saveConfig(saved);

        // The read returns the customer field of the saved config.
        assertEquals("{\"enable\":true}", Horn.accessCache("h6_common_fallback"));
        // A type that was never fetched or saved reads as empty, so callers use their built-in
        // defaults.
        assertEquals("", Horn.accessCache("h6_common_never_saved"));
    }
}
