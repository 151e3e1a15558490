// Stand-in for Litho's ClickEvent (the Litho library is not served): a click on a mounted view.
package com.facebook.litho;

import android.view.View;

public class ClickEvent {
    public View view;
}
