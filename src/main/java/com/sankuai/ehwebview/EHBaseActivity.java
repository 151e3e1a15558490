/*
 * Gives an activity an action-bar up button that acts like the back key. onCreate turns the home
 * button on when an action bar exists, and onOptionsItemSelected sends the home item to
 * onBackPressed. Each method first asks PatchProxy.isSupport whether to hand the call to
 * PatchProxy.accessDispatch, and runs its own body only when that check returns false.
 */
package com.sankuai.ehwebview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base activity that shows the home button in the action bar.
 */
public class EHBaseActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected boolean initialized;

    public EHBaseActivity() {
        // When isSupport is true, the dispatched call runs instead of the field setup, so
        // initialized keeps its default value.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b57c33e48fc6e0aa48fe425c7ddfe39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b57c33e48fc6e0aa48fe425c7ddfe39", new Class[0], Void.TYPE);
        } else {
            this.initialized = false;
        }
    }

    /**
     * Enables the home button of the action bar.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a9b52e448b750c6009b43a4000c82fc7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a9b52e448b750c6009b43a4000c82fc7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // getSupportActionBar() returns null when the theme supplies no action bar, so both
        // setters are skipped then instead of throwing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "265e3b14d177a233fd72b22eb30b3bae", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "265e3b14d177a233fd72b22eb30b3bae", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // Only the home item is consumed here, returning true after onBackPressed; every other id
        // goes to the superclass so normal menu handling still runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
