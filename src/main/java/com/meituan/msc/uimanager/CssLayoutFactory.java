package com.meituan.msc.uimanager;

import com.meituan.android.msc.csslib.ValueSupplier;

/**
 * ValueSupplier whose get() calls UIManagerModule.getTrace on the held module on every call;
 * nothing is cached.
 */
public final class CssLayoutFactory implements ValueSupplier {
    public final UIManagerModule uiManagerModule;

    public CssLayoutFactory(UIManagerModule uIManagerModule) {
        this.uiManagerModule = uIManagerModule;
    }

    public static ValueSupplier create(UIManagerModule uIManagerModule) {
        return new CssLayoutFactory(uIManagerModule);
    }

    @Override // com.meituan.android.msc.csslib.ValueSupplier
    public Object get() {
        return UIManagerModule.getTrace(this.uiManagerModule);
    }
}
