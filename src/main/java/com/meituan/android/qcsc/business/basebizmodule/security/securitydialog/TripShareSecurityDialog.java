/*
 * Shows a bottom-sheet security dialog and also serves as its own trip-share presenter and view.
 * Either constructor runs initialize, which attaches this object to the inherited presenter and
 * works out the dialog height. showDialog builds a new dialog, picks the content view and locks
 * the coupon map. Every dismissal then passes through onDismiss, which closes the content view,
 * reports shareResult to the optional callback, clears the flag and unlocks the map. The share
 * path in onError needs bindDriverInfo to have been called first; until then it opens the url
 * instead.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBaseView;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip.SecurityBeforeTripDialog;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.TripSecurityView;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.operation.dialog.CouponPackUpManager;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.ui.travel.tripshare.BaseShareTripPresenter;
import com.meituan.android.qcsc.business.ui.travel.tripshare.TripShareContract;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.ScreenUtils;

public class TripShareSecurityDialog extends BaseShareTripPresenter<TripShareContract.TripShareView> implements TripShareContract.TripShareView<TripShareContract.TripSharePresenter>, DialogInterface.OnDismissListener, SecurityDialog.WindowFocusListener, SecurityDialogCallback {
    /**
     * Subtracted in dp from the screen height to leave a strip above the dialog; for example, a
     * 2000px screen at density 3 gives 2000 - 135 = 1865px.
     */
    private static final float DLP_HEIGHT = 45;
    public String carColor;
    public SecurityBaseView dialogView;
    public int dialogHeight;
    public BaseShareTripPresenter sharePresenter;
    /**
     * Written by dismissWithFlag and reported by onDismiss, which then resets it, so a later plain
     * dismissal reports false.
     */
    public boolean shareResult;

    public interface DismissCallback {
        public void onResult(boolean success);
    }

    /**
     * Null when the four-argument constructor is used; onDismiss checks for that before calling
     * it.
     */
    public DismissCallback dismissCallback;
    public FragmentActivity activity;
    public OrderDriverInfo driverInfo2;
    public SceneGuide sceneGuide;
    public String plateNumber;
    public SecurityDialog dialog;
    public TripShareContract.TripShareView view2;


    public TripShareSecurityDialog(FragmentActivity activity, SceneGuide sceneGuide, String plateNumber, String carColor) {
        initialize(activity,sceneGuide,plateNumber,carColor,null);
    }

    public TripShareSecurityDialog(FragmentActivity activity, SceneGuide sceneGuide, String plateNumber, String carColor, DismissCallback dismissCallback) {
        initialize(activity,sceneGuide,plateNumber,carColor,dismissCallback);
    }

    /**
     * Both view2 and sharePresenter point back at this object, so share requests run the inherited
     * presenter logic and its callbacks land here. The height is computed only once, at
     * construction.
     */
    public final void initialize(FragmentActivity activity, SceneGuide sceneGuide, String plateNumber, String carColor, DismissCallback dismissCallback) {
        this.activity = activity;
        this.sceneGuide = sceneGuide;
        this.plateNumber = plateNumber;
        this.carColor = carColor;
        view2 = this;
        sharePresenter = this;
        this.attachView(this);
        dialogHeight = (ScreenUtils.getScreenHeight(activity) - ScreenUtils.dp2px(activity, DLP_HEIGHT));
        this.dismissCallback = dismissCallback;
    }

    /**
     * Replaces dialogView on every call. SceneGuide.d picks which of the two views is built, and
     * both receive this object as their callback.
     */
    public final View createContentView() {
        if (SceneGuide.d(sceneGuide)) {
            dialogView = new SecurityBeforeTripDialog(activity, this, sceneGuide,plateNumber,carColor);
        } else {
            dialogView = new TripSecurityView(activity, this, sceneGuide,plateNumber,carColor);
        }
        return dialogView.getView();
    }

    /**
     * Storing the driver info is what lets onError share instead of opening the url.
     */
    public void bindDriverInfo(OrderDriverInfo driverInfo, OrderPartner orderPartner) {
        this.driverInfo2 = driverInfo;
        sharePresenter.setShareData(driverInfo, plateNumber, carColor, "");
        sharePresenter.setOrderPartner(orderPartner);
    }

    /**
     * Does nothing if the activity is no longer alive. Each call creates a fresh dialog and a
     * fresh content view.
     */
    public void showDialog() {
        if (!IntentUtils.isActivityAlive(activity)) {
            return;
        }
        dialog = new SecurityDialog(activity, R.style.securityCenterDialog);
        createContentView();
        dialog.getWindow().setWindowAnimations(R.style.QcscExitDialogAnim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(dialogView.getView());
        // The width follows ScreenChangeNotifier, while the height reuses the value fixed in
        // initialize.
        dialog.getWindow().getAttributes().width = ScreenChangeNotifier.getInstance().getWidthPx();
        dialog.getWindow().getAttributes().height = dialogHeight;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        dialog.setFocusListener(this);
        // The map lock set here is released only in onDismiss.
        dialog.show();
        //优惠条锁住地图
        CouponPackUpManager.getInstance().setMapLocked(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(dialogView!=null){
            dialogView.dismiss();
        }
        if(dismissCallback!=null){
            dismissCallback.onResult(shareResult);
        }
        shareResult = false;
        //解锁优惠条
        CouponPackUpManager.getInstance().setMapLocked(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(dialogView!=null) {
            dialogView.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    public void dismiss() {
        dismissWithFlag(false);
    }

    /**
     * The flag is written only if the dialog was showing, so calling this on a dialog that is
     * already closed leaves shareResult unchanged.
     */
    public void dismissWithFlag(boolean isShared) {
        if (dialogView != null) {
            dialogView.dismiss();
        }
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            shareResult = isShared;
        }

    }

    @Override
    public void onConfirm(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }



    @Override
    public void attachView(TripShareContract.TripShareView o) {
        super.attachView(o);
    }

    @Override
    public String buildShareTitle(String platNumber) {
        if (view.getActivity() == null) {
            return "";
        }
        return view.getActivity().getString(R.string.qcsc_menu_trip_share_title, platNumber);
    }

    @Override
    public String getShareImageAssetName() {
        return "qcsc_trip_share.png";
    }

    @Override
    public String buildShareDescription(String platNumber, String color, String type, String brand) {
        if (view.getActivity() == null) {
            return "";
        }
        StringBuilder shareContentBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(color)) {
            shareContentBuilder.append(view.getActivity().getString(R.string.qcsc_menu_trip_share_content_lpn, color));
        }

        if (!TextUtils.isEmpty(type)) {
            shareContentBuilder.append(view.getActivity().getString(R.string.qcsc_menu_trip_share_content_color, type));
        }

        if (!TextUtils.isEmpty(brand)) {
            shareContentBuilder.append(view.getActivity().getString(R.string.qcsc_menu_trip_share_content_type, brand));
        }
        return shareContentBuilder.toString();
    }

    @Override
    public void onShareResult(com.sankuai.android.share.interfaces.ShareChannel.Type channel, com.sankuai.android.share.interfaces.ShareResult.Status result) {
        super.onShareResult(channel,result);
    }

    @Override
    public void f(int status) {

    }

    @Override
    public void onShareDismissed() {
    }

    /**
     * Only the fields change. The new values take effect the next time showDialog rebuilds the
     * content view, and carColor is kept.
     */
    public void updateSceneGuide(SceneGuide sceneGuide, String plateNumber) {
        this.sceneGuide = sceneGuide;
        this.plateNumber =plateNumber;
    }

    @Override
    public void onError(String url) {
        if (driverInfo2 != null && !TextUtils.isEmpty(driverInfo2.driverName)) {
            sharePresenter.share();
        } else {
            IntentUtils.openWebUrl(activity, url);
        }
    }

}
