package com.meituan.android.pay.signpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.MeituanPayTitansFragment;
import com.meituan.android.pay.jshandler.mediator.ActivityMediator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/**
 * The sign pay that the pay screen starts with its launch url and hybrid info: the router tries the
 * Neo page (off: its remote switch is off), then the web page, then the native flow, which asks the
 * launch url for its first step.
 */
@RunWith(RobolectricTestRunner.class)
public class SignPayRouteTest {

    private static PayActivity screen(String hybridInfo) throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Intent intent = new Intent().putExtra("launch_url", "http://127.0.0.1:" + closedPort + "/sign")
                .putExtra("hybrid_info", hybridInfo);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Fragment content(PayActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(PayResources.id.content);
    }

    @Test
    public void withoutWebPageTheNativeSignAsksTheLaunchUrlAndShowsItsFailure() throws Exception {
        PayActivity screen = screen(null);

        String failure = screen.getString(R.string.paybase__error_msg_load_later);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void webPageNotReadyInTimeGivesWayToTheNativeSign() throws Exception {
        PayActivity screen = screen("{\"hybrid_url\":\"https%3A%2F%2Fpay.test%2Fsign\",\"loading_time\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(screen) instanceof MeituanPayTitansFragment);

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(content(screen));
        String failure = screen.getString(R.string.paybase__error_msg_load_later);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageSayingPaidClosesTheScreenPaid() throws Exception {
        PayActivity screen = screen("{\"hybrid_url\":\"https%3A%2F%2Fpay.test%2Fsign\"}");
        shadowOf(Looper.getMainLooper()).idle();

        ActivityMediator.getInstance(screen).getCallback().onPayResult("{\"is_payed\":true}", null, null, "https://pay.test/sign");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
