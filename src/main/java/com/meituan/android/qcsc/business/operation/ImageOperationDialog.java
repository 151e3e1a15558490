/*
 * Shows a dialog built around one image, in one of two modes: a normal mode driven by an
 * OperationModel whose image can open a jump URL, and a share mode that shows a given image plus
 * an optional share button. The two static show methods pack their inputs into fragment arguments
 * and add the dialog by TAG. onCreate reads those arguments back into fields, which initViews,
 * onClick, onSaveInstanceState and onShareResult then share. Taps dismiss the dialog and log
 * analytics events tagged with pageCid. The share button starts a share through ShareManager with
 * this dialog as listener, and the result callback logs the channel or shows a toast on failure.
 * Each method except the empty onShareEmptyCallback first asks PatchProxy whether the call is
 * redirected and, if so, skips its own body.
 */
package com.meituan.android.qcsc.business.operation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.operation.image.ImageLoadTarget;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.share.ShareListener;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.ShareParams;
import com.sankuai.android.share.constant.ShareStatus;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.squareup.d.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the single click listener for the close button, the root view, the image and the share
 * button, and as the ShareListener that ShareManager reports results to.
 */
public class ImageOperationDialog extends DialogFragment implements View.OnClickListener, ShareListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These keys are used both for the arguments bundle and for the saved-state bundle, so
     * onCreate reads either one with the same names.
     */
    private static final String EXTRA_OPERATION_OBJ = "extra_operation_data";
    private static final String EXTRA_SHARE_BTN_URL = "extra_share_btn_url";
    private static final String EXTRA_SHARE_IMAGE_URL = "extra_share_image_url";
    private static final String EXTRA_OPERATION_TYPE = "extra_operation_type";
    private static final String EXTRA_PAGE_CID = "extra_page_cid";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_FIRST_ORDER = "extra_first_order";

    /**
     * Values of operationType. Any other value matches no branch in initViews, so no image URL is
     * chosen, and closing the dialog then logs no event.
     */
    private static final int NORMAL_OPRATION = 0;
    public static final int SHARE_OPRATION = 1;

    /**
     * The image is DIALOG_SCALE of the screen width wide, and its height is that width times
     * NORMAL_OPERATION_SCALE or SHARE_OPERATION_SCALE depending on operationType.
     */
    private static final float DIALOG_SCALE = 0.8f;
    private static final double NORMAL_OPERATION_SCALE = 1.3;
    private static final double SHARE_OPERATION_SCALE = 1.2;
    private static final String TAG = "image_operation";

    private ImageView operationImageView;
    /**
     * Filled only in onCreate. showShareDialog puts no model into the arguments, so this is null
     * in share mode.
     */
    private OperationModel operationData;
    private String shareBtnUrl;
    private String shareImageUrl;
    private int operationType;
    private String pageCid;
    private String orderId;
    private boolean firstOrder;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, which is
     * why all inputs travel through the arguments bundle instead.
     */
    public ImageOperationDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], void.class);
        }
    }

    public static void showOperationDialog(BaseActivity activity, OperationModel operationModel, int type,
                                           String pageCid, String cityId, boolean firstOrder) {

        if (PatchProxy.isSupport(new Object[]{activity, operationModel,
                NORMAL_OPRATION, pageCid, cityId, new Byte((byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{BaseActivity.class,
                OperationModel.class, int.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, operationModel,
                    NORMAL_OPRATION, pageCid, cityId, new Byte((byte) 0)}, null, changeQuickRedirect, true, "", new Class[]{BaseActivity.class,
                    OperationModel.class, int.class, String.class, String.class, boolean.class}, void.class);

        } else {
            // Builds normal-mode arguments: the model, the mode constant, pageCid, cityId under
            // the order key, and false for the first-order flag.
            ImageOperationDialog dialog = new ImageOperationDialog();
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_OPERATION_OBJ, operationModel);
            args.putInt(EXTRA_OPERATION_TYPE, NORMAL_OPRATION);
            args.putString(EXTRA_PAGE_CID, pageCid);
            args.putString(EXTRA_ORDER_ID, cityId);
            args.putBoolean(EXTRA_FIRST_ORDER, false);
            dialog.setArguments(args);

            FragmentManager manager = activity.getSupportFragmentManager();
            // With no FragmentManager the method returns without showing anything.
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(dialog, TAG);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state; in that case the dialog may be missing after a restore instead
                // of the commit throwing.
                transaction.commitAllowingStateLoss();
            }
        }

    }

    public static void showShareDialog(BaseActivity activity, String imageUrl, String shareLogoUrl,
                                       int type, String pageCid, String cityId, boolean firstOrder) {

        if (PatchProxy.isSupport(new Object[]{activity, imageUrl, shareLogoUrl,
                SHARE_OPRATION, pageCid, cityId, new Byte(firstOrder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{BaseActivity.class,
                String.class, String.class, int.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, imageUrl, shareLogoUrl,
                    SHARE_OPRATION, pageCid, cityId, new Byte(firstOrder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", new Class[]{BaseActivity.class,
                    String.class, String.class, int.class, String.class, String.class, boolean.class}, void.class);

        } else {
            // Share mode: imageUrl becomes the main picture, shareLogoUrl the share button's
            // image, and firstOrder is carried through for the analytics maps.
            ImageOperationDialog dialog = new ImageOperationDialog();
            Bundle args = new Bundle();
            args.putString(EXTRA_SHARE_BTN_URL, shareLogoUrl);
            args.putString(EXTRA_SHARE_IMAGE_URL, imageUrl);
            args.putInt(EXTRA_OPERATION_TYPE, SHARE_OPRATION);
            args.putString(EXTRA_PAGE_CID, pageCid);
            args.putString(EXTRA_ORDER_ID, cityId);
            args.putBoolean(EXTRA_FIRST_ORDER, firstOrder);
            dialog.setArguments(args);

            FragmentManager manager = activity.getSupportFragmentManager();
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(dialog, TAG);
                transaction.commitAllowingStateLoss();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (PatchProxy.isSupport(new Object[]{savedInstanceState, bundle}, this, changeQuickRedirect, false,
                    "", 4611686018427387904L, new Class[]{Bundle.class, Bundle.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState, bundle}, this, changeQuickRedirect, false,
                        "", new Class[]{Bundle.class, Bundle.class}, void.class);
            } else {
                // Restored values are read first.
                if (savedInstanceState != null) {
                    operationData = savedInstanceState.getParcelable(EXTRA_OPERATION_OBJ);
                    operationType = savedInstanceState.getInt(EXTRA_OPERATION_TYPE, 0);
                    shareBtnUrl = savedInstanceState.getString(EXTRA_SHARE_BTN_URL, null);
                    shareImageUrl = savedInstanceState.getString(EXTRA_SHARE_IMAGE_URL, null);
                    pageCid = savedInstanceState.getString(EXTRA_PAGE_CID);
                    orderId = savedInstanceState.getString(EXTRA_ORDER_ID);
                    firstOrder = savedInstanceState.getBoolean(EXTRA_FIRST_ORDER);
                }
                // Arguments are read second, so they replace the restored values whenever a bundle
                // is present. A key missing from the arguments resets its field to the getter's
                // default: null, 0 or false.
                if (bundle != null) {
                    operationData = bundle.getParcelable(EXTRA_OPERATION_OBJ);
                    operationType = bundle.getInt(EXTRA_OPERATION_TYPE, 0);
                    shareBtnUrl = bundle.getString(EXTRA_SHARE_BTN_URL, null);
                    shareImageUrl = bundle.getString(EXTRA_SHARE_IMAGE_URL, null);
                    pageCid = bundle.getString(EXTRA_PAGE_CID);
                    orderId = bundle.getString(EXTRA_ORDER_ID);
                    firstOrder = bundle.getBoolean(EXTRA_FIRST_ORDER);
                }
                // With neither a model nor a share image there is nothing to show, so the dialog
                // closes at once, yet the rest of onCreate still runs.
                if (operationData == null && TextUtils.isEmpty(shareImageUrl)) {
                    dismissAllowingStateLoss();
                }
            }
            // setStyle only takes effect before the dialog is created, hence its place in
            // onCreate. Style 0 is DialogFragment.STYLE_NORMAL.
            this.setStyle(0, R.style.QcscTheme_Slow_NoTitle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                "", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                    "", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);

        } else {
            getDialog().getWindow().setWindowAnimations(R.style.QcscDialogSlowAnim);
            // Touches outside do not cancel the dialog; only the dismiss paths in onClick close
            // it.
            getDialog().setCanceledOnTouchOutside(false);
            View view = inflater.inflate(R.layout.qcsc_dialog_image_operation, container, false);
            initViews(view);
            return view;
        }
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, void.class);
        } else {
            operationImageView = (ImageView) view.findViewById(R.id.iv_operation_img);
            view.findViewById(R.id.iv_operation_close_btn).setOnClickListener(this);
            // The root view also reports clicks here; onClick treats the id rl_operation_container
            // as a close tap.
            view.setOnClickListener(this);
            ViewGroup.LayoutParams ivLayoutParams = operationImageView.getLayoutParams();
            // Example: on a 1080 px wide screen the width is 864. The height is 864 × 1.3 =
            // 1123.2, so 1123 in normal mode, or 864 × 1.2 = 1036.8, so 1036 in share mode; the
            // int cast truncates.
            int imgWidth = (int) (DisplayUtils.getScreenWidth(view.getContext()) * DIALOG_SCALE);
            int imgHeight = (int) (imgWidth * (operationType == SHARE_OPRATION ? SHARE_OPERATION_SCALE : NORMAL_OPERATION_SCALE));
            // If the view has no layout params yet, new LinearLayout ones are created with the
            // computed size; otherwise the existing ones are resized in place.
            if (ivLayoutParams == null) {
                ivLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            } else {
                ivLayoutParams.width = imgWidth;
                ivLayoutParams.height = imgHeight;
            }
            operationImageView.setLayoutParams(ivLayoutParams);
            String imgUrl = null;

            // The URL comes from the model in normal mode and from shareImageUrl in share mode; an
            // empty string counts as absent.
            if (operationType == NORMAL_OPRATION && operationData != null && !TextUtils.isEmpty(operationData.imageUrl)) {
                imgUrl = operationData.imageUrl;
            } else if (operationType == SHARE_OPRATION && !TextUtils.isEmpty(shareImageUrl)) {
                imgUrl = shareImageUrl;
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                l.c(getContext()).c(imgUrl)
                        .a(R.drawable.qcsc_operation_bg)
                        .b(R.drawable.qcsc_operation_bg)
                        .b().a(operationImageView, new ImageLoadTarget(imgUrl));
                // The image gets a click listener only when a URL was chosen, so without a URL an
                // image tap never reaches the jump-URL branch in onClick.
                operationImageView.setOnClickListener(this);
            }
            // The share button is revealed only for a non-empty shareBtnUrl. It is as wide as the
            // image and 60 dp tall; at a display density of 3 that is 180 px.
            if (!TextUtils.isEmpty(shareBtnUrl)) {
                ImageView shareBtnView = (ImageView) view.findViewById(R.id.iv_share_btn);
                shareBtnView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams sbLayoutParams = shareBtnView.getLayoutParams();
                int shareBtnHeight = DisplayUtils.dp2px(view.getContext(), 60.0F);
                if (sbLayoutParams == null) {
                    sbLayoutParams = new LinearLayout.LayoutParams(imgWidth, shareBtnHeight);
                } else {
                    sbLayoutParams.width = imgWidth;
                    sbLayoutParams.height = shareBtnHeight;
                }
                shareBtnView.setLayoutParams(sbLayoutParams);
                l.c(getContext()).c(shareBtnUrl).a(shareBtnView, new ImageLoadTarget(shareBtnUrl));
                shareBtnView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387906L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "", new Class[]{View.class}, void.class);

        } else {
            // Each tap that is acted on dismisses the dialog before it does anything else.
            int vid = v.getId();
            if (vid == R.id.iv_operation_close_btn || vid == R.id.rl_operation_container) {
                dismissAllowingStateLoss();
                Map<String, Object> val = new HashMap<>();
                val.put("order_id", orderId);
                // In normal mode the close event is logged only when a model exists, and its map
                // carries the promotionId. In share mode the map holds only order_id.
                if (operationType == NORMAL_OPRATION) {
                    if (operationData != null) {
                        val.put("", operationData.promotionId);
                        Analytics.logEvent(pageCid, "", val);
                    }
                } else if (operationType == SHARE_OPRATION) {
                    Analytics.logEvent(pageCid, "", val);
                }
            } else if (vid == R.id.iv_operation_img) {
                // An image tap acts only in normal mode, with a model, a jumpUrl that
                // ActivityUtils.isValidUrl accepts, and an attached context; otherwise it does
                // nothing.
                if (operationType == NORMAL_OPRATION && operationData != null && ActivityUtils.isValidUrl(operationData.jumpUrl) && getContext() != null) {
                    dismissAllowingStateLoss();
                    ActivityUtils.openUrl(getContext(), operationData.jumpUrl);
                    Map<String, Object> val = new HashMap<>();
                    val.put("order_id", orderId);
                    val.put("", operationData.promotionId);
                    Analytics.logEvent(pageCid, "", val);
                }

            } else if (vid == R.id.iv_share_btn) {
                dismissAllowingStateLoss();
                // The share flow has no model, so 0 is passed as the promotion id there.
                shareImage(operationData != null ? operationData.promotionId : 0);
                Map<String, Object> val = new HashMap<>();
                val.put("order_id", orderId);
                val.put("sd_firstorder", firstOrder);
                Analytics.logEvent(pageCid, "", val);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, void.class);
        } else {
            // Only non-null or non-empty values are written; missing string keys read back as null
            // in onCreate. operationType and firstOrder are always written.
            super.onSaveInstanceState(outState);
            if (operationData != null) {
                outState.putParcelable(EXTRA_OPERATION_OBJ, operationData);
            }
            outState.putInt(EXTRA_OPERATION_TYPE, operationType);
            if (!TextUtils.isEmpty(shareBtnUrl)) {
                outState.putString(EXTRA_SHARE_BTN_URL, shareBtnUrl);
            }
            if (!TextUtils.isEmpty(shareImageUrl)) {
                outState.putString(EXTRA_SHARE_IMAGE_URL, shareImageUrl);
            }
            if (!TextUtils.isEmpty(pageCid)) {
                outState.putString(EXTRA_PAGE_CID, pageCid);
            }
            if (!TextUtils.isEmpty(orderId)) {
                outState.putString(EXTRA_ORDER_ID, orderId);
            }
            outState.putBoolean(EXTRA_FIRST_ORDER, firstOrder);
        }
    }

    private void shareImage(int promotionId) {

        if (PatchProxy.isSupport(new Object[]{promotionId}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{promotionId}, this, changeQuickRedirect, false, "", new Class[]{int.class}, void.class);

        } else {
            // Returns without sharing when there is no share image or the fragment has no
            // activity.
            if (TextUtils.isEmpty(shareImageUrl) || getActivity() == null) {
                return;
            }
            ShareBaseBean bean = new ShareBaseBean(null, null);
            bean.setImageUrl(shareImageUrl);
            // The listener is set before share is called, so results come back to onShareResult.
            // The arguments passed are the activity, a fixed code, the promotion id, a bean
            // holding only the image URL, and pageCid.
            ShareManager.getInstance()
                    .setListener(this)
                    .share(getActivity(), 384, promotionId, bean, pageCid);
        }


    }

    @Override
    public final void onShareResult(ShareParams.ShareChannel channel, ShareStatus.ShareResultCode shareResultCode) {
        if (PatchProxy.isSupport(new Object[]{channel, shareResultCode}, this, changeQuickRedirect, false, "", 4611686018427387904L,
                new Class[]{ShareParams.ShareChannel.class, ShareStatus.ShareResultCode.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{channel, shareResultCode}, this, changeQuickRedirect, false, "",
                    new Class[]{ShareParams.ShareChannel.class, ShareStatus.ShareResultCode.class}, void.class);
        } else {
            // Only the two WeChat channels map to codes 1 and 2; any other channel stays 0 and is
            // not logged. Example: WEIXIN_CIRCLE with COMPLETE logs {share_channel=2,
            // sd_firstorder=firstOrder}.
            int channelCode = 0;
            if (channel == ShareParams.ShareChannel.WEIXIN_FRIEDN) {
                channelCode = 1;
            } else if (channel == ShareParams.ShareChannel.WEIXIN_CIRCLE) {
                channelCode = 2;
            }
            switch (shareResultCode) {
                case COMPLETE:
                    if (channelCode > 0) {
                        Map<String, Object> valMap = new HashMap<>();
                        valMap.put("share_channel", channelCode);
                        valMap.put("sd_firstorder", this.firstOrder);
                        Analytics.logEvent(pageCid, "", valMap);
                    }
                    break;
                // A failure shows a toast only while an activity is attached, then logs in the
                // same way as COMPLETE. Result codes other than these two do nothing.
                case FAILED:
                    if (getActivity() != null) {
                        QcsToaster.show(getActivity(), R.string.qcsc_share_status_failed);
                    }
                    if (channelCode > 0) {
                        Map<String, Object> valMap = new HashMap<>();
                        valMap.put("share_channel", channelCode);
                        valMap.put("sd_firstorder", this.firstOrder);
                        Analytics.logEvent(pageCid, "", valMap);
                    }
                    break;
            }
        }
    }

    /**
     * Required by ShareListener; intentionally takes no action.
     */
    @Override
    public final void onShareEmptyCallback() {

    }

}
