package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * The app's image loader: F2 (or with) gives the shared loader, g1 starts a request for an image
 * url, i1 for an image of the app by name. Loaded bitmaps are kept in a memory cache.
 */
public class Picasso {

    /** Where a delivered image came from. */
    public enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    private static volatile Picasso singleton;

    /** Whether progressive frames are shown only below 100 MB; off unless the host turns it on. */
    public static volatile boolean largeBitmapCheck;

    public static boolean a1() {
        return largeBitmapCheck;
    }

    /** The transform settings of downloaded streams; none unless the host sets them. */
    public static volatile com.squareup.picasso.model.TransformConfig transformConfig;

    public static com.squareup.picasso.model.TransformConfig D0() {
        return transformConfig;
    }

    /** Watches every load; the default one does nothing. */
    public static RequestObserver s0 = new RequestObserver() {
        @Override
        public void a(Object resource, Object model, com.bumptech.glide.request.target.Target<?> target, boolean isFromMemoryCache, boolean isFirstResource) {
        }

        @Override
        public void b(com.bumptech.glide.request.target.Target<?> target) {
        }

        @Override
        public void c(Exception e, Object model, com.bumptech.glide.request.target.Target<?> target, boolean isFirstResource) {
        }
    };

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Jarvis.newFixedThreadPool("picasso-loader", 3);
    public final LruCache<String, Bitmap> memoryCache;
    /** The last request into each image view; an older one no longer sets the view. */
    public final Map<ImageView, ImageRequest> viewRequests = Collections.synchronizedMap(new WeakHashMap<ImageView, ImageRequest>());

    public Picasso(Context context) {
        this.context = context;
        int maxKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE);
        this.memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /** The fetcher factories registered by model type (r1), for models that are not urls. */
    public static final Map<Class<?>, com.squareup.picasso.load.data.ModelLoader<?, ?>> modelLoaders = new ConcurrentHashMap<>();

    /**
     * Registers the factory that fetches models of modelClass as dataClass; a later one for the
     * same model type replaces it.
     */
    public static <M, T> void r1(Context context, Class<M> modelClass, Class<T> dataClass, com.squareup.picasso.load.data.ModelLoader<M, T> factory) {
        modelLoaders.put(modelClass, factory);
    }

    public static Picasso F2(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    Context app = context.getApplicationContext();
                    singleton = new Picasso(app != null ? app : context);
                }
            }
        }
        return singleton;
    }

    public static Picasso with(Context context) {
        return F2(context);
    }

    /** A request for the image at url (http, https, file or content uri, or a file path). */
    public ImageRequest g1(String url) {
        return new ImageRequest(this, url);
    }

    public ImageRequest load(String url) {
        return g1(url);
    }

    /** A request for the drawable resource resId. */
    public ImageRequest load(int resId) {
        return new ImageRequest(this, "android.resource://" + context.getPackageName() + "/" + resId);
    }

    public ImageRequest b1(int resId) {
        return load(resId);
    }

    public ImageRequest load(android.net.Uri uri) {
        return new ImageRequest(this, uri == null ? null : uri.toString());
    }

    /** Same as {@link #load(android.net.Uri)}. */
    public ImageRequest c1(android.net.Uri uri) {
        return load(uri);
    }

    /** A request for the image file. */
    public ImageRequest h1(java.io.File file) {
        return new ImageRequest(this, file == null ? null : file.getAbsolutePath());
    }

    /**
     * A request for an image of the app by name, e.g. "icon.png": the asset of that name, or else
     * the drawable of that name without its extension. A name with a scheme is loaded as a url.
     */
    public ImageRequest i1(String name) {
        return new ImageRequest(this, name);
    }

    /** Same as {@link #F2(Context)}. */
    public static Picasso l(Context context) {
        return F2(context);
    }

    /** Same as {@link #F2(Context)}. */
    public static Picasso t(Context context) {
        return F2(context);
    }

    /** Same as {@link #g1(String)}. */
    public ImageRequest d(String url) {
        return g1(url);
    }

    /** Same as {@link #i1(String)}. */
    public ImageRequest e(String name) {
        return i1(name);
    }
}
