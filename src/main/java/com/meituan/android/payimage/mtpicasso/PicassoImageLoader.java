/*
 * Implements the pay library's image request builder with a plain HTTP download. load copies only
 * the context into a fresh request, so width, height and play count set on the receiver before
 * load do not reach the new request. into tags the view with the URL, downloads and scales on one
 * shared background thread, then posts the bitmap to the main thread. There a tag check drops
 * results for views that were given another URL meanwhile.
 */
package com.meituan.android.payimage.mtpicasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.android.paybase.imageloader.ImageRequestBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pay library's image loader, bound to the context it is made with. Each load(url) is a new
 * request; into downloads the image off the main thread and sets it on the view, unless the view
 * has been given another request meanwhile.
 */
public class PicassoImageLoader implements ImageRequestBuilder {

    /**
     * One worker thread serves every loader, so downloads run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public Context context;
    public String url;
    public int width;
    public int height;
    public int playCount;

    public PicassoImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public ImageRequestBuilder load(String url) {
        PicassoImageLoader request = new PicassoImageLoader(context);
        request.url = url;
        return request;
    }

    @Override
    public ImageRequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public ImageRequestBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public ImageRequestBuilder setPlayCount(int playCount) {
        this.playCount = playCount;
        return this;
    }

    @Override
    public void into(final ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String requestUrl = url;
        // The tag marks the view's latest request; a later into on the same view overwrites it, so
        // this result is dropped below.
        imageView.setTag(requestUrl);
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = download(requestUrl);
            // A failed or undecodable download leaves the view as it was, including any earlier
            // image.
            if (bitmap == null) {
                return;
            }
            final Bitmap shown = scale(bitmap);
            MAIN_HANDLER.post(() -> {
                if (requestUrl.equals(imageView.getTag())) {
                    imageView.setImageBitmap(shown);
                }
            });
        });
    }

    private Bitmap scale(Bitmap bitmap) {
        // Scaling needs both sizes positive; for example, width 200 with height 0 keeps the bitmap
        // at its decoded size.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits stop a stalled server from holding the single
            // worker thread for longer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and into treats that
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
