/*
 * Calls ShareActions.copyToClipboard with a view attached to a live activity, a label and a text.
 * It checks that the text becomes the first item of the primary clip and that the callback has
 * fired exactly once with true by the time the call returns.
 */
package com.sankuai.android.share.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {

    @Test
    public void thePanelsTextGoesOnTheClipboardAndTheCallerIsTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is placed in the activity's content so that it is attached to a window when the
        // copy runs.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View view = new View(activity);
        root.addView(view);
        final List<Boolean> results = new ArrayList<>();

        // The second argument is the clip label and the third is the text; only the third is
        // expected on the clipboard.
        ShareActions.copyToClipboard(view, "运营文案", "复制这段行程口令", new ShareActions.CopyCallback() {
            @Override
            public void onCopyResult(boolean success) {
                results.add(success);
            }
        });

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制这段行程口令", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // "[true]" means exactly one callback with success. It arrived synchronously, since
        // nothing idles the looper before this check.
        assertEquals("[true]", results.toString());
    }
}
