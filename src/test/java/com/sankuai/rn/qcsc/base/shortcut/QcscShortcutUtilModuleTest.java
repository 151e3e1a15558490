/*
 * Checks the shortcut module's decision on whether to show the desktop tip, which it returns
 * through a promise. The module is found by its script name among the modules the base package
 * creates. It is then asked again and again with two day counts, which the test's own comments
 * read as a show interval and a click interval. Each answer depends on what earlier calls stored
 * in preferences, such as a recorded showing or a saved click, so the calls must run in the order
 * written. The test rewinds the stored click time to stand in for days passing.
 */
package com.sankuai.rn.qcsc.base.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.basesdk.QcscPreferences;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcscShortcutUtilModuleTest {

    @Test
    public void theDesktopTipShowsOnceAnIntervalAndNotAgainSoonAfterAClick() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        QcscShortcutUtilModule shortcut = null;
        // If more than one module carries the name, the loop keeps the last match; the
        // assertNotNull below fails when the package creates none.
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("QcscShortcutUtil".equals(module.getName())) {
                shortcut = (QcscShortcutUtilModule) module;
            }
        }
        assertNotNull(shortcut);

        // never shown: it shows, and the showing is kept
        assertEquals(true, tip(shortcut, 3, 7));
        assertEquals(false, tip(shortcut, 3, 7));
        // a show interval of 0 days has passed at once
        assertEquals(true, tip(shortcut, 0, 7));

        shortcut.saveClickShortcutTip();
        // clicked today: not again within the click interval, whatever the show interval
        assertEquals(false, tip(shortcut, 0, 7));
        // Rewinds the saved click to 8 × 24 × 3600 × 1000 = 691,200,000 ms before now, stored as a
        // decimal string. That is one day past the 7-day click interval, so the next ask with
        // index 7 is answered true again.
        QcscPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("desktop_shortcut_last_click_time",
                String.valueOf(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        assertEquals(true, tip(shortcut, 3, 7));
    }

    /**
     * Returns what the module resolved. It returns null if the module rejected, because the
     * rejections below record nothing, or if it did not resolve before returning.
     */
    private static Object tip(QcscShortcutUtilModule shortcut, int type, int index) {
        RecordingPromise promise = new RecordingPromise();
        shortcut.isShowDeskTopShortCutTip(type, index, promise);
        return promise.value;
    }

    /**
     * Keeps only the last resolved value, so each tip call needs a new instance to avoid reading
     * an earlier answer.
     */
    private static class RecordingPromise implements Promise {
        Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
        }

        @Override
        public void reject(String code, Throwable e) {
        }

        @Override
        public void reject(String code, String message, Throwable e) {
        }

        @Override
        public void reject(String message) {
        }

        @Override
        public void reject(Throwable reason) {
        }
    }
}
