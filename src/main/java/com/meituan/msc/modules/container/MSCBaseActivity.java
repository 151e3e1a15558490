package com.meituan.msc.modules.container;

import android.app.Activity;

/**
 * Base of the container's own screens.
 */
public class MSCBaseActivity extends Activity {
}
