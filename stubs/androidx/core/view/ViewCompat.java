// Stands in for androidx.core's ViewCompat (its resources clash with the support library's): the call flexbox makes.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
