package com.meituan.msc.views.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.IFileModule;

import java.io.File;

/**
 * Where an image of the page comes from, read from its src (as MPImageManager.resolveSrc gives
 * it): a url Picasso loads as it is (http(s), content, file, android.resource), a "data:" url
 * (loaded through ImageHelper), a file of the app (the file module's own scheme, or an app path
 * such as "/images/a.png" under the app's root), or else a drawable of the app by name.
 */
public class ImageSource {
    public final Context context;
    private IFileModule fileModule;
    private String source;
    private Uri uri;
    private File localSource;
    private int resourceId;

    public ImageSource(Context context) {
        this.context = context;
    }

    /**
     * The file module that resolves the app's files; set before the source.
     */
    public void setFileModule(IFileModule fileModule) {
        this.fileModule = fileModule;
    }

    public void setSource(String source) {
        this.source = source;
        uri = null;
        localSource = null;
        resourceId = 0;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        String scheme = Uri.parse(source).getScheme();
        if (fileModule != null && scheme != null && fileModule.canHandleScheme(scheme)) {
            String path = fileModule.toLocalPath(source);
            localSource = path == null ? null : new File(path);
        } else if (scheme != null) {
            uri = Uri.parse(source);
        } else if (source.startsWith("/") && fileModule != null && fileModule.getAppRootPath() != null) {
            localSource = new File(fileModule.getAppRootPath(), source.substring(1));
        } else if (context != null) {
            String name = source.startsWith("/") ? source.substring(1) : source;
            int dot = name.lastIndexOf('.');
            name = (dot > 0 ? name.substring(0, dot) : name).toLowerCase().replace('-', '_').replace('/', '_');
            resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
    }

    public String getSource() {
        return source;
    }

    /**
     * The url to load; null for a file of the app or a drawable.
     */
    public Uri getUri() {
        return uri;
    }

    public boolean isRemote() {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * A "data:" url, which Picasso can't read itself.
     */
    public boolean shouldLoadWithHelper() {
        return uri != null && "data".equals(uri.getScheme());
    }

    public boolean isResource() {
        return resourceId != 0;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * The app's file the source names; null when it names none.
     */
    public File getLocalSource() {
        return localSource;
    }

    /**
     * The drawable shown while loading; a src gives none (0).
     */
    public int getPlaceholderResId() {
        return 0;
    }

    /**
     * The drawable shown when loading fails; a src gives none (0).
     */
    public int getErrorResId() {
        return 0;
    }

    /**
     * The size to load at, in pixels; a src tells none (0: the target's size).
     */
    public double getWidth() {
        return 0;
    }

    public double getHeight() {
        return 0;
    }
}
