package com.meituan.android.mrn.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.config.horn.MRNInterceptKNBStorageApiHornConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageApiInterceptorTest {

    @Test
    public void storageCallsOfListedKeysAndBundlesTakeTheMrnPrefix() {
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
        HornFacade.storage.init(context);
        HornConfig saved = new HornConfig(MRNConfigLoader.appendAppNameSuffix(
                MRNInterceptKNBStorageApiHornConfig.HORN_CONFIG_NAME, null), 0);
        saved.customer = "{\"enableIntercept\":true,\"interceptAll\":false,\"storageKeys\":[\"token\"],"
                + "\"interceptBundleList\":[{\"bundleName\":\"rn_qcsc_home\",\"blackStorageKeys\":[\"city\"]}]}";
        saved.version = 1;
        HornFacade.storage.saveConfig(saved);

        // a listed key, whatever the bundle
        assertEquals("mrn.setStorage", StorageApiInterceptor.applyMrnPrefix("setStorage", "{\"key\":\"token\"}", "rn_other_page"));
        // a listed bundle takes every key but those of its black list
        assertTrue(StorageApiInterceptor.shouldIntercept("getStorage", "{\"key\":\"phone\"}", "rn_qcsc_home"));
        assertFalse(StorageApiInterceptor.shouldIntercept("getStorage", "{\"key\":\"city\"}", "rn_qcsc_home"));
        // a listed bundle's call without a key too
        assertTrue(StorageApiInterceptor.shouldIntercept("clearStorage", "{}", "rn_qcsc_home"));
        // another API, another bundle
        assertEquals("getLocation", StorageApiInterceptor.applyMrnPrefix("getLocation", "{\"key\":\"token\"}", "rn_qcsc_home"));
        assertFalse(StorageApiInterceptor.shouldIntercept("setStorage", "{\"key\":\"phone\"}", "rn_other_page"));
    }
}
