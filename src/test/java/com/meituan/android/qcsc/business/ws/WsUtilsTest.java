/*
 * Runs WsUtils' switches over hand-built AppConfig objects. isVersionOpen checks a version code
 * against a start code and against include and exclude lists, and any null config or missing
 * wsConfig closes it. isPrimaryFlagOn is true only when newWsOpen is 1, and getVersionCodeText
 * returns the timeout as text, with "8" when none is set.
 */
package com.meituan.android.qcsc.business.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.qcsc.business.model.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WsUtilsTest {

    /**
     * Every config has a wsConfig whose newWsOpen and enableVersionCodeBegin are set, with no
     * lists and no timeout unless a test adds them.
     */
    private static AppConfig config(int open, int begin) {
        AppConfig appConfig = new AppConfig();
        appConfig.wsConfig = new AppConfig.WsNewConfig();
        appConfig.wsConfig.newWsOpen = open;
        appConfig.wsConfig.enableVersionCodeBegin = begin;
        return appConfig;
    }

    @Test
    public void versionGateFollowsBeginIncludeAndExcludeLists() {
        // Start code 100, with 105 excluded and 90 included. The checks below: 100 is open, 105 is
        // closed despite being at least 100, 90 is open although below the start, and 95 is closed
        // because it is below the start and not included.
        AppConfig appConfig = config(1, 100);
        appConfig.wsConfig.excludeVersionCodes = Arrays.asList(105);
        appConfig.wsConfig.includeVersionCodes = Arrays.asList(90);
        assertTrue(WsUtils.isVersionOpen(100, appConfig));
        assertFalse(WsUtils.isVersionOpen(105, appConfig));
        assertTrue(WsUtils.isVersionOpen(90, appConfig));
        assertFalse(WsUtils.isVersionOpen(95, appConfig));

        // A start code of 0 lets version 1 in, until the exclude list names it.
        AppConfig noBegin = config(1, 0);
        assertTrue(WsUtils.isVersionOpen(1, noBegin));
        noBegin.wsConfig.excludeVersionCodes = Arrays.asList(1);
        assertFalse(WsUtils.isVersionOpen(1, noBegin));

        assertFalse(WsUtils.isVersionOpen(1, null));
        // A config without wsConfig is closed, just as a null config is.
        assertFalse(WsUtils.isVersionOpen(1, new AppConfig()));
    }

    @Test
    public void primaryFlagOnlyOnForOneAndTimeoutFallsBackToEight() {
        assertTrue(WsUtils.isPrimaryFlagOn(config(1, 0)));
        // 2 is not treated as on: only 1 turns the flag on.
        assertFalse(WsUtils.isPrimaryFlagOn(config(2, 0)));
        assertFalse(WsUtils.isPrimaryFlagOn(null));

        AppConfig appConfig = config(1, 0);
        // The timeout was never set, so the text falls back to "8". Once it is set to 15, the text
        // is "15".
        assertEquals("8", WsUtils.getVersionCodeText(appConfig));
        appConfig.wsConfig.timeout = 15;
        assertEquals("15", WsUtils.getVersionCodeText(appConfig));
    }
}
