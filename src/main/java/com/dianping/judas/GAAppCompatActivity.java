/*
 * Gives the activity a delegate built by GAAppCompatUtil, creating it on first request and caching
 * it so every later call returns that one instance.
 */
package com.dianping.judas;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.GAAppCompatUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GAAppCompatActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AppCompatDelegate delegate;

    @Override
    public AppCompatDelegate getDelegate() {
        // If PatchProxy.isSupport reports a patch for this method, the dispatched result is
        // returned and the lazy creation below is skipped.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f880bf64100df44871377b130a7b5f31", 4611686018427387904L)) {
            return (AppCompatDelegate) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f880bf64100df44871377b130a7b5f31");
        }
        // A delegate already stored in the public field, by any caller, is returned as is and
        // create is not called.
        if (delegate == null) {
            delegate = GAAppCompatUtil.create(this, this);
        }
        return delegate;
    }
}
