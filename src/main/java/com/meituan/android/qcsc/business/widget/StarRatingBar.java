/*
 * Draws a horizontal row of numStars star images and shows a fractional rating across them. Each
 * star is an ImageView whose LevelListDrawable maps level 0 to the background, level 1 to the
 * secondary drawable and level 2 to the progress drawable. updateStars rebuilds the row, and
 * setRating walks it, letting updateStarImage choose each star's level from the rating. A touch
 * turns the x position into a rating, snaps it with normalizeRating, redraws and reports to the
 * listener. Setters for drawables, spacing and star count rebuild the row, while the flag setters
 * only store their value.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义星级评价控件
 * numStars--星星的颗数
 * rating--默认评分
 * isIndicator--是否为指示器（true时不响应触摸）
 * starSpaceSize--星星之间的距离
 * backgroundStarDrawable--星的背景图片元素
 * progressStarDrawable--已经进度星图片元素
 */
public class StarRatingBar extends LinearLayout {
    /**
     * Hook for the PatchProxy checks; a patched method is dispatched there, and the body is
     * skipped when the check returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Number of star views that updateStars builds; it stays 0 when no attributes are given, which
     * leaves the bar empty.
     */
    public int numStars;
    /**
     * Score measured in stars, e.g. 3.5. setRating stores it as given, while touch input is first
     * snapped by normalizeRating.
     */
    public float rating;
    /**
     * Space in pixels between neighbouring stars, applied as half-padding on each side of every
     * star.
     */
    public float starSpaceSize;
    /**
     * When true, touches leave the rating unchanged but are still consumed.
     */
    public boolean isIndicator;
    /**
     * 控制半星
     */
    public boolean halfStarEnable;
    /**
     * 控制零星
     */
    public boolean zeroStarEnable;

    public Drawable backgroundStarDrawable;
    public Drawable progressStarDrawable;
    /**
     * Drawn at level 1, for the partly filled star.
     */
    public Drawable secondaryProgressDrawable;


    /**
     * Called on every touch while not in indicator mode.
     */
    public RatingChangeListener ratingChangeListener;

    /**
     * 评分变化时的接口回调
     */
    public interface RatingChangeListener {
        void onRatingChanged(float ratingCount, boolean fromUser);
    }

    public StarRatingBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8407947)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8407947);
            return;
        }
        // attrs is null here, so init only sets the orientation, and no stars exist until
        // setNumStars or another rebuilding setter runs.
        init(context, null);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3949264)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3949264);
            return;
        }
        init(context, attrs);
    }

    public StarRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 14727326)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 14727326);
            return;
        }
        init(context, attrs);

    }

    public void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 13655836)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 13655836);
            return;
        }
        setOrientation(HORIZONTAL);
        // Without attributes, every field keeps its Java default and nothing is built.
        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QcscCustomRatingBar);

            if (ta != null) {
                backgroundStarDrawable = ta.getDrawable(R.styleable.QcscCustomRatingBar_backgroundStarDrawable);
                secondaryProgressDrawable = ta.getDrawable(R.styleable.QcscCustomRatingBar_secondaryProgressDrawable);
                progressStarDrawable = ta.getDrawable(R.styleable.QcscCustomRatingBar_progressStarDrawable);
                starSpaceSize = ta.getDimension(R.styleable.QcscCustomRatingBar_starSpaceSize, 0);
                numStars = ta.getInteger(R.styleable.QcscCustomRatingBar_numStars, 0);
                isIndicator = ta.getBoolean(R.styleable.QcscCustomRatingBar_isIndicator, false);
                halfStarEnable = ta.getBoolean(R.styleable.QcscCustomRatingBar_halfStarEnable, true);
                zeroStarEnable = ta.getBoolean(R.styleable.QcscCustomRatingBar_zeroStarEnable, true);
                rating = ta.getFloat(R.styleable.QcscCustomRatingBar_rating, 0);
                ta.recycle();
            }
            // The row is built only after every attribute is read, because createStarView uses the
            // drawables and the spacing.
            updateStars();
        }

    }

    /**
     * 根据评分重新创建星星图片
     */
    public final void updateStars() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 291666)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 291666);
            return;
        }
        // 移除所有的views
        removeAllViews();

        // 添加背景star图片
        for (int i = 0; i < numStars; i++) {
            // Each star starts at level 0; the setRating call below picks its real level.
            ImageView v = createStarView(getContext(), 0);
            addView(v);
        }
        // Reapplies the stored rating to the new views without normalizing it.
        setRating(this.rating);
    }

    /**
     * 创建ImageView对象，并设置不同的背景level
     */
    public final ImageView createStarView(Context context, int level) {
        if (PatchProxy.isSupport(new Object[]{context, level}, this, changeQuickRedirect, 6483073)) {
            return (ImageView) PatchProxy.accessDispatch(new Object[]{context, level}, this, changeQuickRedirect, 6483073);
        }
        ImageView imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Example: a starSpaceSize of 10 gives 5 pixels on each side, so neighbours are 10 apart
        // and each end of the row has 5.
        int cellPadding = Math.round(this.starSpaceSize / 2);
        imageView.setPadding(cellPadding, 0, cellPadding, 0);

        imageView.setLayoutParams(params);


        LevelListDrawable listDrawable = new LevelListDrawable();
        // 背景图片，最低难度，空白的星星
        listDrawable.addLevel(0, 0, backgroundStarDrawable);

        listDrawable.addLevel(1, 1, secondaryProgressDrawable);

        //进度图片，活动图片
        listDrawable.addLevel(2, 2, progressStarDrawable);

        imageView.setImageDrawable(listDrawable);
        imageView.setImageLevel(level);

        return imageView;

    }

    /**
     * 更新具体每一个图片对应的难度
     */
    public final void updateStarImage(ImageView starImageView, int starNum, float rating) {
        if (PatchProxy.isSupport(new Object[]{starImageView, new Integer(starNum), new Float(rating)}, this, changeQuickRedirect, 12294955)) {
            PatchProxy.accessDispatch(new Object[]{starImageView, new Integer(starNum), new Float(rating)}, this, changeQuickRedirect, 12294955);
            return;
        }
        // Converts the zero-based index into a one-based star number so it can be compared with
        // the rating.
        starNum++;
        if (!halfStarEnable) {
            // Any fraction fills the whole next star: a rating of 2.1 gives ceil 3, so stars 1 to
            // 3 get level 2.
            if (starNum <= Math.ceil(rating)) {
                starImageView.setImageLevel(2);
            } else {
                starImageView.setImageLevel(0);
            }
        } else {
            if (starNum <= (int) Math.floor(rating)) {
                starImageView.setImageLevel(2);
            } else if (starNum == (int) (Math.floor(rating) + 1)) {
                double lastStar = (float) (rating - Math.floor(rating));
                if (lastStar < 0.3) {
                    starImageView.setImageLevel(0);
                } else if (lastStar >= 0.7) {
                    starImageView.setImageLevel(2);
                } else {
                    starImageView.setImageLevel(1);
                }
            } else {
                starImageView.setImageLevel(0);
            }
        }
    }

    /**
     * 规范星星数目
     */
    public final void normalizeRating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5060409)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5060409);
            return;
        }
        // A negative value, such as one from a touch left of the view, becomes 0.
        if (rating < 0) {
            rating = 0;
        }
        int integerPartRating = (int) rating;
        if (halfStarEnable) {
            if (zeroStarEnable && rating == 0) {
                rating = 0;
            } else if (rating - integerPartRating > 0.5) {
                rating = integerPartRating + 1;
            } else {
                rating = (float) integerPartRating + 0.5F;
            }
        } else {
            // Without halves, the value moves up to the next whole star, so 2.3 and 2.0 both give
            // 3. A rating of 0 stays 0 only when zeroStarEnable is set; otherwise it becomes 1.
            if (zeroStarEnable) {
                if (rating != 0) {
                    rating = integerPartRating + 1;
                }
            } else {
                rating = integerPartRating + 1;
            }
        }
        // Clamping runs last, so the result of rounding up never exceeds the star count: with 5
        // stars, 4.8 rounds to 5 and stays there.
        if (rating > numStars) {
            rating = numStars;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 643866)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 643866);
        }
        if (!isIndicator) {
            int touchX = (int) event.getX();
            // touchX times numStars is integer math, done before the float division. Example:
            // width 500, 5 stars and x 230 give 1150 / 500 = 2.3, which normalizes to 2.5 with
            // halves on.
            rating = touchX * numStars / (float) getWidth();
            normalizeRating();
            setRating(rating);
            if (ratingChangeListener != null) {
                // The listener gets the snapped rating on every event of the gesture, with the
                // flag false on DOWN and MOVE and true only on UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ratingChangeListener.onRatingChanged(rating, true);
                } else {
                    ratingChangeListener.onRatingChanged(rating, false);
                }
            }
        }
        // performClick runs on every UP, in indicator mode too, so click listeners still fire.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every event keeps the rest of the gesture, including MOVE and UP,
        // coming to this view.
        return true;
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        ratingChangeListener = listener;
    }

    //------------------------get/set属性------------------------------//
    public void setSecondaryProgressDrawable(Drawable secondaryProgressDrawable) {
        if (PatchProxy.isSupport(new Object[]{secondaryProgressDrawable}, this, changeQuickRedirect, 14542794)) {
            PatchProxy.accessDispatch(new Object[]{secondaryProgressDrawable}, this, changeQuickRedirect, 14542794);
            return;
        }
        this.secondaryProgressDrawable = secondaryProgressDrawable;
        // Each drawable or spacing change rebuilds every star, because createStarView puts these
        // values into a star only when it builds it.
        updateStars();
    }

    public void setBackgroundStarDrawable(Drawable backgroundStarDrawable) {
        if (PatchProxy.isSupport(new Object[]{backgroundStarDrawable}, this, changeQuickRedirect, 4595774)) {
            PatchProxy.accessDispatch(new Object[]{backgroundStarDrawable}, this, changeQuickRedirect, 4595774);
            return;
        }
        this.backgroundStarDrawable = backgroundStarDrawable;
        updateStars();
    }

    public void setProgressStarDrawable(Drawable progressStarDrawable) {
        if (PatchProxy.isSupport(new Object[]{progressStarDrawable}, this, changeQuickRedirect, 6858608)) {
            PatchProxy.accessDispatch(new Object[]{progressStarDrawable}, this, changeQuickRedirect, 6858608);
            return;
        }
        this.progressStarDrawable = progressStarDrawable;
        updateStars();
    }

    public void setStarSpaceSize(float starSpaceSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(starSpaceSize)}, this, changeQuickRedirect, 2046004)) {
            PatchProxy.accessDispatch(new Object[]{new Float(starSpaceSize)}, this, changeQuickRedirect, 2046004);
            return;
        }
        this.starSpaceSize = starSpaceSize;
        updateStars();
    }

    public void setNumStars(int numStars) {
        if (PatchProxy.isSupport(new Object[]{new Integer(numStars)}, this, changeQuickRedirect, 811230)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(numStars)}, this, changeQuickRedirect, 811230);
            return;
        }
        this.numStars = numStars;
        // The stored rating survives the rebuild even if it exceeds the new count; with a rating
        // of 5 and 3 stars, all 3 are full.
        updateStars();
    }

    public void setRating(float rating) {
        if (PatchProxy.isSupport(new Object[]{new Float(rating)}, this, changeQuickRedirect, 12073857)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rating)}, this, changeQuickRedirect, 12073857);
            return;
        }
        this.rating = rating;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // The cast relies on every child being a star built by updateStars.
            ImageView v = (ImageView) getChildAt(i);
            updateStarImage(v, i, rating);
        }
    }

    public void setIndicator(boolean indicator) {
        isIndicator = indicator;
    }

    /**
     * 控制半星
     */
    public void setHalfStarEnable(boolean halfStarEnable) {
        // Takes effect at the next touch or setRating call; the stars on screen are not redrawn
        // here.
        this.halfStarEnable = halfStarEnable;
    }

    /**
     * 控制零星
     */
    public void setZeroStarEnable(boolean zeroStarEnable) {
        this.zeroStarEnable = zeroStarEnable;
    }
}
