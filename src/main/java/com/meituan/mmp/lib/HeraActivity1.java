package com.meituan.mmp.lib;

/**
 * Mini-program task slot 1.
 */
public class HeraActivity1 extends AppBrandHeraActivity {
}
