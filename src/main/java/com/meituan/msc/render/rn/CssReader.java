/*
 * CSS read callback that captures an AppEngine and a key. When the parser calls read, it fetches
 * the prepared CSS content for that key through CssPreParseManager.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.modules.engine.AppEngine;

public final class CssReader implements CSSParserNative.ReadCallback {
    public final AppEngine engine;
    public final String key;

    public CssReader(AppEngine appEngine, String str) {
        this.engine = appEngine;
        this.key = str;
    }

    public static CSSParserNative.ReadCallback create(AppEngine appEngine, String str) {
        return new CssReader(appEngine, str);
    }

    @Override // com.meituan.android.msc.csslib.CSSParserNative.ReadCallback
    public String read() {
        return CssPreParseManager.readPrepareCssContent(this.engine, this.key);
    }
}
