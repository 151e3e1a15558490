/*
 * Hosts the country code picker and picks its fragment from the "mark" extra of the launching
 * Intent. With no mark, NewSelectCountryCodeFragment is shown and returns the choice as an
 * activity result. With a mark, SelectCountryCodeFragment receives it as an argument and records
 * the choice itself through cipStorageCenter. The action bar's up arrow acts like the back key.
 */
package com.meituan.passport.country;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SelectCountryCodeActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, "0090449ba143b1ca3061ca5a63646e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, "0090449ba143b1ca3061ca5a63646e3a");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must hold activity_container, where the chosen fragment is added.
        setContentView(R.layout.passport_activity_select_country);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }

        Fragment fragmentInstance;
        // A missing extra and an empty one both take this branch, since TextUtils.isEmpty treats
        // null and "" alike.
        if (TextUtils.isEmpty(getIntent().getStringExtra("mark"))) {
            fragmentInstance = NewSelectCountryCodeFragment.newInstance(NewSelectCountryCodeFragment.class);
        } else {
            fragmentInstance = new SelectCountryCodeFragment();
            Bundle bundle = new Bundle();
            // The mark is forwarded under the same key, which SelectCountryCodeFragment reads in
            // onViewCreated.
            bundle.putString("mark", getIntent().getStringExtra("mark"));
            fragmentInstance.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.activity_container, fragmentInstance).commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect,
                false, "3bebe90f9ca61112e37de9d5e6b88fec", 4611686018427387904L)) {
            // Here the guarded call returns the replacement's boolean directly.
            return (boolean) PatchProxy.accessDispatch(new Object[]{item},
                    this, changeQuickRedirect, false, "3bebe90f9ca61112e37de9d5e6b88fec");
        }
        // android.R.id.home is the up arrow enabled in onCreate; it goes through onBackPressed
        // like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
