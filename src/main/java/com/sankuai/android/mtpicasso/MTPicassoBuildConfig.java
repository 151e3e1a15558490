/*
 * Fixed constants for a release, non-debug build of this module, plus a static patch-redirect
 * field that stays null unless assigned elsewhere.
 */
package com.sankuai.android.mtpicasso;

import com.meituan.robust.ChangeQuickRedirect;

public final  class  MTPicassoBuildConfig {

    public static  final boolean DEBUG =  false ;

    public static  final  String APPLICATION_ID =  "com.sankuai.android.mtpicasso";

    public static  final  String BUILD_TYPE =  "release";

    public static  ChangeQuickRedirect changeQuickRedirect;

    public static  final  String FLAVOR =  "";

    public static  final  int VERSION_CODE =  1;

    public static  final  String VERSION_NAME =  "10000.0.0.152.53";
}
