/*
 * Launches share activities and keeps a per-context tag table plus a single global callback for
 * the share flow. Tags live in a lazily created SparseArray keyed by a context's hashCode.
 * initTagMap or prepare must run first: while the map is null, putTag silently drops writes and
 * getContextTag returns an empty string, and clearTagMap drops the whole map at once. Both start
 * methods stamp the intent with an action string derived from the activity's hash code, register a
 * ShareBroadcastReceiver for that action with LocalBroadcastManager, and then launch the intent.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.keymodule.SharePanel.ShareBroadcastReceiver;

public class ShareLauncher {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Process-wide and replaced by each setShareCallback call; null until one is made.
   */
  public static ShareCallback shareCallback;
  /**
   * Null until initTagMap and again after clearTagMap; two contexts with equal hash codes share
   * one entry.
   */
  public static SparseArray<String> tagMap;

  public static String getContextTag(Context context) {
    // When a Robust patch claims this method, the patched result is returned in place of the
    // lookup below.
    if (PatchProxy
        .isSupport(new Object[]{context}, null, changeQuickRedirect, 2594628)) {
      return (String) PatchProxy
          .accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2594628);
    } else if (tagMap == null) {
      return "";
    } else {
      // A missing key yields the supplied default, and a stored null or empty name is turned into
      // "" as well.
      String tag = tagMap.get(context.hashCode(), "");
      if (TextUtils.isEmpty(tag)) {
        return "";
      }
      return tag;
    }
  }

  public static void putTag(int hashcode, String name) {
    if (PatchProxy
        .isSupport(new Object[]{Integer.valueOf(hashcode), name}, null, changeQuickRedirect, 13068149)) {
      PatchProxy
          .accessDispatch(new Object[]{Integer.valueOf(hashcode), name}, null, changeQuickRedirect, 13068149);
    } else if (tagMap == null) {
    } else {
      // SparseArray.put replaces any name already stored under this hash code.
      tagMap.put(hashcode, name);
    }
  }

  /**
   * Readies the launcher for a share that goes straight to a channel: its tag map.
   */
  public static void prepare() {
    initTagMap();
  }

  public static void initTagMap() {
    if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 275490)) {
      // Repeat calls keep the existing map and the tags in it.
      if (tagMap == null) {
        tagMap = new SparseArray<>();
      }
      return;
    }
    PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 275490);
  }

  public static void startShare(Activity activity, Intent shareIntent) {
    if (PatchProxy
        .isSupport(new Object[]{activity, shareIntent}, null, changeQuickRedirect, 4566198)) {
      PatchProxy
          .accessDispatch(new Object[]{activity, shareIntent}, null, changeQuickRedirect, 4566198);
    } else if (!(activity == null || activity.isFinishing() || shareIntent == null)) {
      // The activity's hash code is the broadcast action the result receiver listens on
      String action = Integer.toString(activity.hashCode());
      // setPackage limits resolution to this app's own package, and the extra carries the same
      // action string the receiver below listens for.
      shareIntent.setPackage(activity.getPackageName());
      shareIntent.putExtra("filter", action);
      // Registered before launching, so the receiver is already in place if the started activity
      // broadcasts right away.
      LocalBroadcastManager.getInstance(activity).registerReceiver(new ShareBroadcastReceiver(activity), new IntentFilter(action));
      try {
        // If no activity matches or the launch throws, the exception is swallowed and the receiver
        // stays registered.
        activity.startActivity(shareIntent);
      } catch (Exception ex) {
      }
    }
  }

  public static void startShareForResult(Activity activity, Intent shareIntent, int requestCode) {
    if (PatchProxy
        .isSupport(new Object[]{activity, shareIntent, Integer.valueOf(requestCode)}, null, changeQuickRedirect, 13908232)) {
      PatchProxy
          .accessDispatch(new Object[]{activity, shareIntent, Integer.valueOf(requestCode)}, null, changeQuickRedirect, 13908232);
    } else if (!(activity == null || activity.isFinishing() || shareIntent == null)) {
      // Same setup as startShare; only the launch differs, returning a result to this activity
      // with requestCode.
      String action = Integer.toString(activity.hashCode());
      shareIntent.setPackage(activity.getPackageName());
      shareIntent.putExtra("filter", action);
      LocalBroadcastManager.getInstance(activity).registerReceiver(new ShareBroadcastReceiver(activity), new IntentFilter(action));
      try {
        activity.startActivityForResult(shareIntent, requestCode);
      } catch (Exception ex) {
      }
    }
  }

  public static void clearTagMap(Context context) {
    if (PatchProxy
        .isSupport(new Object[]{context}, null, changeQuickRedirect, 5207082)) {
      PatchProxy
          .accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5207082);
    } else if (tagMap != null) {
      // Removes every context's tags at once; after this putTag does nothing until initTagMap runs
      // again.
      tagMap = null;
    }
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static void setContextTagFromResource(Context context, @StringRes int resId) {
    if (PatchProxy
        .isSupport(new Object[]{context, Integer.valueOf(resId)}, null, changeQuickRedirect, 4774041)) {
      PatchProxy
          .accessDispatch(new Object[]{context, Integer.valueOf(resId)}, null, changeQuickRedirect, 4774041);
    } else {
      // The resource is resolved through the same context whose hash code becomes the key.
      setContextTag(context, context.getString(resId));
    }
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static void setContextTag(Context context, String name) {
    if (PatchProxy
        .isSupport(new Object[]{context, name}, null, changeQuickRedirect, 959055)) {
      PatchProxy
          .accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, 959055);
    } else {
      // Later lookups find this tag only through the same context object or another with an equal
      // hash code.
      putTag(context.hashCode(), name);
    }
  }

  public static void setShareCallback(ShareCallback callback) {
    // No null check, so passing null clears the callback; the last call wins.
    shareCallback = callback;
  }
}
