/*
 * Single shared ValueSupplier whose get returns CssPathUtils.getDefaultValue(). The private
 * constructor leaves INSTANCE, handed out by getInstance, as the only instance.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.utils.CssPathUtils;

public final class NullValueSupplier implements ValueSupplier {
    public static final NullValueSupplier INSTANCE = new NullValueSupplier();

    private NullValueSupplier() {
    }

    public static ValueSupplier getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.msc.csslib.ValueSupplier
    public Object get() {
        return CssPathUtils.getDefaultValue();
    }
}
