/*
 * Registers the page's image component as "MSCImage" with a plain layout shadow node. Its src prop
 * resolves the path against the page and stores an ImageSource for it on the view. It then builds
 * a request for that source and loads it into the view, or clears the image when nothing can be
 * loaded.
 */
package com.meituan.msc.mmpviews.image;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.views.image.ImageSource;
import com.meituan.msc.views.imagehelper.ImageHelper;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Picasso;

/**
 * The page's image ("MSCImage", as the rich text builds its img tags): its src, resolved against
 * the page, becomes the view's image source and is loaded into it (as the editor's image loads).
 */
public class MSCImageViewManager extends MPShellDelegateViewManager<ImageViewHost, MPLayoutShadowNode> {

    public static final String NAME = "MSCImage";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public ImageViewHost createViewInstance(@NonNull MSCContext context) {
        return new ImageViewHost(context);
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLayoutShadowNode.class;
    }

    @ReactProp(name = "src")
    public void setSrc(ImageViewHost view, @Nullable String src) {
        // The cast holds because createViewInstance builds each view with the MSCContext it is
        // given.
        MSCContext context = (MSCContext) view.getContext();
        ImageSource source = new ImageSource(context);
        source.setFileModule(context.getRuntimeDelegate() == null ? null
                : context.getRuntimeDelegate().getModule(IFileModule.class));
        // With page "pages/index/index", src "b.png" becomes "/pages/index/b.png"; a null or empty
        // src becomes "".
        source.setSource(MPImageManager.resolveSrc(context, src));
        view.imageSource = source;
        ImageRequest request = null;
        // The first branch that applies picks the request: the helper's own request, then a uri, a
        // resource id, a local source.
        if (source.shouldLoadWithHelper()) {
            request = ImageHelper.createRequest(context.getApplicationContext(), source.getUri());
        } else if (source.getUri() != null) {
            request = Picasso.F2(context.getApplicationContext()).c1(source.getUri());
        } else if (source.isResource()) {
            request = Picasso.F2(context.getApplicationContext()).b1(source.getResourceId());
        } else if (source.getLocalSource() != null) {
            request = Picasso.F2(context.getApplicationContext()).h1(source.getLocalSource());
        }
        // Clearing the drawable here stops a view whose src now yields nothing from keeping its
        // previous image.
        if (request == null) {
            view.setImageDrawable(null);
        } else {
            request.into(view);
        }
    }
}
