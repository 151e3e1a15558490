/*
 * Wraps an IImage held in iImage and exposes its position, bounds, size, anchor, bearing, opacity,
 * z-index, visibility, attached object, bitmap and removal. Each public method forwards one call
 * to iImage, passing arguments and returning results unchanged. Before forwarding, every method,
 * constructor included, packs its arguments into an Object array and asks PatchProxy.isSupport
 * with that array, this instance, the shared static changeQuickRedirect and a key string of its
 * own. When that check returns true, the result of PatchProxy.accessDispatch stands in and the
 * forward is skipped. The only state is the two fields, so the one ordering need is that iImage is
 * set before any other call.
 */
package com.meituan.mtmap.mtsdk.api.model;

import com.meituan.mtmap.mtsdk.core.interfaces.IImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * An Image has no identity of its own: equals and hashCode both come from the wrapped iImage, so
 * two separate wrappers around equal IImage objects compare equal and hash alike.
 */
public class Image {
    /**
     * Static and shared by every Image instance, so its value feeds the redirect check of every
     * method on every wrapper at once; being public and not final, it can be reassigned from
     * outside this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every forwarding call; public and not final, so reassigning it retargets all later
     * calls on this wrapper, and while it is null any method that reaches its forward, or
     * hashCode, throws NullPointerException.
     */
    public IImage iImage;

    /**
     * Stores the given IImage without a null check; when the redirect check succeeds the
     * assignment is skipped and iImage stays null.
     */
    public Image(IImage iImage) {
        Object[] objArr = {iImage};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        // The same long constant goes to isSupport in every method, while the key string differs
        // per method and is passed unchanged to accessDispatch together with the same argument
        // array.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba0ca87b884f5f037377b984b0ea66a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba0ca87b884f5f037377b984b0ea66a4");
            // This return keeps the normal assignment from also running after the dispatched body.
            return;
        }
        this.iImage = iImage;
    }

    public float getBearing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1f7fd26e08ea58002168571cd9b819e", 4611686018427387904L)) {
            // The dispatch result is cast to Float and unboxed, so redirected code for a float
            // getter must return a Float; any other type throws ClassCastException and null throws
            // NullPointerException.
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1f7fd26e08ea58002168571cd9b819e")).floatValue();
        }
        return this.iImage.getBearing();
    }

    public void setBearing(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5602df63c0529e327b1329435ee9cb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5602df63c0529e327b1329435ee9cb8");
            return;
        }
        this.iImage.setBearing(f);
    }

    public LatLngBounds getBounds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "830371b7e85d7c5c5071126053de705c", 4611686018427387904L)) {
            // A redirected result is cast to LatLngBounds, so redirected code must return that
            // type or null.
            return (LatLngBounds) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "830371b7e85d7c5c5071126053de705c");
        }
        return this.iImage.getBounds();
    }

    public float getHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c70a9356a12bf35ede4cbb19dcf6ddb", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c70a9356a12bf35ede4cbb19dcf6ddb")).floatValue();
        }
        return this.iImage.getHeight();
    }

    public String getId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bde64de247686396c9884f2abe014541", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bde64de247686396c9884f2abe014541");
        }
        // The id comes from iImage, not from this wrapper, so two wrappers around the same IImage
        // report the same id.
        return this.iImage.getId();
    }

    public LatLng getPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bbecc750b5eed1d161dd5ed0b91d987a", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bbecc750b5eed1d161dd5ed0b91d987a");
        }
        return this.iImage.getPosition();
    }

    public void setPosition(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ef23066c2cf191f6ea02cce069838d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ef23066c2cf191f6ea02cce069838d2");
            return;
        }
        // The position is forwarded as given, with no null check here; handling of null is left to
        // IImage.
        this.iImage.setPosition(latLng);
    }

    public float getTransparency() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b9cfb64ebff1e080cea0cf2d6c319cfe", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b9cfb64ebff1e080cea0cf2d6c319cfe")).floatValue();
        }
        // Returns iImage.getOpacity() with no conversion between transparency and opacity, so a
        // stored opacity of 0.8 comes back here as 0.8.
        return this.iImage.getOpacity();
    }

    public void setTransparency(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "713441822b6572791e33f33f7303df31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "713441822b6572791e33f33f7303df31");
            return;
        }
        // Passes f straight to setOpacity: setTransparency(0.3f) results in setOpacity(0.3f), with
        // no inversion and no clamping to a range.
        this.iImage.setOpacity(f);
    }

    public float getWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30891f6ded565802deed9116ab0f3c99", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30891f6ded565802deed9116ab0f3c99")).floatValue();
        }
        return this.iImage.getWidth();
    }

    public float getZIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a36fc6c7dd56ded01a123233029c9679", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a36fc6c7dd56ded01a123233029c9679")).floatValue();
        }
        return this.iImage.getZIndex();
    }

    public void setZIndex(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf9fed37621d4903b798b80f9b5278b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf9fed37621d4903b798b80f9b5278b4");
            return;
        }
        // The z-index is forwarded unchanged; how it orders this image against others is up to
        // IImage.
        this.iImage.setZIndex(f);
    }

    public boolean isVisible() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f500764d338a3369ee5bb65215d6a47", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f500764d338a3369ee5bb65215d6a47")).booleanValue();
        }
        return this.iImage.isVisible();
    }

    public void setVisible(boolean z) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so redirected code receives
        // Byte 1 rather than Boolean.TRUE for a call with true.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "833a4195b280813f5cf33c1bd8241872", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "833a4195b280813f5cf33c1bd8241872");
            return;
        }
        // The original boolean is forwarded, not the Byte built for the redirect check.
        this.iImage.setVisible(z);
    }

    public void remove() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c145ae7cc518d77391c8f4359aaa0620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c145ae7cc518d77391c8f4359aaa0620");
            return;
        }
        // The wrapper keeps its iImage after removal, so later calls still reach the same IImage
        // and isRemoved reports what that IImage says.
        this.iImage.remove();
    }

    public boolean isRemoved() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "40d02312a0991bbf91bdaaf45f00d840", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "40d02312a0991bbf91bdaaf45f00d840")).booleanValue();
        }
        return this.iImage.isRemoved();
    }

    public void setDimensions(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b5efc2521e78f667209a5c46b7ff165", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b5efc2521e78f667209a5c46b7ff165");
            return;
        }
        // Forwards the single value to the one-argument overload of IImage, which alone decides
        // how both dimensions follow from it.
        this.iImage.setDimensions(f);
    }

    public void setDimensions(float f, float f2) {
        Object[] objArr = {Float.valueOf(f), Float.valueOf(f2)};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa74bbd3045a5379aca9ee590e3b198e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa74bbd3045a5379aca9ee590e3b198e");
            return;
        }
        // Both values are forwarded in the order given, with no check here for zero or negative
        // sizes.
        this.iImage.setDimensions(f, f2);
    }

    public void setAnchor(float f, float f2) {
        Object[] objArr = {Float.valueOf(f), Float.valueOf(f2)};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "330592d87e19a8e73f054393ec9ccaef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "330592d87e19a8e73f054393ec9ccaef");
            return;
        }
        // Anchor values are forwarded unchanged with no range check; getAnchorU and getAnchorV
        // read back whatever iImage then reports.
        this.iImage.setAnchor(f, f2);
    }

    public float getAnchorU() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "48b986439fc416f88793cfed1ebeebe1", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "48b986439fc416f88793cfed1ebeebe1")).floatValue();
        }
        return this.iImage.getAnchorU();
    }

    public float getAnchorV() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24d4194930c7f589fd7c969b692cbc8a", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24d4194930c7f589fd7c969b692cbc8a")).floatValue();
        }
        return this.iImage.getAnchorV();
    }

    public void setPositionFromBounds(LatLngBounds latLngBounds) {
        Object[] objArr = {latLngBounds};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30fa47a53b232cc48a1bd2e139bd281b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30fa47a53b232cc48a1bd2e139bd281b");
            return;
        }
        // The bounds are forwarded as given; this class does not check them for null.
        this.iImage.setPositionFromBounds(latLngBounds);
    }

    public Object getObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b40afcb164ed633de4246c04d1f1a1d8", 4611686018427387904L)) {
            // No cast is needed because the return type is Object, so any dispatched value, null
            // included, is returned as is.
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b40afcb164ed633de4246c04d1f1a1d8");
        }
        return this.iImage.getObject();
    }

    public void setObject(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2bce89aeb55e6f0f63881d7fd58bb5b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2bce89aeb55e6f0f63881d7fd58bb5b0");
            return;
        }
        // Any object, null included, is forwarded unchanged to iImage.
        this.iImage.setObject(obj);
    }

    public BitmapDescriptor getImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97db17a32591e55ec31295bdcabcb669", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97db17a32591e55ec31295bdcabcb669");
        }
        return this.iImage.getImage();
    }

    public void setImage(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d36f622d41558479f9e6459950a06d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d36f622d41558479f9e6459950a06d5e");
            return;
        }
        // The descriptor is forwarded unchanged, and getImage returns whatever iImage reports,
        // which this class does not track.
        this.iImage.setImage(bitmapDescriptor);
    }

    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f6904798ecba0d951541932dde281e7", 4611686018427387904L)) {
            // Redirected code for equals must return a Boolean, or the unboxing throws.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f6904798ecba0d951541932dde281e7")).booleanValue();
        }
        // This identity check runs before iImage is touched, so an Image equals itself even when
        // its iImage is null.
        if (this == obj) {
            return true;
        }
        // Comparing getClass instead of using instanceof means an instance of a subclass of Image
        // never equals a plain Image, even around the same IImage.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The result is whatever IImage.equals decides for the two wrapped objects; a null iImage
        // on this side throws NullPointerException.
        return this.iImage.equals(((Image) obj).iImage);
    }

    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Image.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f68b72b8cd63545501f31712433fd11", 4611686018427387904L)) {
            // Redirected code for hashCode must return an Integer, or the cast or unboxing throws.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f68b72b8cd63545501f31712433fd11")).intValue();
        }
        // Derived from iImage as equals is, so equal wrappers hash alike provided IImage keeps its
        // own equals and hashCode consistent.
        return this.iImage.hashCode();
    }
}
