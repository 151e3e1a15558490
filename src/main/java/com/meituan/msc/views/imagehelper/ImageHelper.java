package com.meituan.msc.views.imagehelper;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.meituan.msc.common.utils.FileUtil;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picasso requests of images Picasso can't read itself: a "data:" url's bytes (base64 or
 * url-encoded) are written once to a file of the cache folder "msc_data_image", named by the
 * url's hash, and that file is loaded; any other url is loaded as it is.
 */
public class ImageHelper {
    public static final String CACHE_DIR = "msc_data_image";

    public static ImageRequest createRequest(Context context, Uri uri) {
        Picasso picasso = Picasso.F2(context);
        if (uri == null || !"data".equals(uri.getScheme())) {
            return picasso.c1(uri);
        }
        String url = uri.toString();
        File file = new File(FileUtil.getCacheDir(context, CACHE_DIR), Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            int comma = url.indexOf(',');
            byte[] data;
            if (comma < 0) {
                data = new byte[0];
            } else if (url.substring(0, comma).endsWith(";base64")) {
                data = decodeBase64(url.substring(comma + 1));
            } else {
                data = Uri.decode(url.substring(comma + 1)).getBytes();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                file.delete();
            }
        }
        return picasso.h1(file);
    }

    /** The bytes of base64 text; none when it isn't base64 (the load then fails). */
    private static byte[] decodeBase64(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
