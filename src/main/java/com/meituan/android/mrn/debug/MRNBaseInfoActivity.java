/*
 * Debug screen built in code, with no layout file. onCreate puts the package name, the installed
 * version name and code, and the engine environment into one text view. The action bar's up arrow
 * closes the screen.
 */
package com.meituan.android.mrn.debug;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.meituan.android.mrn.engine.EngineCacheUtils;

/**
 * Debug screen that shows the app's package and version and the container's environment.
 */
public class MRNBaseInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle("基础信息");
        // A theme without an action bar returns null here, so both calls are guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        StringBuilder info = new StringBuilder();
        info.append("package: ").append(getPackageName());
        // Any failure here only drops the version line, leaving for example "package: x" followed
        // by "env: product".
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            info.append("\nversion: ").append(packageInfo.versionName).append(" (").append(packageInfo.versionCode).append(")");
        } catch (Exception e) {
            // the version stays unknown
        }
        // The first read loads the stored environment, and "product" is used when none is stored.
        info.append("\nenv: ").append(EngineCacheUtils.getEnv(this));
        TextView textView = new TextView(this);
        // Turns 12 dp into pixels: at density 2.0 this is 24 px, with the int cast dropping any
        // fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(info);
        setContentView(textView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow arrives as android.R.id.home, and finish returns to the screen below.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
