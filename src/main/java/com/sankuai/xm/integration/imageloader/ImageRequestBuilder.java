package com.sankuai.xm.integration.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

/**
 * Builds the request of an image of the chat UI. The app's Picasso loads the address into an image
 * view over the placeholder, or the error image when the load fails; another view shows the
 * placeholder as its background, or the error image when there is no address.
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

    /** The loader shows no transition; Picasso here has none, so nothing is kept. */
    public ImageRequestBuilder noTransition() {
        return this;
    }

    public ImageRequestBuilder useDiskCache(boolean useDiskCache) {
        return this;
    }

    /** The size, in pixels, to load the image at; Picasso here loads at the view's size, so it changes nothing. */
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

    /** The shape the loaded image takes; kept with the request, though Picasso here is not given it. */
    public ImageRequestBuilder transform(RoundedCornersTransform transform) {
        this.transform = transform;
        return this;
    }

    /** The request's priority among the loader's requests; Picasso here has no priorities, so it changes nothing. */
    public ImageRequestBuilder setPriority(int priority) {
        return this;
    }

    /** The load mode, as setLoadMode. */
    public ImageRequestBuilder mode(int loadMode) {
        return setLoadMode(loadMode);
    }

    /** The shape the loaded image is cut to; kept with the request, though Picasso here is not given it. */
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
        if (view instanceof ImageView) {
            Picasso.with(view.getContext()).load(url).placeholder(placeholder).error(error).into((ImageView) view);
            return;
        }
        int resource = TextUtils.isEmpty(url) ? error : placeholder;
        if (resource != 0) {
            view.setBackgroundResource(resource);
        }
    }
}
