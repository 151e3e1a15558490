// Stands in for the image library's request interface (the fork's Request: the members its request proxy forwards).
package com.bumptech.glide.request;

import com.squareup.picasso.ImageReportData;

public interface Request {
    void setImageReportData(ImageReportData imageReportData);

    void clear();

    boolean isCancelled();

    boolean isComplete();

    boolean isPaused();

    boolean isRunning();

    boolean n();

    boolean o();

    ImageReportData getImageReportData();

    void pause();

    void begin();

    void recycle();
}
