package com.meituan.android.qcsc.business.operation.templates.machview.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.qcs.client.android.MApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonNativeModuleTest {

    @Test
    public void theScriptOpensALinkWithoutTitleBarAndReportsEvents() throws Exception {
        // links open in the web page of the environment the app start sets up
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNativeModule module = new CommonNativeModule(activity);
        final List<String> replies = new ArrayList<>();
        assertEquals("qcscommonmodule", module.module());
        assertArrayEquals(new String[]{"qcsurltransfer", "lxReport"}, module.methods());

        module.invoke(CommonNativeModule.URL_TRANSFER_METHOD, "{\"URL\":\"https://example.com/page?a=1\"}", "cb1",
                (callbackId, result) -> replies.add(callbackId + " " + result));

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // the web page gets the link as an encoded url parameter, with the app's common parameters
        String url = Uri.decode(started.getData().getQueryParameter("url"));
        assertTrue(url, url.startsWith("https://example.com/page?a=1&notitlebar=1&app_type=qcs_c&version_name="));
        JSONObject reply = new JSONObject(replies.get(0).substring("cb1 ".length()));
        assertEquals(0, reply.getInt("status"));
        assertEquals("error", reply.getJSONObject("data").getString("error"));

        // a link without a URL opens nothing and gets no reply
        module.invoke(CommonNativeModule.URL_TRANSFER_METHOD, "{}", "cb2", (callbackId, result) -> replies.add(callbackId));
        // a report gets the success reply
        module.invoke(CommonNativeModule.LX_REPORT_METHOD,
                "{\"reportMethod\":\"mv\",\"lx\":{\"cid\":\"c_1\",\"bid\":\"b_1\",\"lab\":{\"k\":1}}}", "cb3",
                (callbackId, result) -> replies.add(callbackId + " " + result));

        assertEquals(2, replies.size());
        assertEquals("cb3 {\"status\":0}", replies.get(1));
    }

    @Test
    public void aLinkWithoutQueryGetsTheFlagAsItsQueryAndAReportWithoutLxIsStillAnswered() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNativeModule module = new CommonNativeModule(activity);
        final List<String> replies = new ArrayList<>();

        module.invoke(CommonNativeModule.URL_TRANSFER_METHOD, "{\"URL\":\"https://example.com/page\"}", "cb1",
                (callbackId, result) -> replies.add(callbackId));
        String url = Uri.decode(Shadows.shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("url"));
        assertTrue(url, url.startsWith("https://example.com/page?notitlebar=1&"));

        module.invoke(CommonNativeModule.LX_REPORT_METHOD, "{\"reportMethod\":\"mv\"}", "cb2",
                (callbackId, result) -> replies.add(callbackId + " " + result));
        assertEquals("cb2 {\"status\":0}", replies.get(1));
    }
}
