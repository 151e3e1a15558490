/*
 * Builds OAuthDialogFragment from two items, shows it, and checks three things: the rows list the
 * items' names in order, tapping a row passes that item to the listener, and the cancel view
 * dismisses the sheet. The listener is set before show(). The looper is idled after show() and
 * after cancel so the fragment transactions run before the checks.
 */
package com.meituan.passport.mtui.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OAuthDialogFragmentTest {

    @Test
    public void rowsShowTheItemsHandTheTappedOneOnAndCancelClosesTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each item pairs a type, which the listener sees, with a display name, which its row
        // shows.
        OAuthDialogFragment dialog = OAuthDialogFragment.newInstance(Arrays.asList(
                OAuthDialogFragment.OAuthItem2.create("weixin", "WeChat"),
                OAuthDialogFragment.OAuthItem2.create("tencent", "QQ")));
        // Final because the anonymous listener below adds to it.
        final List<OAuthDialogFragment.OAuthItem2> clicked = new ArrayList<>();
        dialog.setListener(new OAuthDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(DialogFragment fragment, OAuthDialogFragment.OAuthItem2 item) {
                clicked.add(item);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "oauth");
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = (LinearLayout) dialog.getView().findViewById(R.id.passport_more_other);
        // Two rows with a divider between them.
        assertEquals(3, rows.getChildCount());
        assertEquals("WeChat", ((TextView) rows.getChildAt(0)).getText().toString());
        // Index 2, not 1: index 1 is the divider, so the second item's row is the third child.
        TextView second = (TextView) rows.getChildAt(2);
        assertEquals("QQ", second.getText().toString());

        second.performClick();
        // Exactly one call, so a single tap does not reach the listener twice.
        assertEquals(1, clicked.size());
        // The item handed to the listener carries the type given to create for that row, tencent.
        assertEquals("tencent", clicked.get(0).type);
        // A row tap leaves the sheet open: it is still the fragment found under the tag oauth.
        assertSame(dialog, activity.getSupportFragmentManager().findFragmentByTag("oauth"));

        View cancel = dialog.getView().findViewById(R.id.passport_more_other_cancel);
        assertNotNull(cancel);
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel dismisses the sheet, removing it from the fragment manager once the looper runs.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("oauth"));
    }
}
