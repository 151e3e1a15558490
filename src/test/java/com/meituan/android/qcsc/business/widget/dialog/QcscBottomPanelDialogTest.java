package com.meituan.android.qcsc.business.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QcscBottomPanelDialogTest {

    @Test
    public void builderMakesAQcscPanelThatShowsAsADialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView content = new TextView(activity);
        BottomPanelDialog panel = new QcscBottomPanelDialog.Builder()
                .setTitle("Cars")
                .setContentView(content)
                .build();

        assertTrue(panel instanceof QcscBottomPanelDialog);
        panel.show(activity.getSupportFragmentManager(), "panel");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(panel.getDialog().isShowing());
        assertEquals("Cars", panel.titleView.getText().toString());
        assertSame(content, panel.contentContainer.getChildAt(0));
        // no subtitle was given, so its line is hidden
        assertEquals(View.GONE, panel.subTitleView.getVisibility());
    }

    @Test
    public void panelAddedToALayoutShowsInlineWithoutADialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        TextView content = new TextView(activity);
        BottomPanelDialog panel = new QcscBottomPanelDialog.Builder()
                .setTitle("Cars")
                .setContentView(content)
                .build();

        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(panel.getDialog());
        assertTrue(panel.isResumed());
        assertSame(panel.getView(), container.getChildAt(0));
        assertSame(content, panel.contentContainer.getChildAt(0));
    }
}
