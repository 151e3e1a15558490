/*
 * A singleton ValueSupplier that returns CssPathUtils.getDefaultValue() from get on every call;
 * the constructor is private, so only the static instance exists.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.utils.CssPathUtils;

public final class CssDataSupplier implements ValueSupplier {

    public static final CssDataSupplier instance = new CssDataSupplier();

    private CssDataSupplier() {
    }

    public static ValueSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return CssPathUtils.getDefaultValue();
    }
}
