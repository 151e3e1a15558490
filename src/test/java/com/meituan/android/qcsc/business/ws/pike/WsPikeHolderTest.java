package com.meituan.android.qcsc.business.ws.pike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.dianping.sdk.pike.message.PikeReceivedMessage;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.app.environment.AppEnvironment;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WsPikeHolderTest {

    private static PikeReceivedMessage message(String topic, String text) {
        String payload = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String json = "{\"a\":\"" + topic + "\",\"d\":\"" + payload + "\"}";
        return new PikeReceivedMessage("id", "bz", topic, json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void everyMessageOfABatchReachesItsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvManager.init(new AppEnvironment(app, MApplication.APP_ID));
        User user = new User();
        user.id = 7;
        user.token = "token";
        UserCenter.getInstance(app).loginSuccess(user);
        List<String> received = new CopyOnWriteArrayList<>();
        CountDownLatch latch = new CountDownLatch(2);
        try {
            WsPikeHolder.getInstance().init(app);
            PikeManager.register("topic-batch", text -> {
                received.add(text);
                latch.countDown();
            });
            WsPikeHolder.pikeClient.start();
            WsPikeHolder.pikeClient.onMessages(Arrays.asList(message("topic-batch", "one"), message("topic-batch", "two")));

            assertTrue(latch.await(5, TimeUnit.SECONDS));
            assertEquals(Arrays.asList("one", "two"), received);
        } finally {
            PikeManager.unregister("topic-batch");
            WsPikeHolder.getInstance().unsubscribeLogin();
            UserCenter.getInstance(app).positiveLogout();
        }
    }
}
