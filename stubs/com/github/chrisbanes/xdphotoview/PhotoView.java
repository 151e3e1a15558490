// Stands in for the zoomable image view of the xdphotoview fork of PhotoView (com.github.chrisbanes.xdphotoview); not served by any registry: a plain ImageView, no zoom.
package com.github.chrisbanes.xdphotoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
