package com.meituan.android.qcsc.business.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcscBottomDialogTest {

    @Test
    public void builtDialogShowsItsTitleAndContentAndTellsItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView content = new TextView(activity);
        List<String> events = new ArrayList<>();
        QcscBottomDialog dialog = new QcscBottomDialog.Builder()
                .setTitle("Payment")
                .setContentView(content)
                .build();
        dialog.setDialogListener(new QcscDialog.DialogListener() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onBackPressed() {
                events.add("back");
            }
        });

        dialog.show(activity.getSupportFragmentManager(), "bottom");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog() instanceof QcscDialog);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Payment", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        assertSame(content, ((ViewGroup) dialog.getView().findViewById(R.id.fl_content)).getChildAt(0));

        dialog.getView().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bottom"));
        assertEquals("show", events.get(0));
        assertTrue(events.contains("dismiss"));
    }

    @Test
    public void builtDialogKeepsTheCloseButtonAndTitleBarAndClosesOnOutsideTouch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QcscBottomDialog dialog = new QcscBottomDialog.Builder()
                .setTitle("Payment")
                .setContentView(new TextView(activity))
                .setCloseButtonHidden(false)
                .setCancelOnTouchOutside(true)
                .build();

        dialog.show(activity.getSupportFragmentManager(), "bottom");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.rl_title_bar).getVisibility());
        assertTrue(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
    }
}
