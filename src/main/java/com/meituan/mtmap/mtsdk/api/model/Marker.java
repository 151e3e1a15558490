/*
 * Wraps a marker object and forwards each read and write of its drawing and info-window properties
 * to an IMarker held per instance, so no marker state is stored in this class. Every method first
 * packs its arguments into an Object array and asks PatchProxy, through the static redirect shared
 * by all instances, whether a patch takes over the call. When it does, the dispatched result is
 * returned, unboxed where the return type is primitive, and the IMarker is not touched. Otherwise
 * the call goes straight to iMarker, or in equals to a comparison of ids. A non-null IMarker has
 * to be given to the constructor before any other call, since every unredirected path reads it.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.support.annotation.ColorInt;

import com.meituan.mtmap.mtsdk.api.model.animation.Animation;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Instances are thin handles whose identity, as seen by equals, comes from the wrapped IMarker's
 * id rather than from this object.
 */
public class Marker {
    /**
     * Public and not final, so any code can swap the wrapped marker after construction. Every
     * method that is not redirected reads it, so a null here makes such calls throw
     * NullPointerException.
     */
    public IMarker iMarker;
    // Set by the Robust hotfix framework; when a patch applies, calls are dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores the given IMarker and does nothing else. When the patch redirect handles
     * construction, the method returns before the assignment, so iMarker stays null unless the
     * patched code sets it.
     */
    public Marker(IMarker iMarker) {
        Object[] params = {iMarker};
        // The static field is read once into a local so that isSupport and accessDispatch see the
        // same redirect, even if the field is reassigned between the two calls.
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The same key string and parameter array go to both calls. If isSupport reports a patch,
        // the dispatched call replaces the body, and the early return skips the normal assignment.
        if (PatchProxy.isSupport(params, this, redirect, false, "516965ada9b64f82c4d410ab074bae33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "516965ada9b64f82c4d410ab074bae33");
            return;
        }
        // The given reference is kept as passed. Later calls work on this object, so changes made
        // to it through other references show up here.
        this.iMarker = iMarker;
    }

    /**
     * Returns whichever value the patch yields, or else what iMarker reports. Both paths cast to
     * MarkerOptions, so a value of another type would throw ClassCastException at this point.
     */
    public MarkerOptions getOptions() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "e66bd02830591cc2108042a708b6a35f", 4611686018427387904L) ? (MarkerOptions) PatchProxy.accessDispatch(params, this, redirect, false, "e66bd02830591cc2108042a708b6a35f") : (MarkerOptions) this.iMarker.getOptions();
    }

    /**
     * Hands the whole options object to iMarker in one call. Whether it replaces or merges earlier
     * settings is decided there, not here.
     */
    public void setOptions(MarkerOptions markerOptions) {
        Object[] params = {markerOptions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "dff2b0e5518881b5df8f578d77fe2f36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "dff2b0e5518881b5df8f578d77fe2f36");
        } else {
            this.iMarker.setOptions(markerOptions);
        }
    }

    /**
     * Reads the shared-layer flag from iMarker. A patched result arrives as an Object, is cast to
     * Boolean, and is then unboxed.
     */
    public boolean isUseSharedLayer() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "80d9c44bae2fcf42ebfd22e5f301cd01", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "80d9c44bae2fcf42ebfd22e5f301cd01")).booleanValue() : this.iMarker.isUseSharedLayer();
    }

    /**
     * The boolean goes into the parameter array as a Byte, 1 for true and 0 for false, so a patch
     * sees for example Byte 1 for true. The unpatched path passes the original boolean straight
     * through.
     */
    public void setUseSharedLayer(boolean useSharedLayer) {
        Object[] params = {Byte.valueOf(useSharedLayer ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "345221f9383e0469ec003b8afd11cccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "345221f9383e0469ec003b8afd11cccc");
        } else {
            this.iMarker.setUseSharedLayer(useSharedLayer);
        }
    }

    /**
     * Returns the z-index float from iMarker, or the unboxed Float from the patch.
     */
    public float getZIndex() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "527dad3ea18d1ba8b8f7e3601f0115ab", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "527dad3ea18d1ba8b8f7e3601f0115ab")).floatValue() : this.iMarker.getZIndex();
    }

    /**
     * The float is boxed as a new Float for the patch array. iMarker gets the primitive value
     * unchanged, so a value such as 2.5f arrives as 2.5f.
     */
    public void setZIndex(float zIndex) {
        Object[] params = {new Float(zIndex)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "56e0e528b51e73d20d151d3646723f33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "56e0e528b51e73d20d151d3646723f33");
        } else {
            this.iMarker.setZIndex(zIndex);
        }
    }

    /**
     * Forwards removal to iMarker and keeps no removed flag of its own. The iMarker reference is
     * not cleared, so later calls on this object still reach the same IMarker.
     */
    public void remove() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f48c31f4d2fccfa35e8548c5ca058b08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f48c31f4d2fccfa35e8548c5ca058b08");
        } else {
            this.iMarker.remove();
        }
    }

    /**
     * Visibility is read live from iMarker on every call. Nothing is cached.
     */
    public boolean isVisible() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "f3a16fc265b18831f285edf1a3bb4cce", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "f3a16fc265b18831f285edf1a3bb4cce")).booleanValue() : this.iMarker.isVisible();
    }

    /**
     * Packs the flag as a Byte for the patch check, then forwards the plain boolean to iMarker.
     */
    public void setVisible(boolean visible) {
        Object[] params = {Byte.valueOf(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "029cc4d608a271e0d08cae7a8ea975ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "029cc4d608a271e0d08cae7a8ea975ee");
        } else {
            this.iMarker.setVisible(visible);
        }
    }

    /**
     * Returns the current icon descriptor as iMarker reports it. This class does not copy it.
     */
    public BitmapDescriptor getIcon() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "2a2d5f473030dfca5478c2c9b8666187", 4611686018427387904L) ? (BitmapDescriptor) PatchProxy.accessDispatch(params, this, redirect, false, "2a2d5f473030dfca5478c2c9b8666187") : this.iMarker.getIcon();
    }

    /**
     * Forwards a single descriptor. How it relates to a list set through setIcons is left to
     * iMarker.
     */
    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        Object[] params = {bitmapDescriptor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9c887bdf72887e915f16d55ea9715fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9c887bdf72887e915f16d55ea9715fe3");
        } else {
            this.iMarker.setIcon(bitmapDescriptor);
        }
    }

    /**
     * Passes the list reference to iMarker as is. No copy is made here, so changing the list
     * afterwards affects whatever iMarker kept. An empty or null list is forwarded without any
     * check.
     */
    public void setIcons(List<BitmapDescriptor> list) {
        Object[] params = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "8f69262a421359e03a3088b7f5747a68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "8f69262a421359e03a3088b7f5747a68");
        } else {
            this.iMarker.setIcons(list);
        }
    }

    /**
     * Reads the geographic position from iMarker on each call.
     */
    public LatLng getPosition() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "2e6cd66acbfa0cd83bb8cdd3d9d28174", 4611686018427387904L) ? (LatLng) PatchProxy.accessDispatch(params, this, redirect, false, "2e6cd66acbfa0cd83bb8cdd3d9d28174") : this.iMarker.getPosition();
    }

    /**
     * Forwards the LatLng reference unchanged and does no range check on latitude or longitude.
     */
    public void setPosition(LatLng latLng) {
        Object[] params = {latLng};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c35974656b9917113c2d3fc64221f254", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c35974656b9917113c2d3fc64221f254");
        } else {
            this.iMarker.setPosition(latLng);
        }
    }

    /**
     * Clickability comes from iMarker, or from a patch as an unboxed Boolean.
     */
    public boolean isClickable() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "07088d38b6297ac54f8f29201d1dfab3", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "07088d38b6297ac54f8f29201d1dfab3")).booleanValue() : this.iMarker.isClickable();
    }

    /**
     * Boolean packed as Byte for the patch check, then forwarded unchanged.
     */
    public void setClickable(boolean clickable) {
        Object[] params = {Byte.valueOf(clickable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "606e6bfc5702e4a21261d28f44520eea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "606e6bfc5702e4a21261d28f44520eea");
        } else {
            this.iMarker.setClickable(clickable);
        }
    }

    /**
     * Both ints are boxed as Integer for the patch array and passed to iMarker unchanged. No
     * conversion to a LatLng happens in this class.
     */
    public void setPositionByPixels(int x, int y) {
        Object[] params = {Integer.valueOf(x), Integer.valueOf(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "cb3957ac582b1e0fa877f56086ec70d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "cb3957ac582b1e0fa877f56086ec70d4");
        } else {
            this.iMarker.setPositionByPixels(x, y);
        }
    }

    /**
     * Reports the removed state from iMarker. This class sets no flag in remove, so the answer
     * depends only on the wrapped object.
     */
    public boolean isRemoved() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "dc0859d70f29d8cccfa1c6c6f09b16e3", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "dc0859d70f29d8cccfa1c6c6f09b16e3")).booleanValue() : this.iMarker.isRemoved();
    }

    /**
     * Returns the rotation as a float from iMarker or from the patch.
     */
    public float getRotateAngle() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "0e7478000169d763f507e47f195b4fda", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "0e7478000169d763f507e47f195b4fda")).floatValue() : this.iMarker.getRotateAngle();
    }

    /**
     * The angle is forwarded as given. Values outside any range are neither normalized nor clamped
     * here.
     */
    public void setRotateAngle(float angle) {
        Object[] params = {new Float(angle)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f6290877e9b5520e69ad63edc81a0989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f6290877e9b5520e69ad63edc81a0989");
        } else {
            this.iMarker.setRotateAngle(angle);
        }
    }

    /**
     * Named alpha here, but the value is read through iMarker's opacity getter, so alpha and
     * opacity are the same stored value.
     */
    public float getAlpha() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "8e8799373e50f711287042fc6446c3ca", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "8e8799373e50f711287042fc6446c3ca")).floatValue() : this.iMarker.getOpacity();
    }

    /**
     * Writes through iMarker's opacity setter, matching getAlpha. A value such as 0.5f is
     * forwarded without clamping.
     */
    public void setAlpha(float alpha) {
        Object[] params = {new Float(alpha)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ba626e2c17e7fcf8d6ee2679507e69c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ba626e2c17e7fcf8d6ee2679507e69c0");
        } else {
            this.iMarker.setOpacity(alpha);
        }
    }

    /**
     * Returns the scale float from iMarker, or unboxed from the patch.
     */
    public float getScale() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "f22b6f04a4687d781b06799853540b10", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "f22b6f04a4687d781b06799853540b10")).floatValue() : this.iMarker.getScale();
    }

    /**
     * Boxed as Float for the patch check, then forwarded to iMarker unchanged.
     */
    public void setScale(float scale) {
        Object[] params = {new Float(scale)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "04181e0f33c92dcbf480b11db0f6c9be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "04181e0f33c92dcbf480b11db0f6c9be");
        } else {
            this.iMarker.setScale(scale);
        }
    }

    /**
     * Both anchor coordinates are boxed into one two-element array, U first and V second, and are
     * forwarded in the same order. getAnchorU and getAnchorV read them back separately.
     */
    public void setAnchor(float anchorU, float anchorV) {
        Object[] params = {new Float(anchorU), new Float(anchorV)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7e088c9e1d508629e1e4868a1b33e828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "7e088c9e1d508629e1e4868a1b33e828");
        } else {
            this.iMarker.setAnchor(anchorU, anchorV);
        }
    }

    /**
     * Returns the U half of the pair set through setAnchor, as reported by iMarker.
     */
    public float getAnchorU() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "9715f99403aa96a938c89b90397dead3", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "9715f99403aa96a938c89b90397dead3")).floatValue() : this.iMarker.getAnchorU();
    }

    /**
     * Returns the V half of the anchor pair from iMarker.
     */
    public float getAnchorV() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "20d949b3ab29843fc36e09b8de8565b3", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "20d949b3ab29843fc36e09b8de8565b3")).floatValue() : this.iMarker.getAnchorV();
    }

    /**
     * Returns the title string from iMarker, or the patch result cast to String.
     */
    public String getTitle() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "38689b49686057abb3913745a3b98640", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(params, this, redirect, false, "38689b49686057abb3913745a3b98640") : this.iMarker.getTitle();
    }

    /**
     * Forwards the title reference. Null and empty strings are passed through without checks.
     */
    public void setTitle(String title) {
        Object[] params = {title};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "239e2062c519837993d5ab96b0e2c575", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "239e2062c519837993d5ab96b0e2c575");
        } else {
            this.iMarker.setTitle(title);
        }
    }

    /**
     * Returns the snippet string from iMarker, or the patch result cast to String.
     */
    public String getSnippet() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "aa81cb029994bf60b65bf48e927058d6", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(params, this, redirect, false, "aa81cb029994bf60b65bf48e927058d6") : this.iMarker.getSnippet();
    }

    /**
     * Forwards the snippet as given, with no validation.
     */
    public void setSnippet(String snippet) {
        Object[] params = {snippet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b266a6a7aeab3d69555385d9f69c8d61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b266a6a7aeab3d69555385d9f69c8d61");
        } else {
            this.iMarker.setSnippet(snippet);
        }
    }

    /**
     * Reads whether the info window is enabled. This is separate from whether it is currently
     * shown, which isInfoWindowShown reports.
     */
    public boolean isInfoWindowEnable() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "b9cfaff4ad0b030908d59719f02a4755", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "b9cfaff4ad0b030908d59719f02a4755")).booleanValue() : this.iMarker.isInfoWindowEnable();
    }

    /**
     * Forwards the enable flag, packed as a Byte only for the patch check.
     */
    public void setInfoWindowEnable(boolean enable) {
        Object[] params = {Byte.valueOf(enable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c86542a18258e8d08209fd3eca7f7e2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c86542a18258e8d08209fd3eca7f7e2e");
        } else {
            this.iMarker.setInfoWindowEnable(enable);
        }
    }

    /**
     * Forwards the requested visibility to iMarker. This class keeps no shown state, so
     * isInfoWindowShown answers from iMarker alone.
     */
    public void setInfoWindowVisible(boolean visible) {
        Object[] params = {Byte.valueOf(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2398ba725a06f873961677133bd283aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "2398ba725a06f873961677133bd283aa");
        } else {
            this.iMarker.setInfoWindowVisible(visible);
        }
    }

    /**
     * Takes no arguments, so the patch array is empty. The call goes to iMarker as is.
     */
    public void refreshInfoWindow() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d99c28bf1e2d0b6449e54f3bffce11c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d99c28bf1e2d0b6449e54f3bffce11c8");
        } else {
            this.iMarker.refreshInfoWindow();
        }
    }

    /**
     * Reads the info window's current shown state from iMarker, unboxing a patched Boolean.
     */
    public boolean isInfoWindowShown() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "32fdd613c68cdaf1a967db9c9f8525d5", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "32fdd613c68cdaf1a967db9c9f8525d5")).booleanValue() : this.iMarker.isInfoWindowShown();
    }

    /**
     * Returns the always-show flag from iMarker.
     */
    public boolean isInfoWindowAlwaysShow() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "1ac418bf8db16d6481133f56a84060c2", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "1ac418bf8db16d6481133f56a84060c2")).booleanValue() : this.iMarker.isInfoWindowAlwaysShow();
    }

    /**
     * Boolean packed as Byte for the patch check and forwarded unchanged.
     */
    public void setInfoWindowAlwaysShow(boolean alwaysShow) {
        Object[] params = {Byte.valueOf(alwaysShow ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "0c7182910a3d092a4d03dcfba1a2c25e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "0c7182910a3d092a4d03dcfba1a2c25e");
        } else {
            this.iMarker.setInfoWindowAlwaysShow(alwaysShow);
        }
    }

    /**
     * Returns the X part of the offset pair stored through setInfoWindowOffset.
     */
    public int getInfoWindowOffsetX() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "c0c0faa1da9d017c4d9c68e77d36ee3c", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "c0c0faa1da9d017c4d9c68e77d36ee3c")).intValue() : this.iMarker.getInfoWindowOffsetX();
    }

    /**
     * Returns the Y part of the info-window offset pair from iMarker.
     */
    public int getInfoWindowOffsetY() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "2aa96db1296d3a79b529ac722bab7ca5", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "2aa96db1296d3a79b529ac722bab7ca5")).intValue() : this.iMarker.getInfoWindowOffsetY();
    }

    /**
     * Both offsets are boxed as Integer, X first and then Y, and forwarded in that order. Negative
     * values are passed through as they are.
     */
    public void setInfoWindowOffset(int offsetX, int offsetY) {
        Object[] params = {Integer.valueOf(offsetX), Integer.valueOf(offsetY)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a714e29909c34b01856f83830e73cbbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a714e29909c34b01856f83830e73cbbf");
        } else {
            this.iMarker.setInfoWindowOffset(offsetX, offsetY);
        }
    }

    /**
     * Takes no arguments and has no local effect. Ordering relative to other markers is handled
     * entirely inside iMarker.
     */
    public void setToTop() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2e10d0d74273c571a7ec4aa687ab1995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "2e10d0d74273c571a7ec4aa687ab1995");
        } else {
            this.iMarker.setToTop();
        }
    }

    /**
     * Stores nothing here. The Animation reference goes straight to iMarker, and startAnimation
     * later works on that same IMarker.
     */
    public void setAnimation(Animation animation) {
        Object[] params = {animation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2f98a184b92300d0dc460d634577f664", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "2f98a184b92300d0dc460d634577f664");
        } else {
            this.iMarker.setAnimation(animation);
        }
    }

    /**
     * Returns iMarker's boolean result unchanged, or the patch result unboxed. This class adds no
     * check of its own before starting.
     */
    public boolean startAnimation() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "60bcb47c1926a2190aa687d0dde10057", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "60bcb47c1926a2190aa687d0dde10057")).booleanValue() : this.iMarker.startAnimation();
    }

    /**
     * Returns the draggable flag from iMarker.
     */
    public boolean isDraggable() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "2f0fd7d26ef062f1f616e04111bcb735", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "2f0fd7d26ef062f1f616e04111bcb735")).booleanValue() : this.iMarker.isDraggable();
    }

    /**
     * Forwards the draggable flag after the Byte-packed patch check.
     */
    public void setDraggable(boolean draggable) {
        Object[] params = {Byte.valueOf(draggable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d25b0faeeb9f35f7e40218b4c8ea27d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d25b0faeeb9f35f7e40218b4c8ea27d7");
        } else {
            this.iMarker.setDraggable(draggable);
        }
    }

    /**
     * Returns the flat flag from iMarker.
     */
    public boolean isFlat() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "51e7971c6dc01851036c9171999f20c3", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "51e7971c6dc01851036c9171999f20c3")).booleanValue() : this.iMarker.isFlat();
    }

    /**
     * Forwards the flat flag after the Byte-packed patch check.
     */
    public void setFlat(boolean flat) {
        Object[] params = {Byte.valueOf(flat ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e6ff2420fc1b63693d8eb8de05b47470", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "e6ff2420fc1b63693d8eb8de05b47470");
        } else {
            this.iMarker.setFlat(flat);
        }
    }

    /**
     * Returns the period as an int from iMarker, unboxing an Integer on the patched path.
     */
    public int getPeriod() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "878096efbd418f827578f880282a17da", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "878096efbd418f827578f880282a17da")).intValue() : this.iMarker.getPeriod();
    }

    /**
     * The int is boxed as Integer for the patch array and forwarded unchanged. Zero and negative
     * values are not checked here.
     */
    public void setPeriod(int period) {
        Object[] params = {Integer.valueOf(period)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "abad6732d0741f4589ab32c4a854c8f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "abad6732d0741f4589ab32c4a854c8f9");
        } else {
            this.iMarker.setPeriod(period);
        }
    }

    /**
     * The return type is Object, so the patched result is returned without any cast or unboxing.
     * Otherwise the caller gets whatever object iMarker holds.
     */
    public Object getObject() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "b0ffdfc8296e64b5d2db302d2ac89200", 4611686018427387904L) ? PatchProxy.accessDispatch(params, this, redirect, false, "b0ffdfc8296e64b5d2db302d2ac89200") : this.iMarker.getObject();
    }

    /**
     * Forwards any object, including null, to iMarker. No copy is made, so the caller and iMarker
     * share the same reference.
     */
    public void setObject(Object object) {
        Object[] params = {object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "79c60e5734c565e65c0211de3e12687a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "79c60e5734c565e65c0211de3e12687a");
        } else {
            this.iMarker.setObject(object);
        }
    }

    /**
     * Returns iMarker's id string. equals relies on this same call, so two wrappers whose IMarkers
     * report equal ids compare as equal.
     */
    public String getId() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "3d617e351afc55766c1690bc70debed8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(params, this, redirect, false, "3d617e351afc55766c1690bc70debed8") : this.iMarker.getId();
    }

    /**
     * Forwards the overlap flag, packed as a Byte for the patch check.
     */
    public void setAllowOverlap(boolean allowOverlap) {
        Object[] params = {Byte.valueOf(allowOverlap ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ff110cd4e3bb0e948e5a3e6f1a2bd100", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ff110cd4e3bb0e948e5a3e6f1a2bd100");
        } else {
            this.iMarker.setAllowOverlap(allowOverlap);
        }
    }

    /**
     * Returns the overlap flag from iMarker.
     */
    public boolean isAllowOverlap() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "a1f0cbe8fef110ae0dd23a10a579abd1", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "a1f0cbe8fef110ae0dd23a10a579abd1")).booleanValue() : this.iMarker.isAllowOverlap();
    }

    /**
     * Forwards the ignore-placement flag, packed as a Byte for the patch check. isIgnorePlacement
     * reads it back.
     */
    public void setIgnorePlacement(boolean ignorePlacement) {
        Object[] params = {Byte.valueOf(ignorePlacement ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7bb3ca6addd97ebe333d92ff04ee869b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "7bb3ca6addd97ebe333d92ff04ee869b");
        } else {
            this.iMarker.setIgnorePlacement(ignorePlacement);
        }
    }

    /**
     * Forwards the name string as given, with no checks on null or empty values.
     */
    public void setName(String name) {
        Object[] params = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "8d904b2ef01c40be3653f3123f05f5ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "8d904b2ef01c40be3653f3123f05f5ac");
        } else {
            this.iMarker.setName(name);
        }
    }

    /**
     * Returns the name string from iMarker.
     */
    public String getName() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "6e8d42c63fd3f9424650fcb142923030", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(params, this, redirect, false, "6e8d42c63fd3f9424650fcb142923030") : this.iMarker.getName();
    }

    /**
     * Returns the name-around-icon flag from iMarker.
     */
    public boolean isNameAroundIcon() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "6a279d289f8105180bbbec1ed8a77db1", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "6a279d289f8105180bbbec1ed8a77db1")).booleanValue() : this.iMarker.isNameAroundIcon();
    }

    /**
     * Boolean packed as Byte for the patch check and forwarded unchanged.
     */
    public void setNameAroundIcon(boolean nameAroundIcon) {
        Object[] params = {Byte.valueOf(nameAroundIcon ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "1eb8147579c11b89a0b5998af628138e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "1eb8147579c11b89a0b5998af628138e");
        } else {
            this.iMarker.setNameAroundIcon(nameAroundIcon);
        }
    }

    /**
     * Forwards the name size float unchanged. No range is enforced here.
     */
    public void setNameSize(float nameSize) {
        Object[] params = {new Float(nameSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "99716ded1e1d53cf906c3c1fc0cf3aa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "99716ded1e1d53cf906c3c1fc0cf3aa5");
        } else {
            this.iMarker.setNameSize(nameSize);
        }
    }

    /**
     * Returns the name size float from iMarker.
     */
    public float getNameSize() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "988a6e8172910b654b4c6fe09fbf124b", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "988a6e8172910b654b4c6fe09fbf124b")).floatValue() : this.iMarker.getNameSize();
    }

    /**
     * The color is an ARGB-packed int, as the ColorInt annotation marks. It is boxed as Integer
     * for the patch and passed unchanged, so 0xFFFF0000 stays 0xFFFF0000.
     */
    public void setNameColor(@ColorInt int color) {
        Object[] params = {Integer.valueOf(color)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b398728f17dedd313393216d86e9ed73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b398728f17dedd313393216d86e9ed73");
        } else {
            this.iMarker.setNameColor(color);
        }
    }

    /**
     * Returns the packed color int from iMarker, unboxing an Integer on the patched path.
     */
    public int getNameColor() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "7c08dee7b6413544d758ecc2ee27c1ac", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "7c08dee7b6413544d758ecc2ee27c1ac")).intValue() : this.iMarker.getNameColor();
    }

    /**
     * Reads back the flag written by setIgnorePlacement.
     */
    public boolean isIgnorePlacement() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "2288790c6c166937fbf86e3b1d62daa3", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "2288790c6c166937fbf86e3b1d62daa3")).booleanValue() : this.iMarker.isIgnorePlacement();
    }

    /**
     * Equality is based on ids. A patch may decide the answer first. Otherwise the same reference
     * is equal, null or a different runtime class is unequal, and in the remaining cases the two
     * wrapped markers' id strings are compared.
     */
    public boolean equals(Object obj) {
        Object[] params = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "27e8e3c7d7aefe6522a683d96fba58d0", 4611686018427387904L)) {
            // A patched equals returns its Boolean result directly and skips the checks below.
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "27e8e3c7d7aefe6522a683d96fba58d0")).booleanValue();
        }
        // The identity shortcut returns true without touching iMarker, so it holds even when
        // iMarker is null.
        if (this == obj) {
            return true;
        }
        // getClass is compared exactly, so an instance of a Marker subclass never equals a plain
        // Marker, even when their ids match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Compares with String.equals called on this marker's id, so that id must be non-null. For
        // example, ids "a" and "a" give true, and "a" and "b" give false.
        return this.iMarker.getId().equals(((Marker) obj).iMarker.getId());
    }

    /**
     * Returns the wrapped IMarker's own hashCode rather than a hash of the id that equals
     * compares. A patch may supply the value instead, as an unboxed Integer.
     */
    public int hashCode() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "b2fb288039527b48c2d8f7a9f84d6479", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "b2fb288039527b48c2d8f7a9f84d6479")).intValue() : this.iMarker.hashCode();
    }
}
