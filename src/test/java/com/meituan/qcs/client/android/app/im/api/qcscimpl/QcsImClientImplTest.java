package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImManager;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.app.im.api.qcscapi.OrderMessage;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.login.LoginSdk;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QcsImClientImplTest {

    @After
    public void tearDown() {
        IMClient.getInstance().uid = 0;
        SessionCenter.getInstance().setSessionId(null);
    }

    @Test
    public void theOrdersChatOpensTheChatScreenOfItsSession_andChatBannersStayOffThatScreen() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        FragmentActivity order = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImCheckInfo info = new ImCheckInfo();
        info.checkCode = 0;
        info.targetUserId = 9L;

        // not logged in to IM: no chat opens
        ImStatusReporter.openChatDefault(info, "42", order);
        assertNull(shadowOf(order).getNextStartedActivity());

        IMClient.getInstance().uid = 42L;
        ImStatusReporter.openChatDefault(info, "42", order);
        Intent chat = shadowOf(order).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(SessionId.obtain(9L, 0, 1, (short) 0, ImManager.CHANNEL), SessionCenter.getInstance().getSessionId());

        // the driver writes while the chat shows: no reply banner over it
        InnerPushManager manager = InnerPushManager.getInstance();
        manager.dialog = null;
        QcsImClientImpl im = (QcsImClientImpl) ImServiceLocator.getImClient();
        im.registerSessionListener(manager);
        OrderMessage message = new OrderMessage();
        message.fromUid = 9L;
        message.createTime = LoginSdk.getInstance().toServerTime(System.currentTimeMillis()) + 1000L;
        message.msgType = 1;
        message.contentSummary = "I am at the gate";
        message.orderId = "42";
        message.message = ImMessage.create("I am at the gate");
        im.notifySessionsLoaded(Collections.singletonList(message));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.dialog);
        im.unregisterSessionListener(manager);
    }
}
