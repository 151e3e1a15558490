/*
 * Runnable that captures a CssPreParseManager, a tag string, an AppEngine and an integer mode.
 * When run, it passes all four to CssPreParseManager.prepareCssFile, so CSS file preparation can
 * be queued and done later on whatever thread runs it.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.modules.engine.AppEngine;

public final class RenderTask implements Runnable {
    public final AppEngine engine;
    public final int mode;
    public final CssPreParseManager renderer;
    public final String tag;

    public RenderTask(CssPreParseManager cssPreParseManager, String str, AppEngine appEngine, int i) {
        this.renderer = cssPreParseManager;
        this.tag = str;
        this.engine = appEngine;
        this.mode = i;
    }

    public static Runnable create(CssPreParseManager cssPreParseManager, String str, AppEngine appEngine, int i) {
        return new RenderTask(cssPreParseManager, str, appEngine, i);
    }

    @Override // java.lang.Runnable
    public void run() {
        CssPreParseManager.prepareCssFile(this.renderer, this.tag, this.engine, this.mode);
    }
}
