/*
 * Launches the scan screen through each of its two static entry points and hands it a decoded code
 * directly, with no camera. The copy entry puts the text on the clipboard and finishes. The open
 * entry fires a VIEW intent for the text and stays open. Set-up starts the app and kit and clears
 * the screens they start; tear-down resets the kit's static state.
 */
package com.meituan.android.paydebugkit.library.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.client.android.DecodeResult;
import com.google.zxing.client.android.ScanSource;
import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;
import com.meituan.android.paydebugkit.service.DebugService;
import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug kit's scan screen, opened for copying or for opening a link: a scanned code goes to
 * the clipboard, or its link is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ((MApplication) app).initApp();
        DebugService.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        DebugService.loader = null;
        DebugSDK.getInstance().application = null;
        DebugMessage.pending.clear();
    }

    /**
     * Shared path for both tests: run the launcher, check it started the scan screen, then build
     * that screen from the same intent and feed it a QR result. The intent is all that tells the
     * two cases apart, so its extras decide what the decode does.
     */
    private QRCodeActivity scan(Runnable launch, String code) {
        launch.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is only created, not resumed, before the decode is handed to it.
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class, intent).create().get();
        activity.handleDecode(new DecodeResult(code, ScanSource.QR_CODE));
        return activity;
    }

    @Test
    public void aCodeScannedForCopyingGoesToTheClipboard() {
        QRCodeActivity activity = scan(QRCodeActivity::launchCopy, "order-42");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the scanned text unchanged.
        assertEquals("order-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkScannedForOpeningIsOpened() {
        QRCodeActivity activity = scan(QRCodeActivity::launchStartUrl, "https://pay.test.example/page?id=1");

        // The VIEW intent is started from the scan screen itself, so it is read from that screen's
        // shadow, not the application's.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://pay.test.example/page?id=1", opened.getDataString());
        // Opening a link leaves the scan screen running.
        assertFalse(activity.isFinishing());
    }
}
