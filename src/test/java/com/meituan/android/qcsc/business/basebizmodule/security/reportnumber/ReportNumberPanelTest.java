package com.meituan.android.qcsc.business.basebizmodule.security.reportnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** The panel's texts stand out from its white, not #BEBEBE on it. */
    @Test
    public void thePanelsTextsReadOnItsBackground() {
        server.replies.put("iapp/v2/order/carCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"hasReport\":0,"
                + "\"carNumber\":\"京A12345\",\"questionTips\":\"核对车牌\",\"sameTips\":\"一致\",\"notSameTips\":\"不一致\"}}");

        ReportNumberPanel panel = openFromTheChat();
        assertEquals("京A12345", panel.reportHolder.carNumberText.getText().toString());
        int background = ((ColorDrawable) panel.rootLayout.getBackground()).getColor();
        ReportNumberPanel.ReportHolder texts = panel.reportHolder;
        for (TextView text : new TextView[]{texts.titleText, texts.carNumberText, texts.numberTipText, texts.tipText,
                texts.identicalText, texts.differText}) {
            assertTrue(text.getText() + " in " + Integer.toHexString(text.getCurrentTextColor()),
                    ColorUtils.calculateContrast(text.getCurrentTextColor(), background) >= 4.5);
        }
    }

    /** While the answer is sent a mark turns; then the result shows its picture above its words, not over them. */
    @Test
    public void anAnswerTurnsAMarkThenTheResultShowsItsPictureAboveItsWords() {
        server.replies.put("iapp/v2/order/carCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"hasReport\":0,"
                + "\"carNumber\":\"京A12345\",\"sameTips\":\"一致\",\"reportResultTips\":\"已收到您的反馈\"}}");
        server.replies.put("iapp/v1/order/reportCar", "{\"code\":0,\"message\":\"\",\"data\":{\"state\":1}}");
        ReportNumberPanel panel = openFromTheChat();

        panel.reportHolder.identicalLayout.performClick();
        ImageView spinner = panel.loadingHolder.progressImage;
        assertEquals(View.VISIBLE, panel.loadingHolder.container.getVisibility());
        assertTrue(spinner.getDrawable().getIntrinsicWidth() > 0 && spinner.getAnimation() != null);

        shadowOf(Looper.getMainLooper()).idle();
        TextView words = panel.resultHolder.resultText;
        ImageView picture = (ImageView) panel.resultHolder.resultIcon;
        assertEquals("已收到您的反馈", words.getText().toString());
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(picture.getDrawable().getIntrinsicWidth() > 0 && picture.getHeight() > 0 && words.getHeight() > 0);
        Rect pictureBounds = new Rect();
        picture.getHitRect(pictureBounds);
        Rect wordsBounds = new Rect();
        words.getHitRect(wordsBounds);
        assertFalse(pictureBounds + " over " + wordsBounds, Rect.intersects(pictureBounds, wordsBounds));
    }
}
