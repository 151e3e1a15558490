/*
 * Draws and moves one car marker on a lock-screen map from a LocationPoint model. draw builds
 * marker options at the point's latitude and longitude. It then either adds a marker with the
 * shared fast-car bitmap or first loads a remote icon through Picasso and scales it to a fixed dp
 * size. The heading is drawn into the icon by rotating the bitmap itself, so the marker's own
 * rotate angle is kept at 0. setData only draws while no marker exists, so later updates need
 * moveMarker to refresh the icon and position, and release runs before each new marker is added so
 * the new one replaces the old.
 */
package com.meituan.android.qcsc.business.lockscreen.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.meituan.android.qcsc.business.basebizmodule.commonconstant.ServiceType;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.controller.CarBitmapCacheController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.painters.DefaultPainter;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class LockScreenMarkerPainter extends DefaultPainter<LocationPoint> {
    /**
     * When PatchProxy.isSupport reports support for a guarded method, the call is handed to
     * PatchProxy.accessDispatch and the method's own body is skipped; each guarded method below
     * follows this pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scaled copy of rawBitmap, set once by getScaledIcon and then returned as is on later calls.
     */
    public Bitmap cachedIcon;
    /**
     * The marker currently on the map, or null before the first add and after release.
     */
    public Marker marker;
    public Bitmap rawBitmap;
    /**
     * When null or empty, draw adds the fast-car marker instead of loading a remote icon.
     */
    public String iconUrl;
    public ServiceType speedMode;
    /**
     * Strong reference to the pending Picasso callback; see loadMarkerIcon.
     */
    private Target iconTarget;

    /**
     * Passes priority 2 to the base painter, and getPriority supplies the marker's z-index; the
     * speed mode starts as FAST.
     */
    public LockScreenMarkerPainter(MapDelegate map, LocationPoint model) {
        super(map, model, 2);
        Object[] objArr = {map, model};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12630073)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12630073);
            return;
        }
        this.speedMode = ServiceType.FAST;
    }

    /** Scales the bitmap to a 24dp x 48dp icon. */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        Object[] objArr = {context, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11022075)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11022075);
        }
        // Target size in pixels; for example, if dp2px gives 48 and 96, a 96 x 192 source is
        // scaled by 0.5 on both axes to 48 x 96.
        int a = ScreenUtils.dp2px(context, 24.0f);
        int a2 = ScreenUtils.dp2px(context, 48.0f);
        // A null or zero-sized bitmap is returned unchanged, which also keeps the divisions below
        // from dividing by zero.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        float width = (((float) a) * 1.0f) / ((float) bitmap.getWidth());
        float height = (((float) a2) * 1.0f) / ((float) bitmap.getHeight());
        // Non-positive factors, such as when dp2px returns 0, leave the bitmap unscaled.
        if (height <= 0.0f || width <= 0.0f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width, height);
        // Filtering is on so the shrunk icon is smoothed; the aspect ratio is not kept, since each
        // axis has its own factor.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Stores a non-null location and draws only when no marker exists yet; once a marker is on the
     * map, new data waits for moveMarker. A null location is ignored.
     */
    @Override
    public void setData(LocationPoint location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15301663)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15301663);
        } else if (location != null) {
            LocationPoint model = (LocationPoint) location;
            this.data = model;
            if (this.marker == null) {
                draw();
            }
        }
    }

    /**
     * Adds a marker with the shared fast-car bitmap rotated to the model's direction. release runs
     * first so any previous marker is removed; nothing happens without options or a map context.
     * The marker is made non-clickable and layered by the painter's priority.
     */
    public final void addMarker(MarkerOptions markerOptions) {
        Object[] objArr = {markerOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5520292)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5520292);
        } else if (markerOptions != null && this.mapContext != null) {
            release();
            markerOptions.icon(createDescriptor(CarBitmapCacheController.getInstance().getFastCarBitmap(this.mapContext.getContext()), (float) ((LocationPoint) this.data).direction)).fastLoad(true);
            this.marker = this.mapContext.addMarker(markerOptions);
            Marker marker2 = this.marker;
            if (marker2 != null) {
                marker2.setClickable(false);
                this.marker.setZIndex(getPriority());
            }
        }
    }

    /**
     * The anchor of 0.5, 0.5 centres the icon on the point, so a rotated bitmap whose bounds have
     * grown still sits centred on the location.
     */
    @Override
    public void draw() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11320036)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11320036);
        } else if (this.data != null) {
            MarkerOptions a = new MarkerOptions().position(new LatLng(((LocationPoint) this.data).latitude, ((LocationPoint) this.data).longitude)).anchor(0.5f, 0.5f).draggable(false);
            // With no icon URL the fast-car marker is added at once; otherwise the marker appears
            // only after the Picasso load succeeds or fails.
            if (TextUtils.isEmpty(this.iconUrl)) {
                addMarker(a);
            } else {
                loadMarkerIcon(a, this.iconUrl);
            }
        }
    }

    /**
     * Returns a one-element list with the marker's current map position, or null when there is no
     * marker or map context.
     */
    @Override
    public List<LatLng> getPoints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5629038)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5629038);
        } else if (this.marker == null || this.mapContext == null) {
            return null;
        } else {
            List<LatLng> points = new ArrayList<>();
            points.add(this.marker.getPosition());
            return points;
        }
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4654349)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4654349);
            return;
        }
        // The marker is removed through the map context and the field is cleared, so later calls
        // see that no marker exists.
        if (this.mapContext != null) {
            Marker marker2 = this.marker;
            if (marker2 != null) {
                this.mapContext.removeMarker(marker2);
                this.marker = null;
            }
        }
        // The shared car icon cache is released on every release, including the release at the
        // start of each addMarker and icon load.
        CarBitmapCacheController.getInstance().releaseCache();
    }

    /**
     * Rotation is applied to the pixels rather than to the marker; a null icon gives a null bitmap
     * from rotateBitmap.
     */
    public BitmapDescriptor createDescriptor(Bitmap icon, float rotation) {
        Object[] objArr = {icon, new Float(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 324896)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 324896);
        }
        return BitmapDescriptorFactory.fromBitmap(rotateBitmap(icon, rotation));
    }

    /** Returns the scaled icon, creating and caching it from the raw bitmap on first use. */
    public Bitmap getScaledIcon(String iconUrl2) {
        Object[] objArr = {iconUrl2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15952441)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15952441);
        } else if (this.cachedIcon == null && !TextUtils.isEmpty(iconUrl2) && this.rawBitmap != null) {
            this.cachedIcon = scaleBitmap(this.mapContext.getContext(), this.rawBitmap);
        }
        return this.cachedIcon;
    }

    /**
     * Does nothing unless a map context, a marker and data all exist; call it after setData to
     * apply a new location to an existing marker.
     */
    public void moveMarker(int duration) {
        Object[] objArr = {Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15928538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15928538);
        } else if (this.mapContext != null && this.marker != null && this.data != null) {
            // The icon is rebuilt from the cached scaled icon, or the fast-car icon when there is
            // none, and its angle is reset to 0 because the heading is already drawn into the bitmap.
            Bitmap icon = getScaledIcon(this.iconUrl);
            if (icon == null) {
                icon = CarBitmapCacheController.getInstance().getFastCarBitmap(this.mapContext.getContext());
            }
            this.marker.setIcon(createDescriptor(icon, (float) ((LocationPoint) this.data).direction));
            this.marker.setRotateAngle(0.0f);
            LatLng toLocation = new LatLng(((LocationPoint) this.data).latitude, ((LocationPoint) this.data).longitude);
            // A positive duration animates in a straight line at constant speed, so 1000 gives a
            // one-second glide; zero or a negative value jumps straight to the point with
            // setPosition.
            if (duration > 0) {
                BaseAnimation animation = new TranslateAnimation2(toLocation);
                animation.setDuration(duration);
                animation.setInterpolator(new LinearInterpolator());
                this.marker.startAnimation(animation);
                return;
            }
            this.marker.setPosition(toLocation);
        }
    }

    /**
     * Rotates about the origin and lets createBitmap fit the result, so the output grows for
     * angles that are not multiples of 90: a 48 x 96 icon turned 45 degrees comes out about 102 x
     * 102. Filtering is off.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Object[] objArr = {bitmap, new Float(degrees)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8511425)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8511425);
        } else if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix m = new Matrix();
            m.setRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
        }
    }

    /**
     * Same as the two-argument constructor, but with a priority chosen by the caller, which
     * getPriority then uses as the z-index.
     */
    public LockScreenMarkerPainter(MapDelegate map, LocationPoint model, int priority) {
        super(map, model, priority);
        Object[] objArr = {map, model, new Integer(priority)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11664284)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11664284);
            return;
        }
        this.speedMode = ServiceType.FAST;
    }

    public void setIconUrl(String url) {
        this.iconUrl = url;
    }

    public void setRawBitmap(Bitmap bitmap) {
        this.rawBitmap = bitmap;
    }

    /**
     * Loads the icon asynchronously and adds the marker only inside the callback, so no marker
     * from this path exists between the call and the result.
     */
    public final void loadMarkerIcon(final MarkerOptions markerOptions, final String iconUrl2) {
        Object[] objArr = {markerOptions, iconUrl2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 346868)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 346868);
            return;
        }
        // Picasso keeps a weak reference to the Target, so this callback is held in a field
        // until it fires.
        this.iconTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The loaded bitmap is dropped if the options, the map context or its Android
                // context is missing when the result arrives.
                if (markerOptions != null && LockScreenMarkerPainter.this.mapContext != null && LockScreenMarkerPainter.this.mapContext.getContext() != null) {
                    LockScreenMarkerPainter.this.release();
                    LockScreenMarkerPainter.this.setRawBitmap(bitmap);
                    Bitmap scaledBitmap = LockScreenMarkerPainter.this.getScaledIcon(iconUrl2);
                    // The options carry the unrotated scaled icon; once the marker exists, setIcon
                    // swaps in the copy rotated to the model's direction.
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));
                    LockScreenMarkerPainter.this.marker = LockScreenMarkerPainter.this.mapContext.addMarker(markerOptions);
                    if (LockScreenMarkerPainter.this.marker != null) {
                        LockScreenMarkerPainter.this.marker.setIcon(LockScreenMarkerPainter.this.createDescriptor(scaledBitmap, (float) ((LocationPoint) LockScreenMarkerPainter.this.getModel()).direction));
                        LockScreenMarkerPainter.this.marker.setRotateAngle(0.0f);
                        LockScreenMarkerPainter.this.marker.setClickable(false);
                        LockScreenMarkerPainter.this.marker.setZIndex(LockScreenMarkerPainter.this.getPriority());
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // On failure the fast-car marker is added instead, so a marker still appears.
                LockScreenMarkerPainter.this.addMarker(markerOptions);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        };
        Picasso.with(this.mapContext.getContext()).load(iconUrl2).into(this.iconTarget);
    }

    public void setSpeedMode(ServiceType speedMode2) {
        this.speedMode = speedMode2;
    }

    /**
     * Typed view of the base painter's data field, read by the icon callback for the heading.
     */
    public LocationPoint getModel() {
        return (LocationPoint) this.data;
    }

    public ServiceType getSpeedMode() {
        return this.speedMode;
    }
}
