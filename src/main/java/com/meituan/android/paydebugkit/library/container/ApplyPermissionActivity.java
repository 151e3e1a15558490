/*
 * Shows the debugkit__activity_permission layout on a transparent background with the action bar
 * hidden, and closes at once when started without an intent or without an action.
 */
package com.meituan.android.paydebugkit.library.container;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.android.paydebugkit.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApplyPermissionActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onCreate(
            @Nullable Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // instead and the body below is skipped; every method in these files opens with this same
        // guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.debugkit__activity_permission);
        // A missing intent or an empty action ends the activity; with a non-empty action it stays
        // open showing only the layout.
        if (getIntent() == null) {
            finish();
            return;
        }
        String action = getIntent().getAction();
        if (TextUtils.isEmpty(action)) {
            finish();
            return;
        }
    }
}
