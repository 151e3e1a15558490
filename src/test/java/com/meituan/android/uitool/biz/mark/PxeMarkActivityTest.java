/*
 * setUp binds a ServerSocket to port 0 to obtain a free port, closes it, and points
 * NetworkClient's host property at that port so every request fails to connect. It then opens the
 * tool and builds a plain page before PxeMarkActivity, which shows its design-request dialog as it
 * starts. Request failures surface as toasts, which waitForToast polls for. The PxeMenu from
 * PxeManager is shared, so tearDown restores its listener, mark status, counts and visibility,
 * together with the stored ids and the host property.
 */
package com.meituan.android.uitool.biz.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.uitool.PxeManager;
import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.dialog.ConfirmDialog;
import com.meituan.android.uitool.library.R;
import com.meituan.android.uitool.plugin.PxeMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/**
 * The mark screen over a page of the app; the design platform can't be reached, so its requests
 * take their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PxeMarkActivityTest {

    private PxeMarkActivity activity;

    @Before
    public void setUp() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        System.setProperty(NetworkClient.HOST_PROPERTY, "http://localhost:" + socket.getLocalPort());
        // Once the socket is closed nothing listens on the port, so connections are refused.
        socket.close();
        UEToolController.open(false);
        // A plain page is built first so the mark screen sits over a page of the app.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = Robolectric.buildActivity(PxeMarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PxeMarkActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkClient.HOST_PROPERTY);
        UEToolController.close();
        PxeMenu menu = PxeManager.getMenu();
        menu.setOnItemClickListener(null);
        // Status 1 is the value the test expects before marking starts; the mark button moves it
        // to 2.
        menu.setMarkViewStatus(1);
        menu.updateMarkCount(0, 0);
        menu.setVisible(true);
        UiTestUtils.setMisId("");
        UiTestUtils.setUiId("");
    }

    private void waitForToast(String text) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep followed by a main-looper idle, about 5 seconds, which
        // gives the failed request time to post its toast.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the expected text never appeared in time.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForTheDesignAndKeepsTheDialogWhenTheUserCheckFails() throws Exception {
        // The tool's entry view is hidden while the mark screen is shown.
        assertFalse(UEToolController.getEntryView().isVisible());
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("获取视觉稿", dialog.titleView.getText().toString());

        dialog.positiveButton.performClick();
        // With the id field empty, the dialog refuses at once without sending a request.
        assertEquals("视觉稿id不能为空，请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.uiIdView)).setText("1024");
        ((EditText) dialog.findViewById(R.id.misIdView)).setText("tester");
        dialog.positiveButton.performClick();
        waitForToast(activity.getString(R.string.pxe_network_error));
        // A failed request keeps the dialog open, and the entered id is still stored.
        assertTrue(dialog.isShowing());
        assertEquals("1024", UiTestUtils.getUiId());
    }

    @Test
    public void marksATapConfirmsItsTextAndKeepsTheMarkWhenTheUploadFails() throws Exception {
        // The design-request dialog is dismissed so the mark screen itself can be used.
        ShadowDialog.getLatestDialog().dismiss();
        PxeMarkFragment fragment = activity.fragment;
        PxeMenu menu = PxeManager.getMenu();

        // Menu item 3 sets the mark status to 2 and shows the design image.
        menu.performItemClick(3);
        assertEquals(2, menu.getMarkViewStatus());
        assertEquals(View.VISIBLE, fragment.getDesignImageView().getVisibility());

        fragment.getMarkView().addMark(100f, 200f);
        // The input box appears only after the main looper has idled for 250 ms, and the menu is
        // hidden while it shows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        assertEquals(View.VISIBLE, fragment.inputDialogView.getVisibility());
        assertFalse(menu.isVisible());
        ((EditText) fragment.inputDialogView.findViewById(R.id.et_desc)).setText("间距不对");
        fragment.inputDialogView.findViewById(R.id.tv_confirm).performClick();
        // Confirming the text makes the mark uploadable and shows the menu again.
        assertEquals(1, fragment.getMarkView().getCanUploadMarkCount());
        assertTrue(menu.isVisible());

        // Menu item 7 uploads; the upload fails against the closed port, and the mark is kept.
        menu.performItemClick(7);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        waitForToast("上传失败，请检查各项参数是否正确");
        assertEquals(1, fragment.getMarksCount());
    }
}
