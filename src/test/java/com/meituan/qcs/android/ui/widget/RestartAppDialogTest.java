/*
 * Shows RestartAppDialog in a plain activity and checks three things. A back press leaves it
 * showing, its content text comes from qcsc_dialog_restart_content, and onRestartClicked hands the
 * very view it receives to the listener given through setClickListener.
 */
package com.meituan.qcs.android.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestartAppDialogTest {

    @Test
    public void backDoesNotCloseItAndRestartGoesToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> clicks = new ArrayList<>();
        // setClickListener returns the dialog, which lets it chain off the constructor;
        // clicks::add records each view the listener receives.
        RestartAppDialog dialog = new RestartAppDialog(activity).setClickListener(clicks::add);
        dialog.show();

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.restart_content);
        assertEquals(activity.getString(R.string.qcsc_dialog_restart_content), content.getText().toString());

        // The click handler is called directly with the content view, and assertSame then checks
        // that the same object, not a copy, reached the listener.
        dialog.onRestartClicked(content);
        assertEquals(1, clicks.size());
        assertSame(content, clicks.get(0));
    }
}
