package com.meituan.android.mrn.component.mrnwebview;

/**
 * The web view the host gives the container's web view component.
 */
public interface WebViewComponent {
}
