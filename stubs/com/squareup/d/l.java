// Stand-in for the obfuscated image loader entry point (com.squareup.d.l, a Picasso build): only the calls this app makes.
package com.squareup.d;

import android.content.Context;
import android.widget.ImageView;

public class l {
    private static l instance;

    public static l c(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    public Request c(String url) {
        return new Request(url);
    }

    /**
     * Told when a load into an ImageView ends.
     */
    public interface Callback {
        void onSuccess();

        void onError();
    }

    public static class Request {
        public final String url;
        public int placeholderRes;
        public int errorRes;

        public Request(String url) {
            this.url = url;
        }

        public Request a(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Request b(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        /** Runs the load on executor; with no network loader behind it, nothing is queued there. */
        public Request a(java.util.concurrent.Executor executor) {
            return this;
        }

        /** Shows the image without fading it in; nothing to fade here. */
        public Request b() {
            return this;
        }

        /** A display option of the load; with no image loaded here it changes nothing. */
        public Request d() {
            return this;
        }

        /**
         * No network loader stands behind this: the placeholder is shown and the load reports an
         * error, so the error image replaces it.
         */
        public void a(ImageView target, Callback callback) {
            if (placeholderRes != 0) {
                target.setImageResource(placeholderRes);
            }
            if (errorRes != 0) {
                target.setImageResource(errorRes);
            }
            if (callback != null) {
                callback.onError();
            }
        }
    }
}
