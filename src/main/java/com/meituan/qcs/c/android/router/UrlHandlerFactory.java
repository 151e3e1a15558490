/*
 * Maps a URL base string to a new UrlDispatchHandler in two steps: a switch on the exact string
 * picks one of four local route codes, then a switch on the code builds the handler. Each call
 * creates a fresh handler and nothing is cached.
 */
package com.meituan.qcs.c.android.router;

import com.meituan.android.qcsc.business.router.urlhandler.HomeUrlDispatchHandler;
import com.meituan.android.qcsc.business.router.urlhandler.UrlDispatchHandler;
import com.meituan.qcs.c.android.router.urlhandler.EmergencyContactUrlHandler;
import com.meituan.qcs.c.android.router.urlhandler.OrderUrlHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UrlHandlerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UrlDispatchHandler forUrl(String urlBase) {
        if (PatchProxy.isSupport(new Object[]{urlBase}, null, changeQuickRedirect, 13477108)) {
            return (UrlDispatchHandler) PatchProxy.accessDispatch(new Object[]{urlBase}, null, changeQuickRedirect, 13477108);
        }
        final int ROUTE_HOME = 0;
        final int ROUTE_ORDER_PREPARE = 1;
        final int ROUTE_ORDER_PREPAR_UPGRADE = 2;
        final int ROUTE_TRAVEL = 3;

        // Unmatched strings keep ROUTE_TRAVEL, so unknown URLs get the home handler; matching is
        // exact and case-sensitive.
        int url = ROUTE_TRAVEL;
        switch(urlBase) {
            case "meituanqcsc://qcs.meituan.com/cab/emergencyContact":
                url = ROUTE_ORDER_PREPARE;
                break;
            case "meituanqcsc://qcs.meituan.com/cab/chat":
                url = ROUTE_ORDER_PREPAR_UPGRADE;
                break;
            case "meituanqcsc://qcs.meituan.com/cab/home":
                url = ROUTE_TRAVEL;
                break;
            case "meituanqcsc://qcs.meituan.com/cab/rate":
                url = ROUTE_HOME;
                break;
        }
        // Only codes 1 and 2 give a specific handler: emergencyContact yields
        // EmergencyContactUrlHandler and chat yields OrderUrlHandler. Home (3) and rate
        // (ROUTE_HOME, 0, which has no case here) both end in HomeUrlDispatchHandler.
        switch (url) {
            case 1:
                return new EmergencyContactUrlHandler();
            case 2:
                return new OrderUrlHandler();
            case 3:
                return new HomeUrlDispatchHandler();
        }
        return new HomeUrlDispatchHandler();
    }
}
