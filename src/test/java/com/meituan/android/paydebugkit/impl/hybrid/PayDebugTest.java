package com.meituan.android.paydebugkit.impl.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;
import com.meituan.android.paydebugkit.service.DebugService;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug kit's start runs the pay set-up: the debugger gets its default hosts and switches
 * (values already set are kept), and KNB's debug mode follows the KNB switch.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDebugTest {

    @Before
    public void setUp() {
        for (String key : new String[]{PayDebug.PAY_HOST_KEY, PayDebug.HYBRID_HOST_KEY, PayDebug.USE_HORN_KEY,
                PayDebug.NOT_HYBRID_CASHIER_KEY, PayDebug.KNB_KEY}) {
            Neo.debugger().setValue(key, null);
        }
        Neo.debugger().setValue(PayDebug.HYBRID_HOST_KEY, "https://hybrid.set.before");
    }

    @After
    public void tearDown() {
        DebugService.loader = null;
        DebugSDK.getInstance().application = null;
        DebugMessage.pending.clear();
        KNBWebManager.enableDebugMode(false);
    }

    @Test
    public void theKitsStartSetsTheDefaultsAndTheKnbSwitchTurnsKnbDebugging() {
        Application app = RuntimeEnvironment.getApplication();
        ((MApplication) app).initApp();
        DebugService.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://npay.payments.example", Neo.debugger().getValue(PayDebug.PAY_HOST_KEY));
        assertEquals("https://hybrid.set.before", Neo.debugger().getValue(PayDebug.HYBRID_HOST_KEY));
        assertEquals(Boolean.FALSE, Neo.debugger().getValue(PayDebug.USE_HORN_KEY));
        assertEquals(Boolean.TRUE, Neo.debugger().getValue(PayDebug.KNB_KEY));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("payHost:https://npay.payments.example"));

        Neo.debugger().setValue(PayDebug.KNB_KEY, Boolean.FALSE);
        assertFalse(KNBWebManager.isDebug());
        Neo.debugger().setValue(PayDebug.KNB_KEY, Boolean.TRUE);
        assertTrue(KNBWebManager.isDebug());
    }
}
