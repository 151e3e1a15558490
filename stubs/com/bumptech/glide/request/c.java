// Stands in for the image library's obfuscated request interface (the members the fork's request proxy forwards).
package com.bumptech.glide.request;

import com.squareup.picasso.ImageReportData;

public interface c {
    void b(ImageReportData imageReportData);

    void clear();

    boolean isCancelled();

    boolean isComplete();

    boolean isPaused();

    boolean isRunning();

    boolean n();

    boolean o();

    ImageReportData p();

    void pause();

    void q();

    void recycle();
}
