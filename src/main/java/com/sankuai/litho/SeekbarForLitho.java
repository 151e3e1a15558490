/*
 * A horizontal star rating view: during measurement it loads a light and a grey image through an
 * ImageLoader, and once both bitmaps arrive it builds one PartialView per star and shades the
 * stars to match current out of max. Each PartialView stacks a start-clipped light image under an
 * end-clipped grey image, so complementary clip levels show a partly lit star. setCurrent repaints
 * existing stars at once. New URLs take effect only after show() or setData clears imgLoaded and
 * requests layout, which makes onMeasure load the images again.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.dynamiclayout.controller.presenter.ImageLoader;
import com.meituan.android.dynamiclayout.viewnode.SeekbarViewTagData;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class SeekbarForLitho extends LinearLayout {

    public boolean imgLoaded;

    public int numStars;
    public int max;
    /**
     * Starts at -1 so initRatingView skips shading until setCurrent has stored a non-negative
     * value.
     */
    public float current = -1;

    /**
     * verifyParamsValue clamps this to the range 0.1 to 1.
     */
    public float stepSize = 1;
    /**
     * Used only by the single-star progress formula; setInterval stores negative input as 0.
     */
    public float interval;

    public int starWidth;
    public int starHeight;

    public String greyUrl;
    public String lightUrl;

    public Drawable greyDrawable;
    public Drawable lightDrawable;

    public ImageLoader imageLoader;

    public List<PartialView> partialViews;

    public SeekbarForLitho(Context context) {
        super(context);
        AccessibilityUtils.makeCustomViewLikeComponentHost(this);
        // Fields still hold their defaults here, so numStars 0 becomes 5; both drawables are null,
        // so initRatingView returns without adding stars, and the stars are built later from
        // onDrawableReady.
        verifyParamsValue();

        initRatingView();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private void verifyParamsValue() {
        if (numStars <= 0) {
            numStars = 5;
        }

        if (stepSize > 1) {
            stepSize = 1;
        } else if (stepSize < 0.1f) {
            stepSize = 0.1f;
        }
    }

    private void initRatingView() {
        if (lightDrawable == null || greyDrawable == null) {
            return;
        }

        // Rebuilding on each image load drops the previous stars, so no stale views or list
        // entries remain.
        removeAllViews();

        if (partialViews != null) {
            partialViews.clear();
        } else {
            partialViews = new ArrayList<>();
        }

        //暂时只支持横向排列
        for (int i = 1; i <= numStars; i++) {
            // Tags are 1-based indexes that setRating compares with the ceiling of the progress.
            PartialView partialView = getPartialView(i, lightDrawable, greyDrawable);
            addView(partialView);
            partialViews.add(partialView);
        }

        if (current >= 0 && max > 0 && numStars > 0) {
            if (numStars == 1) {
                // With current 3, max 5 and interval 0.5, this gives (3 + 2*0.5) / (5 + 4*0.5) =
                // 4/7 ≈ 0.57, so the single star is about 57% lit.
                setRating((float) ((current + (Math.ceil(current) - 1) * interval) / (max + (Math.ceil(max) - 1) * interval)));
            } else {
                // Scales current to a star count: current 7, max 10 and 5 stars give 3.5.
                setRating(current / max * numStars);
            }
        }
    }

    private PartialView getPartialView(int index, Drawable lightDrawable, Drawable greyDrawable) {

        PartialView partialView = new PartialView(getContext(), starWidth, starHeight);

        partialView.setTag(index);
        partialView.setLightDrawable(lightDrawable);//亮的
        partialView.setGreyDrawable(greyDrawable);//灰的

        return partialView;

    }

    public void setNumStars(int numStars) {
        // Zero is accepted; with zero stars no stars are built and no rating is applied.
        if (numStars < 0) {
            return;
        }
        this.numStars = numStars;
    }

    public void setMax(int max) {
        if (max < 0) {
            return;
        }
        this.max = max;
    }

    /**
     * Negative input is ignored and the previous value stays.
     */
    public void setCurrent(float current) {
        if (current < 0) {
            return;
        }
        this.current = current;

        //立即更新
        if (max > 0 && numStars > 0) {
            if (numStars == 1) {
                //如果只有一个星的情况下，他的最小间隔是这个星
                setRating((float) ((current + (Math.ceil(current) - 1) * interval) / (max + (Math.ceil(max) - 1) * interval)));
            } else {
                setRating(current / max * numStars);
            }
        }
    }

    /**
     * For progress 3.5 the ceiling is 4, so stars 1 to 3 are fully lit, star 4 is half lit and
     * star 5 is grey; for progress 3.0, star 3 takes setProgress and shows fully lit.
     */
    private void setRating(float progress) {
        if (partialViews == null || partialViews.size() <= 0) {
            return;
        }
        for (PartialView partialView : partialViews) {
            // The tag is the Integer index set in getPartialView.
            double index = (double) (Integer) partialView.getTag();
            if (index > Math.ceil(progress)) {
                partialView.allGrey();
            } else if (index == Math.ceil(progress)) {
                partialView.setProgress(progress);
            } else {
                partialView.allLight();
            }
        }
    }

    /**
     * 提交数据，并重新加载图片
     */
    @Deprecated
    public void setData(ViewTagData data) {

        // Without a loader none of the data is applied.
        if (imageLoader == null) {
            return;
        }

        if (data instanceof SeekbarViewTagData) {

            SeekbarViewTagData seekbar = (SeekbarViewTagData) data;

            // numStars, interval and max are set before setCurrent so its immediate repaint uses
            // the new values.
            setNumStars(seekbar.getNumStars());
            setInterval(seekbar.getInterval());
            setMax(seekbar.getMax());
            setCurrent(seekbar.getCurrent());

            String _lightUrl = seekbar.getLightUrl();

            if (!TextUtils.isEmpty(_lightUrl)) {
                lightUrl = _lightUrl;
                lightDrawable = null;//这里的drawable就过时了，所以需要清空了重新加载
            }

            String _greyUrl = seekbar.getGreyUrl();

            if (!TextUtils.isEmpty(_greyUrl)) {
                greyUrl = _greyUrl;
                greyDrawable = null;//这里的drawable就过时了，所以需要清空了重新加载
            }

            // Clearing the flag and requesting layout makes the next onMeasure load both images
            // again.
            imgLoaded = false;

            //重新加载图片
            requestLayout();
        }
    }

    /**
     * 调用这个方法显示这个component
     */
    public void show() {

        //让他们有机会重新加载图片
        imgLoaded = false;
        requestLayout();
    }

    /**
     * Does not reset imgLoaded, so the new image loads only after show or setData.
     */
    public void setLightUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            lightUrl = url;
            lightDrawable = null;
        }
    }

    public void setGreyUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            greyUrl = url;
            greyDrawable = null;
        }
    }

    public void setInterval(float interval) {
        if (interval < 0) {
            this.interval = 0;
        } else {
            this.interval = interval;
        }
    }

    private void onDrawableReady() {

        // Each load callback calls this, so the first image to arrive returns here and the stars
        // are built only when the second one lands.
        if (lightDrawable == null || greyDrawable == null) {
            return;
        }

        //开始创建内部的bar视图
        initRatingView();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Loads run only once per imgLoaded cycle and only when both URLs and a loader are
        // present.
        if (!imgLoaded && !TextUtils.isEmpty(greyUrl) && !TextUtils.isEmpty(lightUrl) && imageLoader != null) {

            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            final int height = View.MeasureSpec.getSize(heightMeasureSpec);

            if (width > 0 && numStars > 0) {
                // A 300 px width with 5 stars gives stars 60 px wide; a zero width keeps the
                // previous starWidth.
                starWidth = width / numStars;
            }

            if (height > 0) {
                starHeight = height;
            }

            imageLoader.loadImage(lightUrl, null, starWidth, starHeight, new ImageLoader.Callback() {
                @Override
                public void onLoadImage(Bitmap bitmap) {
                    // If either load fails its drawable stays null, and onDrawableReady never
                    // builds the stars.
                    lightDrawable = new BitmapDrawable(getResources(), bitmap);
                    onDrawableReady();
                }

                @Override
                public void onLoadImageFailed(Drawable errorDrawable) {
                    /* do nothing */
                }
            });

            imageLoader.loadImage(greyUrl, null, starWidth, starHeight, new ImageLoader.Callback() {
                @Override
                public void onLoadImage(Bitmap bitmap) {
                    greyDrawable = new BitmapDrawable(getResources(), bitmap);
                    onDrawableReady();
                }

                @Override
                public void onLoadImageFailed(Drawable errorDrawable) {
                    /* do nothing */
                }
            });

            // Set right after both requests, whatever their outcome, so later measure passes do
            // not request again until show or setData resets it.
            imgLoaded = true;

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static class PartialView extends FrameLayout {

        public ImageView greyView;
        public ImageView lightView;

        public PartialView(@NonNull Context context, int starWidth, int starHeight) {
            super(context);

            // A zero size from an unmeasured parent becomes WRAP_CONTENT.
            starWidth = starWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : starWidth;
            starHeight = starHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : starHeight;


            // Both layers share these params so they cover the same area.
            final ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(starWidth,
                    starHeight);

            //以下顺序非常重要，按照层级从下到上依次加入(因为有透明图，即使亮的F层级比灰的低，也会显示出来)
            //亮的，level=0的情况下是空白图片，所以不会显示
            lightView = new ImageView(getContext());
            lightView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Added first, so the light layer lies under the grey layer in drawing order.
            addView(lightView, p);

            //灰的
            greyView = new ImageView(getContext());
            greyView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(greyView, p);

            //初始为全灰
            lightView.setImageLevel(0);
            // On a ClipDrawable, level 0 draws nothing and 10000 draws the whole image.
            greyView.setImageLevel(10000);
        }

        public void setLightDrawable(Drawable drawable) {

            // Without constant state the drawable cannot be copied, so this star keeps whatever
            // image it had.
            if (drawable.getConstantState() == null) {
                return;
            }

            // Each star gets its own drawable instance from the shared constant state, so one
            // star's level does not change the others.
            ClipDrawable clipDrawable = new ClipDrawable(
                    drawable.getConstantState().newDrawable(),
                    Gravity.START,
                    ClipDrawable.HORIZONTAL);
            lightView.setImageDrawable(clipDrawable);
        }

        public void setGreyDrawable(Drawable drawable) {

            if (drawable.getConstantState() == null) {
                return;
            }

            // END gravity keeps the right part of the grey image, so the grey shrinks from the
            // left as the light grows from the start.
            ClipDrawable clipDrawable = new ClipDrawable(
                    drawable.getConstantState().newDrawable(),
                    Gravity.END,
                    ClipDrawable.HORIZONTAL);
            greyView.setImageDrawable(clipDrawable);
        }

        public void setProgress(float progress) {
            //设置图层的亮的部分
            int lightProgress = (int) (progress % 1 * 10000);
            // A whole-number progress leaves a remainder of 0, which would otherwise show the star
            // empty.
            lightProgress = lightProgress == 0 ? 10000 : lightProgress;//取余为0时用10000表示全亮
            lightView.setImageLevel(lightProgress);
            greyView.setImageLevel(10000 - lightProgress);
        }

        public void allLight() {
            lightView.setImageLevel(10000);
            greyView.setImageLevel(0);
        }

        public void allGrey() {
            lightView.setImageLevel(0);
            greyView.setImageLevel(10000);
        }

    }
}
