/*
 * A concrete painter whose draw and release do nothing and whose getPoints returns null, for use
 * where a BasePainter is needed but nothing is drawn. Its constructors only forward to
 * BasePainter, so priority and icon size follow those defaults.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.painters;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class DefaultPainter<T> extends BasePainter<T> {

    public static final int DEFAULT_WIDTH = 150;
    public static final int DEFAULT_HEIGHT = 16;

    public DefaultPainter(MapDelegate mapContext, T data) {
        super(mapContext, data);
    }

    public DefaultPainter(MapDelegate mapContext, T data, int priority) {
        super(mapContext, data, priority);
    }

    @Override
    public void draw() {

    }

    @Override
    public void release() {

    }

    @Override
    public List<LatLng> getPoints() {
        return null;
    }
}
