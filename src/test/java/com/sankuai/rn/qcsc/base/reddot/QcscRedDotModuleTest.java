package com.sankuai.rn.qcsc.base.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.basebizmodule.reddots.RedDotManager;
import com.meituan.android.qcsc.business.model.reddot.LocRedDot;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcscRedDotModuleTest {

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

    @After
    public void tearDown() {
        RedDotManager.getInstance().redDots.clear();
        RedDotManager.getInstance().clickedTimes.clear();
        RedDotManager.getInstance().refreshListeners.clear();
    }

    @Test
    public void aKnownDotShowsUntilClickedAndANewerOneShowsAgain() {
        RecordingCallback none = new RecordingCallback();
        redDot.checkShowById(3, none);
        assertEquals(false, none.args[0]);
        RecordingCallback empty = new RecordingCallback();
        redDot.getLocRedDotById(3, empty);
        assertEquals("{}", empty.args[0]);

        RedDotManager.getInstance().redDots.put(3, dot(3, 100L));
        assertTrue(redDot.synCheckShowById(3));
        RecordingCallback json = new RecordingCallback();
        redDot.getLocRedDotById(3, json);
        assertEquals("{\"type\":3,\"timestamp\":100}", json.args[0]);

        redDot.markRedDotClick(3);
        assertEquals(false, redDot.synCheckShowById(3));
        RedDotManager.getInstance().redDots.put(3, dot(3, 200L));
        assertTrue(redDot.synCheckShowById(3));
    }

    @Test
    public void oneNativeListenerServesAllScriptSubscribersUntilTheLastLeaves() {
        redDot.registerRefreshListener();
        redDot.registerRefreshListener();
        assertEquals(1, RedDotManager.getInstance().refreshListeners.size());
        redDot.unRegisterRefreshListener();
        assertEquals(1, RedDotManager.getInstance().refreshListeners.size());
        redDot.unRegisterRefreshListener();
        assertEquals(0, RedDotManager.getInstance().refreshListeners.size());
        redDot.unRegisterRefreshListener();
        redDot.registerRefreshListener();
        assertEquals(1, RedDotManager.getInstance().refreshListeners.size());
    }

    private static LocRedDot dot(int type, long timestamp) {
        LocRedDot dot = new LocRedDot();
        dot.type = type;
        dot.timestamp = timestamp;
        return dot;
    }

    private static class RecordingCallback implements Callback {
        Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }
    }
}
