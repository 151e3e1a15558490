/*
 * Checks NoticeDialog's rendering and its OK button. A notice parsed from JSON with Gson fills the
 * title, the price header and one table row per body entry. A notice without a title falls back to
 * a tip string. OK closes the dialog when no dismiss listener is set. When one is set, OK calls
 * the listener and the dialog stays open. highlightText is also checked on its own, for the bold
 * span it adds.
 */
package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.model.NoticeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    /**
     * A title and a header plus two body entries. The second entry has no date, so its row's first
     * cell must come out empty.
     */
    private static final String NOTICE = "{\"title\":\"Price change\",\"content\":{\"header\":\"Dates\","
            + "\"body\":[{\"date\":\"12-01\",\"comment\":\"up 20% now\"},{\"comment\":\"plain\"}]}}";

    @Test
    public void noticeIsRenderedAndOkCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeInfo info = new Gson().fromJson(NOTICE, NoticeInfo.class);

        NoticeDialog dialog = new NoticeDialog(activity, info);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Price change", dialog.titleView.getText().toString());
        // no sub-title: its view is hidden
        assertEquals(View.GONE, dialog.subTitleView.getVisibility());
        assertEquals("Dates", dialog.priceTitleView.getText().toString());
        // one row per body entry, a missing date shows blank
        assertEquals(2, dialog.tableContainer.getChildCount());
        LinearLayout second = (LinearLayout) dialog.tableContainer.getChildAt(1);
        assertEquals("", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("plain", ((TextView) second.getChildAt(1)).getText().toString());

        dialog.findViewById(AppResources.IdRes2.btn_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyTitleFallsBackAndListenerDecidesOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only a sub-title is given: no title and no content, so the title falls back and no rows
        // are built.
        NoticeDialog dialog = new NoticeDialog(activity, new Gson().fromJson("{\"subTitle\":\"s\"}", NoticeInfo.class));
        final int[] calls = {0};
        dialog.setDismissListener(() -> calls[0]++);
        dialog.show();

        assertEquals(activity.getString(AppResources.StringRes2.qcsc_tips), dialog.titleView.getText().toString());
        assertEquals(View.VISIBLE, dialog.subTitleView.getVisibility());
        assertEquals(0, dialog.tableContainer.getChildCount());

        dialog.findViewById(AppResources.IdRes2.btn_dialog_ok).performClick();
        assertEquals(1, calls[0]);
        // With a listener set, OK calls it once and leaves the closing to it, so the dialog is
        // still showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void textBetweenFirstAndLastSpaceIsBold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null notice is enough here, because highlightText is called directly and the dialog is
        // never shown.
        NoticeDialog dialog = new NoticeDialog(activity, null);

        SpannableString text = dialog.highlightText("up 20% now");
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        // In "up 20% now" the first space is at 2 and the last at 6. The one bold span runs from 2
        // to 6 and covers " 20%".
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
        // a single space is not enough
        assertEquals(0, dialog.highlightText("a b").getSpans(0, 3, StyleSpan.class).length);
    }
}
