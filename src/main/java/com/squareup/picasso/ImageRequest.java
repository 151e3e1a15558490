package com.squareup.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One image request of Picasso: loads its source on the loader's threads, scaled down to the
 * size the target asks for, and delivers the result to the target on the main thread.
 */
public class ImageRequest {
    public final Picasso picasso;
    public final String source;
    public int placeholderResId;
    public int errorResId;
    public Transformation transformation;
    public int resizeWidth;
    public int resizeHeight;
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    public RequestListener<Uri, PicassoDrawable> listener;

    public ImageRequest(Picasso picasso, String source) {
        this.picasso = picasso;
        this.source = source;
    }

    /** The drawable shown while loading. */
    public ImageRequest placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    /** The drawable shown when loading fails. */
    public ImageRequest error(int resId) {
        this.errorResId = resId;
        return this;
    }

    /** The drawable shown while loading, when no resource id is set. */
    public ImageRequest placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    /** The drawable shown when loading fails, when no resource id is set. */
    public ImageRequest error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    /** Changes the loaded bitmap before it is cached and shown. */
    public ImageRequest transform(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    /** Crops to the target's shape; the bitmap is already scaled to the target's size. */
    public ImageRequest s() {
        return this;
    }

    /** Centres the image inside the target; the bitmap is already scaled to fit it. */
    public ImageRequest t() {
        return this;
    }

    /** Keeps the image's own proportions; the bitmap is already scaled to the target's size. */
    public ImageRequest e() {
        return this;
    }

    /** Decodes as a still bitmap; this loader decodes nothing else. */
    public ImageRequest m() {
        return this;
    }

    /** Loads at this size instead of the target's size. */
    public ImageRequest N0(int width, int height) {
        this.resizeWidth = width;
        this.resizeHeight = height;
        return this;
    }

    /** Same as {@link #N0(int, int)}. */
    public ImageRequest resize(int width, int height) {
        return N0(width, height);
    }

    /** Same as {@link #placeholder(int)}. */
    public ImageRequest B0(int resId) {
        return placeholder(resId);
    }

    /** Same as {@link #error(int)}. */
    public ImageRequest F(int resId) {
        return error(resId);
    }

    /** Same as {@link #placeholder(int)}. */
    public ImageRequest a(int resId) {
        return placeholder(resId);
    }

    /** Same as {@link #error(int)}. */
    public ImageRequest b(int resId) {
        return error(resId);
    }

    /** Same as {@link #placeholder(Drawable)}. */
    public ImageRequest C0(Drawable drawable) {
        return placeholder(drawable);
    }

    /** Same as {@link #error(Drawable)}. */
    public ImageRequest G(Drawable drawable) {
        return error(drawable);
    }

    /** Shows the image without an animation: this loader has none. */
    public ImageRequest b1(boolean dontAnimate) {
        return this;
    }

    /** What to keep on disk: this loader keeps images in memory only, so it changes nothing. */
    public ImageRequest B(DiskCacheStrategy strategy) {
        return this;
    }

    /** Told of the result of {@link #T(int, int)}. */
    public ImageRequest m0(RequestListener<Uri, PicassoDrawable> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Loads the image at that size into the memory cache, with no target (a preload); the listener
     * hears the result.
     */
    public void T(int width, int height) {
        final Uri model = source == null ? null : Uri.parse(source);
        load(width, height, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (listener != null) {
                    listener.b(new PicassoBitmapDrawable(picasso.context.getResources(), bitmap), model, from == Picasso.LoadedFrom.MEMORY, true);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (listener != null) {
                    listener.a(e, model, true);
                }
            }
        });
    }

    final Drawable drawable(int resId) {
        return resId == 0 ? null : picasso.context.getResources().getDrawable(resId);
    }

    /**
     * Loads into view, scaled to its size when it has one: the placeholder first, then the image,
     * or the error drawable. A later request into the same view replaces this one.
     */
    public void into(final ImageView view) {
        into(view, null);
    }

    /**
     * Loads into view as {@link #into(ImageView)} does, then tells callback whether the image of
     * this request was shown (b) or failed (c).
     */
    public void into(final ImageView view, final com.squareup.picasso.Callback callback) {
        picasso.viewRequests.put(view, this);
        if (placeholderResId != 0) {
            view.setImageDrawable(drawable(placeholderResId));
        } else if (placeholderDrawable != null) {
            view.setImageDrawable(placeholderDrawable);
        }
        load(resizeWidth > 0 ? resizeWidth : view.getWidth(), resizeHeight > 0 ? resizeHeight : view.getHeight(), new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (picasso.viewRequests.get(view) == ImageRequest.this) {
                    view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
                    if (callback != null) {
                        callback.b();
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (picasso.viewRequests.get(view) == ImageRequest.this && errorResId != 0) {
                    view.setImageDrawable(drawable(errorResId));
                } else if (picasso.viewRequests.get(view) == ImageRequest.this && errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
                if (picasso.viewRequests.get(view) == ImageRequest.this && callback != null) {
                    callback.c();
                }
            }
        });
    }

    /** Same as {@link #into(ImageView)}. */
    public void a(ImageView view) {
        into(view);
    }

    /** Same as {@link #into(ImageView, com.squareup.picasso.Callback)}. */
    public void a(ImageView view, com.squareup.picasso.Callback callback) {
        into(view, callback);
    }

    /** Same as {@link #transform(Transformation)}. */
    public ImageRequest a(Transformation transformation) {
        return transform(transformation);
    }

    /** Loads into target: onPrepareLoad, then onBitmapLoaded or onBitmapFailed. */
    public void U(ImageView view) {
        into(view);
    }

    /** Same as {@link #transform(Transformation)}. */
    public ImageRequest i1(Transformation transformation) {
        return transform(transformation);
    }

    /** Same as {@link #into(Target)}. */
    public void i0(Target target) {
        into(target);
    }

    public void into(final Target target) {
        target.onPrepareLoad(drawable(placeholderResId));
        load(Integer.MIN_VALUE, Integer.MIN_VALUE, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                target.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void onFailed(Exception e) {
                target.onBitmapFailed(drawable(errorResId));
            }
        });
    }

    /** Loads into target as a drawable (see g0). */
    public void into(PicassoDrawableTarget target) {
        g0(target);
    }

    /** Loads into target: onPrepareLoad, then onBitmapLoaded or onBitmapFailed. */
    public void d0(final BaseTarget target) {
        target.onPrepareLoad(null);
        target.getSize(new SizeReadyCallback() {
            @Override
            public void a(int width, int height) {
                load(width, height, new Callback() {
                    @Override
                    public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        target.onBitmapLoaded(bitmap, from);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        target.onBitmapFailed(e, null);
                    }
                });
            }
        });
    }

    /**
     * Loads into target as a drawable, at the resize size or else the size the target tells
     * (getSize): onResourceReady or onLoadFailed.
     */
    public void g0(final PicassoDrawableTarget target) {
        target.getSize(new SizeReadyCallback() {
            @Override
            public void a(int width, int height) {
                load(resizeWidth > 0 ? resizeWidth : width, resizeHeight > 0 ? resizeHeight : height, new Callback() {
                    @Override
                    public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        target.onResourceReady(new PicassoBitmapDrawable(picasso.context.getResources(), bitmap), from);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        target.onLoadFailed(e);
                    }
                });
            }
        });
    }

    interface Callback {
        void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

        void onFailed(Exception e);
    }

    final void load(final int width, final int height, final Callback callback) {
        final String key = source + "#" + width + "x" + height + (transformation == null ? "" : "#" + transformation.key());
        Bitmap cached = source == null ? null : picasso.memoryCache.get(key);
        if (cached != null) {
            callback.onLoaded(cached, Picasso.LoadedFrom.MEMORY);
            return;
        }
        picasso.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Picasso.LoadedFrom from = isNetwork() ? Picasso.LoadedFrom.NETWORK : Picasso.LoadedFrom.DISK;
                    final Bitmap bitmap = transformation == null ? decode(read(), width, height)
                            : transformation.transform(decode(read(), width, height));
                    picasso.memoryCache.put(key, bitmap);
                    picasso.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(bitmap, from);
                        }
                    });
                } catch (final Exception e) {
                    picasso.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    final boolean isNetwork() {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }

    final byte[] read() throws IOException {
        if (TextUtils.isEmpty(source)) {
            throw new IOException("empty image source");
        }
        if (isNetwork()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("http " + connection.getResponseCode() + " for " + source);
                }
                return readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        if (source.startsWith("content://") || source.startsWith("android.resource://")) {
            return readAll(picasso.context.getContentResolver().openInputStream(Uri.parse(source)));
        }
        if (source.startsWith("file://")) {
            return readAll(new FileInputStream(Uri.parse(source).getPath()));
        }
        if (source.startsWith("/")) {
            return readAll(new FileInputStream(source));
        }
        try {
            return readAll(picasso.context.getAssets().open(source));
        } catch (IOException e) {
            Resources res = picasso.context.getResources();
            int dot = source.lastIndexOf('.');
            String name = dot > 0 ? source.substring(0, dot) : source;
            int id = res.getIdentifier(name, "drawable", picasso.context.getPackageName());
            if (id == 0) {
                throw new IOException("no image named " + source);
            }
            return readAll(res.openRawResource(id));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes data, halving its size while both sides stay at least the asked size. */
    static Bitmap decode(byte[] data, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
        return bitmap;
    }
}
