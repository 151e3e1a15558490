// Stand-in for the React Native fork's gesture helper, its NativeGestureUtil (shrunk name
// com.facebook.react.uimanager.events.f; the served 0.20.1 NativeGestureUtil tells the root view
// instead): tells the JS side that a native view took over a touch gesture.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

public class ForkNativeGestureUtil {

    /** A native gesture began on the view; with no JS side in this build there is no one to tell. */
    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
    }
}
