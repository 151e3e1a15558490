package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.Gson;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.RecentContactCache;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.SecuritySectionItemView;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section.SectionItemView;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SceneGuideViewTest {

    // a safe-promote block whose only button (operation 3) opens the temporary contact panel;
    // business type 2 keeps the numbers on the device
    private static final String GUIDE = "{\"assistant\":{\"safePromoteInfo\":{\"businessType\":2,"
            + "\"text\":\"Add a contact for tonight's trip\",\"buttonList\":[{\"text\":\"Add\",\"operationType\":3,"
            + "\"clickData\":{\"report\":{\"bid\":\"b_add_contact\",\"data\":{\"source\":1}}}}],"
            + "\"contactCardInfo\":{\"title\":\"Temporary contact\","
            + "\"subTitle\":[{\"text\":\"We will #\",\"boldText\":\"text them\"}],"
            + "\"bottomTip\":{\"text\":\"Only for this trip\",\"color\":\"#FF666666\"},"
            + "\"bottomButton\":{\"text\":\"Confirm\",\"clickData\":{}}}}}}";

    // the trip's safety card: one guard whose route watch has three events
    private static final String SAFE_CARD = "{\"code\":0,\"message\":\"\",\"data\":{\"stepList\":[{\"isActive\":false,\"sections\":[{\"type\":4,"
            + "\"text\":\"行程守护\",\"color\":\"#222222\",\"status\":\"success\",\"guardList\":[{\"leading\":{\"text\":\"路线监控\",\"color\":\"#222222\"},"
            + "\"timelines\":[{\"leading\":\"上车\"},{\"leading\":\"偏航\"},{\"leading\":\"回到路线\"}]}]}]}]}}";

    private final FakeServer server = new FakeServer();
    private FragmentActivity activity;
    private SceneGuideView view;

    @Before
    public void setUp() {
        server.replies.put("user/scene/report", "{\"code\":0,\"data\":{}}");
        server.install();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new SceneGuideView(activity);
        activity.setContentView(view);
        view.setup(activity, "order-1", "c_trip", SceneGuide.IN_TRIP);
        view.showSceneInfo(new Gson().fromJson(GUIDE, SecurityCenterEntity.class));
        shadowOf(Looper.getMainLooper()).idle();

        View button = view.findViewById(R.id.tv_btn2);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.uninstall();
        StorageUtil.clearShareValue(activity, RecentContactCache.CACHE_KEY);
    }

    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentByTag("dialog_temContact");
    }

    private void confirm(String phone) {
        View root = panel().getView();
        ((SearchEditInputLayout) root.findViewById(R.id.ly_phone)).setEditTextAndMoveSelection(phone);
        root.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConfirmedNumberIsKeptReportedWithTheOrderAndClosesThePanel() {
        assertNotNull(panel());

        confirm("13800138000");

        assertEquals("13800138000", new RecentContactCache().loadRecentContacts(activity).get(0).phone);
        assertTrue(server.wasSent("user/scene/report", "contactPhone=13800138000"));
        assertTrue(server.wasSent("user/scene/report", "orderId=order-1"));
        assertNull(panel());
    }

    @Test
    public void aNumberOfWrongLengthIsRefused() {
        confirm("1380013800");

        assertNull(new RecentContactCache().loadRecentContacts(activity));
        assertFalse(server.wasSent("user/scene/report", "contactPhone"));
        assertNotNull(panel());
    }

    // shows the guide on a screen of its own and taps its "Add" button
    private static FragmentActivity tapAdd(String guide) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneGuideView other = new SceneGuideView(host);
        host.setContentView(other);
        other.setup(host, "order-2", "c_trip", SceneGuide.IN_TRIP);
        other.showSceneInfo(new Gson().fromJson(guide, SecurityCenterEntity.class));
        shadowOf(Looper.getMainLooper()).idle();
        other.findViewById(R.id.tv_btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void aSubtitleWithoutTheMarkerIsShownAsItIs() {
        FragmentActivity host = tapAdd(GUIDE.replace("We will #", "We will"));

        View root = host.getSupportFragmentManager().findFragmentByTag("dialog_temContact").getView();
        assertEquals("We will", ((TextView) root.findViewById(R.id.tv_tip1)).getText().toString());
    }

    @Test
    public void aButtonSentWithoutClickDataStillOpensThePanel() {
        FragmentActivity host = tapAdd(GUIDE.replace(",\"clickData\":{\"report\":{\"bid\":\"b_add_contact\",\"data\":{\"source\":1}}}", ""));

        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("dialog_temContact"));
    }

    private static <T extends View> T find(View root, Class<T> kind) {
        if (kind.isInstance(root)) {
            return kind.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theSafetyPanelsGuardRowShowsTheArrowThatOpensItsEvents() {
        server.replies.put("iapp/v1/query/order/safeCard", SAFE_CARD);
        view.findViewById(R.id.iv_security_icon).performClick();
        // the card's steps are laid out at the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View panel = view.securityDialog.dialog.getWindow().getDecorView();
        // the guard section opens at a tap on its own arrow
        find(panel, SecuritySectionItemView.class).arrowWrapper.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SectionItemView row = find(panel, SectionItemView.class);
        assertEquals("路线监控", row.leftText.getText().toString());
        assertTrue(row.arrowIcon.isShown() && row.arrowIcon.getDrawable().getIntrinsicWidth() > 0);
        row.arrowWrapper.performClick();
        assertEquals(-90f, row.arrowIcon.getRotation(), 0f);
    }
}
