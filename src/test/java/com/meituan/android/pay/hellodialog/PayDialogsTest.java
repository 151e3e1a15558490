/*
 * Tests of RealNameDialog, DiscountDowngradeDialog and CfcaDownloadDialog, each shown over a plain
 * Activity built by Robolectric. Beans are filled through setters, the dialog is shown, and its
 * texts and visibilities are read by view id. Clicks are checked against a listener counter or an
 * event string, and against isShowing. After a button closes a dialog, the same instance is shown
 * again to test its other button.
 */
package com.meituan.android.pay.hellodialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.ActionButton;
import com.meituan.android.pay.model.bean.DiscountDowngrade;
import com.meituan.android.pay.model.bean.DiscountDowngradeDetail;
import com.meituan.android.pay.model.bean.DisplayDialog;
import com.meituan.android.pay.model.bean.RealNameInfo;
import com.meituan.android.paybase.common.dialog.AbsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The real-name and discount-downgrade dialogs, shown from the bean the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Each test gets a new resumed activity to host its dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A null action gives a button with no action, which the real-name test uses for its left
     * button.
     */
    private static ActionButton button(String name, String action) {
        ActionButton button = new ActionButton();
        button.setButtonName(name);
        button.setButtonAction(action);
        return button;
    }

    /**
     * A null mark is used to check that the mark view hides.
     */
    private static RealNameInfo info(String name, String msg, String mark) {
        RealNameInfo info = new RealNameInfo();
        info.setName(name);
        info.setMsg(msg);
        info.setMark(mark);
        return info;
    }

    @Test
    public void realNameDialogShowsTheEntriesAndAButtonWithAnActionCallsTheListener() {
        DisplayDialog display = new DisplayDialog();
        display.setTitle("Confirm your name");
        display.setTip("Two accounts");
        // The first entry has the mark "current", so mark1 shows. The second has none, so mark2 is
        // gone.
        display.setRealNameInfo(Arrays.asList(info("Name", "Li *", "current"), info("Card", "6222 **** 0001", null)));
        display.setButtons(Arrays.asList(button("Cancel", null), button("Change", "change_name")));
        // A one-element array serves as a counter the lambda can change.
        final int[] clicks = new int[1];
        RealNameDialog dialog = new RealNameDialog(activity, display, d -> clicks[0]++);
        dialog.show();

        assertEquals("Confirm your name", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Li *", ((TextView) dialog.findViewById(R.id.info_content1)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mark1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mark2).getVisibility());

        // The left button has no action: the dialog closes without telling the listener.
        dialog.findViewById(R.id.left_btn).performClick();
        assertEquals(0, clicks[0]);
        assertFalse(dialog.isShowing());

        // Shown again, because the left button closed it.
        dialog.show();
        dialog.findViewById(R.id.right_btn).performClick();
        // The button with an action tells the listener once and also closes the dialog.
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameDialogWithOneEntryAndOneButtonHidesTheRest() {
        DisplayDialog display = new DisplayDialog();
        // With a single entry the real_name_infos area is gone. With a single button the left
        // button hides and the right one carries it.
        display.setRealNameInfo(Collections.singletonList(info("Name", "Li *", null)));
        display.setButtons(Collections.singletonList(button("OK", "ok")));
        RealNameDialog dialog = new RealNameDialog(activity, display, d -> { });
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.real_name_infos).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.left_btn).getVisibility());
        dialog.findViewById(R.id.right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void discountDowngradeDialogShowsTheNewAmountAndOnlyItsButtonsCloseIt() {
        DiscountDowngrade downgrade = new DiscountDowngrade();
        // 12.5f is expected as "12.5" in the real price view.
        downgrade.setOrderMoney(12.5f);
        downgrade.setMessage("The coupon has expired");
        DiscountDowngradeDetail detail = new DiscountDowngradeDetail();
        detail.setTitle("Balance");
        detail.setMsg("2.50");
        downgrade.setDowngradeDetail(Collections.singletonList(detail));
        final StringBuilder events = new StringBuilder();
        DiscountDowngradeDialog dialog = new DiscountDowngradeDialog(activity, downgrade,
                new DiscountDowngradeDialog.DiscountDowngradeListener() {
                    @Override
                    public void onConfirm() {
                        events.append("confirm;");
                    }

                    @Override
                    public void onClose() {
                        events.append("close;");
                    }
                });
        dialog.show();

        assertEquals("12.5", ((TextView) dialog.findViewById(R.id.mpay__real_price)).getText().toString());
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.mpay__discount_downgrade_combine_detail_container);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // One downgrade detail gives one row in the container.
        assertEquals(1, rows.getChildCount());

        // Back is ignored, so only the dialog's buttons can close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Submit calls onConfirm and closes the dialog.
        dialog.findViewById(R.id.mpay__discount_downgrade_submit_button).performClick();
        assertEquals("confirm;", events.toString());
        assertFalse(dialog.isShowing());

        dialog.show();
        // Cancel calls onClose. events keeps both entries, so it now reads "confirm;close;".
        dialog.findViewById(R.id.mpay__dialog_cancel).performClick();
        assertEquals("confirm;close;", events.toString());
    }

    @Test
    public void cfcaDownloadDialogShowsWhatItsBuilderWasGivenAndHandsTheButtonsToTheirListeners() {
        final StringBuilder events = new StringBuilder();
        // The close button is shown with a listener that only records the click. The main button's
        // listener dismisses the dialog itself, and the minor button has no listener.
        AbsDialog dialog = new CfcaDownloadDialog.Builder(activity)
                .setCloseButton(true, d -> events.append("close;"))
                .setTitle("Install the certificate")
                .setMessage("Needed for this card")
                .setMainButton("Install", d -> {
                    events.append("install;");
                    d.dismiss();
                })
                .setMinorButton("Not now", null)
                .build();
        dialog.show();

        assertEquals("Install the certificate", ((TextView) dialog.findViewById(R.id.paybase__dialog_title)).getText().toString());
        assertEquals("Needed for this card", ((TextView) dialog.findViewById(R.id.paybase__dialog_message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.paybase__dialog_close).getVisibility());

        // The close listener does not dismiss, so the dialog stays showing.
        dialog.findViewById(R.id.paybase__dialog_close).performClick();
        assertEquals("close;", events.toString());
        assertTrue(dialog.isShowing());

        // It closes here only because the main listener calls dismiss.
        dialog.findViewById(R.id.paybase__dialog_main_button).performClick();
        assertEquals("close;install;", events.toString());
        assertFalse(dialog.isShowing());

        // A button without a listener just closes the dialog.
        dialog.show();
        dialog.findViewById(R.id.paybase__dialog_minor_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(14, dialog.getDialogType());
    }
}
