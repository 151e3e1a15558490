/*
 * Builds QcsDialog through its Builder on a set-up activity and checks the title and that the
 * given content view sits in the dialog's container. It checks how the two buttons behave and that
 * cancel is hidden without negative text. It then shows and dismisses a QcsProgressBar and checks
 * the calls to its callback. One click listener receives both button presses, recorded by their
 * which value.
 */
package com.meituan.qcs.uicomponents.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform's dialogs, opened on a screen the way their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class QcsDialogTest {

    @Test
    public void dialogShowsTitleAndContentAndReportsTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> pressed = new ArrayList<>();
        TextView content = new TextView(activity);
        content.setText("content");
        QcsDialog dialog = new QcsDialog.Builder(activity, "title")
                .setPositiveText("ok")
                .setNegativeText("cancel")
                .setContentView(content)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        pressed.add(which);
                    }
                })
                .create();
        dialog.show();

        assertEquals("title", ((TextView) dialog.findViewById(R.id.qcs_dialog_title)).getText().toString());
        // Comparing the content's parent with the container shows the builder added the given view
        // itself.
        assertEquals(content.getParent(), dialog.findViewById(R.id.qcs_dialog_container));
        // Continue reports BUTTON_POSITIVE but is expected to leave the dialog showing, while
        // cancel reports BUTTON_NEGATIVE and closes it.
        dialog.findViewById(R.id.qcs_dialog_btn_continue).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.qcs_dialog_btn_cancel).performClick();
        assertEquals(Dialog.BUTTON_POSITIVE, (int) pressed.get(0));
        assertEquals(Dialog.BUTTON_NEGATIVE, (int) pressed.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutNegativeTextOnlyTheConfirmButtonShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QcsDialog dialog = new QcsDialog.Builder(activity, "title").setPositiveText("ok").create();
        dialog.show();
        // With no negative text set, the cancel button is expected to be GONE, taking no space,
        // while continue stays VISIBLE.
        assertEquals(View.GONE, dialog.findViewById(R.id.qcs_dialog_btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.qcs_dialog_btn_continue).getVisibility());
    }

    @Test
    public void progressBarShowsAndTellsItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QcsProgressBar bar = new QcsProgressBar(activity);
        final List<String> calls = new ArrayList<>();
        bar.setCallback(new QcsProgressBar.ProgressBarCallback() {
            @Override
            public void show() {
                calls.add("show");
            }

            @Override
            public void dismiss() {
                calls.add("dismiss");
            }
        });
        // initialized is expected to be true straight after construction, before any show.
        assertTrue(bar.initialized);
        // showWithMessage is expected to set the message view's text and call the callback's show,
        // and dismiss then calls its dismiss, so calls holds show before dismiss.
        bar.showWithMessage("loading");
        assertTrue(bar.isShowing());
        assertEquals("loading", bar.messageView.getText().toString());
        bar.dismiss();
        assertFalse(bar.isShowing());
        assertEquals("show", calls.get(0));
        assertEquals("dismiss", calls.get(1));
    }
}
