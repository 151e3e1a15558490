package com.sankuai.titans.debug.adapter.old;

import android.app.Activity;
import android.view.View;

/**
 * A debug tool of the old web container: it adds a view to the debug page.
 */
public interface IOldPlugin {
    /** The view for the debug page, or null. */
    View getDebugView(Activity activity);
}
