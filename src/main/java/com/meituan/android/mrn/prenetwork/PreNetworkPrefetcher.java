/*
 * Single-method contract for starting a prefetch given an Activity and a Uri.
 */
package com.meituan.android.mrn.prenetwork;

import android.app.Activity;
import android.net.Uri;

public interface PreNetworkPrefetcher {

  void prefetch(Activity activity, Uri uri);
}
