/*
 * Wraps an IText handle and forwards each getter, setter and remove() to it, so a Text keeps no
 * per-instance state beyond that reference. Every method first hands its boxed arguments, the
 * static changeQuickRedirect and a per-method key string to PatchProxy.isSupport. When that
 * returns true, accessDispatch runs instead of the body, and its result (cast and unboxed as
 * needed) is returned. Only otherwise does the call reach iText. Nothing is cached, so each read
 * returns whatever the IText reports at that moment, and a value set here is seen by every other
 * holder of the same IText.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Typeface;

import com.meituan.mtmap.mtsdk.core.interfaces.IText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Text {
    /**
     * Static, so one object is consulted by every Text instance; each method passes it to
     * PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and not final: code can swap the backing object after construction, and every later
     * call goes to the new one. Nothing here checks for null, so a null reference makes any
     * forwarding call throw NullPointerException once it gets past the PatchProxy check.
     */
    public IText iText;

    /**
     * If PatchProxy takes this call, the constructor returns before the assignment and iText stays
     * null for this instance.
     */
    public Text(IText iText) {
        Object[] objArr = {iText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The same objArr goes to both isSupport and accessDispatch, so the dispatched code sees
        // exactly the arguments this constructor received.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "140749651bab526bb3a73476abfc3ff2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "140749651bab526bb3a73476abfc3ff2");
            return;
        }
        this.iText = iText;
    }

    public String getText() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Methods without arguments pass a fresh empty array. accessDispatch returns Object, and
        // the cast to String here would throw ClassCastException if the dispatched code returned
        // another type.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "cb167a77487e9d01b0611d4b3bd28593", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "cb167a77487e9d01b0611d4b3bd28593");
        }
        return this.iText.getText();
    }

    public void setText(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0efb14ca466bb8527368279ecf614f5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0efb14ca466bb8527368279ecf614f5f");
            return;
        }
        this.iText.setText(str);
    }

    public float getZIndex() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8832b19d47ea80cba70930d14d7b4efd", 4611686018427387904L)) {
            // For a primitive return the dispatched Object is cast to Float and then unboxed with
            // floatValue(), so a null result would throw NullPointerException here rather than
            // return 0.
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8832b19d47ea80cba70930d14d7b4efd")).floatValue();
        }
        return this.iText.getZIndex();
    }

    public void setZIndex(float f) {
        // PatchProxy takes an Object array, so the float argument is boxed with new Float(f)
        // first; the int setters below use Integer.valueOf for the same reason.
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ffd6242c4593a1fa39e4447cc28afe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ffd6242c4593a1fa39e4447cc28afe8");
            return;
        }
        this.iText.setZIndex(f);
    }

    public int getBackgroundColor() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8f6a5c36f58740c43ecaf3ec49cd3ff8", 4611686018427387904L)) {
            // Same unboxing path as the float getters, but through Integer and intValue(); a null
            // dispatched result throws NullPointerException.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8f6a5c36f58740c43ecaf3ec49cd3ff8")).intValue();
        }
        return this.iText.getBackgroundColor();
    }

    public void setBackgroundColor(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7a513801771273e114c5a804e23ce0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7a513801771273e114c5a804e23ce0b");
            return;
        }
        this.iText.setBackgroundColor(i);
    }

    public int getFontColor() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e9c90934174d053d089a72e4ae7d95dc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e9c90934174d053d089a72e4ae7d95dc")).intValue();
        }
        return this.iText.getFontColor();
    }

    public void setFontColor(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2b1a43089c84594543b5def201df500", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2b1a43089c84594543b5def201df500");
            return;
        }
        this.iText.setFontColor(i);
    }

    public int getFontSize() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "0bd854466240fc22968cb22cb3865cfb", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "0bd854466240fc22968cb22cb3865cfb")).intValue();
        }
        return this.iText.getFontSize();
    }

    public void setFontSize(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19305abd054a7556ce6f9ec4da8fa1c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19305abd054a7556ce6f9ec4da8fa1c7");
            return;
        }
        this.iText.setFontSize(i);
    }

    /**
     * Takes two ints in one call and forwards them unchanged, while getAlignX and getAlignY return
     * floats read back from iText. How the int pair becomes those float values is left to the
     * IText implementation.
     */
    public void setAlign(int i, int i2) {
        // Both arguments go into one array, so the dispatched code receives them in order:
        // horizontal first, then vertical, matching the order iText.setAlign gets them.
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a917c2eb05af61600ab17549f0de094", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a917c2eb05af61600ab17549f0de094");
            return;
        }
        this.iText.setAlign(i, i2);
    }

    public float getAlignX() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "a0191028d34facf122efe6dc10638ec3", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "a0191028d34facf122efe6dc10638ec3")).floatValue();
        }
        return this.iText.getAlignX();
    }

    public float getAlignY() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "01b671f2a3e8e3a4e4e91e7bb77eb9d0", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "01b671f2a3e8e3a4e4e91e7bb77eb9d0")).floatValue();
        }
        return this.iText.getAlignY();
    }

    /**
     * Only forwards to iText.remove(). This wrapper keeps its reference afterwards, so any later
     * call on this Text still reaches the same IText, and what such calls do then is up to that
     * object.
     */
    public void remove() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "6d7d4bcd5c7e1286e57f1aa51f6ef000", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "6d7d4bcd5c7e1286e57f1aa51f6ef000");
            return;
        }
        // No state is cleared here: a Text used after remove() still holds the same iText and
        // keeps delegating every call to it.
        this.iText.remove();
    }

    public String getId() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "728d96c7585980c3cec82f1df5a13f40", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "728d96c7585980c3cec82f1df5a13f40");
        }
        return this.iText.getId();
    }

    /**
     * Returns the single LatLng held by iText. It is kept apart from getPositions below, and this
     * class does not reconcile the two.
     */
    public LatLng getPosition() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "878f90af1af884aeeff13e2cb9a8ee9f", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "878f90af1af884aeeff13e2cb9a8ee9f");
        }
        return this.iText.getPosition();
    }

    public void setPosition(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2537bbd84412af431abf1b98560a95d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2537bbd84412af431abf1b98560a95d");
            return;
        }
        // Sets only the single position. Any list set through setPositions is left as the IText
        // holds it, because this wrapper does not touch the other value.
        this.iText.setPosition(latLng);
    }

    public boolean isVisible() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8f06ef92da6bd69712caca09e8551d3d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8f06ef92da6bd69712caca09e8551d3d")).booleanValue();
        }
        return this.iText.isVisible();
    }

    public void setVisible(boolean z) {
        // The boolean is boxed as a Byte, 1 or 0, rather than a Boolean before it reaches
        // PatchProxy. For example, setVisible(true) sends Byte 1 to isSupport, while
        // iText.setVisible still receives the original boolean true.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e40f543ac66285cfbf0396f464799137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e40f543ac66285cfbf0396f464799137");
            return;
        }
        this.iText.setVisible(z);
    }

    public Typeface getTypeface() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "34880b408e2d3a9b692c61ee6d446983", 4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "34880b408e2d3a9b692c61ee6d446983");
        }
        return this.iText.getTypeface();
    }

    /**
     * The Typeface reference is forwarded as given; null is not filtered here.
     */
    public void setTypeface(Typeface typeface) {
        Object[] objArr = {typeface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d408cb64d4a439551c8e34cfe78ff6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d408cb64d4a439551c8e34cfe78ff6f2");
            return;
        }
        this.iText.setTypeface(typeface);
    }

    public float getRotate() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "97e947d8225da935ecc0772a4319af9c", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "97e947d8225da935ecc0772a4319af9c")).floatValue();
        }
        return this.iText.getRotate();
    }

    /**
     * Rotation is forwarded with no range check or normalisation, so a value such as 370 reaches
     * iText unchanged.
     */
    public void setRotate(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d886d4cc5d2db340a9e792d226e3b13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d886d4cc5d2db340a9e792d226e3b13");
            return;
        }
        this.iText.setRotate(f);
    }

    public Object getObject() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "3e7c620dce1226da135418a61fd119f3", 4611686018427387904L)) {
            // Unlike the typed getters, the dispatched result is returned as Object without a
            // cast, so any type the dispatched code produces is passed straight back to the
            // caller.
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "3e7c620dce1226da135418a61fd119f3");
        }
        return this.iText.getObject();
    }

    /**
     * Accepts any Object, including null, and passes it to iText unchanged; this class never reads
     * or interprets it.
     */
    public void setObject(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d17a848ccb147926795af30cff8be2e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d17a848ccb147926795af30cff8be2e1");
            return;
        }
        this.iText.setObject(obj);
    }

    public List<LatLng> getPositions() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "64aff7d0f7a05c8b7a448f9653a8da00", 4611686018427387904L)) {
            // The cast goes to the raw List type, so the element type is not checked. A dispatched
            // list holding non-LatLng entries would only fail when an element is used as a LatLng.
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "64aff7d0f7a05c8b7a448f9653a8da00");
        }
        return this.iText.getPositions();
    }

    public void setPositions(List<LatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2084585e7ea0e778d8e79782b5aeb85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2084585e7ea0e778d8e79782b5aeb85");
            return;
        }
        // Passes the caller's list reference through as is; this wrapper makes no copy and does
        // not check for null or empty lists.
        this.iText.setPositions(list);
    }

    public float getMaxZoomLevel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "1cbb5a0eb09b05d4eaeac86471e9a1a6", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "1cbb5a0eb09b05d4eaeac86471e9a1a6")).floatValue();
        }
        return this.iText.getMaxZoomLevel();
    }

    /**
     * The minimum and maximum zoom levels are forwarded separately. Nothing here checks that the
     * minimum stays below the maximum, so, for example, max 5 followed by min 10 both reach iText.
     */
    public void setMaxZoomLevel(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "707d3a3f0fcf97a839b4d4a76c98b856", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "707d3a3f0fcf97a839b4d4a76c98b856");
            return;
        }
        this.iText.setMaxZoomLevel(f);
    }

    public float getMinZoomLevel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "a7c159a8e84dee831bcb9f070cff433e", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "a7c159a8e84dee831bcb9f070cff433e")).floatValue();
        }
        return this.iText.getMinZoomLevel();
    }

    public void setMinZoomLevel(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "933ab5498766a6a9339ed5c87e60bd8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "933ab5498766a6a9339ed5c87e60bd8b");
            return;
        }
        this.iText.setMinZoomLevel(f);
    }

    /**
     * Write-only through this wrapper: there is no matching getter, so the spacing can only be
     * read from the IText itself.
     */
    public void setTextSpacing(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f00e36485c99e449a2bfb7fc99d1605", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f00e36485c99e449a2bfb7fc99d1605");
            return;
        }
        this.iText.setTextSpacing(f);
    }
}
