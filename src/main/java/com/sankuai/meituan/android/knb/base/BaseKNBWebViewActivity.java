package com.sankuai.meituan.android.knb.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sankuai.meituan.android.knb.KNBWebCompat;

/**
 * A screen that is one web page of the web container: the url comes from the extra "url";
 * subclasses set up the container in {@link #onWebCompatCreated()}, before its view is made.
 */
public class BaseKNBWebViewActivity extends AppCompatActivity {

    public KNBWebCompat mKnbWebCompat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKnbWebCompat = new KNBWebCompat(this);
        mKnbWebCompat.onCreate(this, getIntent().getExtras());
        if (getIntent().getStringExtra("url") != null) {
            mKnbWebCompat.getWebSettings().setLoadUrl(getIntent().getStringExtra("url"));
        }
        onWebCompatCreated();
        setContentView(mKnbWebCompat.onCreateView(getLayoutInflater(), null));
        mKnbWebCompat.onActivityCreated(savedInstanceState);
    }

    public void onWebCompatCreated() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mKnbWebCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mKnbWebCompat.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mKnbWebCompat.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKnbWebCompat.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mKnbWebCompat.onBackPressed();
    }
}
