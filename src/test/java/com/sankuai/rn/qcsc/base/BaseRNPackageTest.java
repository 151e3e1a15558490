/*
 * Tests QcscStoreModule as created by BaseRNPackage: saving and reading strings through promises,
 * and reading a preview cache file that may or may not exist. setUp points ContextSingleton at the
 * Robolectric application and builds a fresh React context before each test. find picks a module
 * by its bridge name, and RecordingPromise captures what each call resolves or rejects with, so
 * results can be checked after the call returns.
 */
package com.sankuai.rn.qcsc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.bizmodule.home.preview.PreviewCacheFetcher;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.utils.QcscStoreModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRNPackageTest {

    private ReactApplicationContext reactContext;

    @Before
    public void setUp() {
        // ContextSingleton is static, so setting it here gives each test the current Robolectric
        // application rather than one left over from an earlier test.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }

    /**
     * A linear scan by getName that returns the first module with that name, or null when none
     * matches.
     */
    private static NativeModule find(List<NativeModule> modules, String name) {
        for (NativeModule module : modules) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        return null;
    }

    @Test
    public void theBasePackageGivesScriptCodeAStoreThatKeepsStrings() {
        List<NativeModule> modules = new BaseRNPackage().createNativeModules(reactContext);
        QcscStoreModule store = (QcscStoreModule) find(modules, "QcscStoreModule");
        assertNotNull(store);
        // The bridge exposes the methods marked @ReactMethod under their names.
        assertTrue(store.getMethods().containsKey("saveString"));
        assertTrue(store.getMethods().containsKey("getString"));

        RecordingPromise saved = new RecordingPromise();
        store.saveString("qcsc_test_key", "value-1", saved);
        // saveString resolves with true once the value is stored.
        assertEquals(true, saved.value);

        RecordingPromise read = new RecordingPromise();
        store.getString("qcsc_test_key", read);
        // Reading the same key back resolves with the string just saved.
        assertEquals("value-1", read.value);

        RecordingPromise missing = new RecordingPromise();
        store.getString("qcsc_no_such_key", missing);
        // A key that was never saved resolves with an empty string rather than null or a
        // rejection.
        assertEquals("", missing.value);
    }

    @Test
    public void aCacheFileIsReadBackAndAMissingOneRejects() throws Exception {
        QcscStoreModule store = (QcscStoreModule) find(new BaseRNPackage().createNativeModules(reactContext), "QcscStoreModule");

        RecordingPromise absent = new RecordingPromise();
        store.fetchCacheFile("rn_qcsc_preview", "home", absent);
        // With no file on disk, the promise is rejected with ERROR_NOT_FOUND and never resolved.
        assertEquals(PreviewCacheFetcher.ERROR_NOT_FOUND, absent.errorCode);
        assertNull(absent.value);

        // getCacheFile gives the path fetchCacheFile reads for this bundle and key. Its directory
        // may not exist yet, so it is created, and mkdirs returning false is accepted only when
        // the directory is already there.
        File file = PreviewCacheFetcher.getCacheFile(RuntimeEnvironment.getApplication(), "rn_qcsc_preview", "home");
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        FileOutputStream out = new FileOutputStream(file);
        out.write("{\"cars\":3}".getBytes("UTF-8"));
        out.close();

        RecordingPromise present = new RecordingPromise();
        store.fetchCacheFile("rn_qcsc_preview", "home", present);
        // The file's whole text comes back as the resolved value, with no rejection.
        assertEquals("{\"cars\":3}", present.value);
        assertNull(present.errorCode);
    }

    /** A promise that keeps what it was resolved with, or the code it was rejected with. */
    public static class RecordingPromise implements Promise {
        /**
         * Both fields stay null until the promise is settled. A resolve never clears errorCode and
         * a reject never clears value, so a promise settled twice keeps both.
         */
        public Object value;
        public String errorCode;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            errorCode = code;
        }

        @Override
        public void reject(String code, Throwable e) {
            errorCode = code;
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            errorCode = code;
        }

        @Override
        public void reject(String message) {
            // The message-only reject stores its message in errorCode, and the Throwable form
            // stores the throwable's message, so errorCode may hold text rather than a code.
            errorCode = message;
        }

        @Override
        public void reject(Throwable reason) {
            errorCode = reason.getMessage();
        }
    }
}
