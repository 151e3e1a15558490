/*
 * Checks that MRNCommonConfig reads its switches from a config file already in the local store.
 * Keys the file lacks, or gives in the wrong shape, keep their built-in defaults. The store is
 * initialised and the file saved before the config is constructed, so construction finds it. The
 * shared instance is captured when the test object is made and put back after the test.
 */
package com.meituan.android.mrn.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNCommonConfigTest {

    /**
     * The field is captured per test instance, before any test body runs, so tearDown restores
     * whatever was shared beforehand.
     */
    private final MRNCommonConfig previous = MRNCommonConfig.getInstance();

    @After
    public void tearDown() {
        MRNCommonConfig.setInstance(previous);
    }

    @Test
    public void theSwitchesReadTheCachedConfigFileAndKeepTheirDefaultsForWhatItLacks() {
        Context context = RuntimeEnvironment.getApplication();
        // Both base urls point at the loopback address, so any fetch stays on this machine and the
        // saved file is what gets read.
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
        // The file name is built the same way the config builds it, here with a null app name.
        HornConfig saved = new HornConfig(MRNConfigLoader.appendAppNameSuffix(MRNCommonConfig.CONFIG_NAME, null), 0);
        // msiEventBlackList and fixMsiContextBundleName are well formed. enableFixMsiFile holds an
        // object instead of a boolean, to exercise the fallback.
        saved.customer = "{\"msiEventBlackList\":[\"onScroll\"],\"fixMsiContextBundleName\":false,"
                + "\"enableFixMsiFile\":{\"not\":\"a switch\"}}";
        saved.version = 3;
        HornFacade.storage.saveConfig(saved);

        // Built only after saveConfig, so construction reads the file just saved.
        MRNCommonConfig config = new MRNCommonConfig();

        assertTrue(config.isMsiEventBlacklisted("onScroll"));
        assertFalse(config.isMsiEventBlacklisted("onTouch"));
        // the file turns off a switch that is on by default
        assertFalse(config.isFixMsiContextBundleNameEnabled());
        // a list the file does not name keeps its built-in whitelist
        assertTrue(config.isExceptionDispatchWhitelisted("rn_group_mrn-gamevideo-native"));
        // a value of the wrong shape is passed over for the default (on)
        assertTrue(config.isFixMsiFileEnabled());
    }
}
