/*
 * Base class for map overlays that pairs the object callers hold with a renderer-side feature and
 * render item. The constructor either has the subclass build that render model through attachModel
 * and registers the overlay under the feature's id, or adopts a feature and item passed in.
 * Setters store each value in a field and forward it to renderFeature, converting zoom, zIndex and
 * level through the renderer or GlDeviceInfo. The removed flag is shared state: remove releases
 * and nulls the render objects, and the guarded methods then return early. Most methods first ask
 * PatchProxy whether a replacement exists; if so, the call is dispatched there and the body is
 * skipped.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.OverlayManager;
import com.sankuai.meituan.mapsdk.core.Projection2;
import com.sankuai.meituan.mapsdk.core.interfaces.Overlay;
import com.sankuai.meituan.mapsdk.core.render.model.Feature;
import com.sankuai.meituan.mapsdk.core.render.model.RenderElement;
import com.sankuai.meituan.mapsdk.core.render.model.RenderFeature;
import com.sankuai.meituan.mapsdk.core.render.model.RenderItem;
import com.sankuai.meituan.mapsdk.core.utils.GlDeviceInfo;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;

public abstract class OverlayBase implements Overlay {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bounds used as the fixed zoom range when MapConfig's overlay zoom-range switch is on.
     */
    public static final float MIN_ZOOM = 0.0F;
    public static final float MAX_ZOOM = 20.0F;

    public MapController mapController;
    public OverlayManager overlayManager;

    /**
     * Written by remove and read through isDead. Being volatile makes the write visible to other
     * threads that check isDead.
     */
    public volatile boolean removed;
    /**
     * Held in map zoom units. setMinZoomLevel and setMaxZoomLevel convert these values with
     * toRenderZoom only when sending them to renderFeature.
     */
    public float maxZoom;
    public float minZoom;

    public RenderFeature renderFeature;
    public RenderElement layerType;
    public RenderItem renderItem;
    public Feature renderProperties;

    public boolean visible;
    public float zIndex;
    public float alpha;
    public boolean clickable;

    public Object options;
    public Object object;

    /**
     * overlay(base)
     *
     * @param map 地图实例
     */
    public OverlayBase(MapController map) {
        this(map, null, null);
        // The chained constructor has already run in full, so a dispatched replacement here runs
        // in addition to it.
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 14092041)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 14092041);
        }
    }

    /**
     * overlay(base)
     *
     * @param map           地图实例
     * @param renderFeature 渲染实例
     * @param renderItem    渲染属性实例
     */
    public OverlayBase(MapController map, RenderFeature renderFeature, RenderItem renderItem) {
        if (PatchProxy.isSupport(new Object[]{map, renderFeature, renderItem}, this, changeQuickRedirect, 16524760)) {
            PatchProxy.accessDispatch(new Object[]{map, renderFeature, renderItem}, this, changeQuickRedirect, 16524760);
            return;
        }
        // Defaults are assigned before attachModel, so a subclass building its model can read
        // visible, alpha and the default SymbolAbove layer.
        removed = false;
        visible = true;
        clickable = false;
        layerType = RenderElement.SymbolAbove;
        alpha = 1.0F;
        this.mapController = map;
        this.overlayManager = map.getOverlayManager();
        // With the switch on, every overlay gets the fixed 0 to 20 range. With it off, the overlay
        // copies the map's current limits, so later changes to the map's limits do not reach it.
        if (MapConfig.isOverlayZoomRangeFixOn()) {
            this.maxZoom = 20;
            this.minZoom = 0;
        } else {
            this.maxZoom = map.getMap().getMaxZoomLevel();
            this.minZoom = map.getMap().getMinZoomLevel();
        }
        // If either render object is missing, attachModel must assign this.renderFeature, because
        // the next line reads its id to register the overlay with mapController. Only this path
        // calls putOverlay.
        if (renderFeature == null || renderItem == null) {
            this.attachModel();
            mapController.putOverlay(this.renderFeature.getId(), this);
        } else {
            // The adopted path copies the feature's id into the item's "id" string property, which
            // links the two render objects.
            this.renderFeature = renderFeature;
            this.renderItem = renderItem;
            this.renderProperties = renderItem.getProperties();
            this.renderProperties.setStringProperty("id", renderFeature.getId());
        }
    }

    public static String generateId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3352114)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3352114);
        }
        // The id is the literal prefix followed by the current time in milliseconds.
        return "Typeface_" + System.currentTimeMillis();
    }

    /**
     * 根据render层级返回对应的RenderElement数据类型
     */
    @Override
    public RenderElement getRenderElement() {
        return this.layerType;
    }

    /**
     * 绑定对应的底层渲染数据
     */
    public abstract void attachModel();

    /**
     * 空实现，供子类覆盖
     */
    public void onCreated() {
    }

    /**
     * 将 UI 上设置的层级转换为底图渲染层级
     *
     * @param value zIndex值
     */
    public int toRenderValue(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, 4500678)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, 4500678);
        }
        // Conversion from the UI level to the base-map level is left to GlDeviceInfo.
        return GlDeviceInfo.toRenderLevel(value);
    }

    public String wrapInBraces(String experimentId) {
        if (PatchProxy.isSupport(new Object[]{experimentId}, this, changeQuickRedirect, 10300079)) {
            return (String) PatchProxy.accessDispatch(new Object[]{experimentId}, this, changeQuickRedirect, 10300079);
        }
        return "{" + experimentId + "}";
    }

    /**
     * Does nothing for a removed overlay, so a removed overlay is never registered with
     * mapController again.
     */
    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10257960)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10257960);
            return;
        }
        if (isDead()) {
            return;
        }
        mapController.registerOverlay(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Object object) {
        // Stores the options object for getOptions and changes no rendering state.
        this.options = object;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getAlpha() {
        return alpha;
    }

    /**
     * 返回地图投影，地图不可用时返回 null
     */
    public Projection2 getProjection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 340391)) {
            return (Projection2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 340391);
        }
        // Returns null when the controller has no map; otherwise it unwraps the map projection's
        // inner projection and casts it to Projection2.
        MapImpl map = mapController.getMap();
        if (null == map) {
            return null;
        }
        return (Projection2) map.getProjection().getIProjection();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getMaxZoomLevel() {
        return maxZoom;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getMinZoomLevel() {
        return minZoom;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getObject() {
        return object;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getOptions() {
        return options;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getZIndex() {
        return zIndex;
    }

    public boolean isDead() {
        return removed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 3719357)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 3719357);
        }
        // Identity is checked first, so a removed overlay still equals itself even though the dead
        // check below rejects every other object.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // 删除的对象，也就是移除的对象永远不相等
        if (this.isDead()) {
            return false;
        }
        OverlayBase that = (OverlayBase) o;
        // Two live overlays of the same class are equal only when both render objects exist and
        // both the feature ids and the item ids match. If any render object is null, the result is
        // false.
        if (this.renderFeature != null && that.renderFeature != null && this.renderItem != null && that.renderItem != null) {
            if (!TextUtils.equals(this.renderFeature.getId(), that.renderFeature.getId())) {
                return false;
            }
            return TextUtils.equals(this.renderItem.getId(), that.renderItem.getId());
        }
        return false;
    }

    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4754643)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4754643);
        }
        // A removed overlay has a null renderFeature, so this returns "" instead of dereferencing
        // it.
        if (this.isDead()) {
            return "";
        }
        return this.renderFeature.getId();
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14331518)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14331518);
        }
        // After removal the hash falls back to identity. Before removal it is built from the
        // feature id and the item id as featureHash * 31 + itemHash, so it changes once remove
        // runs, and a hashed collection that stored the overlay before removal will no longer find
        // it.
        if (this.isDead()) {
            return super.hashCode();
        }
        int result = this.renderFeature.getId().hashCode();
        result = 31 * result + this.renderItem.getId().hashCode();
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14725371)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14725371);
            return;
        }
        //避免被多次删除
        if (this.isDead()) {
            return;
        }

        // The overlay is detached from the map and the manager before the flag is set. The render
        // objects are released afterward, and the feature id is still read before the fields are
        // nulled.
        mapController.getMap().removeOverlay(this);
        mapController.getOverlayManager().removeOverlay(this);
        // From this point on, isDead is true, so getId, equals and the setters stop touching the
        // render objects that are being released.
        removed = true;
        mapController.getOverlayManager().removeFeature(renderFeature);
        mapController.getOverlayManager().removeRenderItem(renderItem);
        mapController.removeOverlay(renderFeature.getId());
        this.renderFeature = null;
        this.renderItem = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, 1764324)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, 1764324);
            return;
        }
        if (this.isDead()) {
            return;
        }
        // The value is clamped and stored only; this body sends nothing to renderFeature.
        alpha = GlDeviceInfo.clampAlpha(alpha);
        this.alpha = alpha;
    }

    public void setLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, 3759645)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, 3759645);
            return;
        }
        // Changing the layer alone does not reach the renderer. Reapplying the current zIndex
        // pushes it together with the new layerType.
        this.layerType = GlDeviceInfo.toRenderElement(level);
        this.setZIndex(zIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIdentifier(String identifier) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        if (PatchProxy.isSupport(new Object[]{new Float(maxZoomLevel)}, this, changeQuickRedirect, 4162873)) {
            PatchProxy.accessDispatch(new Object[]{new Float(maxZoomLevel)}, this, changeQuickRedirect, 4162873);
            return;
        }
        if (this.isDead()) {
            return;
        }
        // The stored value stays in map units, and the renderer receives the converted value. Like
        // the other guarded setters, this needs a live overlay because renderFeature is null after
        // remove.
        this.maxZoom = maxZoomLevel;
        this.renderFeature.setMaxZoom((float) mapController.getRenderer().toRenderZoom(this.maxZoom));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        if (PatchProxy.isSupport(new Object[]{new Float(minZoomLevel)}, this, changeQuickRedirect, 3341428)) {
            PatchProxy.accessDispatch(new Object[]{new Float(minZoomLevel)}, this, changeQuickRedirect, 3341428);
            return;
        }
        if (this.isDead()) {
            return;
        }
        this.minZoom = minZoomLevel;
        // The value is stored in map units and sent in renderer units, mirroring setMaxZoomLevel.
        this.renderFeature.setMinZoom((float) mapController.getRenderer().toRenderZoom(this.minZoom));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2008077)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2008077);
            return;
        }
        if (this.isDead()) {
            return;
        }
        // The renderer is updated before the field, so the field reflects the last state that was
        // sent.
        this.renderFeature.setVisible(visible);
        this.visible = visible;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setZIndex(float zIndex) {
        if (PatchProxy.isSupport(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, 7942314)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, 7942314);
            return;
        }
        // The field is stored even on a removed overlay, but the renderer receives the converted
        // index and current layerType only while the overlay is live.
        this.zIndex = zIndex;

        float renderIdx = GlDeviceInfo.toRenderIndex(zIndex);
        if (!this.isDead()) {
            this.renderFeature.setZIndex(renderIdx, layerType);
        }
    }

    /**
     * 返回是否已被移除
     *
     * @return boolean
     */
    @Override
    public boolean isVisible2() {
        // Returns the removed flag, not the visible field.
        return removed;
    }

    /**
     * 追加任务的抽象类
     *
     * @param <T> T
     */
    public abstract class Task<T> implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the payload for run. It stays null when the task is built with the no-argument
         * constructor.
         */
        public T value;

        public Task() {
            super();
            if (PatchProxy.isSupport(new Object[]{OverlayBase.this}, this, changeQuickRedirect, 3533727)) {
                PatchProxy.accessDispatch(new Object[]{OverlayBase.this}, this, changeQuickRedirect, 3533727);
            }
        }

        public Task(T value) {
            if (PatchProxy.isSupport(new Object[]{OverlayBase.this, value}, this, changeQuickRedirect, 3885602)) {
                PatchProxy.accessDispatch(new Object[]{OverlayBase.this, value}, this, changeQuickRedirect, 3885602);
                return;
            }
            this.value = value;
        }

        /**
         * 执行对应的方法
         */
        @Override
        public abstract void run();
    }
}
