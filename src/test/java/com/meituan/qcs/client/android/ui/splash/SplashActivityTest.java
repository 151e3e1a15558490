/*
 * Follows the first launch end to end. The launcher intent is resolved from the manifest,
 * SplashActivity starts with it, and the privacy dialog shows before the app initialises.
 * Confirming is expected to store consent, initialise the app and privacy context, start the home
 * deep link and finish the splash, and the home screen built from that intent must stay open. The
 * second test stores consent first and expects no dialog but an initialised app.
 */
package com.meituan.qcs.client.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meituan.android.privacy.impl.PrivacyContext;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.meituan.qcs.legal.android.lawdialog.LawPrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: the launcher, the first-start privacy dialog and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The launcher intent, resolved through the manifest as the device's home screen does. */
    static Intent launcherIntent(Application app) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity returns the best match or null, so a manifest without a launcher
        // activity stops at the assert with a readable message.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher in the manifest", info);
        // The component is set from the resolved info so the intent names exactly that activity,
        // which the test then compares with SplashActivity.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void firstStartAsksForConsentThenOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MApplication);
        Intent launcher = launcherIntent(app);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LawPrivacyDialog);
        assertTrue(dialog.isShowing());
        // Initialisation is held back until consent, so the app must not be initialised while the
        // dialog is up.
        assertFalse(((MApplication) app).isInitialized());

        ((LawPrivacyDialog) dialog).confirmButton.performClick();

        assertFalse(dialog.isShowing());
        assertFalse(LawDialogPrefs.isNeedShowLawDialog(app));
        assertTrue(((MApplication) app).isInitialized());
        assertTrue(PrivacyContext.initialized);
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("exampleapp://app.example/cab/home", home.getDataString());
        // Resolving the home intent through the manifest checks that its deep link is routed to
        // QcscHomeActivity, beyond comparing the string.
        ResolveInfo info = app.getPackageManager().resolveActivity(home, 0);
        assertEquals(QcscHomeActivity.class.getName(), info.activityInfo.name);
        assertTrue(splash.isFinishing());

        QcscHomeActivity homeScreen = Robolectric.buildActivity(QcscHomeActivity.class, home).setup().get();
        assertFalse(homeScreen.isFinishing());
    }

    @Test
    public void consentIsNotAskedAgainOnceGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is stored before launch, as it would be after an earlier confirmed start.
        LawDialogPrefs.setNeedShowLawDialog(app, false);

        Robolectric.buildActivity(SplashActivity.class, launcherIntent(app)).setup();

        assertFalse(ShadowDialog.getLatestDialog() instanceof LawPrivacyDialog);
        assertTrue(((MApplication) app).isInitialized());
    }
}
