package com.meituan.msc.uimanager.intersection;

import android.util.Pair;
import android.view.View;

import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.events.EventDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The measuring half of an observer of views: a view's bounds in the window (in DIP, the unit of
 * the page's styles and margins), how much of a target lies inside a relative area and root, and
 * the change events sent to the page's script.
 */
public abstract class BaseObserverModule {

    public final ReactApplicationContext reactContext;

    public BaseObserverModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * A rectangle in window coordinates, in DIP.
     */
    public static class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Bounds() {
        }

        public Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int width() {
            return Math.max(0, right - left);
        }

        public int height() {
            return Math.max(0, bottom - top);
        }

        public boolean isEmpty() {
            return width() == 0 || height() == 0;
        }

        /**
         * The part of this rectangle inside the other one; empty (all 0) when they do not meet.
         */
        public Bounds intersect(Bounds other) {
            if (other == null) {
                return new Bounds(left, top, right, bottom);
            }
            int l = Math.max(left, other.left);
            int t = Math.max(top, other.top);
            int r = Math.min(right, other.right);
            int b = Math.min(bottom, other.bottom);
            if (l >= r || t >= b) {
                return new Bounds();
            }
            return new Bounds(l, t, r, b);
        }

        public JSONObject toJson() throws JSONException {
            JSONObject rect = new JSONObject();
            rect.put("left", left);
            rect.put("top", top);
            rect.put("right", right);
            rect.put("bottom", bottom);
            rect.put("width", width());
            rect.put("height", height());
            return rect;
        }
    }

    /**
     * The view's frame in the window, in DIP; an empty rectangle for no view.
     */
    public Bounds getBounds(View view) {
        if (view == null) {
            return new Bounds();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = Math.round(PixelUtil.pxToDp(location[0]));
        int top = Math.round(PixelUtil.pxToDp(location[1]));
        return new Bounds(left, top, left + Math.round(PixelUtil.pxToDp(view.getWidth())),
                top + Math.round(PixelUtil.pxToDp(view.getHeight())));
    }

    /**
     * The area targets are measured against: the relative area, cut to the root.
     */
    public JSONObject buildRelativeRect(Bounds rootBounds, Bounds relativeBounds) {
        Bounds area = relativeBounds == null ? rootBounds : relativeBounds.intersect(rootBounds);
        try {
            return area == null ? new JSONObject() : area.toJson();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The share of the target's area that lies inside the relative area and the root (0 to 1), and
     * the entry to report: null when no threshold lies between previousRatio and the new ratio
     * (a threshold t is crossed when one ratio is below t and the other is not), unless
     * alwaysReport (a guessed name for the flag the callers pass as false). The whole result is
     * null for a target that is not attached to a window.
     */
    public Pair<Float, JSONObject> computeIntersection(Bounds rootBounds, View target, Bounds relativeBounds,
                                                       JSONArray thresholds, float previousRatio, boolean alwaysReport) {
        if (target == null || !target.isAttachedToWindow()) {
            return null;
        }
        Bounds targetBounds = getBounds(target);
        Bounds area = relativeBounds == null ? rootBounds : relativeBounds.intersect(rootBounds);
        Bounds intersection = targetBounds.intersect(area);
        float targetArea = (float) targetBounds.width() * targetBounds.height();
        float ratio;
        if (targetArea > 0) {
            ratio = intersection.width() * (float) intersection.height() / targetArea;
        } else {
            // A target without area counts as fully in when its place lies inside the area.
            ratio = area != null && targetBounds.left >= area.left && targetBounds.left <= area.right
                    && targetBounds.top >= area.top && targetBounds.top <= area.bottom ? 1 : 0;
        }
        ratio = Math.min(1f, Math.max(0f, ratio));

        boolean crossed = alwaysReport;
        if (thresholds != null) {
            for (int i = 0; i < thresholds.length() && !crossed; i++) {
                float threshold = (float) thresholds.optDouble(i);
                crossed = (previousRatio < threshold) != (ratio < threshold);
            }
        }
        if (!crossed) {
            return new Pair<>(ratio, null);
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put("intersectionRatio", ratio);
            entry.put("intersectionRect", intersection.toJson());
            entry.put("boundingClientRect", targetBounds.toJson());
            entry.put("relativeRect", area == null ? new JSONObject() : area.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<>(ratio, entry);
    }

    /**
     * Sends the data to the page's script under the event name, through the page's event
     * dispatcher (so its listeners see it too, as an IntersectionEvent).
     */
    public void sendEvent(MSCWritableMap data, String eventName) {
        UIManagerModule uiManagerModule = reactContext == null ? null : reactContext.getUIManagerModule();
        EventDispatcher eventDispatcher = uiManagerModule == null ? null : uiManagerModule.getEventDispatcher();
        if (eventDispatcher == null) {
            ReporterLogger.w("[BaseObserverModule]", "sendEvent without event dispatcher: " + eventName);
            return;
        }
        eventDispatcher.dispatchEvent(new IntersectionEvent(eventName, data));
    }
}
