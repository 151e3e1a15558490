/*
 * Adapts an IRuntimeDelegate to the css library's Provider. Each get() asks the delegate for its
 * CSS file again, so the value is read at call time and never stored here.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.android.msc.csslib.Provider;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;

public final class CssFileProvider implements Provider {

    public final IRuntimeDelegate delegate;

    public CssFileProvider(IRuntimeDelegate delegate) {
        this.delegate = delegate;
    }

    public static Provider create(IRuntimeDelegate delegate) {
        return new CssFileProvider(delegate);
    }

    @Override
    public Object get() {
        return delegate.getCssFile();
    }
}
