package com.meituan.passport;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of passport's simple screens that keep the host's action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Closes the screen once its work is done.
     */
    public void finishPage() {
        finish();
    }
}
