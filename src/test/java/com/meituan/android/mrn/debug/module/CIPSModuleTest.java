/*
 * Tests the MRNCIPSModule native module, found by name in BaseRNPackage, by calling its methods
 * directly with RecordingPromise objects and reading what they resolved or rejected with. The
 * module and CIPStorageCenter share a current user id. The second test switches that id between
 * calls to show that user-scoped values belong to one user while shared ones are seen by all.
 * After each test the id goes back to empty, so no user leaks into the next test.
 */
package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;
import com.sankuai.rn.qcsc.base.BaseRNPackageTest.RecordingPromise;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CIPSModuleTest {

    @After
    public void tearDown() {
        // Resets the storage center's user id after each test, because both tests change it.
        CIPStorageCenter.updateUserId("", RuntimeEnvironment.getApplication());
    }

    /**
     * ContextSingleton is set before the package builds its modules; the assertion fails the test
     * if no module has that name.
     */
    private static CIPSModule cipsModule() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        CIPSModule cips = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("MRNCIPSModule".equals(module.getName())) {
                cips = (CIPSModule) module;
            }
        }
        assertNotNull(cips);
        return cips;
    }

    /**
     * Reads a key with "none" as the default and returns what the promise resolved with, so "none"
     * in a result means the key had no value.
     */
    private static Object getString(CIPSModule cips, String store, String key, ReadableMap config) {
        RecordingPromise get = new RecordingPromise();
        cips.getString(store, key, "none", config, get);
        return get.value;
    }

    @Test
    public void theScriptKeepsValuesInAStoreAndSetsTheUser() {
        CIPSModule cips = cipsModule();
        RecordingPromise set = new RecordingPromise();
        // A null config is passed both when setting and when reading the key.
        cips.setString("cips_test_box", "k", "v", null, set);
        assertEquals(true, set.value);
        assertEquals("v", getString(cips, "cips_test_box", "k", null));

        RecordingPromise noUser = new RecordingPromise();
        // An empty user id is rejected with WRONG_ARGUMENT, while "42" is accepted.
        cips.updateUserId("", noUser);
        assertEquals("WRONG_ARGUMENT", noUser.errorCode);
        RecordingPromise user = new RecordingPromise();
        cips.updateUserId("42", user);
        assertEquals(true, user.value);
    }

    @Test
    public void aUserScopeKeepsEachUsersValuesApart() {
        CIPSModule cips = cipsModule();
        // The isUserRelated flag in the config picks the scope: true ties the value to the current
        // user, false makes it shared.
        ReadableMap userScope = JavaOnlyMap.of("isUserRelated", true);
        ReadableMap sharedScope = JavaOnlyMap.of("isUserRelated", false);
        cips.updateUserId("a", new RecordingPromise());
        cips.setString("cips_test_users", "k", "of a", userScope, new RecordingPromise());
        cips.setString("cips_test_users", "shared", "all", sharedScope, new RecordingPromise());

        cips.updateUserId("b", new RecordingPromise());
        // Under user b, user a's scoped key is not found and the default comes back, while the
        // shared key still reads all.
        assertEquals("none", getString(cips, "cips_test_users", "k", userScope));
        assertEquals("all", getString(cips, "cips_test_users", "shared", sharedScope));

        cips.updateUserId("a", new RecordingPromise());
        // Switching back to user a brings back the value a stored earlier.
        assertEquals("of a", getString(cips, "cips_test_users", "k", userScope));
    }
}
