package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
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
        CIPStorageCenter.updateUserId("", RuntimeEnvironment.getApplication());
    }

    @Test
    public void theScriptKeepsValuesInAStoreAndSetsTheUser() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        CIPSModule cips = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("MRNCIPSModule".equals(module.getName())) {
                cips = (CIPSModule) module;
            }
        }
        assertNotNull(cips);

        RecordingPromise set = new RecordingPromise();
        cips.setString("cips_test_box", "k", "v", null, set);
        assertEquals(true, set.value);
        RecordingPromise get = new RecordingPromise();
        cips.getString("cips_test_box", "k", "none", null, get);
        assertEquals("v", get.value);

        RecordingPromise noUser = new RecordingPromise();
        cips.updateUserId("", noUser);
        assertEquals("WRONG_ARGUMENT", noUser.errorCode);
        RecordingPromise user = new RecordingPromise();
        cips.updateUserId("42", user);
        assertEquals(true, user.value);
    }

    @Test
    public void aUserScopeKeepsEachUsersValuesApart() {
        CIPStorageCenter center = CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "cips_test_users");
        CIPStorageCenter.updateUserId("a", RuntimeEnvironment.getApplication());
        center.setString("k", "of a", CIPStorageConfig.STORAGE_USER);
        center.setString("shared", "all", CIPStorageConfig.STORAGE_NON_USER);

        CIPStorageCenter.updateUserId("b", RuntimeEnvironment.getApplication());
        assertEquals("none", center.getString("k", "none", CIPStorageConfig.STORAGE_USER));
        assertEquals("all", center.getString("shared", "none", CIPStorageConfig.STORAGE_NON_USER));

        CIPStorageCenter.updateUserId("a", RuntimeEnvironment.getApplication());
        assertEquals("of a", center.getString("k", "none", CIPStorageConfig.STORAGE_USER));
    }
}
