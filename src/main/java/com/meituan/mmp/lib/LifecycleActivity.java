package com.meituan.mmp.lib;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the container's screens that host fragments.
 */
public class LifecycleActivity extends FragmentActivity {
}
