package com.meituan.android.paybase.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The pay library's base screen: it remembers when it has been destroyed, so late callbacks can
 * tell a dead screen apart.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public boolean hasDestroyed() {
        return destroyed;
    }
}
