package com.meituan.qcs.c.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.meituan.qcs.app.android.ui.webview.WebViewActivity;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void anIntentThatIsNoWeChatCallbackClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertNotNull(activity.wxApi);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWeChatCardWithAWebLinkOpensThatPageOverTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        ((MApplication) app).initApp();
        // as the WeChat app opens a shared card: to <package>.wxapi.WXEntryActivity through the SDK
        WXAppExtendObject card = new WXAppExtendObject();
        card.extInfo = "qcsc://url/web?url=" + Uri.encode("https://a.example/card?id=7");
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(card);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        req.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        Intent homeLink = shadowOf(entry).getNextStartedActivity();
        assertEquals(QcscHomeActivity.class.getName(), app.getPackageManager().resolveActivity(homeLink, 0).activityInfo.name);
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class, homeLink).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = shadowOf(home).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(WebViewActivity.class.getName(), target.activityInfo.name);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                link.setClassName(app, target.activityInfo.name)).setup().get();
        assertEquals("https://a.example/card?id=7", shadowOf(web.webFragment.knbWebCompat.getWebView()).getLastLoadedUrl());
    }
}
