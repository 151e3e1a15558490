package com.sankuai.meituan.mapsdk.core.render.model;

/**
 * The layer of the rendered map an overlay is drawn in: SymbolAbove draws it above the map's own
 * labels and icons.
 */
public enum RenderElement {
    SymbolAbove
}
