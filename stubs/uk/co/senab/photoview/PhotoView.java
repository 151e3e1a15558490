// Stand-in for the PhotoView library's zoomable image view (uk.co.senab.photoview.PhotoView); only
// the members the app uses: the tap listener and the zoom limits.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
    private float midScale = 1.75f;
    private float maxScale = 3f;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    public float getMidScale() {
        return midScale;
    }

    public void setMidScale(float midScale) {
        this.midScale = midScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
            Drawable drawable = getDrawable();
            float x = event.getX() / Math.max(1, getWidth());
            float y = event.getY() / Math.max(1, getHeight());
            if (drawable != null) {
                onPhotoTapListener.onPhotoTap(this, x, y);
            }
            return true;
        }
        return true;
    }
}
