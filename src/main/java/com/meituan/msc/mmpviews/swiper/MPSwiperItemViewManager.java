/*
 * Registers the swiper item component under the name MSCSwiperItem, creating a SwiperItemView for
 * each item and a SwiperItemShadowNode for its layout, and passes the itemId property to the view
 * as a string whatever its script-side type.
 */
package com.meituan.msc.mmpviews.swiper;

import android.support.annotation.VisibleForTesting;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

@ReactModule(name = MPSwiperItemViewManager.NAME)
public class MPSwiperItemViewManager extends MPShellDelegateViewGroupManager<SwiperItemView> {
    @VisibleForTesting
    public static final String NAME = "MSCSwiperItem";

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new SwiperItemShadowNode();
    }

    @Override
    public SwiperItemView createViewInstance(MSCContext mscContext) {
        return new SwiperItemView(mscContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return SwiperItemShadowNode.class;
    }

    /**
     * Numbers go through asDouble, so 3 becomes "3.0"; booleans become "true" or "false"; a null
     * Dynamic or any other type leaves the view's current id unchanged.
     */
    @ReactProp(name = "itemId")
    public void setItemId(SwiperItemView view, Dynamic id) {
        if (id == null) {
            return;
        }
        if (id.getType() == ReadableType.String) {
            view.setItemId(id.asString());
        } else if (id.getType() == ReadableType.Number) {
            view.setItemId(String.valueOf(id.asDouble()));
        } else if (id.getType() == ReadableType.Boolean) {
            view.setItemId(String.valueOf(id.asBoolean()));
        }
    }
}
