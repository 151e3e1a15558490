/*
 * Robolectric tests that put ScanBankInfoFragment into Host with a card parsed from CARD, then
 * drive it by switching to manual entry, submitting a scanned number and feeding it card-bin
 * results and errors. setUp starts a JDK HttpServer on a free loopback port that answers every
 * path with one fixed JSON body. It then points PayConfig's provider at that server and clears
 * PayRequestFactory's cached retrofit, so the next request is built against this host. tearDown
 * stops the server, puts the saved provider back and clears the cache again. Host records whatever
 * submitBankInfo receives, so tests assert on the accepted card and its parameters.
 */
package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.helper.BankInfoCallback;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.CardBinTip;
import com.meituan.android.pay.widget.view.ScanCardLabelContainer;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.android.paybase.widgets.label.LabelView;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The bind-card scan page: no page of the tree opens it, so the test's screen (a pay screen that
 * takes the accepted card) puts it in its content with the card's factors, as an opener would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBankInfoFragmentTest {

    /**
     * One factor group holds user_name prefilled as "Li Lei" and an empty bankcard_no. The page
     * builds "Name：Li Lei" from factor_name and default_value, and the button text "Next" is
     * expected on the manual page.
     */
    private static final String CARD = "{\"submit_url\":\"/pay/bindcard\",\"button_text\":\"Next\","
            + "\"support_banks\":{\"text\":\"Supported banks\",\"url\":\"https://pay.example/banks\"},"
            + "\"factors\":[[{\"factor_key\":\"user_name\",\"default_value\":\"Li Lei\",\"display\":{\"factor_name\":\"Name\"}},"
            + "{\"factor_key\":\"bankcard_no\",\"display\":{\"factor_name\":\"Card\"}}]]}";

    /**
     * Created anew in every setUp and stopped in every tearDown, so no test sees another test's
     * server.
     */
    private HttpServer server;
    /**
     * The provider in place before setUp, kept so tearDown can restore it for later tests.
     */
    private PayProvider appProvider;

    /**
     * Gives the fragment a container and receives the accepted card. card stays null until a
     * submit succeeds, which the polling loop and the error test both rely on.
     */
    public static class Host extends BaseActivity implements BankInfoCallback {
        BankInfo card;
        HashMap<String, String> params;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // open adds into R.id.content and the manual-entry test looks the replacing fragment
            // up by the same id, so the container must carry it.
            content.setId(R.id.content);
            setContentView(content);
        }

        @Override
        public void submitBankInfo(BankInfo bankInfo, HashMap<String, String> submitParams) {
            // Stores the bean and parameters as given, for the asserts that follow a submit.
            card = bankInfo;
            params = submitParams;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The answer's submit_url is /pay/next, unlike CARD's /pay/bindcard, so the submit test
        // can tell that Host got the server's card.
        server.createContext("/", exchange -> {
            byte[] bytes = "{\"submit_url\":\"/pay/next\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is sent before the body, and closing the stream ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // Saved before it is replaced, for tearDown.
        appProvider = PayConfig.getProvider();
        final String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PayConfig.setProvider(new MTPayProvider() {
            @Override
            public String getHost() {
                return host;
            }
        });
        // Without this, a retrofit built earlier against another host would keep serving requests.
        forgetPayHost();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        PayConfig.setProvider(appProvider);
        forgetPayHost();
    }

    /**
     * Nulls the private "retrofit" field of the singleton by reflection, so the next call builds a
     * new one from the current provider. If the field is renamed, getDeclaredField throws
     * NoSuchFieldException and setUp fails.
     */
    private static void forgetPayHost() throws Exception {
        Field retrofit = PayRequestFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(PayRequestFactory.getInstance(), null);
    }

    /**
     * Builds the arguments an opener would pass: the card bean, extraData and trans_id "T1".
     * commitNow adds the fragment synchronously, so getView is non-null on return.
     */
    private static ScanBankInfoFragment open(Host host) {
        ScanBankInfoFragment fragment = new ScanBankInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("bankInfo", new Gson().fromJson(CARD, BankInfo.class));
        HashMap<String, String> extra = new HashMap<>();
        // The scanned number is expected under this key after a submit, and pay_token must pass
        // through unchanged.
        extra.put("bankcard_no", "");
        extra.put("pay_token", "P1");
        args.putSerializable("extraData", extra);
        args.putString("trans_id", "T1");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theScanPageOffersTypingTheCardByHand() {
        // setup() drives the activity through create, start and resume, so its content view exists
        // before the fragment is added.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ScanBankInfoFragment fragment = open(host);
        View view = fragment.getView();

        // Before a scan, only the manual switch is offered and the submit button is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.switch_manual).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.submit_button).getVisibility());
        assertEquals("Name：Li Lei", ((TextView) view.findViewById(R.id.real_name_info)).getText().toString());
        assertEquals("Supported banks", ((TextView) view.findViewById(R.id.check_bank_limit)).getText().toString());

        view.findViewById(R.id.switch_manual).performClick();
        // Flushes the replace transaction the click queued, so findFragmentById returns the manual
        // page. If another type of fragment is there, the cast throws ClassCastException.
        host.getSupportFragmentManager().executePendingTransactions();
        VerifyBankInfoFragment typed = (VerifyBankInfoFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
        // trans_id is carried over from the scan page's arguments.
        assertEquals("T1", typed.getArguments().getSerializable("trans_id"));
        assertEquals("Next", ((TextView) typed.getView().findViewById(R.id.submit_button)).getText().toString());
    }

    @Test
    public void aScannedCardIsSubmittedAndTheAcceptedCardGoesToTheScreen() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ScanBankInfoFragment fragment = open(host);
        View view = fragment.getView();

        // 19 digits are shown in groups of four (4+4+4+4+3), giving "6222 0202 0011 2233 445",
        // while the submitted parameter keeps no spaces.
        fragment.onScanResult("6222020200112233445", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, view.findViewById(R.id.submit_button).getVisibility());
        assertEquals("6222 0202 0011 2233 445", ((TextView) view.findViewById(R.id.edit_text)).getText().toString());

        view.findViewById(R.id.submit_button).performClick();
        // The request runs off the main thread, so this waits up to 100 rounds of 50 ms, idling
        // the main looper each time, until Host gets a card. If no card arrives, the next line
        // throws NullPointerException.
        for (int i = 0; i < 100 && host.card == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/pay/next", host.card.getSubmitUrl());
        assertEquals("6222020200112233445", host.params.get("bankcard_no"));
        assertEquals("Li Lei", host.params.get("user_name"));
        assertEquals("P1", host.params.get("pay_token"));
        // The button is enabled again once the answer has arrived.
        assertTrue(view.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void theCardBinTipShowsTheBankAndAShowableErrorTakesItsPlace() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ScanBankInfoFragment fragment = open(host);
        TextView bankName = (TextView) fragment.getView().findViewById(R.id.bank_name);

        // The bin tip's name fills bank_name and limit.tip fills bank_limit.
        fragment.onSuccess(0, new Gson().fromJson("{\"name\":\"Some Bank\",\"limit\":{\"tip\":\"Up to 5000\"}}", CardBinTip.class));
        assertEquals("Some Bank", bankName.getText().toString());
        assertEquals("Up to 5000", ((TextView) fragment.getView().findViewById(R.id.bank_limit)).getText().toString());

        // A PayException's message replaces the bank name and hides the limit. Nothing is
        // submitted, so Host's card stays null.
        fragment.onError(0, new PayException(1, "Card not supported", 1, "", ""));
        assertEquals("Card not supported", bankName.getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.bank_limit).getVisibility());
        assertNull(host.card);
    }

    @Test
    public void theCardBinLabelsShowWhiteOverTheScanViewButAStyleThreeLabelKeepsItsStyle() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ScanBankInfoFragment fragment = open(host);

        // Four labels go in: style 1 with a red text color, style 3 with a green one, style 2 and
        // one without a style. The container ends up with three children.
        fragment.onSuccess(0, new Gson().fromJson("{\"name\":\"Some Bank\",\"labels\":["
                + "{\"content\":\"-5\",\"style\":1,\"text_color\":\"#FF0000\"},"
                + "{\"content\":\"Own\",\"style\":3,\"text_color\":\"#00FF00\"},"
                + "{\"content\":\"Gift\",\"style\":2},{\"content\":\"Fourth\"}]}", CardBinTip.class));
        ViewGroup labels = (ViewGroup) fragment.getView().findViewById(R.id.discount_labels);
        assertTrue(labels instanceof ScanCardLabelContainer);
        assertEquals(3, labels.getChildCount());
        // The text of a LabelView is its child at index 1. The style 1 label is drawn white
        // instead of its own red.
        TextView first = (TextView) ((LabelView) labels.getChildAt(0)).getChildAt(1);
        assertEquals("-5", first.getText().toString());
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        // The style 3 label shows the paybase__label resource color.
        assertEquals(host.getResources().getColor(R.color.paybase__label),
                ((TextView) ((LabelView) labels.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
        // The style 2 row shows its head view, and its Label bean sits in the row's tag under
        // paycommon__label_data.
        assertEquals(View.VISIBLE, labels.getChildAt(2).findViewById(R.id.head).getVisibility());
        assertEquals("Gift", ((Label) labels.getChildAt(2).getTag(R.id.paycommon__label_data)).getContent());
    }
}
