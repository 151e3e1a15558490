/*
 * Maps the movable-view props onto an MPMoveView. Setters for x and y only buffer pixel offsets in
 * the manager's fields, and onAfterUpdateTransaction applies them once the batch of props ends.
 * Scale props take one of two paths. When the view reports immediate scaling, the setters
 * normalise the values and write them straight to the view, and the transaction end just calls
 * applyScale. Otherwise the raw values are stored and a pending flag is set, and the transaction
 * end clamps and applies the scale. The buffered state lives on the manager, not the view, and
 * only lasts from a setter to the next onAfterUpdateTransaction.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

@ReactModule(name = MPMoveViewManager.MODULE_NAME)
public class MPMoveViewManager extends MPShellDelegateViewGroupManager<MPMoveView> {
    public static final String TAG_NAME = "movable-view";
    public static final String MODULE_NAME = "MSCMovableView";

    public boolean hasOffsetX;
    public double offsetX;
    public boolean hasOffsetY;
    public double offsetY;
    /**
     * Set by any deferred scale prop; pendingScale stays null when only the bounds changed, so the
     * view's current scale is re-clamped instead.
     */
    public boolean hasPendingScale;
    public Float pendingScale;

    public MPMoveViewManager() {
        hasOffsetX = false;
        hasOffsetY = false;
        hasPendingScale = false;
        pendingScale = null;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull MPMoveView mView) {
        super.onAfterUpdateTransaction(mView);
        // A single-axis setter is used when only one of x or y arrived, so the other axis keeps
        // its current position.
        if (hasOffsetX && hasOffsetY) {
            mView.setTranslationPosition(offsetX, offsetY);
        } else if (hasOffsetX) {
            mView.setTranslationPositionX(offsetX);
        } else if (hasOffsetY) {
            mView.setTranslationPositionY(offsetY);
        }
        // Cleared so that a later transaction without x or y does not re-apply stale offsets.
        hasOffsetX = hasOffsetY = false;
        if (mView.isScaleImmediate()) {
            mView.applyScale();
        } else if (hasPendingScale) {
            // Clamp the deferred scale into [max(min, 0.1), min(max, 10)]
            float maxScale = mView.getMaxScale();
            float minScale = mView.getMinScale();
            float scale = pendingScale != null ? pendingScale : mView.getScaleValue();
            // The lower bound is applied before the upper, so the upper wins if they cross: with
            // min 5, max 2 and scale 1, the scale becomes 5 and then 2.
            if (scale <= Math.max(minScale, 0.1f)) {
                scale = Math.max(minScale, 0.1f);
            }
            if (scale >= Math.min(maxScale, 10.0f)) {
                scale = Math.min(maxScale, 10.0f);
            }
            mView.setScaleValue(scale);
            mView.applyScale();
            hasPendingScale = false;
            pendingScale = null;
        }
    }

    @ReactProp(name = "damping")
    public void setDamping(MPMoveView view, Dynamic value) {
        float damping = (float) DynamicConverter.toDouble(value);
        // Only negative damping falls back to 20; zero is kept as given, unlike friction.
        damping = damping < 0 ? 20.0f : damping;
        view.setDamping(damping);
    }

    @ReactProp(name = "movableDirection")
    public void setDirection(MPMoveView view, Dynamic value) {
        // A null or non-string value is ignored, leaving the previous direction in place.
        if (value == null) {
            return;
        }
        if (value.getType() == ReadableType.String) {
            view.setDirection(value.asString());
        }
    }

    @ReactProp(name = "friction")
    public void setFriction(MPMoveView view, Dynamic value) {
        float friction = (float) DynamicConverter.toDouble(value);
        // Zero or negative friction falls back to 2.
        friction = friction <= 0 ? 2.0f : friction;
        view.setFriction(friction);
    }

    @ReactProp(name = "scaleMax")
    public void setScaleMax(MPMoveView view, Dynamic value) {
        // Immediate mode: true gives 1 and false gives 0; a number above 10 becomes 10 and one
        // under 0.1 becomes 0 (15 gives 10, 0.05 gives 0); any other type gives 0.
        if (view.isScaleImmediate()) {
            float max = 0.f;
            if (value.getType() == ReadableType.Boolean) {
                max = value.asBoolean() ? 1.0f : 0.f;
            } else if (value.getType() == ReadableType.Number) {
                max = (float) DynamicConverter.toDouble(value);
                max = max > 10.f ? 10.f : max;
                max = max < 0.1f ? 0.f : max;
            }
            view.setMaxScale(max);
        } else {
            // Deferred mode stores the raw value; bounding it into the 0.1 to 10 range happens in
            // onAfterUpdateTransaction.
            view.setMaxScale((float) DynamicConverter.toDouble(value));
            hasPendingScale = true;
        }
    }

    @ReactProp(name = "scaleMin")
    public void setScaleMin(MPMoveView view, Dynamic value) {
        // Immediate mode: true gives 1 and false gives 0.1; a number is clamped into [0.1, 10];
        // any other type gives 0.1.
        if (view.isScaleImmediate()) {
            float min = 0.1f;
            if (value.getType() == ReadableType.Boolean) {
                min = value.asBoolean() ? 1.0f : 0.1f;
            } else if (value.getType() == ReadableType.Number) {
                min = (float) DynamicConverter.toDouble(value);
                min = min > 10.f ? 10.f : min;
                min = min < 0.1f ? 0.1f : min;
            }
            view.setMinScale(min);
        } else {
            view.setMinScale((float) DynamicConverter.toDouble(value));
            hasPendingScale = true;
        }
    }

    @ReactProp(name = "scaleValue")
    public void setScaleValue(MPMoveView view, Dynamic value) {
        if (view.isScaleImmediate()) {
            // True gives 1 and false gives Float.MIN_VALUE, the smallest positive float; a number
            // is used unclamped; any other type gives Float.MAX_VALUE.
            final float scaleValue = value.getType() == ReadableType.Boolean ?
                    (value.asBoolean() ? 1f : Float.MIN_VALUE) :
                    (value.getType() == ReadableType.Number ? (float) DynamicConverter.toDouble(value) : Float.MAX_VALUE);
            view.setScaleValue(scaleValue);
        } else {
            // Held until onAfterUpdateTransaction, which clamps it against the view's bounds
            // before applying it.
            pendingScale = (float) DynamicConverter.toDouble(value);
            hasPendingScale = true;
        }
    }

    @ReactProp(name = "x")
    public void setX(MPMoveView view, Dynamic value) {
        // Converted to pixels and buffered until the transaction ends.
        offsetX = DynamicConverter.toPixelValue(value);
        hasOffsetX = true;
    }

    @ReactProp(name = "y")
    public void setY(MPMoveView view, Dynamic value) {
        offsetY = DynamicConverter.toPixelValue(value);
        hasOffsetY = true;
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @NonNull
    @Override
    public MPMoveView createViewInstance(@NonNull MSCContext reactContext) {
        return new MPMoveView(reactContext);
    }

    @ReactProp(name = "animation")
    public void setAnimation(MPMoveView view, Dynamic value) {
        view.setAnimationEnable(DynamicConverter.toBoolean(value));
    }

    @ReactProp(name = "disabled")
    public void setDisabled(MPMoveView view, Dynamic value) {
        view.setDisabled(DynamicConverter.toBoolean(value));
    }

    @ReactProp(name = "inertia")
    public void setInertia(MPMoveView view, Dynamic value) {
        view.setInertia(DynamicConverter.toBoolean(value));
    }

    @ReactProp(name = "outOfBounds")
    public void setOutOfBounds(MPMoveView view, Dynamic value) {
        view.setOutOfBounds(DynamicConverter.toBoolean(value));
    }

    @ReactProp(name = "scale")
    public void setScale(MPMoveView view, Dynamic value) {
        // Toggles scaling itself, unlike scaleValue, which sets the scale factor.
        view.setScaleEnable(DynamicConverter.toBoolean(value));
    }
}
