package com.sankuai.xm.integration.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornersTransform;

/**
 * Builds the request of an image of the chat UI. No image loader is integrated in this build, so
 * the target shows the placeholder, or the error image when there is no address.
 */
public class ImageRequestBuilder {

    private final String url;

    private int loadMode;

    private int placeholder;

    private int error;

    private RoundedCornersTransform transform;
    private ImageShape shape;

    private ImageRequestBuilder(String url) {
        this.url = url;
    }

    public static ImageRequestBuilder load(String url) {
        return new ImageRequestBuilder(url);
    }

    /** A request of one of the app's drawables, shown as it is. */
    public static ImageRequestBuilder load(Context context, int resource) {
        ImageRequestBuilder builder = new ImageRequestBuilder(null);
        builder.placeholder = resource;
        builder.error = resource;
        return builder;
    }

    /** The loader shows no transition; nothing more is kept (the build has no image loader). */
    public ImageRequestBuilder noTransition() {
        return this;
    }

    public ImageRequestBuilder useDiskCache(boolean useDiskCache) {
        return this;
    }

    /** The size, in pixels, to load the image at. */
    public ImageRequestBuilder resize(int width, int height) {
        return this;
    }

    public ImageRequestBuilder scaleType(int scaleType) {
        return this;
    }

    public ImageRequestBuilder setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    /** The shape the loaded image takes; kept with the request for the loader. */
    public ImageRequestBuilder transform(RoundedCornersTransform transform) {
        this.transform = transform;
        return this;
    }

    /** The request's priority among the loader's requests; the build has no loader, so it changes nothing. */
    public ImageRequestBuilder setPriority(int priority) {
        return this;
    }

    /** The load mode, as setLoadMode. */
    public ImageRequestBuilder mode(int loadMode) {
        return setLoadMode(loadMode);
    }

    /** The shape the loaded image is cut to; kept with the request for the loader. */
    public ImageRequestBuilder shape(ImageShape shape) {
        this.shape = shape;
        return this;
    }

    public ImageRequestBuilder placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequestBuilder error(int error) {
        this.error = error;
        return this;
    }

    public void into(View view) {
        if (view == null) {
            return;
        }
        int resource = TextUtils.isEmpty(url) ? error : placeholder;
        if (resource != 0) {
            view.setBackgroundResource(resource);
        }
    }
}
