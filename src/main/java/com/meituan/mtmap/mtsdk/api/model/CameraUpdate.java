/*
 * Holds a single CameraOperation that describes a map camera change; it is set in the constructor
 * and read back through getCameraUpdateMessage.
 */
package com.meituan.mtmap.mtsdk.api.model;

import com.meituan.mtmap.mtsdk.core.camera.CameraOperation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 更新地图状态的描述类。
 */
public class CameraUpdate {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The field is public and not final, so code can read or replace it directly without going
     * through the getter.
     */
    public CameraOperation mCameraUpdateMessage;

    /**
     * 通过描述信息传递给地图进行描述更新
     *
     * @param cameraUpdateItem {@link CameraOperation CameraOperation} 描述信息类
     */
    public CameraUpdate(CameraOperation cameraUpdateItem) {
        // When PatchProxy supports a redirect for this constructor, the dispatch runs instead and
        // the constructor returns before the field is assigned, leaving it null.
        if (PatchProxy.isSupport(new Object[]{cameraUpdateItem}, this, changeQuickRedirect, false, "d1c9341303c53e85886252ec9b2a3472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdateItem}, this, changeQuickRedirect, false, "d1c9341303c53e85886252ec9b2a3472");
            return;
        }
        mCameraUpdateMessage = cameraUpdateItem;
    }

    public CameraOperation getCameraUpdateMessage() {
        return mCameraUpdateMessage;
    }
}
