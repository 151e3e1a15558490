/*
 * Checks which template name the payment template renderer picks for each pay type, both outside
 * and inside the template A/B test. Each test swaps the holder's static A/B manager for a dynamic
 * proxy whose getGroup returns a fixed group. The manager saved before each test is put back
 * afterwards, so the static swap does not carry into other tests.
 */
package com.meituan.android.pay.desk.payment.render;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * The template a payment is drawn with, by its pay type: the default set, and the test's set for a
 * device in the template test's group "b".
 */
@RunWith(RobolectricTestRunner.class)
public class MTPaymentTemplateRenderTest {

    /**
     * The A/B manager that was in the static holder before the test, kept so tearDown can restore
     * it.
     */
    private ABTestManager saved;

    @Before
    public void setUp() {
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        saved = ABTestManagerHolder.instance;
    }

    @After
    public void tearDown() {
        ABTestManagerHolder.instance = saved;
    }

    /**
     * Builds a payment with only payType set by parsing a one-field JSON string. The pay type is
     * spliced into that string unescaped.
     */
    private static String resolve(String payType) {
        return new MTPaymentTemplateRender().resolveTemplate(
                new Gson().fromJson("{\"payType\":\"" + payType + "\"}", MTPayment.class));
    }

    /** The device in the given group of every test. */
    private static void inGroup(String group) {
        // The proxy returns the given group from getGroup and null from every other method of the
        // interface.
        ABTestManagerHolder.instance = (ABTestManager) Proxy.newProxyInstance(ABTestManager.class.getClassLoader(),
                new Class<?>[]{ABTestManager.class},
                (proxy, method, args) -> "getGroup".equals(method.getName()) ? group : null);
    }

    @Test
    public void outsideTheTestThePayTypesTakeTheDefaultTemplates() {
        // A null group stands for a device outside the test. In that case bankselectpay falls back
        // to template_default.
        inGroup(null);
        assertEquals("template_combine_value_card", resolve("combinevaluecardpay"));
        assertEquals("template_credit_pay", resolve("creditpay"));
        assertEquals("template_a_newcard", resolve("cardpay"));
        assertEquals("template_bankcard", resolve("bankpay"));
        assertEquals("template_default", resolve("bankselectpay"));
    }

    @Test
    public void groupBTakesTheNewCardAndBankSelectedTemplatesOfTheTest() {
        inGroup("b");
        // In group b only the new-card and bank-selected types change; bankpay keeps
        // template_bankcard.
        assertEquals("template_d_newcard", resolve("cardpay"));
        assertEquals("template_d_bankSelectedPay", resolve("bankselectpay"));
        assertEquals("template_bankcard", resolve("bankpay"));
        // Group a gets the same new-card template as no group at all.
        inGroup("a");
        assertEquals("template_a_newcard", resolve("cardpay"));
    }
}
