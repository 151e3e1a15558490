// Stand-in for the dynamic-layout template engine: the option through which a caller hears that a template is shown.
package com.meituan.android.dynamiclayout.api.options;

public interface OnShowingListener {
}
