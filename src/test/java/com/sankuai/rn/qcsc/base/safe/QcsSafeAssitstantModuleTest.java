/*
 * Checks that the safe assistant module stops update tips for a channel once that channel's safe
 * entrance is marked as shown, while other channels keep showing them. Each call answers through a
 * recording promise that keeps the value passed to resolve. The order matters: the check before
 * the mark, the mark, then the checks after it.
 */
package com.sankuai.rn.qcsc.base.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcsSafeAssitstantModuleTest {

    @Test
    public void updateTipsStopForAChannelOnceItsSafeEntranceWasShown() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        QcsSafeAssitstantModule safe = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            // Found by script name and cast; if no module matched, safe stays null and the
            // assertNotNull below fails.
            if ("QcsSafeAssitstantUtils".equals(module.getName())) {
                safe = (QcsSafeAssitstantModule) module;
            }
        }
        assertNotNull(safe);

        RecordingPromise before = new RecordingPromise();
        safe.shouldShowUpdateTips("waiting", before);
        // Before anything is marked, the channel still shows its tips.
        assertEquals(true, before.value);

        RecordingPromise set = new RecordingPromise();
        safe.setHasShowSafeEntrance("waiting", set);
        // Marking the entrance as shown resolves true.
        assertEquals(true, set.value);

        RecordingPromise after = new RecordingPromise();
        safe.shouldShowUpdateTips("waiting", after);
        // Same channel after the mark: false, so the tips stop.
        assertEquals(false, after.value);
        RecordingPromise other = new RecordingPromise();
        safe.shouldShowUpdateTips("trip", other);
        // A different channel is not affected by the mark on waiting.
        assertEquals(true, other.value);
    }

    /**
     * Only resolve is recorded; every reject is ignored, so a rejected call leaves value null and
     * the equality checks fail.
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
