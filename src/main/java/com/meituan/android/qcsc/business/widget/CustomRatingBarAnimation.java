/*
 * Shows a row of five Lottie star views that work as a tappable rating control. Every constructor
 * calls init, which inflates the star layout, reads the rating and star size from XML attributes,
 * then sizes, tags and wires each star before drawing the starting rating. A tap goes through
 * onStarClick to setRating, which notifies the listener, stores the rating and redraws every star
 * via setStarState. Each method first asks PatchProxy whether to dispatch the call elsewhere and,
 * if so, returns without running its own body.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CustomRatingBarAnimation extends LinearLayout {
    public static ChangeQuickRedirect redirectPatch;
    /**
     * Current 1-based rating; any value below 1, including -1, leaves every star empty.
     */
    private int rating;
    /**
     * Edge length in pixels applied to both width and height of every star, taken from the
     * starSize attribute or else a dimension resource.
     */
    private int starSize;

    /**
     * Gates onStarClick; setAllowClick also toggles each star's own clickability.
     */
    private boolean allowClick = true;
    private ArrayList<LottieAnimationView> stars = new ArrayList<>();
    /**
     * Ids of the five star views in the inflated layout, in display order; the view at index i
     * gets tag i + 1.
     */
    private int[] starIds = new int[]{AppResources.IdRes.lottie1, AppResources.IdRes.lottie2, AppResources.IdRes.lottie3,
            AppResources.IdRes.lottie4, AppResources.IdRes.lottie5};

    /**
     * May be null; setRating checks for that before calling it.
     */
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChanged(int grade);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setAllowClick(boolean allowClick) {
        if (PatchProxy.isSupport(new Object[]{new Byte(allowClick ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "8b9a663e5f27cd1d9dbcf476f773adfd", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allowClick ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "8b9a663e5f27cd1d9dbcf476f773adfd", new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        this.allowClick = allowClick;
        // Looks each star up by id instead of reading the stars list.
        for (int i = 0; i < starIds.length; i++) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(starIds[i]);
            lottieAnimationView.setClickable(this.allowClick);
            lottieAnimationView.setFocusableInTouchMode(this.allowClick);
        }
    }

    public CustomRatingBarAnimation(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectPatch, false, "aa8684d9d4e0b24d8e793e1fda5e6317", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectPatch, false, "aa8684d9d4e0b24d8e793e1fda5e6317", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        init(context, null);
    }

    public CustomRatingBarAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirectPatch, false, "b89111bd48c9740f9cff7621d95a747a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirectPatch, false, "b89111bd48c9740f9cff7621d95a747a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        init(context, attrs);
    }

    public CustomRatingBarAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectPatch, false, "06f0236fa670781b078de3d39f160642", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectPatch, false, "06f0236fa670781b078de3d39f160642", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirectPatch, false, "ff443bfa51e72841091625e9452723c4", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirectPatch, false, "ff443bfa51e72841091625e9452723c4", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Inflating with this view as root attaches the star views, so the findViewById calls
        // below can find them.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.qcsc_fragment_evaluating_card_custom_star, this);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.QcscCustomRatingBar);
        if (a != null) {
            // A missing rating attribute falls back to 1, so the first star starts filled.
            rating = a.getInteger(AppResources.StyleableRes.QcscCustomRatingBar_rating, 1);
            starSize = (int) a.getDimension(AppResources.StyleableRes.QcscCustomRatingBar_starSize,
                    getResources().getDimension(AppResources.DimenRes.qcsc_fragment_evaluating_card_star_size));
            a.recycle(); // release the typedarray so that it can be reused
        }

        //引入不同大小的星星，达到屏幕适配的效果
        for (int i = 0; i < starIds.length; i++) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(starIds[i]);
            lottieAnimationView.setAnimation("qcsc_evaluating_card_star.json");
            // The tag stores the 1-based star number that onStarClick later hands to setRating.
            lottieAnimationView.setTag(Integer.valueOf(i + 1));
            lottieAnimationView.setOnClickListener(v -> onStarClick(this, v));

            // Overriding the width and height here makes the starSize attribute win over whatever
            // size the inflated layout declares.
            LayoutParams layoutParams = (LayoutParams) lottieAnimationView.getLayoutParams();
            layoutParams.width = starSize;
            layoutParams.height = starSize;
            lottieAnimationView.setLayoutParams(layoutParams);
            // The order in stars matches starIds, so index i in setRating maps to star number i +
            // 1.
            stars.add(lottieAnimationView);
        }
        // The listener is still null at this point in construction, so this first call only draws
        // the stars and reports nothing.
        setRating(rating, true);
    }

    public final void setRating(int rating, boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rating), new Byte(animation ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "2232e47667c31841b4f1d7d62356ae3f", 4611686018427387904L, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rating), new Byte(animation ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "2232e47667c31841b4f1d7d62356ae3f", new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        // The listener fires before the field is updated and on every call, even when the rating
        // has not changed.
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChanged(rating);
        }
        this.rating = rating;
        for (int i = 0; i < stars.size(); i++) {
            LottieAnimationView lottie = stars.get(i);
            setStarState(lottie, i, rating, animation);
        }
    }

    private void setStarState(LottieAnimationView lottie, int i, int rating, boolean animation) {
        if (PatchProxy.isSupport(new Object[]{lottie, new Integer(i), new Integer(rating), new Byte(animation ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "a56abd893bd467f31dceb704e0c4eef1", 4611686018427387904L, new Class[]{LottieAnimationView.class, int.class, int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lottie, new Integer(i), new Integer(rating), new Byte(animation ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "a56abd893bd467f31dceb704e0c4eef1", new Class[]{LottieAnimationView.class, int.class, int.class, boolean.class}, Void.TYPE);
            return;
        }
        // i is the 0-based index; starNum is the 1-based position compared against rating.
        int starNum = i + 1;
        // If c() returns true, e() is called before any new progress or animation is applied to
        // this star.
        if (lottie.c()) {
            lottie.e();
        }
        if (rating != -1) {
            // For rating 3: stars 1 and 2 get progress 1, star 3 either calls b() or jumps to
            // progress 1 depending on animation, and stars 4 and 5 get progress 0.
            if (starNum < rating) {
                //选中
                lottie.setProgress(1f);
            } else if (starNum == rating) {
                //如果是初始状态，不执行动画
                if (animation) {
                    // Only the star equal to the rating reaches this branch, so at most one star
                    // calls b() per setRating call.
                    lottie.b();
                } else {
                    lottie.setProgress(1f);
                }
            } else {
                //未选中
                lottie.setProgress(0f);
            }
        } else {
            //为了用户 未选中 可以重新选择0
            lottie.setProgress(0f);
        }
    }

    /**
     * Static and given the bar explicitly; the click lambda in init passes this, and the
     * PatchProxy check uses c as its target.
     */
    public static void onStarClick(CustomRatingBarAnimation c, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, c, redirectPatch, false, "5fb613b385d1e81739f461777f8cf978", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, c, redirectPatch, false, "5fb613b385d1e81739f461777f8cf978", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // When clicks are disallowed the tap is dropped without any rating change or listener
        // call.
        if (c.allowClick) {
            // The tag set in init unboxes to the tapped star's number, so tapping the third star
            // rates 3 with animation, filling stars 1 and 2 and emptying 4 and 5.
            c.setRating((Integer) v.getTag(), true);
        }
    }
}
