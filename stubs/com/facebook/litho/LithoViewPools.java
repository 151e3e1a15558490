// Stand-in for Litho's LithoViewPools (the Litho library is not served): hands out a LithoView for
// a context; this one keeps no pool and makes a new view each time.
package com.facebook.litho;

import android.content.Context;

public class LithoViewPools {

    public static LithoView acquire(Context context) {
        return new LithoView(context);
    }
}
