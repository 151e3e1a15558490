/*
 * Each factory method builds a new CameraOperation subclass, sets its operationType and fills only
 * the fields that type reads, leaving the rest at their defaults. Only newLatLngBoundsRect checks
 * its input: for null bounds it logs through reportError and returns null, so its callers must
 * handle null.
 */
package com.meituan.mtmap.mtsdk.core.camera;

import android.graphics.Point;
import android.util.Log;

import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Builds the camera operations that need more than one value; a missing required value is
 * reported and gives no operation.
 */
public class CameraOperations {

    public static final String TAG = "MTMapCamera";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logs at error level under the MTMapCamera tag with a "camera update: " prefix; it never
     * throws.
     */
    public static void reportError(String message) {
        Log.e(TAG, "camera update: " + message);
    }

    public static CameraOperation newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (bounds == null) {
            reportError("bounds == null");
            return null;
        }
        // The parameters come in left, right, top, bottom order, unlike the left, top, right,
        // bottom order of the padding fields, so callers must pass them that way.
        CameraOperation operation = new BoundsPixelOperation();
        operation.operationType = CameraOperation.OperationType.newLatLngBoundsRect;
        operation.bounds = bounds;
        operation.paddingLeft = paddingLeft;
        operation.paddingRight = paddingRight;
        operation.paddingTop = paddingTop;
        operation.paddingBottom = paddingBottom;
        return operation;
    }

    /**
     * @param focus the screen point kept in place while zooming; null zooms around the centre
     */
    public static CameraOperation zoomBy(double amount, Point focus) {
        CameraOperation operation = new ZoomOperation();
        operation.operationType = CameraOperation.OperationType.zoomBy;
        operation.amount = amount;
        operation.focus = focus;
        return operation;
    }

    /**
     * zoomIn and zoomOut carry only their type; amount stays 0 and focus stays null.
     */
    public static CameraOperation zoomIn() {
        CameraOperation operation = new ZoomOperation();
        operation.operationType = CameraOperation.OperationType.zoomIn;
        return operation;
    }

    public static CameraOperation zoomOut() {
        CameraOperation operation = new ZoomOperation();
        operation.operationType = CameraOperation.OperationType.zoomOut;
        return operation;
    }
}
