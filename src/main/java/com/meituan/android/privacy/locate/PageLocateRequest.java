package com.meituan.android.privacy.locate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;

/**
 * The location request of a page: forActivity makes one for an activity and a caller token,
 * createLoader makes its loader.
 */
public class PageLocateRequest extends LocateRequest {

    public PageLocateRequest(String token, MasterLocator masterLocator) {
        super(token, masterLocator, null);
    }

    /**
     * Null without an activity to locate for.
     */
    @Nullable
    public static PageLocateRequest forActivity(Activity activity, String token, MasterLocator masterLocator) {
        if (activity == null) {
            return null;
        }
        return new PageLocateRequest(token, masterLocator);
    }

    @Nullable
    public Loader<MtLocation> createLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLoaderWithConfig(context, loadStrategy, loadConfig);
    }
}
