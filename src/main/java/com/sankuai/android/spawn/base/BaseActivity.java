package com.sankuai.android.spawn.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the spawn screens.
 */
public class BaseActivity extends AppCompatActivity {
}
