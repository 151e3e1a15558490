/*
 * Forwards app start and stop events, each with a Context, to AppStateNotifier. Each method first
 * lets a PatchProxy redirect handle the call instead.
 */
package com.sankuai.meituan.mapfoundation.appstate;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppStateDispatcher {
	public static ChangeQuickRedirect changeQuickRedirect;
	  
    public static void dispatchStart(final Context context) {
    	// When PatchProxy reports a handler for this method id, the call goes to accessDispatch
    	// and the notifier is never reached.
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4436315))
		{
    		PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 4436315);
			return;
		}
    	
        AppStateNotifier.onStart(context);
    }

    public static void dispatchStop(final Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10526238))
		{
    		PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10526238);
			return;
		}

        AppStateNotifier.onStop(context);
    }
}
