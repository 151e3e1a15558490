package com.sankuai.xm.chatkit.provider;

/**
 * What a provider chose for a message's row: the content style and its variant.
 */
public class ProvidedContent {

    private final int style;

    private final int extra;

    public ProvidedContent(int style, int extra) {
        this.style = style;
        this.extra = extra;
    }

    public int getStyle() {
        return style;
    }

    public int getExtra() {
        return extra;
    }
}
