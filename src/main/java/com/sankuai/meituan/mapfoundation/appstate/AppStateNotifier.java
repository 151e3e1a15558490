/*
 * Receives app start and stop notifications from AppStateDispatcher; both handlers have empty
 * bodies and take no action.
 */
package com.sankuai.meituan.mapfoundation.appstate;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class AppStateNotifier {
	public static ChangeQuickRedirect changeQuickRedirect;
    public static void onStart(Context context) {
    }

    public static void onStop(Context context) {
    }
}
