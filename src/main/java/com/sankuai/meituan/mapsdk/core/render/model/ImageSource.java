/*
 * Wraps a renderer-side image source positioned by an array of LatLng corners, keeping the corners
 * on the Java side so attach can build the native source from them. attach creates and adds the
 * source and stores its handle; setCoordinates and setBitmap then act on that handle, and detach
 * removes and destroys it. Every renderer call is skipped when renderer is null, and each method
 * first lets PatchProxy take over the call.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.Renderer;
import com.sankuai.meituan.mapsdk.mapcore.utils.GeoUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class ImageSource extends RenderItem {

    /**
     * Each method hands this redirect and its numeric id to PatchProxy.isSupport, and runs
     * accessDispatch in place of its body when that returns true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to createImageSource on every attach; setCoordinates replaces it only when given a
     * non-null array.
     */
    public LatLng[] coordinates;

    /**
     * @param render             render
     * @param imageSourceId      imageSourceId
     * @param coordinatePosition LatLng
     */
    public ImageSource(Renderer render, String imageSourceId, LatLng[] coordinatePosition) {
        super(render, imageSourceId);
        Object[] args = {render, imageSourceId, coordinatePosition};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14740048)) {
            PatchProxy.accessDispatch(args, this, redirect, 14740048);
            return;
        }
        if (coordinatePosition != null) {
            this.coordinates = coordinatePosition;
        } else {
            // A null argument yields four corners all at (0, 0), so attach still has an array to
            // pass to createImageSource.
            this.coordinates = new LatLng[]{new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0)};
        }
    }

    @Override
    public boolean attach(boolean attached) {
        Object[] args = {new Byte(attached ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3180006)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 3180006);
        }
        // There is no check of the existing handle here: each call with a renderer builds and adds
        // a new native source from coordinates and overwrites handle with it.
        if (renderer != null) {
            long newHandle = renderer.createImageSource(sourceId, coordinates);
            handle = newHandle;
            renderer.addImageSource(handle);
        }
        return GeoUtils.isValidHandle(handle);
    }

    @Override
    public void detach() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7963620)) {
            PatchProxy.accessDispatch(args, this, redirect, 7963620);
            return;
        }
        if (renderer != null) {
            // The stored handle is passed as it is and keeps its value after this call.
            renderer.removeAndDestroyImageSource(handle);
        }
    }

    /**
     * set Coordinates
     *
     * @param coordinatePosition LatLng
     */
    public void setCoordinates(LatLng[] coordinatePosition) {
        Object[] args = {coordinatePosition};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8049204)) {
            PatchProxy.accessDispatch(args, this, redirect, 8049204);
            return;
        }
        // The coordinates field is updated, so a later attach recreates the source with these
        // corners.
        if (coordinatePosition != null) {
            this.coordinates = coordinatePosition;
        }
        // A null array leaves the field unchanged but is still forwarded to the renderer along
        // with the current handle.
        if (renderer != null) {
            renderer.setCoordinateToImageSource(handle, coordinatePosition);
        }
    }

    /**
     * 设置image
     *
     * @param bitmap Bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10713799)) {
            PatchProxy.accessDispatch(args, this, redirect, 10713799);
            return;
        }
        // The bitmap is not stored on this object, so a later attach does not send it again.
        if (renderer != null) {
            renderer.setImageToImageSource(handle, bitmap);
        }
    }
}
