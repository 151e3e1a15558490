package com.meituan.android.paycommon.lib.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The WeChat pay without password setting, opened by its intent over a local pay host.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatPayNoPasswordActivityTest {

    private HttpServer server;
    private PayProvider appProvider;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private static void forgetPayHost() throws Exception {
        Field retrofit = PayRequestFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(PayRequestFactory.getInstance(), null);
    }

    @Before
    public void setUp() throws Exception {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        MTPayConfig.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            String body = answers.get(path);
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        appProvider = PayConfig.getProvider();
        final String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PayConfig.setProvider(new PayProvider() {
            @Override
            public String getHost() {
                return host;
            }
        });
        forgetPayHost();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        PayConfig.setProvider(appProvider);
        forgetPayHost();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static WechatPayNoPasswordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WechatPayNoPasswordActivity.class);
        return Robolectric.buildActivity(WechatPayNoPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void anOpenSettingShowsItsLinesAndIsClosedOnlyAfterTheConfirmation() throws Exception {
        answers.put("/api/wallet/wxnopass/setting", "{\"is_nopass_on\":true,\"can_open\":true,"
                + "\"nopass_on_info\":{\"description\":[\"Small sums are paid without password\"]},"
                + "\"nopass_off_info\":{\"description\":[]}}");
        answers.put("/api/wallet/wxnopass/disable", "{\"result\":true,\"title\":\"Closed\"}");
        WechatPayNoPasswordActivity activity = open();
        View container = activity.findViewById(R.id.wechat_nopass_container);
        waitFor(() -> container.getVisibility() == View.VISIBLE);

        CheckBox checkBox = activity.findViewById(R.id.cellview_checkbox);
        assertTrue(checkBox.isChecked());
        LinearLayout info = activity.findViewById(R.id.wechat_no_password_info);
        assertEquals("Small sums are paid without password", ((TextView) info.getChildAt(0)).getText().toString());

        checkBox.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertFalse(asked.contains("/api/wallet/wxnopass/disable"));
        assertTrue(checkBox.isChecked());

        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !checkBox.isChecked());
        assertTrue(asked.contains("/api/wallet/wxnopass/disable"));
        assertFalse(checkBox.isChecked());
    }

    @Test
    public void aFailedLoadKeepsTheSettingHidden() throws Exception {
        WechatPayNoPasswordActivity activity = open();
        waitFor(() -> asked.contains("/api/wallet/wxnopass/setting") && activity.errorView != null);

        assertNotNull(activity.errorView.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.wechat_nopass_container).getVisibility());
    }
}
