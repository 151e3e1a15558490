/*
 * Implements ViewIdentifier for views of one Page: getViewId derives an id from the uri of an
 * ImageViewHost's ImageSource, and isViewVisible ties visibility to whether RenderingCacheRegistry
 * has a renderer for that page. Every method first asks PatchProxy whether a patch is registered
 * under its numeric id and, if so, returns the patch's result instead of running the body.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.view.View;

import com.meituan.msc.lib.interfaces.ViewIdentifier;
import com.meituan.msc.mmpviews.image.ImageViewHost;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.views.image.ImageSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageSourceResolver implements ViewIdentifier {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Page container;

    public ImageSourceResolver(Page container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, 3982173)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, 3982173);
            return;
        }
        this.container = container;
    }

    @Override
    public String getViewId(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13309364)) {
            return (String) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13309364);
        }
        // Stays null for views that are not ImageViewHost or whose source or uri is missing, so
        // such views get no id.
        String ret = null;
        if (view instanceof ImageViewHost) {
            ImageSource trace = ((ImageViewHost) view).getImageSource();
            // The source's uri is a Uri now (null for a file of the app or a drawable): its text.
            if (trace != null && trace.getUri() != null) {
                ret = trace.getUri().toString();
            }
        }
        return ret;
    }

    @Override
    public boolean isViewVisible(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1167595)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1167595);
        }
        // Gives the same answer for every view: only the container is consulted, never the view
        // argument.
        return RenderingCacheRegistry.hasRenderer(container) == true;
    }
}
