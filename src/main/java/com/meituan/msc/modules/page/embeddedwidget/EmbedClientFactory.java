/*
 * Creates an EmbedClient for a given same-layer widget.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

public interface EmbedClientFactory {
    EmbedClient createClient(SameLayerWidget sameLayerWidget);
}
