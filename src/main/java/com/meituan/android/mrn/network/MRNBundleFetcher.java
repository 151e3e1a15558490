package com.meituan.android.mrn.network;

import android.app.Activity;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MSIHandler;

import java.lang.ref.WeakReference;

/**
 * Finds what a bundle's page has: its MSI API host.
 */
public class MRNBundleFetcher {

    /**
     * The MSI host of the bundle's container in that activity. The tree has no MSI container host
     * (a plain stand-in: none), so the rules' MSI values stay unresolved.
     */
    public static MSIHandler getMsiHandler(WeakReference<Activity> activityRef, MRNBundle bundle) {
        return null;
    }
}
