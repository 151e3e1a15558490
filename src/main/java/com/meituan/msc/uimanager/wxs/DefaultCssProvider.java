/*
 * A stateless singleton Provider whose get() returns CssPathUtils.getDefaultValue() on every call;
 * the private constructor keeps INSTANCE the only object.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.android.msc.csslib.Provider;
import com.meituan.msc.utils.CssPathUtils;

public final class DefaultCssProvider implements Provider {
    public static final DefaultCssProvider INSTANCE = new DefaultCssProvider();

    private DefaultCssProvider() {
    }

    public static Provider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return CssPathUtils.getDefaultValue();
    }
}
