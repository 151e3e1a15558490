package com.sankuai.rn.qcsc.qcsccore.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.dianping.titans.utils.StorageUtil;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.RecentContactCache;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.SecurityDialog;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.QcscMRNConfigProvider;
import com.sankuai.rn.qcsc.qcsccore.QcscCorePackage;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcscPayUtilsTest {

    private final FakeServer server = new FakeServer();
    private ReactApplicationContext reactContext;
    private FragmentActivity activity;
    private QcscPayUtils module;

    @Before
    public void setUp() {
        server.replies.put("drunk/addTemContacts", "{\"code\":0,\"data\":{}}");
        server.install();
        ScreenChangeNotifier.getInstance().clearListeners();
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule m : new QcscCorePackage().createNativeModules(reactContext)) {
            if ("QcscPayUtil".equals(m.getName())) {
                module = (QcscPayUtils) m;
            }
        }
        assertNotNull(module);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
    }

    @After
    public void tearDown() {
        server.uninstall();
        StorageUtil.clearShareValue(activity, RecentContactCache.CACHE_KEY);
    }

    @Test
    public void theSafetyDialogIsRebuiltOnAScreenChangeAndItsDismissDropsTheListener() {
        module.callupSafeEntrance("o-1", "o-1", "{}", "{}", "safety", 0);
        ShadowLooper.idleMainLooper();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof SecurityDialog);
        assertTrue(first.isShowing());
        assertTrue(ScreenChangeNotifier.getInstance().listeners.contains(module));

        // A screen change closes the dialog without telling the module and shows it again.
        module.onConfigurationChanged(new Configuration());
        ShadowLooper.idleMainLooper();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertNotNull(module.mSecurityDialogController);

        // Closed with no contact: the controller and the screen listener are dropped.
        second.dismiss();
        ShadowLooper.idleMainLooper();
        assertNull(module.mSecurityDialogController);
        assertFalse(ScreenChangeNotifier.getInstance().listeners.contains(module));
    }

    @Test
    public void theSafetyPanelsShareAsksForTheOrder() {
        module.callupSafeEntrance("o-1", "13800138000", "{\"orderId\":\"o-1\"}", "{}", "safety", 0);
        ShadowLooper.idleMainLooper();
        assertTrue(server.sent.toString(), server.wasSent("getTripShareInfo", "orderId=o-1"));
    }

    @Test
    public void aSafetyPanelForANullDriverStillShows() {
        module.callupSafeEntrance("o-1", "13800138000", "null", "{}", "safety", 0);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMalformedContactShowsNoPicker() {
        module.addTemporaryContactView("13800138000", "{\"name\":");
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_temContact"));
    }

    @Test
    public void aSafeEntranceWithoutItsPartnerShowsNothing() {
        module.callupSafeEntrance("o-1", "o-1", "{}", null, "safety", 0);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ScreenChangeNotifier.getInstance().listeners.contains(module));
    }

    @Test
    public void aTemporaryContactPickedOnTheCardIsAddedToTheOrder() {
        View root = openContactPanel(2);
        assertTrue(root.findViewById(R.id.tv_bottomTip).getHeight() > 0);
        ((SearchEditInputLayout) root.findViewById(R.id.ly_phone)).setEditTextAndMoveSelection("13800138000");
        root.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(server.wasSent("drunk/addTemContacts", "contactPhone=13800138000"));
        assertTrue(server.wasSent("drunk/addTemContacts", "orderId=o-1"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_temContact"));
    }

    @Test
    public void withTwoRecentContactsThePhoneBoxShowsAndATypedNumberIsAdded() {
        server.replies.put("user/getContact", "{\"code\":0,\"message\":\"\",\"data\":{\"contacts\":["
                + "{\"contactId\":1,\"contactName\":\"Mum\",\"contactPhone\":\"13900139000\"},"
                + "{\"contactId\":2,\"contactName\":\"Dad\",\"contactPhone\":\"13700137000\"}]}}");
        View root = openContactPanel(1);
        View phoneBox = root.findViewById(R.id.ly_phone);
        assertTrue(phoneBox.getHeight() > 0);
        assertTrue(root.findViewById(R.id.ll_contract_2).getHeight() > 0);

        ((EditText) phoneBox.findViewById(R.id.tv_search_poi_edit)).setText("13800138000");
        root.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(server.wasSent("drunk/addTemContacts", "contactPhone=13800138000"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_temContact"));
    }

    @Test
    public void anAddedContactReachesTheScriptOfTheHostsContextUntilItIsDestroyed() {
        final List<Object[]> emitted = new ArrayList<>();
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (ReactPackage reactPackage : new QcscMRNConfigProvider().getReactPackages()) {
            for (NativeModule m : reactPackage.createNativeModules(reactContext)) {
                if ("QcscPayUtil".equals(m.getName())) {
                    module = (QcscPayUtils) m;
                }
            }
        }
        // The host's bridge: its event emitter records what reaches the script.
        reactContext.initializeWithInstance(new BareCatalyst() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                    emitted.add(args);
                    return null;
                });
            }
        });
        reactContext.onResume(activity);

        View root = openContactPanel(2);
        ((SearchEditInputLayout) root.findViewById(R.id.ly_phone)).setEditTextAndMoveSelection("13800138000");
        root.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, emitted.size());
        assertEquals("QCS_C:QCSAddTemporaryContactSuccessNotification", emitted.get(0)[0]);
        assertTrue(emitted.get(0)[1] instanceof ReadableMap);

        reactContext.onDestroy();
        EventReporter.sendEvent("QCS_C:QCSAddTemporaryContactSuccessNotification", new JSONObject());
        assertEquals(1, emitted.size());
    }

    /** Opens the temporary contact panel the way the script does and answers its view. */
    private View openContactPanel(int businessType) {
        module.addTemporaryContactView("o-1", "{\"name\":\"night\",\"businessType\":" + businessType + ","
                + "\"contactCardInfo\":{\"title\":\"Temporary contact\","
                + "\"bottomTip\":{\"text\":\"Only for this trip\",\"color\":\"#FF666666\"}}}");
        ShadowLooper.idleMainLooper();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("dialog_temContact");
        assertNotNull(panel);
        return panel.getView();
    }
}
