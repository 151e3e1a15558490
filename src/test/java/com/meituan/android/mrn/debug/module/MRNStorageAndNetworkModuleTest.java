/*
 * Tests three native modules that BaseRNPackage builds for a React context: the storage module's
 * bundle download folder, the network module's file download into that folder, and the updater
 * module's update-check host for each environment. Both tests find their modules by the value of
 * getName(), so they depend on the names under which the package registers them. Every result
 * comes back through RecordingPromise, and the assertions read its fields straight after each
 * call, so the modules must answer before they return.
 */
package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.engine.EngineCacheUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MRNStorageAndNetworkModuleTest {

    @Test
    public void theScriptFindsTheBundleFolderAndDownloadsAFileIntoIt() throws Exception {
        // Points the shared context singleton at the Robolectric application before any module is
        // built.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Map<String, NativeModule> byName = new HashMap<>();
        // Modules are indexed by getName(); if two had the same name, the later one would replace
        // the earlier.
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            byName.put(module.getName(), module);
        }
        MRNStorageManagerModule storage = (MRNStorageManagerModule) byName.get("MRNStorageManagerModule");
        // The network module is registered as "MRNNetworkModule", not under its class name, so a
        // lookup by class name would give null here.
        NetworkModule network = (NetworkModule) byName.get("MRNNetworkModule");
        assertNotNull(storage);
        assertNotNull(network);

        RecordingPromise dir = new RecordingPromise();
        storage.getBundleDownloadDir(dir);
        // The promise resolves with the folder's path as a String, and the folder must already
        // exist as a directory.
        File bundles = new File((String) dir.value);
        assertTrue(bundles.isDirectory());

        // The source is a local file read through a file: URI, so the download path runs without
        // any network.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bundle-src.js");
        FileOutputStream out = new FileOutputStream(source);
        out.write("var a = 1;".getBytes("UTF-8"));
        out.close();
        // Nothing here creates the rn_qcsc_test folder, so the download itself has to make the
        // target's parent before the Scanner below can read the file.
        File target = new File(bundles, "rn_qcsc_test/index.js");
        RecordingPromise downloaded = new RecordingPromise();
        network.downloadFile(source.toURI().toString(), target.getPath(), downloaded);
        // A finished download resolves with Boolean true, not with the path.
        assertEquals(true, downloaded.value);
        Scanner scanner = new Scanner(target, "UTF-8");
        assertEquals("var a = 1;", scanner.nextLine());
        scanner.close();

        // a missing file fails; empty arguments are refused at once
        RecordingPromise missing = new RecordingPromise();
        // A source that does not exist only has to reject in some way; the test does not check the
        // code.
        network.downloadFile(new File(source.getParent(), "none.js").toURI().toString(), target.getPath(), missing);
        assertNotNull(missing.error);
        RecordingPromise empty = new RecordingPromise();
        // An empty URL is rejected with the code "FAIL" rather than being tried.
        network.downloadFile("", target.getPath(), empty);
        assertEquals("FAIL", empty.error);
    }

    @Test
    public void theUpdaterModuleNamesTheCurrentEnvironmentsServer() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        MRNUpdaterModule updater = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if (MRNUpdaterModule.MODULE_NAME.equals(module.getName())) {
                updater = (MRNUpdaterModule) module;
            }
        }
        assertNotNull(updater);

        // The environment is stored in shared cache state, so the test sets the product
        // environment explicitly, switches away from it, and restores it at the end for whatever
        // runs next.
        EngineCacheUtils.setEnv(RuntimeEnvironment.getApplication(), EngineCacheUtils.ENV_PRODUCT);
        RecordingPromise host = new RecordingPromise();
        updater.getCheckUpdateHost(host);
        assertEquals("https://bundles.example/", host.value);
        EngineCacheUtils.switchToTestEnv(RuntimeEnvironment.getApplication());
        // The same promise is reused, so value holds only the latest host.
        updater.getCheckUpdateHost(host);
        assertEquals("https://bundles-test.example/", host.value);
        EngineCacheUtils.setEnv(RuntimeEnvironment.getApplication(), EngineCacheUtils.ENV_PRODUCT);

        RecordingPromise checked = new RecordingPromise();
        updater.checkUpdateAll(checked);
        assertEquals(true, checked.value);
    }

    /**
     * Keeps the last resolved value and the last rejection. The reject overloads that take a code
     * store the code, reject(String) stores the message, and reject(Throwable) stores the
     * throwable's String.valueOf. Nothing is ever cleared, so a reused instance shows only the
     * latest answer.
     */
    private static class RecordingPromise implements Promise {
        Object value;
        String error;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            error = code;
        }

        @Override
        public void reject(String code, Throwable e) {
            error = code;
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            error = code;
        }

        @Override
        public void reject(String message) {
            error = message;
        }

        @Override
        public void reject(Throwable reason) {
            error = String.valueOf(reason);
        }
    }
}
