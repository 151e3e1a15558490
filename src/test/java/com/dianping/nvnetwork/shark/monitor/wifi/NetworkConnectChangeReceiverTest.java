/*
 * Drives the wifi receiver with a series of network-state broadcasts and checks that the listener
 * hears only changes of the connected state, not each broadcast. Every broadcast is delivered
 * through the main looper, so the helper idles it after each send to keep the deliveries in order.
 */
package com.dianping.nvnetwork.shark.monitor.wifi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangeReceiverTest {

    @Test
    public void reportsOnlyTransitionsOfTheWifiState() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Boolean> states = new ArrayList<>();
        NetworkConnectChangeReceiver receiver = new NetworkConnectChangeReceiver(
                new NetworkConnectChangeReceiver.WifiStateListener() {
                    @Override
                    public void onWifiStateChanged(boolean isConnect) {
                        states.add(isConnect);
                    }
                });
        context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

        // The first broadcast is a disconnect, and the expected list shows it is not reported, so
        // the receiver does not treat it as a change.
        send(context, NetworkInfo.DetailedState.DISCONNECTED);
        send(context, NetworkInfo.DetailedState.CONNECTED);
        // A repeated connect is swallowed, so only the edges true and then false remain.
        send(context, NetworkInfo.DetailedState.CONNECTED);
        send(context, NetworkInfo.DetailedState.DISCONNECTED);

        assertEquals(Arrays.asList(true, false), states);
    }

    private static void send(Context context, NetworkInfo.DetailedState state) {
        // Type 1 is ConnectivityManager.TYPE_WIFI; the info is marked available, and connected
        // only for the CONNECTED state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, 1, 0, true, state == NetworkInfo.DetailedState.CONNECTED);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Without idling, the receiver would not have run before the next broadcast or the
        // assertion.
        ShadowLooper.idleMainLooper();
    }
}
