/*
 * Shows a DebugMessage built from an empty string array on each resume and then closes itself,
 * with finish overridden so closing plays no transition animation.
 */
package com.meituan.android.paydebugkit.library.container;

import android.support.v7.app.AppCompatActivity;

import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransparentActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // The message is shown before super.onResume and finish follows right after, so each
        // resume ends by closing the activity.
        DebugMessage.show(new String[]{});
        super.onResume();
        finish();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        super.finish();
        // Passing 0 for both the enter and exit animation removes the transition that would
        // otherwise play as the activity closes.
        overridePendingTransition(0, 0);
    }
}
