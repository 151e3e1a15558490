/*
 * Exposes a map's on-screen UI settings (gesture switches, logo, my-location button, zoom, indoor,
 * compass and scale controls) as a thin facade over an IUiSettings delegate given to the
 * constructor. Every method first asks the Robust PatchProxy whether a patch installed in the
 * static changeQuickRedirect claims that method's key. If so, the patch runs with the boxed
 * arguments and the delegate is skipped. Otherwise the call goes unchanged to iUiSettings, so all
 * setting state lives in the delegate and this class keeps nothing but the reference. Unpatched
 * calls therefore need the delegate to be assigned, which the constructor does unless a patch
 * takes it over.
 */
package com.meituan.mtmap.mtsdk.api;

import com.meituan.mtmap.mtsdk.core.interfaces.IUiSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UiSettings {
    /**
     * Static Robust hook shared by every instance; each method copies it into a local before the
     * check, so the isSupport test and the accessDispatch call see the same value even if the
     * field is reassigned in between.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so any caller may swap it; each method reads it at call time, so a
     * replacement redirects all later unpatched calls, and a null value makes them throw
     * NullPointerException.
     */
    public IUiSettings iUiSettings;

    /**
     * Stores the delegate without a null check; passing null succeeds here and only fails later,
     * on the first unpatched getter or setter.
     */
    public UiSettings(IUiSettings delegate) {
        // The argument is boxed into an array because PatchProxy takes its parameters as Object[];
        // the same array goes to both the support check and the dispatch.
        Object[] objArr = {delegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims the constructor it returns before the assignment, so iUiSettings
        // stays null unless the patched code sets it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37f6daa8e09251d065e8c4a2ce7c330e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37f6daa8e09251d065e8c4a2ce7c330e");
            return;
        }
        this.iUiSettings = delegate;
    }

    /**
     * Returns the patch's Boolean when one is installed for this key; otherwise it asks the
     * delegate, so the answer always reflects current delegate state and is never cached here.
     */
    public boolean isDoubleTapGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "431fb2e8eeb6f6cc7fecb6d85b34b361", 4611686018427387904L)) {
            // The dispatch result is cast to Boolean and unboxed, so a patch must return a
            // non-null Boolean; null would throw NullPointerException at the unboxing.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "431fb2e8eeb6f6cc7fecb6d85b34b361")).booleanValue();
        }
        // Plain pass-through; any default value before a setter was called comes from the
        // delegate, not from this class.
        return this.iUiSettings.isDoubleTapGesturesEnabled();
    }

    /**
     * Forwards the flag to the delegate unless patched; calling it twice with the same value
     * simply forwards twice.
     */
    public void setDoubleTapGesturesEnabled(boolean enabled) {
        // The boolean is encoded as a Byte, 1 for true and 0 for false, so a patch reading
        // objArr[0] sees Byte rather than Boolean; for example, enabled=true gives (byte) 1.
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d65326b4ac34e28a362645244fb7cdae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d65326b4ac34e28a362645244fb7cdae");
            return;
        }
        this.iUiSettings.setDoubleTapGesturesEnabled(enabled);
    }

    /**
     * Same check-then-forward shape as the double-tap getter, with its own key string so a patch
     * for one method never intercepts another.
     */
    public boolean isRotateGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db42a744ed11d5e13b14358773124695", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db42a744ed11d5e13b14358773124695")).booleanValue();
        }
        return this.iUiSettings.isRotateGesturesEnabled();
    }

    /**
     * Only the rotate flag is forwarded; how it interacts with the all-gestures switch is decided
     * by the delegate.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54ea3bb5cc825048dd1300f9a6586521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54ea3bb5cc825048dd1300f9a6586521");
            return;
        }
        this.iUiSettings.setRotateGesturesEnabled(enabled);
    }

    /**
     * Getter for the scroll flag; the patch path and delegate path return the same type, unboxed
     * from Boolean on the patch path.
     */
    public boolean isScrollGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60a6350e92b0296ee99bf2dad90ea1e7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60a6350e92b0296ee99bf2dad90ea1e7")).booleanValue();
        }
        return this.iUiSettings.isScrollGesturesEnabled();
    }

    /**
     * Encodes the flag as Byte 1 or 0 for the patch array while passing the original boolean to
     * the delegate.
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20e26a69712cc4433c158197c8bff7b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20e26a69712cc4433c158197c8bff7b7");
            return;
        }
        this.iUiSettings.setScrollGesturesEnabled(enabled);
    }

    /**
     * Reads the tilt flag from the patch or the delegate; nothing here stores the last value set.
     */
    public boolean isTiltGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ab6216a679ddbd145adb27464beb90c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ab6216a679ddbd145adb27464beb90c")).booleanValue();
        }
        return this.iUiSettings.isTiltGesturesEnabled();
    }

    /**
     * Uses if/else rather than an early return, which behaves the same as the other setters:
     * exactly one of the patch or the delegate runs.
     */
    public void setTiltGesturesEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d241b52eedb5cbc188dce492702f22ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d241b52eedb5cbc188dce492702f22ad");
        } else {
            this.iUiSettings.setTiltGesturesEnabled(enabled);
        }
    }

    /**
     * Zoom-gesture getter; it is separate from the zoom-controls getter further down, and each
     * goes to its own delegate method.
     */
    public boolean isZoomGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e7132fb5dd6388def6ef3ebcd5b22e1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e7132fb5dd6388def6ef3ebcd5b22e1")).booleanValue();
        }
        return this.iUiSettings.isZoomGesturesEnabled();
    }

    /**
     * Forwards the zoom-gesture flag only; the on-screen zoom buttons are toggled by
     * setZoomControlsEnabled.
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cda68590203bc8e4bbf0aad5903cbf72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cda68590203bc8e4bbf0aad5903cbf72");
            return;
        }
        this.iUiSettings.setZoomGesturesEnabled(enabled);
    }

    /**
     * The combined value is taken straight from the delegate; this class does not derive it by
     * combining the five individual gesture getters.
     */
    public boolean isAllGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "570bc9ccb53cf6355529b7d458abffb1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "570bc9ccb53cf6355529b7d458abffb1")).booleanValue();
        }
        return this.iUiSettings.isAllGesturesEnabled();
    }

    /**
     * Makes one delegate call and does not call the individual gesture setters itself, so any
     * fan-out to them, and what the individual getters report afterward, is up to the delegate.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5a45a365cad9bb7d8623539356ca4ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5a45a365cad9bb7d8623539356ca4ba");
            return;
        }
        this.iUiSettings.setAllGesturesEnabled(enabled);
    }

    /**
     * Logo visibility getter, forwarded unchanged.
     */
    public boolean isLogoEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbd15f556ebbdd9ced55cf9b1843bb47", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbd15f556ebbdd9ced55cf9b1843bb47")).booleanValue();
        }
        return this.iUiSettings.isLogoEnabled();
    }

    /**
     * Only visibility is forwarded here; placement is set separately through setLogoPosition and
     * setLogoMargins.
     */
    public void setLogoEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06ecb552afdc075edd0c93311770dfa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06ecb552afdc075edd0c93311770dfa5");
            return;
        }
        this.iUiSettings.setLogoEnabled(enabled);
    }

    /**
     * The int is passed through with no range check; which values are valid and how out-of-range
     * ones are handled is decided by the delegate.
     */
    public void setLogoPosition(int position) {
        // Boxed as Integer, unlike the boolean setters, which box as Byte.
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6945a67113b733ac7f5c9ca48cf2b69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6945a67113b733ac7f5c9ca48cf2b69");
            return;
        }
        this.iUiSettings.setLogoPosition(position);
    }

    /**
     * The four margins keep the order left, top, right, bottom in both the patch array and the
     * delegate call; negative or zero values are not filtered here.
     */
    public void setLogoMargins(int left, int top, int right, int bottom) {
        Object[] objArr = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "594ee0d10b7d1380878eb68e2d2e6cf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "594ee0d10b7d1380878eb68e2d2e6cf5");
            return;
        }
        this.iUiSettings.setLogoMargins(left, top, right, bottom);
    }

    /**
     * Setter comes before its getter in this class but they share no state;
     * isMyLocationButtonEnabled asks the delegate each time.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5153ef04a05819f4dcca3a6a094ee5c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5153ef04a05819f4dcca3a6a094ee5c6");
            return;
        }
        this.iUiSettings.setMyLocationButtonEnabled(enabled);
    }

    /**
     * Returns the delegate's current answer, or the patch's Boolean when a patch claims this key.
     */
    public boolean isMyLocationButtonEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a2a7c59faa231ee989a7f0b1c59d317", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a2a7c59faa231ee989a7f0b1c59d317")).booleanValue();
        }
        return this.iUiSettings.isMyLocationButtonEnabled();
    }

    /**
     * Reports the on-screen zoom buttons, not zoom gestures; each getter goes to its own delegate
     * method.
     */
    public boolean isZoomControlsEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28454c24414720fccfa9799984a9e9c1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28454c24414720fccfa9799984a9e9c1")).booleanValue();
        }
        return this.iUiSettings.isZoomControlsEnabled();
    }

    /**
     * Flag goes to the patch as Byte 1 or 0, or to the delegate as the original boolean.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40ee19aeea892e09300d69cc53fd1c1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40ee19aeea892e09300d69cc53fd1c1e");
            return;
        }
        this.iUiSettings.setZoomControlsEnabled(enabled);
    }

    /**
     * Position code forwarded unvalidated, the same as the logo, indoor, compass and scale
     * position setters.
     */
    public void setZoomControlsPosition(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a39818a1c8da6180d605d4565c8bbdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a39818a1c8da6180d605d4565c8bbdc");
            return;
        }
        this.iUiSettings.setZoomControlsPosition(position);
    }

    /**
     * Margin order is left, top, right, bottom; for example (0, 10, 0, 20) is forwarded as exactly
     * those four ints in that order.
     */
    public void setZoomControlsMargins(int left, int top, int right, int bottom) {
        Object[] objArr = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dc6ca7e15777811829156dbdd5a1431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dc6ca7e15777811829156dbdd5a1431");
            return;
        }
        this.iUiSettings.setZoomControlsMargins(left, top, right, bottom);
    }

    /**
     * Indoor-controls getter; the same check-then-forward shape with its own key.
     */
    public boolean isIndoorControlsEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f860d0230e82aa0aed53ebe2c31cb6c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f860d0230e82aa0aed53ebe2c31cb6c")).booleanValue();
        }
        return this.iUiSettings.isIndoorControlsEnabled();
    }

    /**
     * Forwards the indoor-controls flag; the position and margins have their own setters below.
     */
    public void setIndoorControlsEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c64d6f31d08ecd6be9e02fdd946a82a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c64d6f31d08ecd6be9e02fdd946a82a");
            return;
        }
        this.iUiSettings.setIndoorControlsEnabled(enabled);
    }

    /**
     * Unvalidated int pass-through to the delegate.
     */
    public void setIndoorControlsPosition(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e248187cf7079e5ac6fd98e54120058a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e248187cf7079e5ac6fd98e54120058a");
            return;
        }
        this.iUiSettings.setIndoorControlsPosition(position);
    }

    /**
     * Same four-int margin contract as the logo, zoom and compass controls, passed in the same
     * order.
     */
    public void setIndoorControlsMargins(int left, int top, int right, int bottom) {
        Object[] objArr = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "203aa6284b5f62de7463b941f4fd5a3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "203aa6284b5f62de7463b941f4fd5a3a");
            return;
        }
        this.iUiSettings.setIndoorControlsMargins(left, top, right, bottom);
    }

    /**
     * Compass getter; the name uses "Enable" and the delegate method it calls has the same name.
     */
    public boolean isCompassEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4541c1a26cb972297245d8bb750198af", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4541c1a26cb972297245d8bb750198af")).booleanValue();
        }
        return this.iUiSettings.isCompassEnable();
    }

    /**
     * Parameter is named enable, not enabled, but it is boxed and forwarded like every other
     * boolean setter.
     */
    public void setCompassEnable(boolean enable) {
        Object[] objArr = {Byte.valueOf(enable ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10321e35fc32622de39ae7c07678f188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10321e35fc32622de39ae7c07678f188");
            return;
        }
        this.iUiSettings.setCompassEnable(enable);
    }

    /**
     * Compass placement code is forwarded as given.
     */
    public void setCompassPosition(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f09dc96e22f9998feaf254bdb819e8ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f09dc96e22f9998feaf254bdb819e8ca");
            return;
        }
        this.iUiSettings.setCompassPosition(position);
    }

    /**
     * Compass margins, kept in left, top, right, bottom order on both paths.
     */
    public void setCompassMargins(int left, int top, int right, int bottom) {
        Object[] objArr = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d915aed38693e21a8ed05d37bad0dd97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d915aed38693e21a8ed05d37bad0dd97");
            return;
        }
        this.iUiSettings.setCompassMargins(left, top, right, bottom);
    }

    /**
     * Two-finger click getter, answered by the patch or the delegate.
     */
    public boolean isTwoFingerClickEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f460b9cb2f2f5ae6b37ff38f833d884", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f460b9cb2f2f5ae6b37ff38f833d884")).booleanValue();
        }
        return this.iUiSettings.isTwoFingerClickEnabled();
    }

    /**
     * The flag goes to the delegate unchanged; the Byte 1 or 0 encoding applies only to the patch
     * array.
     */
    public void setTwoFingerClickEnabled(boolean enable) {
        Object[] objArr = {Byte.valueOf(enable ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7f00493f478e129f90ebffcd80a14f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7f00493f478e129f90ebffcd80a14f1");
            return;
        }
        this.iUiSettings.setTwoFingerClickEnabled(enable);
    }

    /**
     * Scale-controls getter, with no caching here.
     */
    public boolean isScaleControlsEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16fd9e777dbcc15b54bf7c9853637d32", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16fd9e777dbcc15b54bf7c9853637d32")).booleanValue();
        }
        return this.iUiSettings.isScaleControlsEnabled();
    }

    /**
     * Forwards the scale-controls visibility flag.
     */
    public void setScaleControlsEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6056480015c3bb3ed9f60ab91133e0db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6056480015c3bb3ed9f60ab91133e0db");
            return;
        }
        this.iUiSettings.setScaleControlsEnabled(enabled);
    }

    /**
     * Parameter is named pos here, but it is handled like the position arguments of the other
     * position setters: boxed as Integer for the patch, raw int for the delegate.
     */
    public void setScaleControlsPosition(int pos) {
        Object[] objArr = {Integer.valueOf(pos)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eca12520f53a1d8834392055962a021b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eca12520f53a1d8834392055962a021b");
            return;
        }
        this.iUiSettings.setScaleControlsPosition(pos);
    }

    /**
     * The last of the four margin setters; the argument order and the lack of validation match the
     * others.
     */
    public void setScaleControlsMargins(int left, int top, int right, int bottom) {
        Object[] objArr = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27af669602e8430b7e7648f64cd4ed4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27af669602e8430b7e7648f64cd4ed4d");
            return;
        }
        this.iUiSettings.setScaleControlsMargins(left, top, right, bottom);
    }

    /**
     * This class offers no read-back for this flag; it is written straight to the delegate, or to
     * the patch as Byte 1 or 0.
     */
    public void setGestureScaleByMapCenter(boolean gestureByCenter) {
        Object[] objArr = {Byte.valueOf(gestureByCenter ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81e3d6f55724c52c5f7146b382808255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81e3d6f55724c52c5f7146b382808255");
            return;
        }
        this.iUiSettings.setGestureScaleByMapCenter(gestureByCenter);
    }
}
