// Stand-in for Litho's LongClickEvent (the Litho library is not served): a long click on a
// mounted view.
package com.facebook.litho;

import android.view.View;

public class LongClickEvent {
    public View view;
}
