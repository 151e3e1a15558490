package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mmp.lib.config.TabBarConfig;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads the images a mini program names: a url as it is, a path without scheme from the folder
 * its package was unpacked to.
 */
public class ImageUtils {

    /**
     * The request for the image at url, or null when there is no url.
     */
    public static ImageRequest loadImage(Context context, String url, TabBarConfig config) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Picasso picasso = Picasso.F2(context);
        if (!TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return picasso.g1(url);
        }
        if (config == null || TextUtils.isEmpty(config.getPackagePath())) {
            return picasso.g1(url);
        }
        String path = url.startsWith("/") ? url.substring(1) : url;
        return picasso.h1(new File(config.getPackagePath(), path));
    }
}
