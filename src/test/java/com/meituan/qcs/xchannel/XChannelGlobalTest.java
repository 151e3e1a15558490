package com.meituan.qcs.xchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.publish.AbstractEnvironment;
import com.meituan.qcs.xchannel.publish.ClientConfig;
import com.meituan.qcs.xchannel.publish.EnvironmentInfo;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The channel as the host starts it: init registers the connectivity receiver, which reconnects
 * on a network only once connecting was asked for. No server answers here, so the connect attempt
 * takes the channel's own failure and retry path.
 */
@RunWith(RobolectricTestRunner.class)
public class XChannelGlobalTest {

    static class TestEnvironment extends AbstractEnvironment {
        TestEnvironment(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public String getAppId() {
            return "device-1";
        }

        @NonNull
        @Override
        public String getAppVersion() {
            return "1.0";
        }

        @Override
        public int getChannelId() {
            return 1;
        }

        @Override
        public String getSessionId() {
            return "7";
        }

        @Override
        public String token() {
            return "t";
        }

        @NonNull
        @Override
        public String getWsUrl() {
            return "ws://127.0.0.1:9/c";
        }
    }

    /** The program's connection, counting the reconnects that it is asked for. */
    static class RecordingConnection extends ConnectionManager {
        int reconnects;

        @Override
        public void reconnectImmediately() {
            reconnects++;
            super.reconnectImmediately();
        }
    }

    static void broadcastConnectivityChange(Application app) {
        app.sendBroadcast(new Intent(ReConnectivityStageManager.CONNECTIVITY_CHANGE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRegistersTheReceiverThatReconnectsOnNetwork() {
        final Application app = RuntimeEnvironment.getApplication();
        // the program's start, run by an earlier test, set the channel up: this test sets it up
        XChannelGlobal.initialized.set(false);
        XChannelGlobal.environment = null;
        XChannelGlobal.channelService = null;
        try {
            XChannelGlobal.connect();
            fail("connect before init must throw");
        } catch (IllegalStateException expected) {
        }
        final RecordingConnection connection = new RecordingConnection();
        ConnectionManager.instance = connection;

        XChannelGlobal.init(app, new ClientConfig() {
            @NonNull
            @Override
            public RequestInterceptor getInterceptor() {
                return new RequestInterceptor() {
                    @NonNull
                    @Override
                    public Response intercept2(@NonNull Interceptor.Chain chain) throws IOException {
                        return chain.proceed(chain.request());
                    }
                };
            }

            @NonNull
            @Override
            public EnvironmentInfo getEnvironment() {
                return new TestEnvironment(app);
            }
        });

        List<ShadowApplication.Wrapper> wrappers = shadowOf(app).getRegisteredReceivers();
        ReConnectivityStageManager receiver = null;
        for (ShadowApplication.Wrapper wrapper : wrappers) {
            BroadcastReceiver r = wrapper.getBroadcastReceiver();
            if (r instanceof ReConnectivityStageManager
                    && wrapper.getIntentFilter().hasAction(ReConnectivityStageManager.CONNECTIVITY_CHANGE_ACTION)) {
                receiver = (ReConnectivityStageManager) r;
            }
        }
        assertNotNull("the connectivity receiver is not registered", receiver);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

        // Not asked to connect yet: the receiver asks, but nothing is scheduled.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        broadcastConnectivityChange(app);
        assertEquals(1, connection.reconnects);
        assertNull(connection.retryFuture);

        // Without a network the receiver does not ask.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcastConnectivityChange(app);
        assertEquals(1, connection.reconnects);

        // Once connecting was asked for, a network back makes it reconnect at once; the attempt
        // fails (no server) and goes to the channel's own retry.
        XChannelGlobal.connect();
        assertTrue(connection.retryEnabled.get());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        broadcastConnectivityChange(app);
        assertEquals(2, connection.reconnects);

        XChannelGlobal.disconnect();
        assertFalse(connection.retryEnabled.get());
        assertTrue(XChannelGlobal.isInitialized());
    }
}
