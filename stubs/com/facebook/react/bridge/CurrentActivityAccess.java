// Stands in for the public ReactContext.getCurrentActivity of later React Native versions: in the
// served 0.20.1 it is package-private, so code outside the bridge package reads it through here.
package com.facebook.react.bridge;

import android.app.Activity;

public final class CurrentActivityAccess {

    private CurrentActivityAccess() {
    }

    public static Activity of(ReactContext context) {
        return context.getCurrentActivity();
    }
}
