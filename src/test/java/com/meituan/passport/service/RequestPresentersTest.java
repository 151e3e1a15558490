/*
 * Drives four passport request services through setActivity, setRequest and submit against
 * PassportTestServer, which answers with a body that is not JSON and records each URL it receives.
 * Each network test waits for a toast, then checks that one request reached the expected path and
 * that the toast shows the passport network-error string. The last test takes another path: with a
 * non-empty request code it serves the confirm flow through YodaConfirmTest and collects error
 * codes through a custom exception converter. Because setup and teardown go through getInstance
 * singletons, state set in one test can reach the next.
 */
package com.meituan.passport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportTestServer;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.pojo.request.BaseRequestParams;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.plugins.PluginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing in the build submits the code request or the reopen of an account, so each is
 * submitted here by itself; the account server is unreachable.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPresentersTest {

    /**
     * Both providers hang off getInstance singletons, so they are set back to null after every
     * test; otherwise the next test would start with this test's network setup still in place.
     */
    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void theCodeRequestGoesThroughItsStepsToTheNetworkError() {
        // RecommendHelper is a process-wide singleton, so its mode is set to false before
        // submitting rather than left as an earlier test set it.
        RecommendHelper.getInstance().setRecommendMode(false);
        // A CopyOnWriteArrayList is used because the server may append URLs on a different thread
        // from the one that polls and asserts below.
        List<String> sentUrls = new CopyOnWriteArrayList<>();
        // The unparseable body makes the exchange fail, and the assertion at the end expects that
        // failure to surface as the network-error toast.
        PassportTestServer.serve("not json", sentUrls);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MobileParams params = new MobileParams();
        // The params map holds values wrapped by ClickActionUtils.create rather than raw strings,
        // matching how the other requests here fill their fields.
        params.put("token", ClickActionUtils.create("t1"));
        SendRequestCodeService service = new SendRequestCodeService();
        service.setActivity(activity);
        service.setRequest(params);
        service.submit();
        // submit returns before the exchange ends, so the test polls until a toast exists;
        // asserting earlier could see an empty URL list.
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Exactly one URL means the failed parse ended the flow without a second call.
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0).contains("v1/user/login/mobile/smscode"));
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReopenOfAnAccountSendsItsTicketAndEndsInTheNetworkError() {
        List<String> sentUrls = new CopyOnWriteArrayList<>();
        PassportTestServer.serve("not json", sentUrls);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReopenLoginService service = new ReopenLoginService("name", "tk", "86", "account", "login");
        service.setActivity(activity);
        // The same ticket, "tk", goes to both the constructor and the wrapped
        // IdentifyTicketRequest.
        service.setRequest(new IdentifyTicketRequest<>(ClickActionUtils.create("tk")));
        service.submit();
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0).contains("v1/user/reopen"));
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignInWithItsResumeStepsSendsThePasswordAndEndsInTheNetworkError() {
        List<String> sentUrls = new CopyOnWriteArrayList<>();
        PassportTestServer.serve("not json", sentUrls);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The password and ticket are set directly on the BaseRequest fields that
        // LoginResumeService reads.
        BaseRequest request = new BaseRequest();
        request.password = ClickActionUtils.create("pw");
        request.ticket = "tk";
        LoginResumeService service = new LoginResumeService();
        service.setActivity(activity);
        service.setRequest(request);
        service.submit();
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0).contains("v7/account/login"));
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        // Nobody was signed in: the screen stays.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theSmsSignInAsksForItsCodeAndEndsInTheNetworkError() {
        List<String> sentUrls = new CopyOnWriteArrayList<>();
        PassportTestServer.serve("not json", sentUrls);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SendSmsCodeService service = new SendSmsCodeService();
        service.setActivity(activity);
        // With an empty request code the service goes to the mobile apply endpoint; the next test
        // passes "rc1" and gets the confirm check instead.
        service.setRequest(smsRequest(""));
        service.submit();
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0).contains("v1/user/login/mobile/apply"));
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withItsRequestCodeTheSmsSignInRunsTheCheckWhoseFailureGoesToTheScreen() throws Exception {
        // This is the verification library's own PluginManager, which shares its simple name with
        // the passport one imported above, so it is written out in full; it is recycled so earlier
        // plugin state does not carry into this test.
        com.meituan.android.yoda.plugins.PluginManager.getInstance().recycle();
        YodaConfirmTest.serve(new ArrayList<>());
        List<Integer> errors = new CopyOnWriteArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SendSmsCodeService service = new SendSmsCodeService();
        service.setActivity(activity);
        // The converter only records e.code and ignores interceptByOther, so the list holds
        // exactly the codes the service turned into errors.
        service.setExceptionConverter((e, interceptByOther) -> errors.add(e.code));
        service.setRequest(smsRequest("rc1"));
        service.submit();
        // The wait ends on the first recorded error, and the test then checks only that first
        // code.
        YodaConfirmTest.waitFor(() -> !errors.isEmpty());
        assertEquals(Integer.valueOf(121001), errors.get(0));
    }

    /**
     * Builds the SMS request shared by both SMS tests: the phone is a Mobile of number plus
     * country code "86", smsCode is the given request code, and authConfirmFlag is false, each
     * wrapped by ClickActionUtils.create.
     */
    static BaseRequestParams smsRequest(String requestCode) {
        BaseRequestParams request = new BaseRequestParams();
        request.phone = ClickActionUtils.create(new Mobile("13800000000", "86"));
        request.smsCode = ClickActionUtils.create(requestCode);
        request.authConfirmFlag = ClickActionUtils.create(false);
        return request;
    }
}
