package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * A desktop widget a business offers, found through ServiceRegistry by its provider id: the
 * AppWidgetProvider class and the views it shows.
 */
public interface WidgetProviderService {

    Class getProviderClass();

    /** The views of the widget for the label, from the page's description of them (JSON). */
    RemoteViews createRemoteViews(Context context, String label, String remoteViewsInfo);
}
