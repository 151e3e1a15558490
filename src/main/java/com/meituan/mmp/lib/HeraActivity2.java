package com.meituan.mmp.lib;

/**
 * Mini-program task slot 2.
 */
public class HeraActivity2 extends AppBrandHeraActivity {
}
