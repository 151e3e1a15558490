/*
 * Checks that the red dot module treats an id with no stored dot as not shown and empty, through
 * its callback, synchronous and click methods. A fresh module is built before each test, and a
 * recording callback keeps what each asynchronous call reports.
 */
package com.sankuai.rn.qcsc.base.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcscRedDotModuleTest {

    /**
     * Built anew before each test in setUp.
     */
    private QcscRedDotModule redDot;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("QcscRedDot".equals(module.getName())) {
                redDot = (QcscRedDotModule) module;
            }
        }
        assertNotNull(redDot);
    }

    @Test
    public void anUnknownDotDoesNotShowAndReadsAsEmpty() {
        RecordingCallback none = new RecordingCallback();
        // Nothing is stored for id 3, so the callback gets false as its first argument.
        redDot.checkShowById(3, none);
        assertEquals(false, none.args[0]);
        RecordingCallback empty = new RecordingCallback();
        redDot.getLocRedDotById(3, empty);
        // An unknown id reads as the JSON text of an empty object, not null.
        assertEquals("{}", empty.args[0]);
        // Marking a click on a dot that does not exist must not make it show; the synchronous
        // check after it still answers false.
        redDot.markRedDotClick(3);
        assertEquals(false, redDot.synCheckShowById(3));
    }

    /**
     * Keeps the arguments of the last invoke only; args stays null until the callback is called,
     * so a method that never calls back fails on the index.
     */
    private static class RecordingCallback implements Callback {
        Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }
    }
}
