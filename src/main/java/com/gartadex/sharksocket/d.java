package com.gartadex.sharksocket;

import android.content.Context;

/**
 * Short-named entry of the socket library's setup.
 */
public final class d {

    /** Initialises the library with the app context (see SharkSocketGlobal.init). */
    public static void c(Context context) {
        SharkSocketGlobal.init(context == null ? null : context.getApplicationContext());
    }
}
