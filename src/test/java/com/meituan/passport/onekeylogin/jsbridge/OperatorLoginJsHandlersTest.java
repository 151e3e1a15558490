/*
 * Tests the web bridge handlers for operator sign-in: the one registered for
 * showChinaOperatorLoginDialog, and GetPreLoginJsHandler. run wires a handler to a FakeHost that
 * records the scripts it would load into the page, executes the handler, and returns the single
 * script sent back. The tests then search that script for status and error-code fields. tearDown
 * logs out through UserCenter, so a user signed in by one test is not seen by the next.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.UserCenter;
import com.meituan.passport.onekeylogin.dialog.exception.OperatorLoginException;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperatorLoginJsHandlersTest {

    private static final String METHOD = "meituan.showChinaOperatorLoginDialog";

    /**
     * Minimal JsHost: it returns the given activity as both context and activity, and records each
     * script instead of running it.
     */
    static class FakeHost implements JsHost {
        final List<String> scripts = new ArrayList<>();
        final Activity activity;

        FakeHost(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void loadJs(String js) {
            scripts.add(js);
        }
    }

    /**
     * Each call builds a fresh host and bean, so scripts never mix between calls; the callback id
     * "cb" and the method name are fixed. The size assert requires every exec to answer exactly
     * once and synchronously.
     */
    private static String run(BaseJsHandler handler, Activity activity, JSONObject args) {
        FakeHost host = new FakeHost(activity);
        JsBean bean = new JsBean();
        bean.method = METHOD;
        bean.callbackId = "cb";
        bean.argsJson = args;
        handler.setJsHost(host);
        handler.setJsBean(bean);
        handler.exec();
        assertEquals(1, host.scripts.size());
        return host.scripts.get(0);
    }

    private static BaseJsHandler showDialogHandler() {
        // The handler comes from the service loader under the method name, so this also checks
        // that exactly one ShowOperatorLoginDialog is registered for it.
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, METHOD);
        assertEquals(1, handlers.size());
        assertTrue(handlers.get(0) instanceof ShowOperatorLoginDialog);
        return handlers.get(0);
    }

    @After
    public void tearDown() throws Exception {
        UserCenter.getInstance(Robolectric.buildActivity(Activity.class).get()).positiveLogout();
    }

    @Test
    public void operatorDialogIsRefusedWithoutPageIdWithoutPreloginAndWhenSignedIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty argument object has no cid, so the answer must carry ERROR_CID_NULL.
        String noCid = run(showDialogHandler(), activity, new JSONObject());
        assertTrue(noCid.contains("\"errorCode\":" + OperatorLoginException.ERROR_CID_NULL));

        // No operator SDK ran a pre-login, so the dialog is never shown.
        String noPrelogin = run(showDialogHandler(), activity, new JSONObject().put("cid", "c_page"));
        assertTrue(noPrelogin.contains("\"status\":\"fail\""));
        assertTrue(noPrelogin.contains("\"errorCode\":" + OperatorLoginException.ERROR_PRELOGIN_FAIL));

        // Signing a user in changes the answer to ERROR_ALREADY_LOGIN, although the pre-login
        // still has not run.
        User user = new User();
        user.id = 7;
        user.token = "tok";
        UserCenter.getInstance(activity).loginSuccess(user);
        String signedIn = run(showDialogHandler(), activity, new JSONObject().put("cid", "c_page"));
        assertTrue(signedIn.contains("\"errorCode\":" + OperatorLoginException.ERROR_ALREADY_LOGIN));
    }

    @Test
    public void preLoginQueryAnswersWithoutAResultWhenNoPreloginSucceeded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String answer = run(new GetPreLoginJsHandler(), activity, new JSONObject());
        // With no pre-login result the answer is still a success, only without a result field.
        assertTrue(answer.contains("\"status\":\"success\""));
        assertFalse(answer.contains("\"result\""));
    }
}
