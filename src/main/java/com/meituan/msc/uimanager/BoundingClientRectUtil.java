package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;

/**
 * A view's rect for WXS's getBoundingClientRect: its place relative to another (its owner's)
 * view, in DIP, under the keys of the web's DOMRect (left, top, right, bottom, width, height).
 * The display metrics the script passes are not read: nothing tells their keys, and the sizes
 * are turned to DIP with the device's density (a guess).
 */
public class BoundingClientRectUtil {

    public static WritableMap getBoundingClientRect(View parentView, View view, ReadableMap displayMetrics) {
        int[] parentLocation = new int[2];
        int[] location = new int[2];
        parentView.getLocationInWindow(parentLocation);
        view.getLocationInWindow(location);
        float left = PixelUtil.pxToDp(location[0] - parentLocation[0]);
        float top = PixelUtil.pxToDp(location[1] - parentLocation[1]);
        float width = PixelUtil.pxToDp(view.getWidth());
        float height = PixelUtil.pxToDp(view.getHeight());
        MSCWritableMap rect = new MSCWritableMap();
        rect.putDouble("left", left);
        rect.putDouble("top", top);
        rect.putDouble("right", left + width);
        rect.putDouble("bottom", top + height);
        rect.putDouble("width", width);
        rect.putDouble("height", height);
        return rect;
    }
}
