package com.meituan.msc.uimanager;

import com.meituan.android.msc.csslib.ValueProvider;

/**
 * ValueProvider whose get() calls UIManagerModule.getTrace on the held module on every call;
 * nothing is cached.
 */
public final class CssLayoutFactory implements ValueProvider {
    public final UIManagerModule uiManagerModule;

    public CssLayoutFactory(UIManagerModule uIManagerModule) {
        this.uiManagerModule = uIManagerModule;
    }

    public static ValueProvider create(UIManagerModule uIManagerModule) {
        return new CssLayoutFactory(uIManagerModule);
    }

    @Override // com.meituan.android.msc.csslib.ValueProvider
    public Object get() {
        return UIManagerModule.getTrace(this.uiManagerModule);
    }
}
