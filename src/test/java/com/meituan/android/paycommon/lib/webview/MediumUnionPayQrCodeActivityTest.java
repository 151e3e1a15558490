/*
 * The link activity is opened with a view intent, the way a scanned link would open it. The test
 * controls two things: the pay provider, which is swapped to the wallet provider in setup, and the
 * user center's sign-in state. From the activity's shadow it reads what was started and whether
 * the activity finished. Tear-down restores the provider and signs out, so neither leaks into the
 * next test.
 */
package com.meituan.android.paycommon.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The UnionPay QR link: with the account signed in it opens the QR page with the link's url and
 * closes; signed out it asks for the sign-in first; without the app's account it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediumUnionPayQrCodeActivityTest {

    /**
     * The link's url extra must be a nonempty tail of this string. The https address after the
     * upqr: scheme fits that.
     */
    private static final String LINK = "upqr:https://qr.example.com/c/1";

    private Application app;
    /**
     * The provider in place before setup swaps it, restored in tear-down.
     */
    private PayProvider before;

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        app = RuntimeEnvironment.getApplication();
        before = PayConfig.getProvider();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(app));
    }

    @After
    public void tearDown() {
        PayConfig.setProvider(before);
        // Signs out after every test, so the account signed in by the first test does not carry
        // over.
        UserCenter.getInstance(app).positiveLogout();
    }

    /**
     * An explicit class is set on the view intent, so the link activity itself gets the intent.
     */
    private static MediumUnionPayQrCodeActivity open() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))
                .setClass(RuntimeEnvironment.getApplication(), MediumUnionPayQrCodeActivity.class);
        return Robolectric.buildActivity(MediumUnionPayQrCodeActivity.class, intent).setup().get();
    }

    @Test
    public void aSignedInAccountOpensTheQrPage() {
        User user = new User();
        user.id = 7L;
        user.token = "t-7";
        // Signs in a user with id 7 and a token through the user center, as a real sign-in would.
        UserCenter.getInstance(app).loginSuccess(user);

        MediumUnionPayQrCodeActivity page = open();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UnionPayQrCodeWebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        assertFalse(url.isEmpty());
        // The url passed on must be some nonempty tail of the link.
        assertTrue(LINK.endsWith(url));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSignedOutAccountIsAskedToSignInFirst() {
        // Signs out explicitly, so the test does not depend on the order the tests run in.
        UserCenter.getInstance(app).positiveLogout();

        MediumUnionPayQrCodeActivity page = open();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCenter.ACTION_LOGIN, next.getAction());
        // The screen stays open while it waits for the sign-in.
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutTheAppsAccountItCloses() {
        // With a bare PayProvider instead of the wallet provider, the activity starts nothing and
        // finishes.
        PayConfig.setProvider(new PayProvider());

        MediumUnionPayQrCodeActivity page = open();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }
}
