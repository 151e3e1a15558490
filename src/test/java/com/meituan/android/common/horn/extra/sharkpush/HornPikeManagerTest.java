package com.meituan.android.common.horn.extra.sharkpush;

import static org.junit.Assert.assertEquals;

import com.dianping.sdk.pike.PikeClient2;
import com.meituan.android.common.horn.extra.sync.SyncHandler;
import com.meituan.android.common.horn.extra.sync.SyncStore;
import com.meituan.robust.ChangeQuickRedirect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HornPikeManagerTest {

    @After
    public void tearDown() {
        SyncTopicManager.changeQuickRedirect = null;
        PikeClient2.CLIENTS.clear();
        PikeClient2.CONNECTABLES.clear();
    }

    @Test
    public void appIdSetWhileInitHandsOverItsQueue_isStillSynced() throws Exception {
        final HornPikeManager manager = new HornPikeManager();
        final List<String> checked = Collections.synchronizedList(new ArrayList<String>());
        manager.setStore(new SyncStore() {
            public boolean isReady() { return false; }
            public boolean isLoaded() { return true; }
            public boolean isEnabled(String type) { return false; }
            public String uuid() { return ""; }
            public String getValue(String key) { return null; }
            public boolean isAllowed(String type) { return false; }
            public boolean isBlocked(String type) { checked.add(type); return false; }
        });
        manager.addHandler(new SyncHandler() {
            public void onUpdate(String type, long version) { }
            public void onReset() { }
        });
        final Thread[] other = new Thread[1];
        // Another thread sets the app id while init builds the resync handler.
        SyncTopicManager.changeQuickRedirect = new ChangeQuickRedirect() {
            public boolean isSupport(String methodId, Object current, Object[] args) {
                if ("9234571".equals(methodId) && other[0] == null) {
                    other[0] = new Thread(new Runnable() {
                        public void run() {
                            manager.setAppId("app_config");
                        }
                    });
                    other[0].start();
                    try {
                        other[0].join(300);
                    } catch (InterruptedException ignored) {
                    }
                }
                return false;
            }

            public Object accessDispatch(String methodId, Object current, Object[] args) {
                return null;
            }
        };

        manager.init(RuntimeEnvironment.getApplication());
        other[0].join(2000);

        assertEquals(Collections.singletonList("app_config"), checked);
    }
}
