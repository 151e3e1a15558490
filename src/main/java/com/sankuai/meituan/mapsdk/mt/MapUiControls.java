/*
 * Adapts the map's UI-settings interface onto a native map engine and an optional zoom-button
 * view. Most getters and setters forward directly to INativeEngine. Zoom-control state (enabled
 * flag, position and margins) lives in fields instead, because the zoom view can be attached later
 * through bindZoomControls, which then replays that state onto it. Compass, logo and scale-bar
 * placement are sent to the engine as a position index plus four margins, with Float.NaN filling
 * whichever part the caller did not supply. Most methods first offer the call to PatchProxy and
 * run their own body only when it declines.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.utils.DensityUtil;
import com.sankuai.meituan.mapsdk.core.widgets.ZoomControlView;
import com.sankuai.meituan.mapsdk.mapcore.report.GlVersionReporter;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;

public class MapUiControls implements IUiSettings, ZoomControlView.OnZoomListener {
    /**
     * Zoom positions as read by updateZoomLayout: only 1 changes the gravity, so POSITION_START
     * (0) and the constructor default 2 lay out identically.
     */
    public static final int POSITION_END = 1;
    public static final int POSITION_START = 0;
    /**
     * Margins in pixels, ordered left, top, right, bottom, which is the index order
     * updateZoomLayout reads; each is 9dp converted at class load.
     */
    public static final int[] DEFAULT_MARGINS = {DensityUtil.dp2px(9.0f), DensityUtil.dp2px(9.0f), DensityUtil.dp2px(9.0f), DensityUtil.dp2px(9.0f)};
    /**
     * Static and therefore shared by every instance; each patchable method passes it to
     * PatchProxy.isSupport together with its arguments and a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public INativeEngine engine;
    /**
     * Stays null until bindZoomControls supplies a container; until then zoom layout changes are
     * only recorded in zoomPosition and zoomMargins.
     */
    public LinearLayout zoomContainer;
    public ZoomControlView zoomControl;
    public String mapKey;
    /**
     * Remembered separately from the view so the choice survives until a view is bound and can be
     * replayed onto it.
     */
    public boolean zoomControlsEnabled;
    public int zoomPosition;
    public int[] zoomMargins;

    public MapUiControls(INativeEngine iNativeEngine, Context context, String str) {
        Object[] objArr = {iNativeEngine, context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports support, construction is handed to accessDispatch and none of the
        // fields below are initialised by this body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2944100)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2944100);
            return;
        }
        this.zoomControlsEnabled = true;
        this.zoomPosition = 2;
        // Cloned so the instance never holds the shared static array itself; a later in-place
        // change to zoomMargins cannot alter the defaults seen by other instances.
        this.zoomMargins = (int[]) DEFAULT_MARGINS.clone();
        this.engine = iNativeEngine;
        this.context = context;
        this.mapKey = str;
        // Runs last because it needs engine to be assigned; a null engine fails here with a
        // NullPointerException.
        reloadWidget();
    }

    public final void updateZoomLayout(int i, int[] iArr) {
        int i2;
        Object[] objArr = {new Integer(i), iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11137496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11137496);
            return;
        }
        // Position and margins are stored before the null check, so a call made before
        // bindZoomControls still takes effect once the container is bound.
        this.zoomPosition = i;
        // The caller's array is kept as given, not copied, and every later layout reads from it.
        this.zoomMargins = iArr;
        // bottom|end by default, center_vertical|end for position 1
        if (i != 1) {
            // Any position other than 1, including 0 and the default 2, falls through to this
            // gravity.
            i2 = 8388693;
        } else {
            i2 = 8388629;
        }
        int i3 = i2;
        LinearLayout linearLayout = this.zoomContainer;
        if (linearLayout != null) {
            // The cast requires the container's parent to supply FrameLayout.LayoutParams; any
            // other parent type makes this throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            ((FrameLayout.LayoutParams) layoutParams).gravity = i3;
            // Reads indices 0 to 3 as left, top, right, bottom, so the array needs at least four
            // entries whenever a container is bound.
            layoutParams.leftMargin = iArr[0];
            layoutParams.topMargin = iArr[1];
            layoutParams.rightMargin = iArr[2];
            layoutParams.bottomMargin = iArr[3];
            // Setting the params again is what makes the view request a new layout; changing the
            // fields alone would not be picked up.
            this.zoomContainer.setLayoutParams(layoutParams);
        }
    }

    public void bindZoomControls(LinearLayout linearLayout, ZoomControlView zoomControlView) {
        Object[] objArr = {linearLayout, zoomControlView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13189512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13189512);
            return;
        }
        // Both views are required; if either is null the whole call is ignored and any previously
        // bound pair stays in place.
        if (linearLayout != null && zoomControlView != null) {
            this.zoomContainer = linearLayout;
            this.zoomControl = zoomControlView;
            // Registers this object as the view's zoom listener before the stored state is pushed
            // onto the view.
            zoomControlView.setOnZoomListener(this);
            // Replays the state recorded while nothing was bound: the enabled flag first, then
            // position and margins.
            setZoomControlsEnabled(this.zoomControlsEnabled);
            updateZoomLayout(this.zoomPosition, this.zoomMargins);
        }
    }

    @Override
    public void reloadWidget() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10079638)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10079638);
            return;
        }
        // Chooses engine widget style 1 when DensityUtil asks for the alternate style and 0
        // otherwise; the constructor calls this once, and callers can call it again to
        // re-evaluate.
        this.engine.setWidgetStyleMode(DensityUtil.useAlternateWidgetStyle() ? 1 : 0);
    }

    @Override
    public void setScaleControlsEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6872642)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6872642);
            return;
        }
        // The engine itself holds the scale-bar flag; isScaleControlsEnabled reads it back from
        // there.
        this.engine.setScaleEnabled(z);
        if (!z) {
            // A report goes out only when the scale bar is turned off, carrying the context and
            // map key given to the constructor; enabling it reports nothing.
            GlVersionReporter.reportScaleControlsDisabled(this.context, this.mapKey);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14587458)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14587458);
            return;
        }
        // The flag is updated even with no view bound, so isZoomControlsEnabled and a later
        // bindZoomControls both see the new value.
        this.zoomControlsEnabled = z;
        ZoomControlView zoomControlView = this.zoomControl;
        if (zoomControlView != null) {
            zoomControlView.setEnabled(z);
        }
    }

    @Override
    public void zoomIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4300679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4300679);
            return;
        }
        // Animates one zoom step over 300 ms with no completion callback.
        this.engine.animateCamera(CameraUpdateFactory.zoomIn(), 300L, null, TransitionMode.DEFAULT);
    }

    @Override
    public void zoomOut() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10825078)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10825078);
            return;
        }
        // Mirrors zoomIn: one zoom step out over 300 ms, with no callback.
        this.engine.animateCamera(CameraUpdateFactory.zoomOut(), 300L, null, TransitionMode.DEFAULT);
    }

    @Override
    public int getLogoPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2268333)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2268333)).intValue();
        }
        // Read back from the engine rather than cached here, so it reflects setLogoPosition and
        // setLogoPositionWithMargin.
        return this.engine.getLogoPosition();
    }

    @Override
    public int getZoomPosition() {
        // Returns the last value stored by updateZoomLayout, whether or not a container was ever
        // bound.
        return this.zoomPosition;
    }

    @Override
    public void hideLogo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3805719)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3805719);
        } else {
            // Hiding the logo is done only here; setLogoEnabled ignores its argument, so it never
            // changes visibility.
            this.engine.setLogoVisible(false);
        }
    }

    @Override
    public boolean isAllGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4006104)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4006104)).booleanValue();
        }
        return this.engine.isAllGesturesEnabled();
    }

    @Override
    public boolean isCompassEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7605318)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7605318)).booleanValue();
        }
        return this.engine.isCompassEnabled();
    }

    @Override
    public boolean isIndoorControlsEnabled() {
        // Always false; the indoor-control setters below have empty bodies, so nothing ever
        // changes this answer.
        return false;
    }

    @Override
    public boolean isInertiaScaleEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13013902)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13013902)).booleanValue();
        }
        return this.engine.isInertiaScaleEnabled();
    }

    @Override
    public boolean isLogoEnabled() {
        // Always true no matter what setLogoEnabled or hideLogo have been given.
        return true;
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15650820)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15650820)).booleanValue();
        }
        return this.engine.isRotateGesturesEnabled();
    }

    @Override
    public boolean isScaleByMapCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6230539)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6230539)).booleanValue();
        }
        return this.engine.isScaleByMapCenter();
    }

    @Override
    public boolean isScaleControlsEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8613796)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8613796)).booleanValue();
        }
        return this.engine.isScaleEnabled();
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5484122)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5484122)).booleanValue();
        }
        return this.engine.isScrollGesturesEnabled();
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5586095)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5586095)).booleanValue();
        }
        return this.engine.isTiltGesturesEnabled();
    }

    @Override
    public boolean isZoomControlsEnabled() {
        // Served from the field, so it answers correctly even before any zoom view has been bound.
        return this.zoomControlsEnabled;
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9040187)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9040187)).booleanValue();
        }
        return this.engine.isZoomGesturesEnabled();
    }

    @Override
    public void setAllGesturesEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10993462)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10993462);
        } else {
            this.engine.setAllGesturesEnabled(z);
        }
    }

    @Override
    public void setCompassEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 824305)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 824305);
        } else {
            this.engine.setCompassEnabled(z);
        }
    }

    @Override
    public void setCompassMargins(int i, int i2, int i3, int i4) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5407122)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5407122);
        } else {
            // Float.NaN goes in the position-index slot, where setCompassPosition passes an index
            // and NaN for the four margins. The margins reach the engine reordered: the second and
            // fourth arguments come first, then the first and third.
            this.engine.setCompassPosition(Float.NaN, i2, i4, i, i3);
        }
    }

    @Override
    public void setCompassPosition(int i) {
        int i2;
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3657548)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3657548);
            return;
        }
        // map Gravity values to the engine's compass position index; other values are ignored
        if (i == 8388659) {
            i2 = 3;
        } else if (i == 8388691) {
            i2 = 0;
        } else if (i == 8388693) {
            i2 = 2;
        } else if (i != 8388661) {
            if (i == 81) {
                i2 = 1;
            } else if (i != 49) {
                // Any other gravity, such as plain START or CENTER, returns without calling the
                // engine, so the compass keeps its current placement.
                return;
            } else {
                i2 = 4;
            }
        } else {
            i2 = 5;
        }
        // For example, BOTTOM|CENTER_HORIZONTAL (81) arrives here as index 1 and is passed as a
        // float, with NaN for all four margin slots.
        this.engine.setCompassPosition(i2, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14955989)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14955989);
        } else {
            this.engine.setGestureScaleByMapCenter(z);
        }
    }

    @Override
    public void setIndoorControlsEnabled(boolean z) {
    }

    @Override
    public void setIndoorControlsMargins(int i, int i2, int i3, int i4) {
    }

    @Override
    public void setIndoorControlsPosition(int i) {
    }

    @Override
    public void setInertiaScaleEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1835242)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1835242);
        } else {
            this.engine.setInertiaScaleEnabled(z);
        }
    }

    @Override
    public void setLogoEnabled(boolean z) {
    }

    @Override
    public void setLogoPosition(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16549074)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16549074);
        } else {
            // Sends only the index, with Float.NaN for each margin; use setLogoPositionWithMargin
            // to supply margins along the way.
            this.engine.setLogoPosition(i, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
        }
    }

    @Override
    public void setLogoPositionWithMargin(int i, int i2, int i3, int i4, int i5) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9788396)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9788396);
        } else {
            // All five values are passed to the engine in the order received, the index first.
            this.engine.setLogoPosition(i, i2, i3, i4, i5);
        }
    }

    @Override
    public void setLogoScalePosition(int i, int i2, int i3, int i4, int i5) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9250554)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9250554);
        } else {
            // Despite the logo in its name, this drives the engine's scale-bar placement, the same
            // call setScaleViewPosition makes with NaN margins.
            this.engine.setScalePosition(i, i2, i3, i4, i5);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9073)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9073);
        } else {
            this.engine.setRotateGesturesEnabled(z);
        }
    }

    @Override
    public void setScaleTextAlignment(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9824696)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9824696);
        } else if (i == 0 || i == 1 || i == 2) {
            this.engine.setScaleTextAlignment(i);
        }
    }

    @Override
    public void setScaleViewPosition(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15340438)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15340438);
        } else {
            // Index only, with Float.NaN margins; setLogoScalePosition is the variant that also
            // passes margins.
            this.engine.setScalePosition(i, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7931180)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7931180);
        } else {
            this.engine.setScrollGesturesEnabled(z);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15190849)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15190849);
        } else {
            this.engine.setTiltGesturesEnabled(z);
        }
    }

    @Override
    public void setZoomControlsMargins(int i, int i2, int i3, int i4) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1556338)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1556338);
            return;
        }
        // A fresh array in left, top, right, bottom order, so the caller's ints are never aliased;
        // the current zoomPosition is kept.
        int[] iArr = {i, i2, i3, i4};
        updateZoomLayout(this.zoomPosition, iArr);
    }

    @Override
    public void setZoomGesturesEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13630066)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13630066);
        } else {
            this.engine.setZoomGesturesEnabled(z);
        }
    }

    @Override
    public void setZoomPosition(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3491797)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3491797);
        } else {
            // Keeps the current margins and changes only the gravity. For example, 1 selects
            // center-vertical end, while 0 or 2 give bottom end.
            updateZoomLayout(i, this.zoomMargins);
        }
    }
}
