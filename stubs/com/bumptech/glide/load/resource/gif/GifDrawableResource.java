// Stands in for the image library's animated-drawable resource (the fork's GifDrawableResource, with its monitor data).
package com.bumptech.glide.load.resource.gif;

import com.bumptech.glide.load.engine.Resource;
import com.squareup.picasso.MonitorData;

public class GifDrawableResource implements Resource<GifDrawable> {
    public final GifDrawable drawable;
    public MonitorData monitorData;

    public GifDrawableResource(GifDrawable drawable) {
        this.drawable = drawable;
    }

    public void setMonitorData(MonitorData monitorData) {
        this.monitorData = monitorData;
    }

    @Override
    public GifDrawable get() {
        return drawable;
    }

    @Override
    public int getSize() {
        return drawable.data != null ? drawable.data.length : 0;
    }

    @Override
    public void recycle() {
    }
}
