/*
 * Shadow node for a pull-to-refresh container that moves the node from static to relative position
 * in one of two ways. setThemedContext reads a runtime switch into alignDisabled, and that flag
 * picks the path. When it is true, serializeStyle writes "position":"relative" into the serialized
 * style if refresherEnabled is set and the node is static. When it is false, onBeforeLayout
 * switches the node itself to relative if it has a "refresher" child. The refresherEnabled prop is
 * read only on the serializeStyle path.
 */
package com.meituan.msc.mmpviews.refresh;

import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.ContainerHostCallbacks;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MPRefreshShadowNode extends MPLayoutShadowNode {
    /**
     * Each method first calls PatchProxy.isSupport with this field and its own id; when that
     * returns true, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean refresherEnabled;
    public boolean alignDisabled;

    @Override
    public void setThemedContext(MSCContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12994319)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12994319);
            return;
        }
        super.setThemedContext(context);
        // Read once per context: true hands the position change to serializeStyle, false to
        // onBeforeLayout.
        alignDisabled = context.getRuntimeDelegate().disableAligned("RefreshChange");
    }

    @Override
    public void serializeStyle(JSONObject serializedStyle) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{serializedStyle}, this, changeQuickRedirect, 15312442)) {
            PatchProxy.accessDispatch(new Object[]{serializedStyle}, this, changeQuickRedirect, 15312442);
            return;
        }

        if (!alignDisabled)
            return;

        if (serializedStyle == null)
            return;
        if (isRefresherEnabled() && getPositionType() == YogaPositionType.STATIC) {
            serializedStyle.put("position", "relative");// 当下拉刷新打开时，且 position 为 static 时
        }
    }

    @Override
    public void onBeforeLayout(ContainerHostCallbacks containerHostCallbacks) {
        if (PatchProxy.isSupport(new Object[]{containerHostCallbacks}, this, changeQuickRedirect, 10824470)) {
            PatchProxy.accessDispatch(new Object[]{containerHostCallbacks}, this, changeQuickRedirect, 10824470);
            return;
        }
        if (alignDisabled)
            return;
        // A node that is already relative needs nothing; other types such as absolute pass this
        // check, but the loop below changes only a static node.
        if (getPositionType() == YogaPositionType.RELATIVE)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            if ("refresher".equals(getChildAt(i).getViewClass())) {
                // refresher 为子 view 时，且本 view 的 position 为 static，设置为相对定位
                if (getPositionType() == YogaPositionType.STATIC) {
                    setPositionType(YogaPositionType.RELATIVE);
                }
            }
        }
    }

    public boolean isRefresherEnabled() {
        return refresherEnabled;
    }

    @ReactProp(name = "refresherEnabled")
    public void setRefresherEnabled(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, 8702624)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, 8702624);
            return;
        }
        if (dynamic != null) {
            refresherEnabled = DynamicConverter.toBoolean(dynamic);
        }
    }
}
