package com.meituan.passport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of passport's simple screens that keep the host's action bar (a screen may set its own
 * theme in applyTheme, before its views are made).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the theme of the screen; by default the theme of the manifest stays.
     */
    public void applyTheme() {
    }

    /**
     * Closes the screen once its work is done.
     */
    public void finishPage() {
        finish();
    }
}
