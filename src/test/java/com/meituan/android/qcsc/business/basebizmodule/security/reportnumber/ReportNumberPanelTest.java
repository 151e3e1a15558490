package com.meituan.android.qcsc.business.basebizmodule.security.reportnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImManager;
import com.meituan.qcs.client.android.app.im.api.qcscimpl.QcsChatSessionFragment;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReportNumberPanelTest {

    private final FakeServer server = new FakeServer();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server.install();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.uninstall();
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
    }

    private ReportNumberPanel openFromTheChat() {
        // event type 1 of a chat view asks for the car-number report
        new ImStatusReporter.ImActivityCallback().listener
                .onViewEvent(new View(activity), 1, 0, "order-1", "driver-1", null);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (ReportNumberPanel) activity.getSupportFragmentManager().findFragmentByTag("ReportNumberPanel");
    }

    @Test
    public void theChatsReportEventOpensThePanelWithTheCarToCheck() {
        server.replies.put("iapp/v2/order/carCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"hasReport\":0,"
                + "\"carNumber\":\"A12345\",\"questionTips\":\"Same car?\"}}");

        ReportNumberPanel panel = openFromTheChat();

        assertTrue(panel.getDialog().isShowing());
        assertTrue(server.wasSent("iapp/v2/order/carCheck", "orderId=order-1"));
        assertTrue(server.wasSent("iapp/v2/order/carCheck", "channelId=3"));
        assertEquals(View.VISIBLE, panel.reportHolder.container.getVisibility());
        assertEquals("A12345", panel.reportHolder.carNumberText.getText().toString());
        assertEquals("Same car?", panel.reportHolder.titleText.getText().toString());
    }

    @Test
    public void anOrderAlreadyReportedShowsItsTipAndAFailedCheckOffersARetry() {
        server.replies.put("iapp/v2/order/carCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"hasReport\":1,"
                + "\"hasReportTips\":\"Reported already\"}}");
        ReportNumberPanel panel = openFromTheChat();
        assertEquals(View.GONE, panel.reportHolder.container.getVisibility());
        assertEquals("Reported already", panel.resultHolder.resultText.getText().toString());

        server.replies.clear();
        panel.retryHolder.retryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.retryHolder.container.getVisibility());
    }

    @Test
    public void anEventWithoutAnOrderShowsNothing() {
        new ReportNumberPanel().showPanel(activity.getSupportFragmentManager(), "", 3);
        activity.getSupportFragmentManager().executePendingTransactions();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ReportNumberPanel"));
    }

    /** The order chat's plate card opens the panel; its texts stand out from its white, not #BEBEBE on it. */
    @Test
    public void thePlateCardOfTheOrdersChatOpensThePanelWithTextsThatReadOnItsBackground() {
        server.replies.put("iapp/v2/order/carCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"hasReport\":0,"
                + "\"carNumber\":\"京A12345\",\"questionTips\":\"核对车牌\",\"sameTips\":\"一致\",\"notSameTips\":\"不一致\"}}");
        IMClient.getInstance().uid = 42L;
        GeneralMessage card = new GeneralMessage();
        card.data = "{\"msg_title\":\"核对车牌\",\"msg_type\":1,\"msg_order_id\":\"order-1\"}".getBytes(StandardCharsets.UTF_8);
        card.setMsgUuid("plate");
        card.setChatId(9L);
        card.setCategory(1);
        card.setChannel(ImManager.CHANNEL);
        card.setFromUid(9L);
        IMClient.getInstance().insertLocalMessage(card);
        ImCheckInfo info = new ImCheckInfo();
        info.targetUserId = 9L;
        ImStatusReporter.openChatDefault(info, "order-1", activity);
        SessionActivity chat = Robolectric.buildActivity(SessionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        QcsChatSessionFragment fragment = (QcsChatSessionFragment) chat.getSupportFragmentManager()
                .findFragmentById(R.id.xmui_session_fragment_container);

        fragment.rows.getView(0, null, fragment.listView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ReportNumberPanel panel = (ReportNumberPanel) chat.getSupportFragmentManager().findFragmentByTag("ReportNumberPanel");
        assertEquals("京A12345", panel.reportHolder.carNumberText.getText().toString());
        int background = ((ColorDrawable) panel.rootLayout.getBackground()).getColor();
        ReportNumberPanel.ReportHolder texts = panel.reportHolder;
        for (TextView text : new TextView[]{texts.titleText, texts.carNumberText, texts.numberTipText, texts.tipText,
                texts.identicalText, texts.differText}) {
            assertTrue(text.getText() + " in " + Integer.toHexString(text.getCurrentTextColor()),
                    ColorUtils.calculateContrast(text.getCurrentTextColor(), background) >= 4.5);
        }
    }
}
