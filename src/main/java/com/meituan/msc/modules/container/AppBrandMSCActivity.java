package com.meituan.msc.modules.container;

/**
 * Container screen that runs one mini-program in its own task; the numbered subclasses are the
 * slots that the process manager hands out.
 */
public class AppBrandMSCActivity extends MSCActivity {
}
