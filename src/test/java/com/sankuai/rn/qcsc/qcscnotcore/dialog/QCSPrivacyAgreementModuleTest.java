package com.sankuai.rn.qcsc.qcscnotcore.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.MRNPreviewParam;
import com.meituan.android.qcsc.business.config.UserManager;
import com.meituan.android.qcsc.business.mainprocess.LoginDialogManager;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QCSPrivacyAgreementModuleTest {

    @After
    public void tearDown() {
        LoginDialogManager.release();
        UserManager.getInstance().setCurrentUser(null);
    }

    @Test
    public void aNewPrivacyVersionAsksOnceAndAnAgreedOneNoMore() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        QCSPrivacyAgreementModule agreement = null;
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(reactContext)) {
            if ("QCSPrivacyAgreementModule".equals(module.getName())) {
                agreement = (QCSPrivacyAgreementModule) module;
            }
        }
        assertNotNull(agreement);

        // no screen to show it on: the script goes on as if agreed
        assertEquals(true, show(agreement).value);

        // the user config the server sends for a new user
        PrivacyInfo info = new PrivacyInfo();
        info.showPrivacyText = true;
        info.newUser = 1;
        info.privacyVersion = 3;
        info.privacyTextOld = "first terms";
        UserManager.getInstance().setCurrentUser(info);
        assertEquals("1", MRNPreviewParam.create(RuntimeEnvironment.getApplication(), null, null, "1").isNewUser);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onResume(activity);

        RecordingPromise asked = show(agreement);
        assertTrue(LoginDialogManager.isPrivacyDialogShowing());
        assertEquals("first terms", LoginDialogManager.privacyDialog.bodyText);
        assertNull(asked.value);
        // a second call while the dialog is up is refused
        assertEquals(false, show(agreement).value);

        // the confirm button (agree text)
        LoginDialogManager.privacyDialog.onDisagreeClick(null);
        assertEquals(true, asked.value);
        assertFalse(LoginDialogManager.isPrivacyDialogShowing());

        // version 3 is kept: not asked again
        assertEquals(true, show(agreement).value);
        assertFalse(LoginDialogManager.isPrivacyDialogShowing());
    }

    private static RecordingPromise show(QCSPrivacyAgreementModule agreement) {
        RecordingPromise promise = new RecordingPromise();
        agreement.showPrivacyAgreementDialog(promise);
        return promise;
    }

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
