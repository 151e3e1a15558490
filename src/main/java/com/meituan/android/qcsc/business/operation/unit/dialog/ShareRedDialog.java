/*
 * Shows a full-screen, bottom-anchored dialog with an operation image, a title, a message and a
 * share button, and starts a share task when that button is tapped. The static show method puts
 * the operation model, order id and page cid into the fragment arguments and adds the fragment.
 * onCreate reads those inputs back, and the view is built from them. Title, message and button
 * text are set, and a view event is logged, only after the image loader reports that the image has
 * loaded. The close button, the loader's close callback and the share task's result each dismiss
 * the dialog, and onDestroy releases any share task that was started.
 */
package com.meituan.android.qcsc.business.operation.unit.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.operation.QcscImageView;
import com.meituan.android.qcsc.business.operation.share.CallerVerifier;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.operation.operation.ImageLoadTarget;
import com.meituan.android.qcsc.business.util.scheduler.Placement;

import java.util.HashMap;
import java.util.Map;

public class ShareRedDialog extends DialogFragment implements View.OnClickListener, CallerVerifier.ChangeDestinationPresenter {

    private static final String EXTRA_OPERATION_DATA = "extra_operation_data";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_PAGE_CID = "extra_page_cid";
    private LinearLayout rootLayout;
    private QcscImageView operationImage;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeView;
    private Button shareButton;
    private OperationModel operationData;
    private String orderId;
    private String pageCid;
    private CallerVerifier shareTask;

    /**
     * The inputs go into arguments so they are still there when the fragment is recreated. The
     * transaction is committed allowing state loss, so calling this after the activity has saved
     * its state does not throw. If the fragment manager is null, nothing is shown.
     */
    public static void show(BaseActivity baseActivity, OperationModel operationData, String
            orderId, String pageCid) {
        ShareRedDialog shareRedDialog = new ShareRedDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_OPERATION_DATA, operationData);
        bundle.putString(EXTRA_ORDER_ID, orderId);
        bundle.putString(EXTRA_PAGE_CID, pageCid);
        shareRedDialog.setArguments(bundle);

        FragmentManager fManager = baseActivity.getSupportFragmentManager();
        if (fManager != null) {
            FragmentTransaction fTransition = fManager.beginTransaction();
            fTransition.add(shareRedDialog, "ShareRedDialog");
            fTransition.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, AppResources.StyleRes.QcscTheme_Slow_NoTitle);
        // The fields are loaded here, before onCreateView runs, so initView can rely on
        // operationData already being set.
        init(savedInstanceState, getArguments());
    }

    // Arguments take precedence over the saved state when both are present.
    private void init(Bundle savedInstanceState, Bundle arguments) {
        if (savedInstanceState != null) {
            operationData = savedInstanceState.getParcelable(EXTRA_OPERATION_DATA);
            orderId = savedInstanceState.getString(EXTRA_ORDER_ID);
            pageCid = savedInstanceState.getString(EXTRA_PAGE_CID);
        }
        if (arguments != null) {
            operationData = arguments.getParcelable(EXTRA_OPERATION_DATA);
            orderId = arguments.getString(EXTRA_ORDER_ID);
            pageCid = arguments.getString(EXTRA_PAGE_CID);
        }
        // Without an operation model there is nothing to show, so the dialog dismisses itself.
        // Because onCreateView may still run after this, initView checks for the same case again.
        if (operationData == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Touching outside the dialog does not dismiss it. The back key is not blocked here.
        getDialog().setCanceledOnTouchOutside(false);
        View mRootView = inflater.inflate(AppResources.LayoutRes.qcsc_operation_dialog_style1, container, false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View rootView) {
        if (operationData == null) {
            this.dismissAllowingStateLoss();
            return;
        }
        this.rootLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.rootView);
        this.operationImage = (QcscImageView) rootView.findViewById(AppResources.IdRes.operation_img);
        this.titleView = (TextView) rootView.findViewById(AppResources.IdRes.operation_title);
        this.messageView = (TextView) rootView.findViewById(AppResources.IdRes.operation_msg);
        this.closeView = (ImageView) rootView.findViewById(AppResources.IdRes.btn_close);
        this.shareButton = (Button) rootView.findViewById(AppResources.IdRes.operation_share);
        closeView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // With an empty image URL no image is requested and the load listener never fires, so the
        // title, message and button text are never set.
        if (!TextUtils.isEmpty(operationData.imageUrl)) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point mPoint = new Point();
            display.getSize(mPoint);
            // The card is 80% of the display width, for example 864 px on a 1080 px wide display.
            // The image gets the same width so it matches the card.
            int width = (int) (0.8F * mPoint.x);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = width;
            rootLayout.setLayoutParams(layoutParams);
            QcscImageView.ImageOptions options = new QcscImageView.ImageOptions();
            options.url = operationData.imageUrl;
            options.width = width;
            options.placement = new Placement(35, 0, Placement.Anchor.TOP);
            // The dialog content is filled in and shown only once the image has loaded.
            options.listener = new ImageLoadTarget.Listener() {
                @Override
                public void onDataLoaded() {
                    rootLayout.setVisibility(View.VISIBLE);
                    titleView.setText(operationData.title);
                    messageView.setText(operationData.message);
                    // With no buttons, the share button is made INVISIBLE rather than GONE, so it
                    // still keeps its space in the layout. Otherwise it shows the first button's
                    // text, and any further entries are ignored.
                    if (operationData.buttons == null || operationData.buttons.size() <= 0) {
                        shareButton.setVisibility(View.INVISIBLE);
                    } else {
                        shareButton.setText(operationData.buttons.get(0).text);
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", orderId);
                    params.put("", operationData.operationId);
                    Analytics.trackView(this, "", params, pageCid);
                }

                @Override
                public void onClose() {
                    dismissAllowingStateLoss();
                }
            };
            operationImage.setImage(options);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window is stretched to fill the screen with bottom gravity. This is done here
        // because the dialog's window exists by this point in the lifecycle.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowparams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowparams);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null or non-empty values are written. A missing key reads back as null in init,
        // and the arguments, which are read after the saved state, override these values anyway.
        if (operationData != null) {
            outState.putParcelable(EXTRA_OPERATION_DATA, operationData);
        }
        if (!TextUtils.isEmpty(pageCid)) {
            outState.putString(EXTRA_PAGE_CID, pageCid);
        }
        if (!TextUtils.isEmpty(orderId)) {
            outState.putString(EXTRA_ORDER_ID, orderId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fields stay set after dismissing, so the click event logged afterwards still has the
        // order id and operation id.
        if (id == AppResources.IdRes.btn_close) {
            this.dismissAllowingStateLoss();
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("", operationData.operationId);
            Analytics.trackClick(this.pageCid, "", params);
        }
        if (id == AppResources.IdRes.operation_share) {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("", operationData.operationId);
            params.put("title", operationData.title);
            Analytics.trackClick(this.pageCid, "", params);
            // Each tap creates a new share task and replaces the reference. Only the most recent
            // task is held, so only that one is released in onDestroy.
            shareTask = new CallerVerifier(getContext(), this.orderId, this.pageCid);
            // Registering this dialog as the listener is what routes the task's outcome to
            // onShareResult.
            shareTask.setListener(this);
            shareTask.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shareTask is null unless the share button was tapped at least once.
        if (shareTask != null) {
            shareTask.release();
        }
    }


    @Override
    public final void onShareResult(boolean call) {
        this.dismissAllowingStateLoss();
    }
}
