/*
 * Loads a remote image into an AppCompatImageView, with each request described by a chained
 * ImageOptions object. The convenience setters all funnel into setImage(ImageOptions). That method
 * picks which listener to notify, may reposition the view, and encodes size and effect into the
 * URL. It then hands the result to loadImage, which builds a Picasso ImageRequest. Completion
 * comes back through ImageLoadCallback, which reads the listener that the latest loadImage call
 * stored in the view's callback field. setImageUrl only stores a URL, which onVisibilityChanged
 * later loads at the parent's width.
 */
package com.meituan.android.qcsc.business.operation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.operation.imp.VisibilityListener;
import com.meituan.android.qcsc.business.operation.operation.ImageLoadTarget;
import com.meituan.android.qcsc.business.operation.picture.listener.ImageLoadListener;
import com.meituan.android.qcsc.business.util.scheduler.Placement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Transformation;

public class QcscImageView extends AppCompatImageView implements VisibilityListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by onVisibilityChanged; setting it starts no load.
     */
    private String imageUrl;
    /**
     * Listener of the most recent loadImage call; ImageLoadCallback reads it when a load ends, so
     * each newer load replaces the listener an older one reports to.
     */
    private ImageLoadListener callback;

    public QcscImageView(Context context) {
        super(context);
    }

    public QcscImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QcscImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setImage(String url) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // rest of the body is skipped; the same guard opens the other loading methods.
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "b23f34f1d1ed231dda99baf5fe39c226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "b23f34f1d1ed231dda99baf5fe39c226");
            return;
        }
        setImage(new ImageOptions().setUrl(url));
    }

    public void setImagePriorityWidth(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "49542889ff8c6913fb851d159fcb697b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "49542889ff8c6913fb851d159fcb697b");
            return;
        }
        // getMeasuredWidth is 0 before the first measure pass, and buildImageKey then writes no
        // width, so "a.png" becomes "a.png@".
        setImage(new ImageOptions().setUrl(url).setWidth(getMeasuredWidth()));
    }

    public void setImagePriorityHeight(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "20f459a1dce1cb1a3066518721d3fced", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "20f459a1dce1cb1a3066518721d3fced");
            return;
        }
        // As above for height: an unmeasured view yields 0 and no height part in the key.
        setImage(new ImageOptions().setUrl(url).setHeight(getMeasuredHeight()));
    }

    // the listener argument is ignored; the image is loaded without one
    public final void setImageWithWidth(String url, int width, ImageLoadListener callback) {
        if (PatchProxy.isSupport(new Object[]{url, width, null}, this, changeQuickRedirect, false, "ce658d1a8789b1c0817a5564f8b53dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, width, null}, this, changeQuickRedirect, false, "ce658d1a8789b1c0817a5564f8b53dd4");
            return;
        }
        setImage(new ImageOptions().setUrl(url).setWidth(width).setCallback(null));
    }

    // the listener argument is ignored; the image is loaded without one
    public final void setImageWithHeight(String url, int height, ImageLoadListener callback) {
        if (PatchProxy.isSupport(new Object[]{url, height, null}, this, changeQuickRedirect, false, "d9003cd140eb3c0b7186dfa8a19444cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, height, null}, this, changeQuickRedirect, false, "d9003cd140eb3c0b7186dfa8a19444cd");
            return;
        }
        setImage(new ImageOptions().setUrl(url).setHeight(height).setCallback(null));
    }

    public void setImage(ImageOptions option) {
        if (PatchProxy.isSupport(new Object[]{option}, this, changeQuickRedirect, false, "ca9f1381119954e5c1d4697375f3c1c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{option}, this, changeQuickRedirect, false, "ca9f1381119954e5c1d4697375f3c1c3");
            return;
        }
        // A null option returns without notifying anyone, unlike a null url below.
        if (option == null) {
            return;
        }
        // An explicit callback takes precedence; the target listener is wrapped only when no
        // callback is set, so both can be driven through the same ImageLoadListener path.
        ImageLoadListener loadListener = option.callback;
        if (loadListener == null && option.listener != null) {
            final ImageLoadTarget.Listener targetListener = option.listener;
            loadListener = new ImageLoadListener() {
                @Override
                public void onLoadSuccess() {
                    targetListener.onDataLoaded();
                }

                @Override
                public void onLoadFailed() {
                    targetListener.onClose();
                }
            };
        }
        // A null url fails at once through the resolved listener; an empty url is not caught here
        // and goes on to key building.
        if (option.url == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            return;
        }
        // Placement is applied before the request starts, so the view is repositioned even if the
        // load later fails.
        if (option.placement != null) {
            applyPlacement(option.placement);
        }
        String formatUrl = buildImageKey(option.url, option.width, option.height, option.effect);
        loadImage(formatUrl, loadListener, option.placeholder, option.errorDrawable, option.transformation);
    }

    /**
     * Moves this view placement.offset dp away from the anchor edge of its parent and insets the
     * image by placement.inset dp.
     */
    private void applyPlacement(Placement placement) {
        // Dp values are multiplied by the screen density and truncated by the int cast, e.g.
        // offset 8.5 at density 2.0 gives 17 px, and 0.4 at 1.5 gives 0.
        float density = getResources().getDisplayMetrics().density;
        int offset = (int) (placement.offset * density);
        int inset = (int) (placement.inset * density);
        // Padding is applied even when the margin step below is skipped.
        setPadding(inset, inset, inset, inset);
        // Margins can only be set on MarginLayoutParams; any other params type, or none set yet,
        // leaves margins unchanged.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Any anchor other than BOTTOM sets the top margin; the opposite margin keeps its
            // previous value.
            if (placement.anchor == Placement.Anchor.BOTTOM) {
                params.bottomMargin = offset;
            } else {
                params.topMargin = offset;
            }
            // Reassigning the params makes the view request a new layout, so the changed margin
            // takes effect.
            setLayoutParams(params);
        }
    }

    private void loadImage(String url, ImageLoadListener callback, Drawable placeHolder, Drawable errorDrawable, Transformation transformation) {
        if (PatchProxy.isSupport(new Object[]{url, callback, placeHolder, errorDrawable, transformation}, this, changeQuickRedirect, false, "a04dd1495031042fce2a260b56745dc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, callback, placeHolder, errorDrawable, transformation}, this, changeQuickRedirect, false, "a04dd1495031042fce2a260b56745dc6");
            return;
        }
        // An empty url returns before the callback field is replaced, so the previous listener
        // stays registered and nothing is told about this call.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest creator = Picasso.t(getContext()).d(url);
        // Each optional drawable or transformation is applied only when given, so null leaves the
        // request's own default.
        if (placeHolder != null) {
            creator.placeholderDrawable = placeHolder;
        }
        if (errorDrawable != null) {
            creator.errorDrawable = errorDrawable;
        }
        if (transformation != null) {
            creator.a(transformation);
        }
        // Stored before the request starts, because ImageLoadCallback reads this field when the
        // load ends rather than holding its own copy.
        this.callback = callback;
        creator.a(this, new ImageLoadCallback());
    }

    private String buildImageKey(String url, int width, int height, int effect) {
        if (PatchProxy.isSupport(new Object[]{url, width, height, effect}, this, changeQuickRedirect, false, "d85b4c7e4f1786c03b6fea4160f5be3e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, width, height, effect}, this, changeQuickRedirect, false, "d85b4c7e4f1786c03b6fea4160f5be3e");
        }
        // Key is url, then "@", then optional size and effect parts: width 200, height 100, effect
        // 2 gives "a.png@200w_100h_2e"; width 200 alone gives "a.png@200w"; no size gives "a.png@"
        // whatever the effect.
        StringBuilder builder = new StringBuilder(url);
        builder.append("@");
        if (width > 0) {
            builder.append(width).append("w");
        }
        if (height > 0) {
            // The underscore goes before the height only when a width was written, so height 100
            // alone gives "a.png@100h".
            if (width > 0) {
                builder.append("_");
            }
            builder.append(height).append("h");
        }
        if (width > 0 || height > 0) {
            // A negative effect, such as the ImageOptions default of -1, ends the key after the
            // size parts.
            if (effect < 0) {
                return builder.toString();
            }
            builder.append("_");
            builder.append(effect).append("e");
        }
        return builder.toString();
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible, int position) {
        if (PatchProxy.isSupport(new Object[]{(byte) 1, 0}, this, changeQuickRedirect, false, "cef7a3a6402a5099dd2532d46f4a1141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) 1, 0}, this, changeQuickRedirect, false, "cef7a3a6402a5099dd2532d46f4a1141");
            return;
        }
        // Reloads the stored imageUrl sized to the parent's current width, with no listener; the
        // result depends on neither isVisible nor position.
        ViewGroup parent = (ViewGroup) getParent();
        int width = parent.getWidth();
        parent.getHeight();
        setImageWithWidth(imageUrl, width, null);
    }

    /**
     * Forwards request completion to the view: b() calls onLoadSuccess and c() calls onLoadFailed
     * on the view's current callback field, and both do nothing when it is null.
     */
    public final class ImageLoadCallback implements Callback {
        public ChangeQuickRedirect changeQuickRedirect;

        public ImageLoadCallback() {
            if (PatchProxy.isSupport(new Object[]{QcscImageView.this}, this, changeQuickRedirect, false, "55c8d08ab6845a23e283ba084b256480", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{QcscImageView.this}, this, changeQuickRedirect, false, "55c8d08ab6845a23e283ba084b256480");
            }
        }

        @Override
        public final void b() {
            if (callback != null) {
                callback.onLoadSuccess();
            }
        }

        @Override
        public final void c() {
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
    }

    /**
     * Mutable request description passed to setImage; each setter returns the same instance so
     * calls chain, and the public fields can also be set directly.
     */
    public static final class ImageOptions {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final int TYPE_ONE = 0;

        public static final int TYPE_TWO = 1;

        public static final int TYPE_THREE = 2;

        public String url;
        public Drawable placeholder;
        public Drawable errorDrawable;
        /**
         * A width or height of 0 or less leaves that dimension out of the image key.
         */
        public int width;
        public int height;
        /**
         * -1 means no effect part; an effect is written only when width or height is positive.
         */
        public int effect = -1;
        public ImageLoadListener callback;
        public Transformation transformation;
        /**
         * Where the view sits in its parent; null leaves it as laid out.
         */
        public Placement placement;
        /**
         * Told the end of the load when no callback is set: onDataLoaded on success, onClose on
         * failure.
         */
        public ImageLoadTarget.Listener listener;

        public final ImageOptions setUrl(String url) {
            this.url = url;
            return this;
        }

        public final ImageOptions setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public final ImageOptions setError(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public final ImageOptions setWidth(int width) {
            this.width = width;
            return this;
        }

        public final ImageOptions setHeight(int height) {
            this.height = height;
            return this;
        }

        public final ImageOptions setEffect(int effect) {
            this.effect = effect;
            return this;
        }

        public final ImageOptions setCallback(ImageLoadListener callback) {
            this.callback = callback;
            return this;
        }

        public final ImageOptions setTransformation(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

    }

}
