// Stands in for React Native's ResourceDrawableIdHelper (newer than the served 0.20.1): the id of
// a drawable resource of the app named as a script names an image ("-" for "_", any case), 0 when
// there is none; for mrn's pull-refresh header.
package com.facebook.react.views.imagehelper;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResourceDrawableIdHelper {

  private static volatile ResourceDrawableIdHelper sResourceDrawableIdHelper;

  private final Map<String, Integer> mResourceDrawableIdMap = new HashMap<>();

  public static ResourceDrawableIdHelper getInstance() {
    if (sResourceDrawableIdHelper == null) {
      synchronized (ResourceDrawableIdHelper.class) {
        if (sResourceDrawableIdHelper == null) {
          sResourceDrawableIdHelper = new ResourceDrawableIdHelper();
        }
      }
    }
    return sResourceDrawableIdHelper;
  }

  public int getResourceDrawableId(Context context, String name) {
    if (TextUtils.isEmpty(name)) {
      return 0;
    }
    name = name.toLowerCase(Locale.ROOT).replace("-", "_");
    synchronized (this) {
      Integer cached = mResourceDrawableIdMap.get(name);
      if (cached != null) {
        return cached;
      }
      int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
      mResourceDrawableIdMap.put(name, id);
      return id;
    }
  }
}
