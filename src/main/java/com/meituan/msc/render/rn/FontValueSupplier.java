/*
 * ValueSupplier bound to an AppEngine and a key. Each get call delegates to
 * CssPreParseManager.getPrepareCssDioFile with them, deferring that lookup until the value is
 * asked for.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.modules.engine.AppEngine;

public final class FontValueSupplier implements ValueSupplier {
    public final AppEngine engine;
    public final String key;

    public FontValueSupplier(AppEngine appEngine, String str) {
        this.engine = appEngine;
        this.key = str;
    }

    public static ValueSupplier create(AppEngine appEngine, String str) {
        return new FontValueSupplier(appEngine, str);
    }

    @Override // com.meituan.android.msc.csslib.ValueSupplier
    public Object get() {
        return CssPreParseManager.getPrepareCssDioFile(this.engine, this.key);
    }
}
