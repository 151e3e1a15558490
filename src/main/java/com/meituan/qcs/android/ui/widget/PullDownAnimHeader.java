/*
 * Pull-to-refresh header whose only visible behaviour is a frame-animated image. The constructor
 * inflates the layout into this view, finds the image, sets its background to an animation
 * drawable, then calls reset() so it rests on frame 0. refreshing() starts the animation and
 * reset() stops and rewinds it, so the two alternate around each refresh. The text, label and
 * progress setters inherited from LoadingLayout accept their values and do nothing. Each method
 * with a body first asks PatchProxy whether the call is dispatched elsewhere, and returns early if
 * so.
 */
package com.meituan.qcs.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.mt.internal.LoadingLayout;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullDownAnimHeader extends LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Image inside the inflated layout. Its background carries the animation and its foreground
     * holds the drawable from setRefreshingDrawable, so both can show at once.
     */
    public ImageView frameImage;

    public PullDownAnimHeader(Context context) {
        super(context);
        // When PatchProxy.isSupport reports true, the whole constructor body, inflation included,
        // is handed to accessDispatch, so frameImage is not assigned here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13299146)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13299146);
            return;
        }
        // inflate with a root attaches the layout to this header and returns the header itself,
        // which is why the result is cast to ViewGroup before the image is looked up.
        frameImage = ((ViewGroup) LayoutInflater.from(context).inflate(R.layout.qcsc_pull_to_refresh_other_header, this)).findViewById(R.id.pull_to_refresh_frame_image);
        frameImage.setBackgroundResource(R.drawable.qcsc_ic_pull_down);
        // Resets the animation to its first frame so the header starts idle and does not play
        // until refreshing() is called.
        reset();
    }

    /**
     * Precondition: the background must still be the AnimationDrawable set in the constructor,
     * because the cast below has no type check. Playback starts from whatever frame reset() left
     * selected, normally frame 0.
     */
    @Override
    public void refreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15378855)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15378855);
            return;
        }
        ((AnimationDrawable) frameImage.getBackground()).start();
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15639407)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15639407);
            return;
        }
        // Unlike refreshing(), this checks the type, so a non-animated background is left alone
        // without an error.
        Drawable drawable = frameImage.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            // Rewinding to frame 0 makes the idle header show the first frame, and the next
            // start() in refreshing() plays from the beginning.
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Left empty, so the release-to-refresh state changes nothing on screen. Only refreshing() and
     * reset() alter what the header shows.
     */
    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void setTextColor(int color) {

    }

    @Override
    public void setTextColor(ColorStateList color) {

    }

    @Override
    public void setSubTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, 4094830)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, 4094830);
            return;
        }
        // Wraps the int in a single-colour ColorStateList and forwards it to the other overload.
        // That overload is empty, so the colour has no visible effect.
        this.setSubTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setSubTextColor(ColorStateList color) {
    }

    @Override
    public void b(float v, float v1) {

    }

    @Override
    public void setLoadingVisibility(int visibility) {

    }

    @Override
    public void setHeaderTextVisibility(int visibility) {

    }

    @Override
    public void setFrameImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 663631)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 663631);
            return;
        }
        // Among the visibility setters this is the only one with a body, so it is the only one
        // that changes what the header shows.
        frameImage.setVisibility(visibility);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {

    }

    @Override
    public void setPullImageDrawable(Drawable drawable) {

    }

    @Override
    public void setPullLabel(String pullLabel) {

    }

    @Override
    public void setRefreshingDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 5615595)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 5615595);
            return;
        }
        // Sets the foreground image only; the animated background is not replaced, so refreshing()
        // and reset() keep working.
        frameImage.setImageDrawable(drawable);
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(String releaseLabel) {

    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void setSubHeaderText(CharSequence charSequence) {

    }
}
