package com.sankuai.rn.qcsc.qcsccore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.dialog.SecurityIconDialog;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.PopLayerRegistry;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.qcsccore.contract.QCSMrnContactUtilJavaModule;
import com.sankuai.rn.qcsc.qcsccore.order.QCSOrderServiceUtilModule;
import com.sankuai.rn.qcsc.qcsccore.order.QCSSecurityDriverCertificationModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcscCorePackageTest {

    private ReactApplicationContext reactContext;
    private List<NativeModule> modules;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        modules = new QcscCorePackage().createNativeModules(reactContext);
    }

    private NativeModule find(String name) {
        for (NativeModule module : modules) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        return null;
    }

    @Test
    public void theCertificationPopupAnswersMinusOneOnceForItsButton() {
        QCSSecurityDriverCertificationModule module =
                (QCSSecurityDriverCertificationModule) find("QCSSecurityDriverCertificationModule");
        assertNotNull(module);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
        final List<Object> answers = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args.length == 0 ? null : args[0]);
            }
        };

        module.showDriverCertificationPopupIfNeeded("2024-01-02", "42", callback);
        ShadowLooper.idleMainLooper();
        SecurityIconDialog dialog = module.mSecurityDialog;
        assertTrue(dialog.isAdded());
        assertEquals(42L, dialog.getIconInfo());
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        assertTrue(shown.isShowing());

        // The button answers -1 and the dialog closes; the callback answers only once.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, answers.get(0));
        assertEquals(1, answers.size());

        // A bad number is caught; nothing is shown and nothing answers.
        module.showDriverCertificationPopupIfNeeded("2024-01-02", "x", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());

        // Dismissing answers even with nothing shown.
        module.dismissDriverCertificationPopupIfNeeded(callback);
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
    }

    @Test
    public void theStationGuideAnswersAnEmptyObject() {
        NativeModule guide = find("QCSStationGuideParamUtil");
        assertNotNull(guide);
        final List<Object> settled = new ArrayList<>();
        ((com.sankuai.rn.qcsc.qcsccore.order.QCSStationGuideParamUtilModule) guide).readStationGuideParam("order-1",
                new RecordingPromise(settled));
        assertEquals("{}", settled.get(0));
    }

    @Test
    public void theTimePickerNeedsAPageInFront() {
        NativeModule picker = find("QcscMrnTimePickerUtil");
        assertNotNull(picker);
        final List<Object> settled = new ArrayList<>();
        ((QcscMrnTimePickerUtilModule) picker).showPickerFromViewController(true, 1, 0, 0, 0,
                "{\"cid\":\"c_1\"}", "home", new RecordingPromise(settled));
        ShadowLooper.idleMainLooper();
        assertEquals("E_NO_ACTIVITY", settled.get(0));
    }

    @Test
    public void aContactPickGoesToTheOpenPopLayerOnceContactsMayBeRead() {
        QCSMrnContactUtilJavaModule contacts = (QCSMrnContactUtilJavaModule) find("QCSContactUtil");
        assertNotNull(contacts);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
        final List<Callback> requests = new ArrayList<>();
        PopLayerRegistry.setListener(new PopLayerRegistry.PickContactListener() {
            @Override
            public void onPickRequested(Callback callback) {
                requests.add(callback);
            }
        });
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
            }
        };
        try {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            contacts.getContactWithCallback(callback);
            assertEquals(1, requests.size());
            assertTrue(requests.get(0) == callback);
        } finally {
            PopLayerRegistry.clearListener();
        }
    }

    @Test
    public void theWaitDriverPageAsksToAllowPushOncePerOrderWhileItIsOff() {
        QCSOrderServiceUtilModule orders = (QCSOrderServiceUtilModule) find("QCSOrderServiceUtil");
        assertNotNull(orders);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
        Shadows.shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        OrderCenter.getInstance().setCurrentOrderId("o-push");

        orders.showPushAuthorityPopView("waitDriver");
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof SimpleDialog);
        assertTrue(prompt.isShowing());

        orders.stopShowPushAuthorityPopView();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());

        // The same order is not asked again.
        orders.showPushAuthorityPopView("waitDriver");
        ShadowLooper.idleMainLooper();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    private static class RecordingPromise implements Promise {
        private final List<Object> settled;

        RecordingPromise(List<Object> settled) {
            this.settled = settled;
        }

        @Override
        public void resolve(Object value) {
            settled.add(value);
        }

        @Override
        public void reject(String code, String message) {
            settled.add(code);
        }

        @Override
        public void reject(String code, Throwable e) {
            settled.add(code);
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            settled.add(code);
        }

        @Override
        public void reject(String message) {
            settled.add(message);
        }

        @Override
        public void reject(Throwable reason) {
            settled.add(reason);
        }
    }
}
