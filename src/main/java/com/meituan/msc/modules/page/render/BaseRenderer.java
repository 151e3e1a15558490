package com.meituan.msc.modules.page.render;

/**
 * The base of the renderers that draw an app's pages; the renderer manager creates, attaches and
 * hands them out.
 */
public abstract class BaseRenderer {
}
