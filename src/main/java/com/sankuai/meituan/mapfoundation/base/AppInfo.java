/*
 * Reports the host app's package name, version name, version code and SHA-1 signing certificate
 * fingerprint, using the context stored by MapFoundation. Results are kept in public static
 * fields, and a getter returns the stored value once it is non-empty. Until MapFoundation has a
 * context, the getters return the defaults.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.security.DigestUtils;

public final class AppInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	
  public static String versionName = "";
  public static String packageName = "";
  public static String sha1Signature = "";
  public static int versionCode = 0;
  
  public static String getVersionName() {
  	if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 11730870))
	{
  		return (java.lang.String)PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 11730870);
	}
	
    // The empty default doubles as the not-yet-loaded marker, so a lookup that yields null or
    // empty is tried again on the next call.
    if (!TextUtils.isEmpty(versionName)) {
      return versionName;
    }
    // Calling getPackageName may also fill the packageName cache.
    String pkgName = getPackageName();
    Context context = MapFoundation.getAppContext();
    if (context != null) {
      PackageManager pm = context.getPackageManager();
      try {
        versionName = pm.getPackageInfo(pkgName, 0).versionName;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return versionName;
  }
  
  public static String getPackageName() {
  	if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 11227575))
	{
  		return (java.lang.String)PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 11227575);
	}
    if (!TextUtils.isEmpty(packageName)) {
      return packageName;
    }
    Context context = MapFoundation.getAppContext();
    if (context != null) {
      packageName = context.getPackageName();
    }
    return packageName;
  }
  
  public static String getSha1Signature() {
  	if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 15515537))
	{
  		return (java.lang.String)PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 15515537);
	}
    if (!TextUtils.isEmpty(sha1Signature)) {
      return sha1Signature;
    }
    Context context = MapFoundation.getAppContext();
    if (context != null) {
      PackageManager pm = context.getPackageManager();
      String currentPkgName = context.getPackageName();
      try {
        PackageInfo packageInfo = pm.getPackageInfo(currentPkgName, PackageManager.GET_SIGNATURES);
        // Only the first signature entry is used; its bytes go to DigestUtils.digestToHex with
        // SHA1 and a colon separator.
        sha1Signature = DigestUtils.digestToHex(
                packageInfo.signatures[0].toByteArray(), "SHA1", ":", true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return sha1Signature;
  }
  
  public static int getVersionCode() {
  	if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5625415))
	{
  		return (java.lang.Integer)PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 5625415);
	}
	
    String pkgName = getPackageName();
    Context context = MapFoundation.getAppContext();
    if (context != null) {
      PackageManager pm = context.getPackageManager();
      try {
        // Unlike the other getters, this has no cache check, so the package manager is queried on
        // every call while a context exists.
        versionCode = pm.getPackageInfo(pkgName, 0).versionCode;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return versionCode;
  }
}
