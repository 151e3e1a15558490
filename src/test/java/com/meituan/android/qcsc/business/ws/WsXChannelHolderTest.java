package com.meituan.android.qcsc.business.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.protobuf.ByteString;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.codec.MessageCodec;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;
import com.sankuai.rn.qcsc.base.common.QcscWsXChannelModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The push channel as the program's start sets it up and connects it, to a stand-in push server on
 * this machine. The app's socket addresses (the test environment's here) are fixed with no setting,
 * so the test reaches the server through the JVM's proxy properties (http.proxyHost/proxyPort).
 */
@RunWith(RobolectricTestRunner.class)
public class WsXChannelHolderTest {

    /** Answers the socket upgrade of the channel and sends it frames; other requests get a 404. */
    static class PushServer extends Thread {
        final ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        final CountDownLatch upgraded = new CountDownLatch(1);
        volatile OutputStream channel;

        PushServer() throws IOException {
            setDaemon(true);
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Socket socket = server.accept();
                    InputStream in = socket.getInputStream();
                    String key = null;
                    readLine(in);
                    for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                        if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                            key = line.substring(line.indexOf(':') + 1).trim();
                        }
                    }
                    OutputStream out = socket.getOutputStream();
                    if (key == null) {
                        out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        socket.close();
                        continue;
                    }
                    String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                    out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                            + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    channel = out;
                    upgraded.countDown();
                }
            } catch (Exception closed) {
            }
        }

        /** One binary frame, unmasked as a server sends it. */
        void send(byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x82);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            }
            frame.write(payload);
            channel.write(frame.toByteArray());
            channel.flush();
        }
    }

    @Test
    public void aScriptPagesTopicHearsThePushOfTheServer() throws Exception {
        // an earlier test's start set the process-wide channel up: this start sets it up anew
        XChannelGlobal.initialized.set(false);
        XChannelGlobal.environment = null;
        XChannelGlobal.channelService = null;
        ConnectionManager.instance = null;
        PushManager.instance = null;

        Application app = RuntimeEnvironment.getApplication();
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        // a script page listens to its topic
        final List<Object[]> emitted = new CopyOnWriteArrayList<>();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.initializeWithInstance(new BareCatalyst() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                    emitted.add(args);
                    return null;
                });
            }
        });
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if (module instanceof QcscWsXChannelModule) {
                ((QcscWsXChannelModule) module).registerPushListener("driverLocation");
            }
        }

        PushServer server = new PushServer();
        server.start();
        User user = new User();
        user.id = 42;
        user.token = "t";
        try {
            UserCenter.getInstance(app).loginSuccess(user);
            AppEnvironment.setCurrent(AppEnvironment.TEST);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.server.getLocalPort()));
            // the route config turns the channel on
            RouteConfigManager.getInstance().updateConfig("{\"wsConfigNew\":{\"newWsOpen\":1}}");
            assertTrue("the channel did not connect", server.upgraded.await(10, TimeUnit.SECONDS));

            PushMessage.Message message = PushMessage.Message.newBuilder().setContent("driverLocation")
                    .setMessageId(7L).setTimestamp(1000L).setContext(ByteString.copyFromUtf8("{\"lat\":39.9}")).build();
            RequestMessage push = new RequestMessage();
            push.setDestination("/notify/push");
            push.setBody(PushMessage.Messages.newBuilder().addMessages(message).build().toByteArray());
            server.send(MessageCodec.INSTANCE.encode(push));
            for (int i = 0; i < 200 && emitted.isEmpty(); i++) {
                Thread.sleep(25);
            }

            assertEquals(1, emitted.size());
            assertEquals(QcscWsXChannelModule.QCSC_EVENT_NAME_X_CHANNEL_PUSH, emitted.get(0)[0]);
            JSONObject event = new JSONObject((String) emitted.get(0)[1]);
            assertEquals("driverLocation", event.getString("topic"));
            assertEquals(7L, event.getLong("messageId"));
            assertEquals("{\"lat\":39.9}", event.getString("context"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            RouteConfigManager.getInstance().updateConfig("{}");
            RouteConfigManager.getInstance().cachedConfig = null;
            AppEnvironment.setCurrent(AppEnvironment.RELEASE);
            UserCenter.getInstance(app).positiveLogout();
            server.server.close();
        }
    }
}
