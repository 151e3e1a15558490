package com.meituan.passport.addifun.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.passport.PassportTestServer;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BindOauthActivityTest {

    private final List<String> sentUrls = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
        PluginManager.getInstance().setOAuthHook(null);
    }

    @Test
    public void aBoundAccountIsUnboundAfterTheUserConfirms() {
        serve("{}");
        BindOauthActivity activity = open(bindInfo("WxName"));
        TextView wechat = activity.findViewById(R.id.bind_wechat_status);
        TextView qq = activity.findViewById(R.id.bind_qq_status);
        assertEquals("WxName", wechat.getText().toString());
        assertEquals(activity.getString(R.string.passport_bind_oauth_unbind), qq.getText().toString());

        activity.findViewById(R.id.passport_bind_wechat).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PassportTestServer.waitFor(() -> activity.getString(R.string.passport_bind_oauth_unbind).equals(wechat.getText().toString()));

        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/oauth/unbind"));
        assertEquals(activity.getString(R.string.passport_bind_oauth_unbind), wechat.getText().toString());
    }

    @Test
    public void anAuthorizationFromTheHostsHookIsBoundAndShowsTheNickname() {
        serve("{\"isBinded\":1,\"nickName\":\"QqName\"}");
        hookQqAuthorization();
        BindOauthActivity activity = open(bindInfo("WxName"));

        activity.findViewById(R.id.bind_qq).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("test.oauth.authorize", started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        TextView qq = activity.findViewById(R.id.bind_qq_status);
        PassportTestServer.waitFor(() -> "QqName".equals(qq.getText().toString()));

        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/oauth/bind"));
        assertEquals("QqName", qq.getText().toString());
    }

    @Test
    public void anAccountWithoutAQqEntryIsBoundAndShowsTheNickname() {
        serve("{\"isBinded\":1,\"nickName\":\"QqName\"}");
        hookQqAuthorization();
        BindInfo info = bindInfo("WxName");
        info.tencent = null;
        BindOauthActivity activity = open(info);

        activity.findViewById(R.id.bind_qq).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        TextView qq = activity.findViewById(R.id.bind_qq_status);
        PassportTestServer.waitFor(() -> "QqName".equals(qq.getText().toString()));

        assertEquals("QqName", qq.getText().toString());
    }

    @Test
    public void withoutTheHostsHookAnUnboundRowStartsNothing() {
        BindOauthActivity activity = open(bindInfo("WxName"));
        activity.findViewById(R.id.bind_qq).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(sentUrls.isEmpty());
    }

    @Test
    public void withoutTheBindingsTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindOauthActivity.class);
        BindOauthActivity activity = Robolectric.buildActivity(BindOauthActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** The host's hook answers a QQ authorization with a token, in an app past its splash. */
    private static void hookQqAuthorization() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        final Intent authorize = new Intent("test.oauth.authorize");
        final OAuthResult authorized = new OAuthResult();
        authorized.type = "tencent";
        authorized.token = "qq-token";
        PluginManager.getInstance().setOAuthHook(new OAuthHook() {
            @Override
            public Intent getOAuthIntent(String type) {
                return "tencent".equals(type) ? authorize : null;
            }

            @Override
            public OAuthResult parseResult(Intent data) {
                return authorized;
            }
        });
    }

    private static BindInfo bindInfo(String weixinNickName) {
        BindInfo info = new BindInfo();
        info.weixin = new BindStatus();
        info.weixin.isBinded = 1;
        info.weixin.nickName = weixinNickName;
        info.tencent = new BindStatus();
        return info;
    }

    private BindOauthActivity open(BindInfo info) {
        User user = new User();
        user.id = 7;
        user.token = "t7";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindOauthActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        intent.putExtra("bind_info", info);
        return Robolectric.buildActivity(BindOauthActivity.class, intent).setup().get();
    }

    private void serve(String json) {
        PassportTestServer.serve(json, sentUrls);
    }
}
