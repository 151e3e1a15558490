package com.meituan.mmp.lib;

/**
 * Mini-program task slot 3.
 */
public class HeraActivity3 extends AppBrandHeraActivity {
}
