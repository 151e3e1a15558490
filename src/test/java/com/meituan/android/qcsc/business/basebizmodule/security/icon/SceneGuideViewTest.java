/*
 * Tests the temporary-contact panel that opens from SceneGuideView's safe-promote button. setUp
 * installs a FakeServer that answers user/scene/report and shows GUIDE in a view set up for
 * order-1 and the in-trip scene. It then clicks the block's button, which opens the panel tagged
 * dialog_temContact. Each test types a number and confirms, then checks RecentContactCache, what
 * was sent to the server and whether the panel closed. tearDown removes the fake server and the
 * stored contacts.
 */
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

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.Gson;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.RecentContactCache;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private final FakeServer server = new FakeServer();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // A reply with code 0 is registered for the report path before the server is installed.
        server.replies.put("user/scene/report", "{\"code\":0,\"data\":{}}");
        server.install();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneGuideView view = new SceneGuideView(activity);
        activity.setContentView(view);
        view.setup(activity, "order-1", "c_trip", SceneGuide.IN_TRIP);
        view.showSceneInfo(new Gson().fromJson(GUIDE, SecurityCenterEntity.class));
        // Idling after showSceneInfo, and again after the click, lets posted UI work finish, so
        // the button is visible and the panel has been added.
        shadowOf(Looper.getMainLooper()).idle();

        View button = view.findViewById(R.id.tv_btn2);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.uninstall();
        // The contacts are kept as shared values under CACHE_KEY, which outlive the activity, so
        // they are cleared after each test.
        StorageUtil.clearShareValue(activity, RecentContactCache.CACHE_KEY);
    }

    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentByTag("dialog_temContact");
    }

    /**
     * Puts the number in the phone field, presses confirm, then idles the looper so the confirm
     * work finishes before the asserts.
     */
    private void confirm(String phone) {
        View root = panel().getView();
        ((SearchEditInputLayout) root.findViewById(R.id.ly_phone)).setEditTextAndMoveSelection(phone);
        root.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConfirmedNumberIsKeptReportedWithTheOrderAndClosesThePanel() {
        assertNotNull(panel());

        // An 11-digit number becomes the first recent contact and is reported together with
        // orderId=order-1, and the panel closes.
        confirm("13800138000");

        assertEquals("13800138000", new RecentContactCache().loadRecentContacts(activity).get(0).phone);
        assertTrue(server.wasSent("user/scene/report", "contactPhone=13800138000"));
        assertTrue(server.wasSent("user/scene/report", "orderId=order-1"));
        assertNull(panel());
    }

    @Test
    public void aNumberOfWrongLengthIsRefused() {
        // This number has 10 digits. It is not stored, so loadRecentContacts returns null, no
        // report carries contactPhone, and the panel stays open.
        confirm("1380013800");

        assertNull(new RecentContactCache().loadRecentContacts(activity));
        assertFalse(server.wasSent("user/scene/report", "contactPhone"));
        assertNotNull(panel());
    }
}
