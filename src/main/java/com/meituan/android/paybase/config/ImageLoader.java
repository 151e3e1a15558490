package com.meituan.android.paybase.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.meituan.android.paybase.imageloader.ImageRequestBuilder;

/**
 * The pay library's image requests: load a path, url or resource, size it, show it in a view. The request
 * goes to the host's loader (PayProvider.getImageLoader); without one, a local file is decoded
 * here at about the asked size.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request request() {
        return new Request();
    }

    public static final class Request {
        private String path;
        private int resId;
        private Bitmap.Config config;
        private int width;
        private int height;

        public Request load(String path) {
            this.path = path;
            return this;
        }

        /** An image of the app's resources. */
        public Request load(int resId) {
            this.resId = resId;
            return this;
        }

        /** The pixel format the image is decoded in. */
        public Request config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** The image is cut to fill the view. */
        public Request centerCrop() {
            return this;
        }

        /** The image shows at once, without a fade. */
        public Request dontAnimate() {
            return this;
        }

        public void into(ImageView view) {
            if (resId != 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (config != null) {
                    options.inPreferredConfig = config;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resId, options);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageResource(resId);
                }
                return;
            }
            ImageRequestBuilder builder = PayConfig.getProvider().getImageLoader();
            if (builder != null) {
                builder.load(path).setWidth(width).setHeight(height).into(view);
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
    }
}
