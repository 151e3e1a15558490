/*
 * Draws the pull-to-refresh header: a pull image that grows with the drag, an animated image shown
 * while refreshing, and a line of tip text. The base layout drives it through onPullImpl,
 * refreshingImpl and resetImpl. Along the way, state flips between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH as the scaled drag height crosses headerHeight. headerHeight comes from
 * measurePullImage, which updatePullImage and setDefaultPullImageUri rerun after they put the
 * default pull image back. The set…Uri methods load replacement images through loadDrawable, and
 * most methods first offer the call to PatchProxy, skipping their own body when that dispatch is
 * taken.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.ForkPixelUtil;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.meituan.android.mrn.util.DioUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.dio.utils.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PullRefreshLoadingLayout extends com.handmark.pulltorefresh.library.internal.LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int PULL_TO_REFRESH = 1;
    public static int RELEASE_TO_REFRESH = 2;

    public static final int LOADING_WIDTH_DP = 21;
    public static final int LOADING_HEIGHT_DP = 21;

    /**
     * Current phase, PULL_TO_REFRESH or RELEASE_TO_REFRESH; resetImpl sets it to PULL_TO_REFRESH,
     * and onPullImpl is the only method that switches between the two.
     */
    public int state;

    public ImageView pullImageView;
    /**
     * Image shown once the drag passes the threshold; pullDrawableHeight caches its intrinsic
     * height, which becomes the view height in release.
     */
    public Drawable pullDrawable;
    public int pullDrawableHeight;
    /**
     * Image shown while pulling below the threshold; updatePullImage puts it back, and
     * setDefaultPullImageUri replaces it.
     */
    public Drawable defaultPullDrawable;
    public ImageView refreshingImageView;
    public Drawable refreshingDrawable;
    public TextView tipTextView;

    public boolean pullImageVisible;
    public boolean frameImageVisible;
    /**
     * Set by setPullImageDrawable and by f; it also decides whether updatePullImage restores
     * defaultPullDrawable.
     */
    public boolean customPullImage;

    /**
     * Measured pull image height in pixels; it is both the drag threshold and the unit that
     * onPullImpl multiplies by scaleOfLayout.
     */
    public int headerHeight;

    @SuppressLint("NewApi")
    public PullRefreshLoadingLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9634531)) {
            PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, 9634531);
            return;
        }

        pullImageVisible = true;
        frameImageVisible = true;
        customPullImage = false;

        // With this layout passed as root, the inflated views are attached here and inflate
        // returns this layout, so the lookups below find its own children.
        ViewGroup loadView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.mrn_pull_refresh_header_loading_view, this);
        pullImageView = loadView.findViewById(R.id.pull_to_refresh_image);
        pullImageView.setImageResource(R.drawable.mrn_pull_new_image);
        // Captured before any custom image is set, so updatePullImage always has a fallback.
        defaultPullDrawable = pullImageView.getDrawable();
        // headerHeight must be set before resetImpl() and before any onPullImpl() call, because
        // onPullImpl() scales against it; if it is left at 0, every drag counts as past the threshold.
        measurePullImage();
        // Loaded again from the same resource, so the release image can later be replaced without
        // touching defaultPullDrawable.
        pullDrawable = getResources().getDrawable(R.drawable.mrn_pull_new_image);
        pullDrawableHeight = pullDrawable.getIntrinsicHeight();

        refreshingImageView = loadView.findViewById(R.id.refreshing_image);
        refreshingImageView.setImageResource(R.drawable.mrn_pulltorefresh_center_animation);
        refreshingDrawable = refreshingImageView.getDrawable();

        tipTextView = loadView.findViewById(R.id.tipTextView);

        // Puts the views in the pull state: pull image visible and anchored, refreshing image
        // hidden and stopped.
        resetImpl();
    }

    @Override
    public void setPullImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, 14996219)) {
            PatchProxy.accessDispatch(new Object[]{ visibility }, this, changeQuickRedirect, 14996219);
            return;
        }

        // Any value other than VISIBLE, including GONE, counts as hidden for onPullImpl() and
        // refreshingImpl().
        if (visibility == View.VISIBLE) {
            pullImageVisible = true;
        } else {
            pullImageVisible = false;
        }
        pullImageView.setVisibility(visibility);
    }

    @Override
    public void setFrameImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, 14025670)) {
            PatchProxy.accessDispatch(new Object[]{ visibility }, this, changeQuickRedirect, 14025670);
            return;
        }

        if (visibility == View.VISIBLE) {
            frameImageVisible = true;
        } else {
            frameImageVisible = false;
        }
        // As with the pull image, any value but VISIBLE clears frameImageVisible, which keeps
        // refreshingImpl from showing or starting the refreshing image.
        refreshingImageView.setVisibility(visibility);
    }

    @Override
    public void setPullImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 8711706)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 8711706);
            return;
        }

        // A null drawable is ignored, leaving both the image and customPullImage unchanged.
        if (drawable != null) {
            // Once this is set, onPullImpl() stops resizing and swapping the pull image, and
            // updatePullImage only rewinds it.
            customPullImage = true;
            pullImageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setFrameImageBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 5383992)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 5383992);
            return;
        }

        // Sets the refreshing view's image drawable; refreshingImpl starts it if it is an
        // AnimationDrawable, and a later setRefreshingImageUri replaces it.
        refreshingImageView.setImageDrawable(drawable);
    }

    private int getLoadingViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2389701)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2389701);
        }

        // Fixed 21 dp size of the anchored pull image, converted to pixels by ForkPixelUtil and
        // truncated to int.
        return (int) ForkPixelUtil.toPixelFromDIP(LOADING_HEIGHT_DP);
    }

    private int getLoadingViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11501448)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11501448);
        }

        return (int) ForkPixelUtil.toPixelFromDIP(LOADING_WIDTH_DP);
    }

    /**
     * Left empty because the phase change happens inside onPullImpl, by comparing the drag height
     * with headerHeight.
     */
    @Override
    public void pullToRefreshImpl() {
    }

    @Override
    public void releaseToRefreshImpl() {
    }

    private void setPullImageHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, 16392544)) {
            PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, 16392544);
            return;
        }

        // Only the height changes on the existing params, so the anchoring rules set by
        // updatePullImage stay in place.
        ViewGroup.LayoutParams params = pullImageView.getLayoutParams();
        params.height = height;
        pullImageView.setLayoutParams(params);
    }

    /**
     * Turns the drag ratio into a height and compares it with headerHeight. With headerHeight 60,
     * a scale of 0.5 gives 30, so in pull state the image becomes 30 px tall. A scale of 1.2 gives
     * 72, so the view takes pullDrawable at pullDrawableHeight, starts animating and enters
     * release. Falling back to 0.9 gives 54, which restores the pull image and state.
     */
    @Override
    public void onPullImpl(float scaleOfLayout) {
        if (PatchProxy.isSupport(new Object[]{scaleOfLayout}, this, changeQuickRedirect, 977062)) {
            PatchProxy.accessDispatch(new Object[]{scaleOfLayout}, this, changeQuickRedirect, 977062);
            return;
        }

        // With the pull image hidden or custom, there is no resizing, no state change and no tip
        // update.
        if (!pullImageVisible || customPullImage) {
            return;
        }

        float layoutHeight = scaleOfLayout * headerHeight;
        if (PULL_TO_REFRESH == state) {
            if (layoutHeight < headerHeight) {
                // The cast truncates, so a height of 30.7 becomes 30.
                setPullImageHeight((int)layoutHeight);
                tipTextView.setText("下拉刷新");
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLoadingViewWidth(), pullDrawableHeight);
                pullImageView.setLayoutParams(params);
                pullImageView.setImageDrawable(pullDrawable);

                controlAnimation(pullImageView, true);
                // After this switch, later calls in the same gesture take the release branch
                // below.
                state = RELEASE_TO_REFRESH;
                tipTextView.setText("松手刷新");
            }
        } else if (RELEASE_TO_REFRESH == state) {
            // Uses < like the pull branch, so a height exactly equal to headerHeight stays in
            // release.
            if (layoutHeight < headerHeight) {
                updatePullImage();
                state = PULL_TO_REFRESH;
                tipTextView.setText("下拉刷新");
            }
        }
    }

    /**
     * The pull image is made INVISIBLE, so it keeps its space, and is stopped. The refreshing
     * image is shown and started only if its visibility was not turned off.
     */
    @Override
    public void refreshingImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10081955)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10081955);
            return;
        }

        if (pullImageVisible) {
            pullImageView.setVisibility(View.INVISIBLE);
            controlAnimation(pullImageView, false);
        }
        if (frameImageVisible) {
            refreshingImageView.setVisibility(View.VISIBLE);
            controlAnimation(refreshingImageView, true);
        }

        tipTextView.setText("正在刷新…");
    }

    /**
     * Returns to the pull state; the constructor calls it too, so it also sets the first look.
     */
    @Override
    public void resetImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11384967)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11384967);
            return;
        }

        state = PULL_TO_REFRESH;

        // Stops whatever the pull view currently shows before updatePullImage swaps the drawable,
        // so an animation left from release is halted.
        controlAnimation(pullImageView, false);
        if (pullImageVisible) {
            updatePullImage();
            pullImageView.setVisibility(View.VISIBLE);
        } else {
            pullImageView.setVisibility(View.INVISIBLE);
        }

        controlAnimation(refreshingImageView, false);
        refreshingImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the pull image when it is non-null and always overwrites customPullImage, so passing
     * false lets onPullImpl resize the image again even after setPullImageDrawable set the flag.
     */
    @Override
    public void f(Drawable imageDrawable, boolean custom) {
        if (PatchProxy.isSupport(new Object[]{imageDrawable, custom ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 13241705)) {
            PatchProxy.accessDispatch(new Object[]{imageDrawable, custom ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 13241705);
            return;
        }

        if (imageDrawable != null) {
            pullImageView.setImageDrawable(imageDrawable);
        }
        customPullImage = custom;
    }

    public Drawable loadDrawable(String path, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{path, bundleName}, this, changeQuickRedirect, 7879175)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{path, bundleName}, this, changeQuickRedirect, 7879175);
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Drawable drawable = null;
        Uri uri = Uri.parse(path);
        if (uri == null) {
            return null;
        }

        String uriString = uri.toString();

        if (TextUtils.isEmpty(uri.getScheme())) {
            int drawableResId = ResourceDrawableIdHelper.getInstance().getResourceDrawableId(getContext(), uriString);
            // An id of 0 or below means the name did not resolve, leaving drawable null.
            if (drawableResId > 0) {
                drawable = getResources().getDrawable(drawableResId);
            }
        } else if (TextUtils.equals(uri.getScheme(), "asset")) {
            String imageName = null;
            // The asset name is whatever follows the first seven characters of the URI string;
            // seven or fewer leave no name, and the method returns null.
            if (uriString.length() > 7) {
                imageName = uriString.substring(7);
            }
            if (TextUtils.isEmpty(imageName)) {
                return null;
            }
            InputStream inputStream = null;
            try {
                inputStream = getResources().getAssets().open(imageName);
                drawable = Drawable.createFromStream(inputStream, uriString);
            } catch (IOException e) {
                // A read failure is printed, and the method returns the still-null drawable.
                e.printStackTrace();
            } finally {
                IoUtils.close(inputStream);
            }
        } else if (DioUtils.isDioUri(uri)) {
            InputStream inputStream = null;
            try {
                inputStream = DioUtils.getDioFile(uri).openInputStream();

                drawable = Drawable.createFromStream(inputStream, uriString);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(inputStream);
            }
        } else if (TextUtils.equals(uri.getScheme(), "file")) {
            InputStream inputStream = null;
            try {
                // The resolver comes from Privacy.createContentResolver for the given bundleName.
                inputStream = Privacy.createContentResolver(getContext(), bundleName).openInputStream(uri);
                drawable = Drawable.createFromStream(inputStream, uriString);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An unmatched scheme reaches here with drawable still null.
        return drawable;
    }

    /**
     * Acts only on AnimationDrawable content and leaves other drawables alone. Stopping first
     * makes start() begin again from the first frame, because start() does nothing on an animation
     * that is already running.
     */
    public final void controlAnimation(ImageView imageView, boolean isAnimated) {
        if (PatchProxy.isSupport(new Object[]{imageView, isAnimated ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 15141290)) {
            PatchProxy.accessDispatch(new Object[]{imageView, isAnimated ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 15141290);
            return;
        }

        Drawable image = imageView.getDrawable();
        if (image instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable)image;
            anim.stop();
            if (isAnimated) {
                anim.start();
            }
        }
    }

    /**
     * Called on reset and when the drag falls back below the threshold.
     */
    public final void updatePullImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8293685)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8293685);
            return;
        }

        // The pull image is re-anchored to the bottom-left corner of the refreshing image. This
        // undoes the bare params set in the release branch of onPullImpl().
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLoadingViewWidth(), getLoadingViewHeight());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.refreshing_image);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.refreshing_image);
        pullImageView.setLayoutParams(params);

        if (customPullImage) {
            // A custom image is kept but rewound to frame 0, so the next pull starts from its
            // first frame.
            Drawable image = pullImageView.getDrawable();
            if (image instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable)image;
                anim.stop();
                anim.selectDrawable(0);
            }
        } else {
            // Restoring the default and then remeasuring keeps headerHeight in step with the image
            // that onPullImpl scales.
            pullImageView.setImageDrawable(defaultPullDrawable);
            measurePullImage();
        }
    }

    /**
     * Replaces only the release image; if loading fails, nothing changes.
     */
    public void setPullImageUri(String path, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{path, bundleName}, this, changeQuickRedirect, 10214877)) {
            PatchProxy.accessDispatch(new Object[]{path, bundleName}, this, changeQuickRedirect, 10214877);
            return;
        }

        Drawable drawable = loadDrawable(path, bundleName);
        if (drawable != null) {
            pullDrawable = drawable;
            pullDrawableHeight = pullDrawable.getIntrinsicHeight();
            // The release image is swapped on screen only while release is showing. Otherwise it
            // is stored and applied at the next crossing.
            if (state == RELEASE_TO_REFRESH) {
                pullImageView.setImageDrawable(pullDrawable);
            }
        }
    }

    public void setRefreshingImageUri(String path, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{path, bundleName}, this, changeQuickRedirect, 3674176)) {
            PatchProxy.accessDispatch(new Object[]{path, bundleName}, this, changeQuickRedirect, 3674176);
            return;
        }

        // The new image shows at once; if it is an AnimationDrawable, refreshingImpl starts it.
        Drawable drawable = loadDrawable(path, bundleName);
        if (drawable != null) {
            refreshingDrawable = drawable;
            refreshingImageView.setImageDrawable(refreshingDrawable);
        }
    }

    /**
     * Uses the one loaded drawable as both the pull image and the release image.
     */
    public void setDefaultPullImageUri(String path, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{path, bundleName}, this, changeQuickRedirect, 7364601)) {
            PatchProxy.accessDispatch(new Object[]{path, bundleName}, this, changeQuickRedirect, 7364601);
            return;
        }

        Drawable drawable = loadDrawable(path, bundleName);
        if (drawable != null) {
            defaultPullDrawable = drawable;
            pullDrawable = drawable;
            pullDrawableHeight = pullDrawable.getIntrinsicHeight();
            if (state == RELEASE_TO_REFRESH) {
                pullImageView.setImageDrawable(pullDrawable);
            } else {
                pullImageView.setImageDrawable(drawable);
                // Remeasured because headerHeight follows the pull image. In release state this is
                // skipped, and the next updatePullImage restores the new default and measures it.
                measurePullImage();
            }
        }
    }

    public final void measurePullImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15904480)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15904480);
            return;
        }

        ViewGroup.LayoutParams lp = pullImageView.getLayoutParams();
        // With no params yet, the view is measured at the fixed 21 dp loading size.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(getLoadingViewWidth(), getLoadingViewHeight());
        }
        // Width is forced exactly and height is left UNSPECIFIED, so headerHeight is the height
        // the ImageView asks for with its current drawable, not a parent limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        int lpHeight = lp.height;
        int heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.UNSPECIFIED);
        pullImageView.measure(widthSpec, heightSpec);

        headerHeight = pullImageView.getMeasuredHeight();
    }

    public void setTipVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 11547353)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 11547353);
            return;
        }

        if (visible) {
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            tipTextView.setVisibility(View.INVISIBLE);
        }
    }
}
