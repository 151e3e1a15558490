/*
 * Fluent builder that gathers map options into one MapParams and hands it, with the Context given
 * at creation, to the IMap service that AppServiceManager returns. The with* methods write into
 * params or into its lazily created LocationInfo and return the same builder for chaining. show
 * must come last, because it passes params as they stand at that moment. When no IMap is
 * registered, show logs a warning and shows a short toast instead.
 */
package com.sankuai.xm.integration.map;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.integration.R;
import com.sankuai.xm.log.Logger;

public class MapBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Allocated once in the constructor and shared by every with* call. Both fields are public, so
     * they can also be set directly.
     */
    public MapParams params;
    public Context context;

    public MapBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4605213)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4605213);
            return;
        }
        // A new MapParams starts with a null location; the name and coordinate methods below
        // create it through getLocation().
        this.params = new MapParams();
        this.context = context;
    }

    public void show(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3406168)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3406168);
            return;
        }
        // The service is looked up on every show rather than cached, so an IMap registered after
        // the builder was created is still found.
        IMap map = AppServiceManager.getService(IMap.class);
        if (map != null) {
            map.show(context, params);
        } else {
            Logger.warn("MapBuilder", "show:: map proxy is not available.");
            // Fallback path: nothing is shown on a map, only the warning log and a short toast
            // built from a string resource.
            ToastUtils.showShortResToast(context, R.string.xm_sdk_location_no_service);
        }
    }

    public static MapBuilder create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7683224)) {
            return (MapBuilder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7683224);
        }
        return new MapBuilder(context);
    }

    /**
     * This setter and the zoom, compass and title setters write params directly and, unlike the
     * location setters, are not routed through PatchProxy.
     */
    public MapBuilder withChannel(String channel) {
        params.channel = channel;
        return this;
    }

    public MapBuilder withZoom(boolean showZoom) {
        params.showZoom = showZoom;
        return this;
    }

    public MapBuilder withLatitude(final double latitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 11252268)) {
            return (MapBuilder) PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 11252268);
        }
        // getLocation() creates the LocationInfo on first use, so the location fields can be set
        // in any order. For example, withLatitude(31.2).withLongitude(121.4) leaves a single
        // LocationInfo holding both values.
        params.getLocation().setLatitude(latitude);
        return this;
    }

    public MapBuilder withName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 14297372)) {
            return (MapBuilder) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 14297372);
        }
        params.getLocation().setName(name);
        return this;
    }

    public MapBuilder withLongitude(final double longitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 15418176)) {
            return (MapBuilder) PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 15418176);
        }
        params.getLocation().setLongitude(longitude);
        return this;
    }

    public MapBuilder withCompass(boolean showCompass) {
        params.showCompass = showCompass;
        return this;
    }

    public MapBuilder withTitle(String title) {
        params.title = title;
        return this;
    }
}
