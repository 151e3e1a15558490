package com.meituan.android.qcsc.business.model.config;

/**
 * The horn switches with those of the home page.
 */
public class HomeConfig extends HornConfig {
    /**
     * True: the home script page's event opens the preview; false: its broadcast does.
     */
    public boolean useMrnGotoPreview;
}
