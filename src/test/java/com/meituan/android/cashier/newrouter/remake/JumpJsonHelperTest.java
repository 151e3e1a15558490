package com.meituan.android.cashier.newrouter.remake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jump json that tells the next cashier which product came before it and why that one failed.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpJsonHelperTest {

    @Test
    public void failInfoWithoutCodeGivesOnlyTheProductTag() {
        PayFailInfo info = new PayFailInfo();
        info.setMsg("cancelled");

        assertEquals("{\"jump_from_product\":\"preposed\"}", JumpJsonHelper.buildPayFailJson("preposed", info));
        assertNull(JumpJsonHelper.buildPayFailJson("preposed", null));
    }

    @Test
    public void failInfoWithCodeCarriesCodeAndMessage() {
        PayFailInfo info = new PayFailInfo();
        info.errorCode = 118;
        info.setMsg("no balance");

        assertEquals("{\"jump_from_product\":\"preposed\",\"pay_err_code\":118,\"pay_err_msg\":\"no balance\"}",
                JumpJsonHelper.buildPayFailJson("preposed", info));
    }

    @Test
    public void linksStayAndJsonGetsTheTag() {
        assertEquals("https://a.b/c", JumpJsonHelper.resolveJumpUrl("p", "https://a.b/c"));
        assertEquals("{\"jump_from_product\":\"p\"}", JumpJsonHelper.resolveJumpUrl("p", ""));
        assertEquals("{\"k\":\"v\",\"jump_from_product\":\"p\"}", JumpJsonHelper.resolveJumpUrl("p", "{\"k\":\"v\"}"));
    }

    @Test
    public void anOtherAppLinkGetsATagOnlyJson() {
        assertEquals("{\"jump_from_product\":\"p\"}", JumpJsonHelper.resolveJumpUrl("p", "imeituan://www.meituan.com/cashier"));
    }
}
