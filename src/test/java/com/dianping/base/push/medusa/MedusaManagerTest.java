/*
 * Checks that MedusaManager builds its switch result from the scene config it stores and the
 * device maker. The same stored config gives a different platform code for each of two makers,
 * while an empty config gives code zero and no values. MedusaManager is a singleton, so its
 * instance is cleared before and after each test and between makers. That way each getInstance
 * call sees the current build values.
 */
package com.dianping.base.push.medusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MedusaManagerTest {

    @Before
    public void setUp() {
        MedusaClient.getInstance().init(RuntimeEnvironment.getApplication());
        MedusaManager.instance = null;
    }

    @After
    public void tearDown() {
        MedusaManager.instance = null;
    }

    /**
     * Sets maker and brand before getInstance, writes the config under the live scene key in the
     * manager's storage, then builds the result.
     */
    private MedusaManager.SwitchResult resultOn(String maker, String storedConfig) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        MedusaManager manager = MedusaManager.getInstance();
        manager.cipStorage.putString(MedusaConstants.liveSceneKey, storedConfig);
        return manager.buildSwitchResult();
    }

    @Test
    public void storedSceneConfigGivesThePlatformCodeOfTheRom() {
        assertEquals(4, resultOn("HUAWEI", "{\"live_1\":1}").platformCode);
        MedusaManager.instance = null;
        assertEquals(2, resultOn("Xiaomi", "{\"live_1\":1}").platformCode);
    }

    @Test
    public void noStoredSceneConfigGivesAnEmptyResult() {
        MedusaManager.SwitchResult result = resultOn("HUAWEI", "");
        assertEquals(0, result.platformCode);
        assertNull(result.values);
    }
}
