/*
 * Holds the url state for an abstract image fetch. The constructor runs the request's source
 * through UrlCompleter. When the completed url is non-empty and differs from the source url, the
 * source url is pushed onto a fallback stack. Subclasses supply fetch and onRetry. canRetry allows
 * up to three retries of the current url, and switchToNextUrl pops a fallback, resets the retry
 * count and calls onRetry.
 */
package com.dianping.imagemanager.image.loader;

import android.text.TextUtils;

import com.dianping.imagemanager.utils.ImageSource;
import com.dianping.imagemanager.utils.Logger;
import com.dianping.imagemanager.utils.downloadphoto.urlcompleter.UrlCompleter;

import java.util.EmptyStackException;
import java.util.Stack;

public abstract class ImageFetcher {

    /**
     * canRetry counts up to this value, so each url gets at most three retries before
     * switchToNextUrl has to be tried.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * url to require
     */
    public String url;

    /**
     * original urls kept as fallbacks when the completed url differs from them
     */
    public Stack<String> backupUrls;

    public boolean usingBackupUrl;
    public int retryCount = 0;
    public FetchRequest request;
    public ImageSource urlSource;

    public ImageFetcher(FetchRequest request) {
        this.request = request;
        urlSource = request.getSource();
        // This runs in the base constructor, so url and backupUrls are already set before any
        // subclass constructor body runs.
        resolveUrl(urlSource);
    }

    /**
     * switch to the next backup url
     */
    public boolean switchToNextUrl() {

        String nextUrl = getNextUrl();

        if (!TextUtils.isEmpty(nextUrl)) {
            Logger.warn(ImageFetcher.class, "require failed, fetcher=" + this.hashCode() + ", url=" + this.url +
                    ", try to require next url = " + nextUrl);

            // The count is reset so the fallback url gets its own three retries under canRetry.
            retryCount = 0;
            setUrl(nextUrl);
            usingBackupUrl = true;
            onRetry();
            return true;
        }

        return false;
    }

    public final String getNextUrl() {
        String nextUrl = null;
        try {
            // Without fallbacks this returns null, and switchToNextUrl then returns false.
            if (backupUrls != null && backupUrls.size() > 0) {
                nextUrl = backupUrls.pop();
            }
        } catch (EmptyStackException e) {

            Logger.error(
                ImageFetcher.class,
                    "getNextUrl, fetcher=" + this.hashCode() + ", backupUrls = " + String.valueOf(backupUrls)
                            + ", requireUrl = " + url);
        }
        return nextUrl;
    }

    /**
     * check whether can retry with this url
     *
     * @return whether can retry
     */
    public boolean canRetry() {

        // Each true result uses up one attempt: three calls return true, and later calls return
        // false until switchToNextUrl resets the count.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            onRetry();
            return true;
        }
        return false;
    }


    /**
     * 解析url
     *
     * @param imageSource 待解析的ImageSource
     */
    public void resolveUrl(ImageSource imageSource) {
        String completedUrl = UrlCompleter.complete(imageSource, request.getMaxPriority(), request.getMaxLevel());

        // Only a non-empty completed url that differs from the source keeps the source as a
        // fallback, but an empty completed url still replaces url below.
        if (!TextUtils.isEmpty(completedUrl) && !completedUrl.equals(imageSource.getUrl())) {
            if (backupUrls == null) {
                backupUrls = new Stack<>();
            }

            backupUrls.push(imageSource.getUrl());
        }
        setUrl(completedUrl);
    }

    /**
     * load url
     */
    public abstract void fetch();

    /**
     * invoked when fetcher try to retry a url
     */
    public abstract void onRetry();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
