// Stand-in for the PhotoView library's attacher (uk.co.senab.photoview.PhotoViewAttacher); only
// the tap listener the app implements.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** A tap on the photo, with its position as fractions of the photo's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
