/*
 * Shared, stateless ValueSupplier whose get returns CssPathUtils.getDefaultValue(). The private
 * constructor keeps INSTANCE, returned by getInstance, as the single instance.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.utils.CssPathUtils;

public final class DefaultValueSupplier implements ValueSupplier {
    public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

    private DefaultValueSupplier() {
    }

    public static ValueSupplier getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.msc.csslib.ValueSupplier
    public Object get() {
        return CssPathUtils.getDefaultValue();
    }
}
