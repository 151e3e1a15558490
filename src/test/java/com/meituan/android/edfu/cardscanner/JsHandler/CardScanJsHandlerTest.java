/*
 * Tests the page-facing card scanner bridge that ServiceLoader lists under
 * arcamera.startCardScanner. The call helper hands it a fake host and a JsBean with callback id
 * cb1, then runs exec. answers turns each script the host has loaded so far into the JSON the page
 * would receive, so results that arrive after exec are read by calling answers again. The first
 * case is a general scan, which only starts the scanner screen and fills the shared config. The
 * second is an ID card scan that answers once when a result is dispatched. The last two are an ID
 * card call without size bounds, which fails at once, and a call without businessID, refused with
 * 1001.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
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
public class CardScanJsHandlerTest {

    /**
     * Fake page host. Context and activity are the same test activity, and loadJs keeps each
     * script in order, which is how the handler's answers are observed.
     */
    static class Host implements JsHost {
        final List<String> scripts = new ArrayList<>();
        final Activity activity;

        Host(Activity activity) {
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
     * Set by call so that answers reads the scripts of the most recent call.
     */
    private Host host;

    @After
    public void tearDown() {
        CardScanner.getInstance().clearListener();
        CardScanner.getInstance().config = null;
    }

    /** Runs the handler that the registry names for the page's method; its answers in order. */
    private List<JSONObject> call(Activity activity, JSONObject args) throws Exception {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, "arcamera.startCardScanner");
        // Exactly one handler may be listed under the method name.
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        host = new Host(activity);
        JsBean bean = new JsBean();
        bean.method = "arcamera.startCardScanner";
        // Arguments are given both as text and as parsed JSON, so the handler can read either
        // form.
        bean.args = args.toString();
        bean.argsJson = args;
        bean.callbackId = "cb1";
        handler.setJsHost(host);
        handler.setJsBean(bean);
        // Only scripts loaded by the time exec returns are in this first batch of answers.
        handler.exec();
        return answers();
    }

    private List<JSONObject> answers() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // Each script must start with the callback prefix. The prefix and the last two characters
        // are cut off, and the remainder is parsed as the answer object. A script without the
        // prefix fails with the script itself as the message.
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"cb1\",";
        for (String script : host.scripts) {
            assertTrue(script, script.startsWith(prefix));
            answers.add(new JSONObject(script.substring(prefix.length(), script.length() - 2)));
        }
        return answers;
    }

    @Test
    public void aPageStartsTheScannerScreenWithItsCardTypeAndBusiness() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // appID 17 is expected back as the config's scanner type, type 1 as the key_card_type
        // query value, and businessID as key_business_id.
        List<JSONObject> answers = call(activity, new JSONObject().put("appID", 17).put("businessID", "pay")
                .put("type", 1).put("detectMode", 1).put("isDebug", 1).put("target", "front"));

        // Nothing is answered while the scanner screen is still open.
        assertTrue(answers.isEmpty());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("meituancardscanner", started.getData().getScheme());
        assertEquals("1", started.getData().getQueryParameter("key_card_type"));
        assertEquals("pay", started.getData().getQueryParameter("key_business_id"));
        assertEquals(17, CardScanner.getInstance().getConfig().getScannerType());
        assertTrue(CardScanner.getInstance().getConfig().isDebug());
        assertEquals("front", CardScanner.getInstance().getConfig().getTarget());
    }

    @Test
    public void anIdCardScanAnswersThePageOnceWithTheImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> answers = call(activity, new JSONObject().put("idcardside", 1)
                .put("minimagesize", 1).put("maximagesize", 10000000));
        assertTrue(answers.isEmpty());
        // The arguments give no business id, yet the launch carries a fixed one.
        assertEquals("meituan_financial", shadowOf(activity).getNextStartedActivity().getData()
                .getQueryParameter("key_business_id"));

        RecognizeResult result = new RecognizeResult();
        result.code = 0;
        result.image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Delivers a successful result with a 4 by 4 image, as the scanner would on finishing, and
        // the handler must answer the page at this point.
        CardScanner.getInstance().dispatchResult(result);
        answers = answers();
        assertEquals(1, answers.size());
        assertEquals(IdCardJsAdapter.RESULT_SUCCESS, answers.get(0).getInt("resultCode"));
        // The image arrives as a data URL with content after its prefix.
        assertTrue(answers.get(0).getString("imageResult").length() > IdCardJsAdapter.DATA_URL_PREFIX.length());
        // The shared listener is released after the single answer, so a later result would not
        // reach this page.
        assertNull(CardScanner.getInstance().listener);
    }

    @Test
    public void anIdCardCallWithoutSizeBoundsFailsWithoutOpeningTheScanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the side is given, with neither minimagesize nor maximagesize.
        List<JSONObject> answers = call(activity, new JSONObject().put("idcardside", 1));

        assertEquals(1, answers.size());
        assertEquals("fail", answers.get(0).getString("status"));
        // The failure comes before any launch, so no intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aConfigWithoutBusinessIsRefusedWithError1001() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> answers = call(activity, new JSONObject().put("appID", 10).put("type", 1));

        assertEquals(1, answers.size());
        assertEquals(1001, answers.get(0).getInt("errorCode"));
        assertEquals(ErrorCodes.getMessage(1001), answers.get(0).getString("errorMsg"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
