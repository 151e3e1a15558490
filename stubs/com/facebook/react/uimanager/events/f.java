// Stand-in for the React Native fork's shrunk gesture helper com.facebook.react.uimanager.events.f:
// tells the JS side that a native view took over a touch gesture.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

public class f {

    /** A native gesture began on the view; with no JS side in this build there is no one to tell. */
    public static void a(View view, MotionEvent event) {
    }
}
