package com.meituan.android.qcsc.business.util;

import com.meituan.android.qcsc.business.model.location.LocationContext;
import com.meituan.android.qcsc.business.model.location.ServiceCard;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;

import java.util.List;

/**
 * Reads the pick-up points out of a located departure.
 */
public class RouteUtil {

    /**
     * The points suggested for the start itself; null when the start has none.
     */
    public static List<SuggestPoi> getSuggestPois(LocationContext locationContext) {
        if (locationContext == null || locationContext.startInfo == null) {
            return null;
        }
        return locationContext.startInfo.suggestPois;
    }

    /**
     * The service cards of the region the start lies in; null when it has none.
     */
    public static List<ServiceCard> getServiceCards(LocationContext locationContext) {
        return locationContext == null ? null : locationContext.serviceCards;
    }
}
