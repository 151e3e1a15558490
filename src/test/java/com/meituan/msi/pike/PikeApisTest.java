package com.meituan.msi.pike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dianping.sdk.pike.PikeClient2;
import com.google.gson.JsonObject;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.pike.aggPike.AggPikeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The aggregate and global Pike APIs, called through the portal by their names.
 */
@RunWith(RobolectricTestRunner.class)
public class PikeApisTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    private static JsonObject biz(String bizId) {
        JsonObject args = new JsonObject();
        args.addProperty("bizId", bizId);
        return args;
    }

    @Test
    public void aggClientMustBeMadeBeforeJoiningAndKeepsItsAlias() {
        JsonObject join = biz("qcs_agg_test");
        join.addProperty("aggId", "room1");
        assertEquals(500, container.invoke("AggPike.joinClient", join).get("statusCode").getAsInt());

        JsonObject init = biz("qcs_agg_test");
        init.addProperty("alias", "home");
        assertEquals(200, container.invoke("AggPike.initClient", init).get("statusCode").getAsInt());
        init.addProperty("alias", "other");
        assertEquals(500, container.invoke("AggPike.initClient", init).get("statusCode").getAsInt());
    }

    @Test
    public void closingThePageDropsItsAggMessageListener() {
        assertEquals(200, container.invoke("AggPike.onMessageListener", biz("qcs_agg_closed")).get("statusCode").getAsInt());
        container.portal.getPageLifecycle().onDestroy();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AggPikeManager.getInstance().listenersByBizId.get("qcs_agg_closed").isEmpty());
    }

    @Test
    public void tunnelStateIsAnsweredAndItsChangesReachThePage() {
        JsonObject state = container.invoke("GlobalPike.getTunnelState", biz("qcs_global_test"));
        assertEquals(200, state.get("statusCode").getAsInt());
        assertFalse(state.getAsJsonObject("data").get("isReady").getAsBoolean());

        assertEquals(200, container.invoke("GlobalPike.addTunnelStateListener", biz("qcs_global_test")).get("statusCode").getAsInt());
        PikeClient2.closeConnectables("qcs_global_test");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean heard = false;
        for (BroadcastEvent event : container.events) {
            heard |= "pike_tunnel_qcs_global_test".equals(event.name);
        }
        assertTrue(heard);
    }
}
