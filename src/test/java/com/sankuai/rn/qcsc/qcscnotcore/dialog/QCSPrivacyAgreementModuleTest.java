/*
 * Tests the privacy agreement module registered as "QCSPrivacyAgreementModule" through the static
 * LoginDialogManager and the user config in ConfigCenter2. Without a resumed activity the call
 * resolves true at once. After a config with privacyVersion 3 and showPrivacyText set is installed
 * and an activity is resumed, the call shows a dialog and holds its promise unresolved. Another
 * call while that dialog is up resolves false, and once the dialog's button handler runs the held
 * promise resolves true. Later calls then resolve true without a dialog. tearDown releases the
 * dialog manager and installs an empty PrivacyInfo because both are process-wide.
 */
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
import com.meituan.android.qcsc.business.config.ConfigCenter2;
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
        ConfigCenter2.getInstance().setUserConfig(new PrivacyInfo());
    }

    @Test
    public void aNewPrivacyVersionAsksOnceAndAnAgreedOneNoMore() {
        // Set before the package builds its modules.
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

        // A config with showPrivacyText set and version 3 is what makes the next call show a
        // dialog.
        PrivacyInfo info = new PrivacyInfo();
        info.showPrivacyText = true;
        info.privacyVersion = 3;
        info.privacyTextNew = "new terms";
        ConfigCenter2.getInstance().setUserConfig(info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // From here the module has an activity to show the dialog on.
        reactContext.onResume(activity);

        RecordingPromise asked = show(agreement);
        assertTrue(LoginDialogManager.isPrivacyDialogShowing());
        // The promise stays unresolved while the dialog is showing; it is answered only from the
        // dialog's button handler.
        assertNull(asked.value);
        // a second call while the dialog is up is refused
        assertEquals(false, show(agreement).value);

        // the confirm button (agree text)
        LoginDialogManager.privacyDialog.onDisagreeClick(null);
        // The promise held since the dialog opened is resolved by the button handler, not by a new
        // call.
        assertEquals(true, asked.value);
        assertFalse(LoginDialogManager.isPrivacyDialogShowing());

        // version 3 is kept: not asked again
        assertEquals(true, show(agreement).value);
        assertFalse(LoginDialogManager.isPrivacyDialogShowing());
    }

    /**
     * Each call gets its own promise so the held first answer and the later answers can be told
     * apart.
     */
    private static RecordingPromise show(QCSPrivacyAgreementModule agreement) {
        RecordingPromise promise = new RecordingPromise();
        agreement.showPrivacyAgreementDialog(promise);
        return promise;
    }

    /**
     * Keeps only the last resolved value; it stays null while no answer has arrived, and rejects
     * are ignored.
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
