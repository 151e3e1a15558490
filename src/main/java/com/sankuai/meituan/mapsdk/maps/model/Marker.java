package com.sankuai.meituan.mapsdk.maps.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation2;

/**
 * A marker on a map. Its state starts from the options it was added with.
 */
public final class Marker {

    private final MTMap map;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotateAngle;
    private float zIndex;
    private boolean visible;
    private boolean draggable;
    private boolean clickable;
    private boolean infoWindowEnable;
    private boolean infoWindowShown;
    private String title;
    private String snippet;
    private Object object;
    private boolean removed;

    public Marker(MTMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.rotateAngle = options.getRotateAngle();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        this.draggable = options.isDraggable();
        this.clickable = options.isClickable();
        this.infoWindowEnable = options.isInfoWindowEnable();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        if (infoWindowEnable && visible && !removed) {
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Plays the animation on this marker: a translate animation moves the position from where it
     * is to the animation's position over its duration. Other types only report their progress.
     */
    public void startAnimation(final BaseAnimation animation) {
        if (animation == null || removed) {
            return;
        }
        final LatLng from = position;
        final LatLng to = animation instanceof TranslateAnimation2 ? ((TranslateAnimation2) animation).getPosition() : null;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        animator.setRepeatCount(animation.getRepeatCount());
        animator.setRepeatMode(animation.getRepeatMode() == BaseAnimation.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);
        if (animation.getInterpolator() != null) {
            animator.setInterpolator(animation.getInterpolator());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (removed) {
                    valueAnimator.cancel();
                    return;
                }
                if (to != null) {
                    float f = (Float) valueAnimator.getAnimatedValue();
                    position = from == null ? to : new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                            from.longitude + (to.longitude - from.longitude) * f);
                }
                if (animation.getListener() != null) {
                    animation.getListener().onAnimationUpdate(valueAnimator);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                if (animation.getListener() != null) {
                    animation.getListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (animation.getListener() != null) {
                    animation.getListener().onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
                if (animation.getListener() != null) {
                    animation.getListener().onAnimationCancel(a);
                }
            }
        });
        animator.start();
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        infoWindowShown = false;
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
