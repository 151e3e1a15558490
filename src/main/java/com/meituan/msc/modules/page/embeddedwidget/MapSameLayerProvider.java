/*
 * Same-layer provider that hands client creation to the EmbedClientManager singleton.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import com.meituan.mtwebkit.internal.hyper.SameLayerClient;
import com.meituan.mtwebkit.internal.hyper.SameLayerManager;
import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

import java.util.Arrays;
import java.util.HashSet;

public class MapSameLayerProvider implements SameLayerManager.a {

    public static final String[] SUPPORTED_WIDGETS = {"map"};
    public static final HashSet<String> SUPPORTED_WIDGET_SET = new HashSet<>(Arrays.asList(SUPPORTED_WIDGETS));

    @Override
    public SameLayerClient b(SameLayerWidget sameLayerWidget) {
        return EmbedClientManager.getInstance().createClient(sameLayerWidget);
    }

    /**
     * Returns true for any type string, whatever its value.
     */
    @Override
    public boolean a(String type) {
        return true;
    }
}
