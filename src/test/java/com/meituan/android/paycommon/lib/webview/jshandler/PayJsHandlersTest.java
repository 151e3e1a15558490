/*
 * Each handler class is fetched from the bridge factory by its method name and instantiated. It is
 * given a host whose context and activity are a bare test activity, and whose loadJs records each
 * answer in order. It is also given a call bean with the raw arguments, their parsed JSON and a
 * fixed callback id, and is then run. The tests check the answers, the activity's result and the
 * intents started for a result. Two of them feed results back through the returned handler's
 * onActivityResult to cover the second half of the exchange. A handler that started nothing and
 * answered nothing leaves the answer list empty, and several checks rely on that.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.MailLoginSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay bridge handlers, registered by MTPayConfig.init and run the way the web bridge runs
 * them: looked up by method name, given the page host and the call's arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJsHandlersTest {

    /**
     * The bare activity that stands in as the page host; its shadow records results and started
     * intents.
     */
    private Activity activity;
    /**
     * Every script the handlers load back into the page, in the order they were loaded; one entry
     * for each answer.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // The user has accepted the terms, so screens open as asked and not through the splash.
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wallet provider is put in place before init, which registers the handlers looked up
        // below.
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(activity);
    }

    /**
     * Returns the handler so a test can feed it activity results later.
     */
    private BaseJsHandler run(String method, String args) throws Exception {
        // The factory gives a handler class, not an instance, so each call builds a fresh handler
        // with no state from earlier calls.
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandler(method).newInstance();
        handler.setJsHost(new JsHost() {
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
                answers.add(js);
            }
        });
        JsBean bean = new JsBean();
        bean.method = method;
        bean.args = args;
        // The arguments are parsed here as well as passed raw, so they must be valid JSON; "{}"
        // stands for no arguments.
        bean.argsJson = new JSONObject(args);
        bean.callbackId = "cb1";
        handler.setJsBean(bean);
        handler.exec();
        return handler;
    }

    @Test
    public void copyToClipboardPutsTheTextThereAndAnswersSuccess() throws Exception {
        // Card-number text with spaces must reach the clipboard unchanged.
        run(MTPayConfig.JS_COPY_TO_CLIPBOARD, "{\"text\":\"6222 0000 1111\"}");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6222 0000 1111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, answers.size());
        // The answer text is also the failure message, so a failing check shows what was answered.
        assertTrue(answers.get(0), answers.get(0).contains("\"status\":\"success\""));
    }

    @Test
    public void identityUnregisterSetsThePageResult() throws Exception {
        // The number given as the result argument is set on the page's result intent, with
        // RESULT_OK as the result code.
        run(MTPayConfig.JS_IDENTITY_AUTHENTICATION_UNREGISTER, "{\"result\":3}");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void thirdPartyWalletOfAnUnknownBrandAnswersFailure() throws Exception {
        // No brand is given, so the handler answers failure and starts nothing.
        run(MTPayConfig.JS_OPEN_THIRD_PARTY_WALLET, "{}");

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"status\":\"fail\""));
        assertTrue(answers.get(0), answers.get(0).contains("could not open wallet app"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickContactOpensThePhonePickerAndAnswersACancelWithItsCode() throws Exception {
        BaseJsHandler handler = run(MTPayConfig.JS_PICK_CONTACT_PHONE_NUMBER, "{}");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The pick is started with request code 400, and results must come back with that code.
        assertEquals(400, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, started.intent.getData());
        // Nothing is answered until the picker returns.
        assertTrue(answers.isEmpty());

        handler.onActivityResult(400, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        // A cancelled pick is answered with code 10901.
        assertTrue(answers.get(0), answers.get(0).contains("10901"));

        handler.onActivityResult(400, Activity.RESULT_OK, null);
        assertEquals(2, answers.size());
        // RESULT_OK with no data is answered with code 10900. Each result adds its own answer,
        // which is why there are now two.
        assertTrue(answers.get(1), answers.get(1).contains("10900"));
    }

    @Test
    public void openMailLoginOpensTheLoginPageForResultAndAnswersTheUrlItStoppedAt() throws Exception {
        BaseJsHandler handler = run(MTPayConfig.JS_OPEN_MAIL_LOGIN,
                "{\"url\":\"https://mail.example.com/login\",\"monitor_url\":\"https://mail.example.com/home\"}");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The login page is started with request code 402, on the monitoring activity named by the
        // mail login session.
        assertEquals(402, started.requestCode);
        assertEquals(MailLoginSession.MONITOR_ACTIVITY, started.intent.getComponent().getClassName());
        assertEquals("https://mail.example.com/login", started.intent.getStringExtra("url"));

        handler.onActivityResult(402, Activity.RESULT_CANCELED, null);
        // A cancelled login answers nothing.
        assertTrue(answers.isEmpty());

        handler.onActivityResult(402, Activity.RESULT_OK, new Intent().putExtra("result_url", "https://mail.example.com/home?box=1"));
        assertEquals(1, answers.size());
        // On RESULT_OK, the result_url extra is passed back in a single answer.
        assertTrue(answers.get(0), answers.get(0).contains("result_url") && answers.get(0).contains("home?box=1"));
    }
}
