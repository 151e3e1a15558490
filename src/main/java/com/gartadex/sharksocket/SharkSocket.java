package com.gartadex.sharksocket;

import android.content.Context;

/**
 * Entry of the socket library's setup.
 */
public final class SharkSocket {

    /** Initialises the library with the app context (see SharkSocketGlobal.init). */
    public static void init(Context context) {
        SharkSocketGlobal.init(context == null ? null : context.getApplicationContext());
    }
}
