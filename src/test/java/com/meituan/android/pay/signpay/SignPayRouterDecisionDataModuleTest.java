/*
 * Resolves the sign-pay decision data module through ServiceRegistry, using the key that
 * RouterRegisterManager derives for ROUTER_TYPE_SIGN_PAY, then calls its decide method and
 * captures what it reports. The first loaded module must be a SignPayRouterDecisionDataModule, and
 * its answer must succeed with the sign-pay product type.
 */
package com.meituan.android.pay.signpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.paybase.payrouter.constants.RouterConstants;
import com.meituan.android.paybase.payrouter.constants.RouterRegisterManager;
import com.meituan.android.paycommon.lib.utils.SignPayHornManager;
import com.meituan.android.payrouter.decision.common.CommonDecideData;
import com.meituan.android.payrouter.decision.common.CommonDecideDataInterface;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The sign-pay decision data module, loaded the way CommonDecisionModule loads it: through
 * ServiceRegistry under the key that RouterRegisterManager gives for the sign-pay router type.
 */
@RunWith(RobolectricTestRunner.class)
public class SignPayRouterDecisionDataModuleTest {

    @Test
    public void loadedForSignPayRouterAndAnswersSignPayDecideData() {
        String key = RouterRegisterManager.getRouterDecisionData(RouterConstants.ROUTER_TYPE_SIGN_PAY);
        // Only the first service under the key is checked; any further registered services are
        // ignored here.
        List<CommonDecideDataInterface> modules = ServiceRegistry.loadServices(CommonDecideDataInterface.class, key);
        assertNotNull(modules);
        assertTrue(modules.get(0) instanceof SignPayRouterDecisionDataModule);

        // One-element arrays let the lambda write its results, since captured locals must be
        // effectively final. The assertions below assume that decide calls back synchronously,
        // before it returns.
        final boolean[] success = new boolean[1];
        final CommonDecideData[] data = new CommonDecideData[1];
        // The first and last arguments are both null, so the module has to answer without them.
        modules.get(0).decide(null, (ok, module) -> {
            success[0] = ok;
            data[0] = module;
        }, null);

        assertTrue(success[0]);
        assertEquals(SignPayHornManager.SIGN_PAY_TAG, data[0].getProductType());
    }
}
