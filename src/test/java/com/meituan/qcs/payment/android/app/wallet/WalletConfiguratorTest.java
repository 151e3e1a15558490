/*
 * Starts the app and checks what it hands the pay library. MTPayConfig's provider should be a
 * WalletProvider that reports the signed-in user and draws QR codes. PayConfig's exception handler
 * should sign the user out and finish the page on a user lock. Login state lives in the UserCenter
 * singleton, so each test sets it explicitly before asserting.
 */
package com.meituan.qcs.payment.android.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletConfiguratorTest {

    private MApplication app;

    @Before
    public void startTheApp() {
        app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
    }

    /** The app hands the pay library its provider, which reads the signed-in user and draws codes. */
    @Test
    public void theAppGivesThePayLibraryItsProvider() {
        MTPayProvider provider = MTPayConfig.getProvider();
        assertTrue(provider instanceof WalletConfigurator.WalletProvider);
        // The provider is expected to read the user on each call, so logging in or out after setup
        // shows up in the next getUserId.
        UserCenter.getInstance(app).positiveLogout();
        assertEquals("-1", provider.getUserId());
        assertEquals("", provider.getUserToken());

        User user = new User();
        user.id = 42L;
        user.token = "t-42";
        UserCenter.getInstance(app).loginSuccess(user);
        assertEquals("42", provider.getUserId());
        assertEquals("t-42", provider.getAccountLogin().getToken());

        // The bitmap is expected to have the requested size; only the width is checked, 200 for a
        // 200 by 200 request.
        Bitmap qr = provider.createQRCODE("order-1", 200, 200);
        assertNotNull(qr);
        assertEquals(200, qr.getWidth());
    }

    /** A locked account reported by the pay library signs the user out and closes the page. */
    @Test
    public void aUserLockSignsOutAndClosesThePage() {
        User user = new User();
        user.id = 7L;
        user.token = "t-7";
        UserCenter.getInstance(app).loginSuccess(user);
        // The page is only created, not resumed; the effect on it is checked through isFinishing.
        Activity page = Robolectric.buildActivity(Activity.class).create().get();

        PayConfig.getExceptionHandler().handleUserLockException(page, 1, "locked");

        assertFalse(UserCenter.getInstance(app).isLogin());
        assertNull(UserCenter.getInstance(app).getUser());
        assertTrue(page.isFinishing());
    }
}
