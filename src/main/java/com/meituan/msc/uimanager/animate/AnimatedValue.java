/*
 * Turns animation configs into style props made of an opacity and a transform list of scale,
 * translate and rotate entries. An instance holds a from and a to config plus a progress that
 * setProgress updates. getCurrentStyle feeds these to interpolate, which blends each part with
 * lerp. The static createStyleMap instead emits one config's values filtered by a selection map.
 * buildRestoreProps copies a SavedViewState into a new config and sends it through createStyleMap.
 * getScaledDelta scales an int by the difference of the two configs' offsets.
 */
package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimatedValue {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseConfig2 from;
    /**
     * Fraction passed to interpolate. It is stored as set, with no clamping, so values outside 0
     * to 1 extrapolate past the ends.
     */
    public float progress;
    public BaseConfig2 to;

    public AnimatedValue(BaseConfig2 from, BaseConfig2 to) {
        Object[] objArr = {from, to};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15994725)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15994725);
            return;
        }
        this.from = from;
        this.to = to;
    }

    public static WritableMap createStyleMap(ReadableMap readableMap, BaseConfig2 baseConfig2) {
        Object[] objArr = {readableMap, baseConfig2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12181535)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12181535);
        }
        // A null config gives null, not an empty map.
        if (baseConfig2 == null) {
            return null;
        }
        WritableMap createMap = Arguments.createMap();
        // A null selection map includes every part; otherwise a part is included only when its key
        // is present and true.
        if (readableMap == null || (readableMap.hasKey("opacity") && readableMap.getBoolean("opacity"))) {
            createMap.putDouble("opacity", baseConfig2.opacity.doubleValue());
        }
        // The transform array is attached when any of the three keys is present, even if all are
        // false, and in that case it stays empty. For example, {scale: true, rotate: false} yields
        // no opacity and a transform holding only the scale entry.
        if (readableMap == null || readableMap.hasKey("scale") || readableMap.hasKey("translate") || readableMap.hasKey("rotate")) {
            WritableArray createArray = Arguments.createArray();
            createMap.putArray("transform", createArray);
            if (readableMap == null || (readableMap.hasKey("scale") && readableMap.getBoolean("scale"))) {
                WritableMap createMap2 = Arguments.createMap();
                createMap2.putArray("scale", baseConfig2.scale);
                createArray.pushMap(createMap2);
            }
            if (readableMap == null || (readableMap.hasKey("translate") && readableMap.getBoolean("translate"))) {
                WritableMap createMap3 = Arguments.createMap();
                createMap3.putArray("translate", baseConfig2.translate);
                createArray.pushMap(createMap3);
            }
            if (readableMap == null || (readableMap.hasKey("rotate") && readableMap.getBoolean("rotate"))) {
                WritableMap createMap4 = Arguments.createMap();
                // Example: a rotate of 45.0 becomes "45.0deg".
                createMap4.putString("rotate", baseConfig2.rotate + "deg");
                createArray.pushMap(createMap4);
            }
        }
        return createMap;
    }

    /**
     * The props that put back the saved state's parts that config selects (as createStyleMap
     * selects them); null when no state was saved.
     */
    public static WritableMap buildRestoreProps(ReadableMap config, SavedViewState state) {
        if (state == null) {
            return null;
        }
        // Alpha maps to opacity and rotation maps to rotate, while scale and translation go to
        // their namesakes.
        BaseConfig2 saved = new BaseConfig2();
        saved.opacity = (double) state.alpha;
        saved.scale = state.scale;
        saved.translate = state.translation;
        saved.rotate = (double) state.rotation;
        return createStyleMap(config, saved);
    }

    // Blends opacity, scale, translate and rotate of two configs by the given fraction.
    public final WritableMap interpolate(BaseConfig2 start, BaseConfig2 end, float fraction) {
        Object[] objArr = {start, end, new Float(fraction)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7319658)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7319658);
        }
        // Only a null start is checked here, and it yields null.
        if (start == null) {
            return null;
        }
        WritableMap createMap = Arguments.createMap();
        Double endOpacity = end.opacity;
        // Opacity is blended only when both values are present and lie within 0 to 1; for example,
        // 0.2 to 1.0 at fraction 0.5 gives 0.6.
        if (endOpacity != null && start.opacity != null && endOpacity >= 0.0 && start.opacity >= 0.0 && end.opacity <= 1.0 && start.opacity <= 1.0) {
            createMap.putDouble("opacity", lerp(start.opacity, end.opacity, fraction));
        }
        WritableArray createArray = Arguments.createArray();
        // The array is attached before any entry is known, so the output always has a transform
        // key, possibly with an empty array.
        createMap.putArray("transform", createArray);
        ReadableArray endScale = end.scale;
        // Scale, and translate below, are blended component by component only when both arrays
        // have exactly two entries; otherwise that entry is omitted.
        if (endScale != null && start.scale != null && endScale.size() == 2 && start.scale.size() == 2) {
            WritableArray scaleArray = Arguments.createArray();
            for (int index = 0; index < end.scale.size(); index++) {
                scaleArray.pushDouble(lerp(start.scale.getDouble(index), end.scale.getDouble(index), fraction));
            }
            WritableMap scaleMap = Arguments.createMap();
            scaleMap.putArray("scale", scaleArray);
            createArray.pushMap(scaleMap);
        }
        ReadableArray endTranslate = end.translate;
        if (endTranslate != null && start.translate != null && endTranslate.size() == 2 && start.translate.size() == 2) {
            WritableArray translateArray = Arguments.createArray();
            for (int index = 0; index < end.translate.size(); index++) {
                translateArray.pushDouble(lerp(start.translate.getDouble(index), end.translate.getDouble(index), fraction));
            }
            WritableMap translateMap = Arguments.createMap();
            translateMap.putArray("translate", translateArray);
            createArray.pushMap(translateMap);
        }
        // Rotate is blended whenever both ends are set, with no range check, and is emitted as
        // degrees text.
        if (end.rotate != null && start.rotate != null) {
            WritableMap rotateMap = Arguments.createMap();
            rotateMap.putString("rotate", lerp(start.rotate, end.rotate, fraction) + "deg");
            createArray.pushMap(rotateMap);
        }
        return createMap;
    }

    public int getScaledDelta(int value) {
        Object[] objArr = {new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1964810)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1964810)).intValue();
        }
        // Zero short-circuits to 0 before the configs are checked.
        if (value == 0) {
            return 0;
        }
        BaseConfig2 baseConfig2 = this.from;
        if (baseConfig2 != null) {
            BaseConfig2 target = this.to;
            if (target != null) {
                // Example: offsets 1 and 3 with value 10 give (3 - 1) * 10 = 20, cast to int.
                return (int) ((target.offset - baseConfig2.offset) * value);
            }
        }
        // -1 marks a missing from or to config.
        return -1;
    }

    public WritableMap getCurrentStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15864170)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15864170);
        }
        BaseConfig2 baseConfig2 = this.from;
        // Null unless both ends are set. Progress 0 reproduces the from values and 1 the to values
        // for each part that passes interpolate's checks.
        if (baseConfig2 == null || this.to == null) {
            return null;
        }
        return interpolate(baseConfig2, this.to, this.progress);
    }

    public final double lerp(double start, double end, double fraction) {
        Object[] objArr = {new Double(start), new Double(end), new Double(fraction)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15217818)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15217818)).doubleValue();
        }
        // Both branches compute start + (end - start) * fraction. For example, start 10, end 4 and
        // fraction 0.25 give 10 - 6 * 0.25 = 8.5.
        return start > end ? start - ((start - end) * fraction) : start + ((end - start) * fraction);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
