/*
 * ValueSupplier bound to an AppEngine and a key at creation. Each get call asks
 * CssPreParseManager.getParseCssDioFile for that pair, so the lookup happens when the value is
 * requested, not when the supplier is made.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.modules.engine.AppEngine;

public final class EngineStyleSupplier implements ValueSupplier {
    public final AppEngine engine;
    public final String key;

    public EngineStyleSupplier(AppEngine appEngine, String str) {
        this.engine = appEngine;
        this.key = str;
    }

    public static ValueSupplier create(AppEngine appEngine, String str) {
        return new EngineStyleSupplier(appEngine, str);
    }

    @Override // com.meituan.android.msc.csslib.ValueSupplier
    public Object get() {
        return CssPreParseManager.getParseCssDioFile(this.engine, this.key);
    }
}
