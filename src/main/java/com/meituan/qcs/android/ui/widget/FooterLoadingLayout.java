/*
 * Loading indicator for a pull-to-refresh list that fills itself from a layout and animates one
 * image, without the text labels the base layout supports. refreshing starts the animation and
 * reset stops and rewinds it; the constructor calls reset so the indicator starts at rest. If the
 * image's background is an AnimationDrawable, it is played frame by frame. Otherwise the loaded
 * view animation runs on the image, and with no background neither happens. Most label, colour and
 * drawable setters have empty bodies, so calls to them have no visible effect.
 */
package com.meituan.qcs.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.handmark.pulltorefresh.mt.internal.LoadingLayout;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FooterLoadingLayout extends LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in the constructor from the inflated layout; refreshing, reset and
     * setFrameImageVisibility all act on it.
     */
    public ImageView frameImage;
    /**
     * Used only when the image's background is not an AnimationDrawable.
     */
    public Animation loadingAnimation;

    public FooterLoadingLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7268552)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7268552);
        } else {
            // Inflating with this as root attaches the layout's views to this layout itself, so
            // the image is found inside it.
            ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.qcsc_pull_to_refresh_other_footer,
                    this);
            frameImage = (ImageView) vg.findViewById(R.id.pull_to_refresh_frame_image);
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.qcsc_ic_pull_up);
            // A linear interpolator runs the animation at a constant rate, replacing any
            // interpolator set in the animation resource.
            loadingAnimation.setInterpolator(new LinearInterpolator());
            // reset needs frameImage and loadingAnimation, so it runs after both are set.
            reset();
        }
    }

    @Override
    public void setSubHeaderText(CharSequence label) {
    }

    @Override
    public void setSubTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, 11089908)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, 11089908);
        } else {
            // Wraps the colour and forwards it to the ColorStateList overload, whose body is
            // empty, so the colour is not applied.
            setSubTextColor(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void setSubTextColor(ColorStateList color) {
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void refreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7470138)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7470138);
        } else {
            // Only the background decides which animation runs; an image set through
            // setRefreshingDrawable plays no part.
            final Drawable frame = frameImage.getBackground();
            if (frame != null) {
                if (frame instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) frame;
                    animationDrawable.start();
                } else {
                    frameImage.startAnimation(loadingAnimation);
                }
            }
        }
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14079634)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14079634);
        } else {
            final Drawable frame = frameImage.getBackground();
            if (frame != null) {
                if (frame instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) frame;
                    animationDrawable.stop();
                    // Selecting frame 0 after stopping returns the frame animation to its first
                    // image for the next refreshing call.
                    animationDrawable.selectDrawable(0);
                } else {
                    // Removes the view animation that refreshing started on the image.
                    frameImage.clearAnimation();
                }
            }
        }
    }

    @Override
    public void b(float pullOffset, float lastPullOffset) {
    }

    @Override
    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, 11335541)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, 11335541);
        } else {
            // Same forwarding as setSubTextColor(int): the ColorStateList overload is empty, so no
            // colour is applied.
            setTextColor(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void setTextColor(ColorStateList color) {
    }

    @Override
    public void setHeaderTextVisibility(int visibility) {
    }

    @Override
    public void setFrameImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 10836083)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 10836083);
        } else {
            // This is the only visibility setter here with an effect; setLoadingVisibility and
            // setHeaderTextVisibility do nothing.
            frameImage.setVisibility(visibility);
        }
    }

    @Override
    public void setLoadingVisibility(int visibility) {
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
    }

    @Override
    public void setRefreshingDrawable(Drawable imageDrawable) {
        if (PatchProxy.isSupport(new Object[]{imageDrawable}, this, changeQuickRedirect, 7794004)) {
            PatchProxy.accessDispatch(new Object[]{imageDrawable}, this, changeQuickRedirect, 7794004);
        } else {
            // Sets the image source only; the animation in refreshing() is driven by the background.
            frameImage.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void setPullImageDrawable(Drawable imageDrawable) {
    }

    @Override
    public void setPullLabel(String pullLabel) {
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
    }
}
