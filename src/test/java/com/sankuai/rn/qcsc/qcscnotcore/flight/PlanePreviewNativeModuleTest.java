package com.sankuai.rn.qcsc.qcscnotcore.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.PlanePreviewListener;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.PlanePreviewManager;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackageTest;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanePreviewNativeModuleTest {

    private PlanePreviewNativeModule plane;
    private PayProvider provider;

    /** A native page that writes down what the script page asked of it. */
    private static class Page implements PlanePreviewListener {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void showTimePicker(long timestamp, int mode, Promise promise) {
            calls.add(timestamp);
            calls.add(mode);
        }

        @Override
        public void showChangeAirportPicker(String departId, String arriveId, String from, Promise promise) {
            calls.add(departId + ">" + arriveId);
        }

        @Override
        public void onClickedBack(String paras) {
            calls.add("back");
        }

        @Override
        public void onSubmitOrderSuccess(String orderId) {
            calls.add("ok " + orderId);
        }

        @Override
        public void onSubmitOrderError(String orderId) {
            calls.add("error " + orderId);
        }

        @Override
        public void onSwitchToServerNow(String paras) {
            calls.add("now");
        }
    }

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        provider = PayConfig.getProvider();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(reactContext)) {
            if ("QcscMrnPlaneSubmit".equals(module.getName())) {
                plane = (PlanePreviewNativeModule) module;
            }
        }
        assertNotNull(plane);
    }

    @After
    public void tearDown() {
        PayConfig.setProvider(provider);
        PlanePreviewManager.getInstance().setPrimaryListener(null);
        PlanePreviewManager.getInstance().setSecondaryListener(null);
    }

    @Test
    public void theWalletParamsComeFromThePayProvider() throws Exception {
        PayConfig.setProvider(new PayProvider() {
            @Override
            public String getAppName() {
                return "qcs_c";
            }

            @Override
            public String getPayVersion() {
                return "9.1";
            }

            @Override
            public String getChannel() {
                return "store";
            }
        });
        JSONObject params = new JSONObject(plane.getNBParams());
        assertEquals("qcs_c", params.getString("nbApp"));
        assertEquals("9.1", params.getString("nbVersion"));
        assertEquals("store", params.getString("downloadChannel"));
        assertTrue(params.has("nbUuid"));
    }

    @Test
    public void thePickersAndOrderResultsReachThePagesThatAreShown() {
        // with no page shown the time picker is refused
        BaseRNPackageTest.RecordingPromise refused = new BaseRNPackageTest.RecordingPromise();
        plane.showPlaneTimePicker(1.7e12 + 0.9, 2, refused);
        ShadowLooper.idleMainLooper();
        assertEquals("NO_LISTENER", refused.errorCode);

        Page preview = new Page();
        Page home = new Page();
        PlanePreviewManager.getInstance().setPrimaryListener(preview);
        PlanePreviewManager.getInstance().setSecondaryListener(home);
        plane.showPlaneTimePicker(1.7e12 + 0.9, 2, null);
        plane.showChangeAirportPicker("PEK", "SHA", "home", null);
        plane.submitOrderSuccess("o1");
        plane.clickedBack("{}");
        ShadowLooper.idleMainLooper();

        assertEquals(1700000000000L, preview.calls.get(0));
        assertEquals(2, preview.calls.get(1));
        assertEquals("PEK>SHA", preview.calls.get(2));
        assertEquals("ok o1", preview.calls.get(3));
        assertEquals("back", preview.calls.get(4));
        // the second page follows the airport change and back, not the time picker or the order
        assertEquals(2, home.calls.size());
        assertEquals("PEK>SHA", home.calls.get(0));
        assertEquals("back", home.calls.get(1));
    }
}
