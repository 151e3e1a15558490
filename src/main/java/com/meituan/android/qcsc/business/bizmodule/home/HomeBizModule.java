package com.meituan.android.qcsc.business.bizmodule.home;

/**
 * The home business module; it keeps whether an operation popup was shown on the home page and on
 * the preview page in this process.
 */
public enum HomeBizModule {
    Instance;

    public volatile boolean homePopupShown;

    public volatile boolean previewPopupShown;

    public void notifyHomePopupShown() {
        homePopupShown = true;
    }

    public void notifyPreviewPopupShown() {
        previewPopupShown = true;
    }
}
