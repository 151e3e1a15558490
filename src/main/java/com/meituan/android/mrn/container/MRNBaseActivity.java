package com.meituan.android.mrn.container;

import android.support.v7.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;

/**
 * The base of the React-Native container screens: s3 gives the instance manager of the screen's
 * React root, null until the screen has one.
 */
public abstract class MRNBaseActivity extends AppCompatActivity {

    protected ReactInstanceManager reactInstanceManager;

    public ReactInstanceManager s3() {
        return reactInstanceManager;
    }
}
