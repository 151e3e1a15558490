/*
 * Builds UmcClient against a shadow TelephonyManager whose SIM operator code is set per case. It
 * then checks which authManager the builder chose and what preLogin reports. preLoginCodes records
 * 0 for success and the given code for failure. Its list is read right after preLogin returns, so
 * any code found there means the callback ran before preLogin returned.
 */
package com.meituan.umc.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.entity.PhoneInfo;
import com.meituan.umc.library.manager.ChinaTelecomManager;
import com.meituan.umc.library.manager.CmccManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmcClientTest {

    private static UmcClient clientWithSim(String simOperator) {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Set before build, since the manager is chosen while the client is built.
        shadowOf(telephony).setSimOperator(simOperator);
        return new UmcClient.Builder().context(context).appId("app").appKey("key").build();
    }

    private static List<Integer> preLoginCodes(UmcClient client) {
        final List<Integer> codes = new ArrayList<>();
        // The list is returned at once; with no waiting, only callbacks that run synchronously
        // inside preLogin are recorded.
        client.preLogin(new PhoneCallback() {
            @Override
            public void onSuccess(PhoneInfo phoneInfo) {
                codes.add(0);
            }

            @Override
            public void onFail(int code, String message) {
                codes.add(code);
            }
        });
        return codes;
    }

    @Test
    public void theSimsOperatorPicksTheManagerAndARefusedPreLoginReachesTheCallback() {
        UmcClient mobile = clientWithSim("46000");
        assertTrue(mobile.authManager instanceof CmccManager);
        // The first operator code picks a CmccManager, and preLogin's first recorded code is
        // ResultCodes.CODE_CODE_102101.
        assertEquals(ResultCodes.CODE_CODE_102101, (int) preLoginCodes(mobile).get(0));

        UmcClient telecom = clientWithSim("46011");
        assertTrue(telecom.authManager instanceof ChinaTelecomManager);
        // A second operator code picks the other manager, whose preLogin fails with its own code,
        // -8001.
        assertEquals(-8001, (int) preLoginCodes(telecom).get(0));
    }

    @Test
    public void withoutAKnownOperatorNothingIsChosenAndNoCallbackRuns() {
        // An empty operator code matches no manager, so authManager stays null and preLogin calls
        // neither onSuccess nor onFail.
        UmcClient client = clientWithSim("");
        assertNull(client.authManager);
        assertTrue(preLoginCodes(client).isEmpty());
    }
}
