/*
 * Provides the render model for overlays drawn from an image source. The inherited constructor
 * calls attachModel, which creates an ImageSource on the controller's renderer and a feature for
 * it from the overlay manager. The base class then registers the overlay under that feature's id.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.interfaces.OverlayAdapter;
import com.sankuai.meituan.mapsdk.core.render.model.ImageSource;

/**
 * 图层基类
 */
public abstract class RenderedOverlay extends OverlayBase implements OverlayAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图层基类初始化
     *
     * @param mapController mapController 实例
     */
    public RenderedOverlay(MapController mapController) {
        // attachModel has already run inside super, before this class's patch check.
        super(mapController);
        if (PatchProxy.isSupport(new Object[]{mapController}, this, changeQuickRedirect, 14738229)) {
            PatchProxy.accessDispatch(new Object[]{mapController}, this, changeQuickRedirect, 14738229);
        }
    }

    /**
     * 绑定底层模型数据
     */
    @Override
    public void attachModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12580286)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12580286);
            return;
        }
        // The item is created first because createFeature takes it as an argument.
        this.renderItem = new ImageSource(mapController.getRenderer(), null, null);
        this.renderFeature = mapController.getOverlayManager().createFeature(null, renderItem);
        this.renderProperties = renderItem.getProperties();
        // Stamps the feature id into the item properties, as the base constructor does for a
        // supplied pair.
        renderProperties.setStringProperty("id", renderFeature.getId());
    }

}
