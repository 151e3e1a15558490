package com.dianping.videoview.utils.cellularfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellularFreeBroadcastReceiverTest {

    private static final String ACTION = "com.dianping.videoview.test.CELLULAR_FREE";

    private Application app;
    private final List<String> phones = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        app.registerReceiver(new CellularFreeBroadcastReceiver(new CellularFreeListener() {
            @Override
            public void onPhoneResult(String phoneNumber, boolean success) {
                phones.add(phoneNumber + "/" + success);
            }
        }), new IntentFilter(ACTION));
    }

    private void send(String data) {
        app.sendBroadcast(new Intent(ACTION).putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCarriersNumberReachesTheListener() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        send("{\"phone\":\"+86 138-0013-8000\"}");
        assertEquals(1, phones.size());
        assertEquals("13800138000/true", phones.get(0));

        // Not a mobile number: nothing is reported.
        send("{\"phone\":\"0571-8888\"}");
        assertEquals(1, phones.size());
    }

    @Test
    public void withoutTheCarriersNumberTheLocalOneIsAskedOnMobileDataOnly() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900139000");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        send("{\"phone\":\"\"}");
        assertTrue(phones.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        send("{\"phone\":\"\"}");
        assertEquals(1, phones.size());
        assertEquals("13900139000/true", phones.get(0));
    }

    @Test
    public void aBroadcastWithoutDataIsIgnoredAndTheNextOneStillReaches() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        app.sendBroadcast(new Intent(ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phones.isEmpty());

        send("{\"phone\":\"13800138000\"}");
        assertEquals(1, phones.size());
        assertEquals("13800138000/true", phones.get(0));
    }

    @Test
    public void withoutThePhoneStatePermissionNothingIsReported() {
        send("{\"phone\":\"13800138000\"}");
        send("not json");
        assertTrue(phones.isEmpty());
    }
}
