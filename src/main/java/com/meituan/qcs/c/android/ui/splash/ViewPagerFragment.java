/*
 * Shows one page of the splash pager, chosen by an index that newInstance stores in the arguments
 * bundle. onCreate picks a bitmap colour config from the device model. onCreateView then decodes
 * that page's top image scaled to the screen height, along with its bottom image and indicator,
 * and shows the skip control only on the last page. Pressing skip reports a login start and
 * subscribes a LoginSubscriber to UserManager.getUser, bound to the fragment's DESTROY event. That
 * subscriber calls back into checkPermissions, which requests location and phone permissions, and
 * the callback then opens MainActivity.
 */
package com.meituan.qcs.c.android.ui.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.basesdk.user.UserManager;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.privacy.PrivacyHelper;
import com.meituan.android.qcsc.business.statistics.LayoutAreaPresenter;
import com.meituan.android.qcsc.business.util.permission.PermissionHelper;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.qcs.c.android.R;
import com.meituan.qcs.c.android.ui.imagepicker.util.ImageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ViewPagerFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Indexed by page: pages 0 to 2 each have a top and a bottom image, but only pages 0 and 1
     * have an indicator, so the last page is the one whose index equals indicatorImages.length.
     */
    public static final int[] topImages;
    public static final int[] bottomImages;
    public static final int[] indicatorImages;
    // Device models that get full-colour bitmaps
    public static final String[] deviceModels;
    /**
     * Shared by every decode in onCreateView, so inJustDecodeBounds and inSampleSize must be reset
     * between passes; it is created in onCreate, which the fragment lifecycle runs before
     * onCreateView.
     */
    public BitmapFactory.Options bitmapOptions;
    public static final String tagName = "ViewPagerFragment";
    /**
     * Arguments key holding the page index; when there are no arguments, the index reads as -1.
     */
    public static final String extraResId = "extra_resid";

    static {
        topImages = new int[]{R.drawable.img_splash_top_1, R.drawable.img_splash_top_2, R.drawable.img_splash_top_3};
        bottomImages = new int[]{R.drawable.img_splash_bottom_1, R.drawable.img_splash_bottom_2, R.drawable.img_splash_bottom_3};
        indicatorImages = new int[]{R.drawable.img_splash_indicate_1, R.drawable.img_splash_indicate_2};
        deviceModels = new String[]{"Nexus 6P"};
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "93cf866c2f28f7d86b5878775a0e9925", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "93cf866c2f28f7d86b5878775a0e9925");
            return;
        }
        super.onCreate(bundle);
        this.bitmapOptions = new BitmapFactory.Options();
        // Build.MODEL may be empty; the loop is then skipped and the model counts as unlisted.
        String str = Build.MODEL;
        boolean isListedModel = false;
        if (!TextUtils.isEmpty(str)) {
            for (String model : deviceModels) {
                if (model.equals(str)) {
                    isListedModel = true;
                    break;
                }
            }
        }
        if (isListedModel) {
            this.bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        } else {
            // RGB_565 uses two bytes per pixel instead of four and has no alpha, which halves
            // bitmap memory on unlisted devices.
            this.bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        int i;
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3fc5c8dd3afc803d086d599a9988af46", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3fc5c8dd3afc803d086d599a9988af46");
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            i = arguments.getInt(extraResId, -1);
        } else {
            i = -1;
        }
        // Inflated without a parent, so the root element's layout parameters are not applied here.
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_splash_viewpager, null);
        ImageView topImageView = (ImageView) linearLayout.findViewById(R.id.splash_iv_top);
        ImageView bottomImageView = (ImageView) linearLayout.findViewById(R.id.splash_iv_bottom);
        ImageView indicatorImageView = (ImageView) linearLayout.findViewById(R.id.splash_iv_indicate);
        View skipView = linearLayout.findViewById(R.id.splash_skip);
        skipView.setOnClickListener(v -> onSkipClicked(this, v));
        // Only page 2, the last of three, shows the skip control; the other pages set it to
        // INVISIBLE (4), which still takes up layout space, rather than GONE.
        if (i == topImages.length - 1) {
            skipView.setVisibility(0);
        } else {
            skipView.setVisibility(4);
        }
        // Without a valid index the images stay empty and only the skip visibility is set.
        if (!(i == -1 || i >= topImages.length)) {
            // This first pass only fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            this.bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), topImages[i], this.bitmapOptions);
            int width = this.bitmapOptions.outWidth;
            int height = this.bitmapOptions.outHeight;
            int screenHeight = DensityUtil.getScreenHeight(getActivity());
            int marginPx = DensityUtil.dp2px(getActivity(), 59.0f);
            // The top image fills three fifths of the screen minus the margin
            int targetHeight = screenHeight / 5 * 3 - marginPx;
            // The requested width keeps the image's aspect ratio at the target height. For
            // example, a screen height of 1920 and a margin of 177 px give 1920 / 5 * 3 - 177 =
            // 975, and a 1080 x 1200 image then requests 975 * 1080 / 1200 = 877 by 975.
            int sampleSize = ImageUtil.calculateInSampleSize(width, height, targetHeight * width / height, targetHeight);
            this.bitmapOptions.inSampleSize = sampleSize;
            // This must be switched back off, otherwise the next decodeResource returns no bitmap.
            this.bitmapOptions.inJustDecodeBounds = false;
            long nanoTime = System.nanoTime();
            topImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), topImages[i], this.bitmapOptions));
            // The timing covers only the top image decode and is reported in seconds, only for the
            // last page; for example, 45,000,000 ns becomes "0.045".
            if (i == indicatorImages.length) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("loading_time", String.valueOf(((float) (System.nanoTime() - nanoTime)) / 1.0E9f));
                EventReporter.reportEvent(this, "b_qh7u4ty1", hashMap);
            }
            // Reset so the bottom image decodes at full size instead of inheriting the top image's
            // sample size; it still uses the colour config chosen in onCreate.
            this.bitmapOptions.inSampleSize = 1;
            bottomImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), bottomImages[i], this.bitmapOptions));
            // indicatorImages has no entry for the last page, so the indicator is hidden there;
            // indexing that array with 2 would throw.
            if (i == indicatorImages.length) {
                indicatorImageView.setVisibility(4);
            } else {
                indicatorImageView.setVisibility(0);
                indicatorImageView.setImageResource(indicatorImages[i]);
            }
        }
        return linearLayout;
    }

    /**
     * Builds the page for index i; the index is kept in the arguments rather than a field, so it
     * survives the fragment being recreated.
     */
    public static ViewPagerFragment newInstance(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "06a5b9c75c53a19d62529f4f7b0c72b0", 4611686018427387904L)) {
            return (ViewPagerFragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "06a5b9c75c53a19d62529f4f7b0c72b0");
        }
        ViewPagerFragment viewPagerFragment = new ViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(extraResId, i);
        viewPagerFragment.setArguments(bundle);
        return viewPagerFragment;
    }

    private void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdd448d55f42a8cfeed6248696cdd46e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdd448d55f42a8cfeed6248696cdd46e");
            return;
        }
        LayoutAreaPresenter.reportLoginStart(this, 2);
        // bindUntilEvent(DESTROY) stops delivering the user once the fragment is destroyed.
        Observable observable = UserManager.getUser(getActivity()).compose(bindUntilEvent(FragmentEvent.DESTROY));
        observable.subscribe(new LoginSubscriber(this));
    }

    /**
     * Static target of the skip click lambda; it receives the fragment explicitly.
     */
    public static void onSkipClicked(ViewPagerFragment viewPagerFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{viewPagerFragment, view}, null, changeQuickRedirect, true, "adcb140a839d99cfb6e95c6e5594952a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewPagerFragment, view}, null, changeQuickRedirect, true, "adcb140a839d99cfb6e95c6e5594952a");
            return;
        }
        // Leave fullscreen mode before moving on
        viewPagerFragment.getActivity().getWindow().setFlags(2048, 2048);
        // login runs after the window flag change; its result, through LoginSubscriber, leads to
        // checkPermissions.
        viewPagerFragment.login();
    }

    public static void checkPermissions(ViewPagerFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "aaf744f57436689fdef29c67bda01764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "aaf744f57436689fdef29c67bda01764");
            return;
        }
        // Requests continuous location and phone-read permissions through PermissionHelper under
        // the privacy token; either outcome opens MainActivity through OpenMainPermissionCallback.
        PermissionHelper.requestPermissions(fragment.getActivity(), new OpenMainPermissionCallback(fragment), PrivacyHelper.getPrivacyToken(), "Locate.continuous", "Phone.read");
    }

    private void requestPermissions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aaf744f57436689fdef29c67bda01764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aaf744f57436689fdef29c67bda01764");
            return;
        }
        // Makes the same request as checkPermissions, on behalf of this fragment.
        PermissionHelper.requestPermissions(getActivity(), new OpenMainPermissionCallback(this), PrivacyHelper.getPrivacyToken(), "Locate.continuous", "Phone.read");
    }
}
