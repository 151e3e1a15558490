/*
 * Hosts a KNB web container and loads the page named by the "url" intent extra. Every lifecycle,
 * result and permission callback first calls super and then forwards to the same KNBWebCompat.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.privacy.aop.PrivacyAop;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

public class DevToolKNBWebviewActivity extends AppCompatActivity {
    public KNBWebCompat webCompat;
    /**
     * The compat object is obtained in the constructor, before any lifecycle call, so it already
     * exists when onCreate forwards to it.
     */
    public DevToolKNBWebviewActivity() {
        webCompat = KNBWebCompactFactory.getKNBCompact(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the compat is created with the intent extras, then supplies the
        // content view, then is told the activity is created, and only after that is its web view
        // used to load the url extra.
        webCompat.onCreate(this, getIntent().getExtras());
        setContentView(webCompat.onCreateView(getLayoutInflater(), null));
        webCompat.onActivityCreated(savedInstanceState);
        webCompat.getWebView().loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onStart() {
        super.onStart();
        webCompat.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        webCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webCompat.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        webCompat.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webCompat.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Both the super call and the compat's result handling run between the PrivacyAop before
        // and after calls.
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        webCompat.onActivityResult(requestCode, resultCode, data);
        PrivacyAop.afterActivityResult();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
