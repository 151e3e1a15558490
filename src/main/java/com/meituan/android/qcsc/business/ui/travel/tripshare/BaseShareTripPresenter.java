/*
 * Presenter base for sharing a trip: it holds the order, driver and share text, then turns them
 * into per-channel share beans handed to ShareManager. Share info is fetched once from
 * IShareService, and a bundled asset image is copied to storage on an io thread, both on Rx chains
 * kept in one CompositeSubscription. Subclasses supply the title, the description and the image
 * asset name. attachView must come before setShareData or share, since both read the view's
 * activity. stop() cancels pending loads.
 */
package com.meituan.android.qcsc.business.ui.travel.tripshare;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.model.share.ShareInfo;
import com.meituan.android.qcsc.business.network.api.IShareService;
import com.meituan.android.qcsc.business.transaction.driverinfo.repo.DriverInfoStore;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.util.FileUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.share.ShareCallback;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.share.ShareParams;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.sankuai.android.share.bean.ShareBaseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseShareTripPresenter<T extends TripShareContract.TripShareView> implements TripShareContract.TripSharePresenter<T>, ShareCallback {
    /**
     * Returned by getShareImageUrl unless a subclass overrides it, and placed on every bean by
     * createShareBean.
     */
    public static final String DEFAULT_SHARE_IMAGE_URL = "https://cdn.example/assets/normal-trip-share.png";

    public T view;
    public String orderId;
    public ShareInfo shareInfo;
    public String shareDescription;
    public String shareTitle;
    public OrderDriverInfo driverInfo;
    public OrderPartner orderPartner;
    public CompositeSubscription subscriptions;
    /**
     * Stays empty until the async copy in loadShareImage delivers a path; an empty value is what
     * lets loadShareImage try again.
     */
    public String imagePath;

    /**
     * Empty strings rather than null, so the TextUtils.isEmpty checks in share, loadShareInfo and
     * loadShareImage treat a fresh presenter as having nothing loaded.
     */
    public BaseShareTripPresenter() {
        shareInfo = null;
        shareDescription = "";
        subscriptions = new CompositeSubscription();
        imagePath = "";
    }

    @Override
    public void attachView(T t) {
        this.view = t;
    }

    @Override
    public void share() {
        FragmentActivity activity = view.getActivity();
        if (activity == null) {
            return;
        }

        // Incomplete only when both the fetched info and the caller's description are missing.
        // This call still fails with the toast below, while the async load it starts lets a later
        // share() go through.
        boolean shareInfoNotComplete = shareInfo == null && TextUtils.isEmpty(shareDescription);
        if (shareInfoNotComplete) {
            loadShareInfo();
        }

        // Driver info passed through setShareData wins; the shared store is only the fallback.
        OrderDriverInfo currentDriverInfo = (driverInfo != null) ? driverInfo : DriverInfoStore.getInstance().getCurrentDriverInfo();
        if (currentDriverInfo != null && !shareInfoNotComplete) {
            QcscLogUtil.logMessage("security", "trip_share_count");
            ShareParams.Builder builder = new ShareParams.Builder();
            builder.setText(shareTitle);
            builder.setShareBean(createShareBean(currentDriverInfo));
            builder.setShareBeans(buildShareBeans(currentDriverInfo));
            builder.setSourceType(160);
            // Passing this as the callback routes the outcome to onShareResult.
            ShareManager.getInstance().share(view.getActivity(), builder.build(), this);
            return;
        }

        // Logs the reason "share info not complete" with the order id, or with an empty string
        // when there is none.
        QcscLogUtil.logWithExtra("security", "trip_share_success", !TextUtils.isEmpty(orderId) ? orderId : "", "share info not complete");
        QcscLogger.log("share info is not completed");
        ToastUtils.showStringRes(view.getActivity(), R.string.qcsc_menu_trip_share_failed_tip);
    }

    /**
     * The cache name is prefixed with the asset name's hash, so different assets get different
     * files. For example, a hash of 12345 gives "12345trip_share.png", and an empty asset name
     * gives plain "trip_share.png". External storage is used when mounted, else the app path from
     * FileUtils.
     */
    public final File getShareImageFile() {
        String str = "";
        boolean isExistSDCard = FileUtils.isExternalStorageMounted();
        if (!TextUtils.isEmpty(getShareImageAssetName())) {
            str = "" + getShareImageAssetName().hashCode();
        }
        String fileName = str + "trip_share.png";
        return isExistSDCard ? FileUtils.getExternalFile(view.getActivity(), fileName) : FileUtils.getFilePath(view.getActivity(), fileName);
    }

    /**
     * share() calls this only with non-null driver info. The first seven keys share one bean
     * instance, while keys 32 and 128/256 each get a fresh bean from createShareBean, so the
     * changes made to those beans stay out of the other entries.
     */
    public final SparseArray<ShareBaseBean> buildShareBeans(OrderDriverInfo orderDriverInfo) {
        // keys are channel ids of the share SDK
        SparseArray<ShareBaseBean> shareBeanSparseArray = new SparseArray<>();
        ShareBaseBean shareBaseBean = createShareBean(orderDriverInfo);
        shareBeanSparseArray.put(512, shareBaseBean);
        shareBeanSparseArray.put(8, shareBaseBean);
        shareBeanSparseArray.put(4, shareBaseBean);
        shareBeanSparseArray.put(64, shareBaseBean);
        shareBeanSparseArray.put(2, shareBaseBean);
        shareBeanSparseArray.put(1024, shareBaseBean);
        shareBeanSparseArray.put(2048, shareBaseBean);

        ShareBaseBean shareBaseBean2 = createShareBean(orderDriverInfo);
        shareBaseBean2.t0(shareBaseBean2.U() + "," + shareBaseBean2.i());
        shareBeanSparseArray.put(32, shareBaseBean2);

        ShareBaseBean shareBaseBean3 = createShareBean(orderDriverInfo);
        shareBaseBean3.D0("file:" + shareBaseBean3.t());
        shareBeanSparseArray.put(128, shareBaseBean3);
        shareBeanSparseArray.put(256, shareBaseBean3);
        return shareBeanSparseArray;
    }

    /**
     * Returns null without an activity or driver info; a missing partner becomes an empty partner
     * name for the subclass builders.
     */
    public final ShareBaseBean createShareBean(OrderDriverInfo orderDriverInfo) {
        if (view.getActivity() == null || orderDriverInfo == null) {
            return null;
        }

        String partnerName = orderPartner != null ? orderPartner.partnerName : "";
        String shareTitle = buildShareTitle(partnerName);
        String shareDescription = buildShareDescription(partnerName,
                orderDriverInfo.licensePlate, orderDriverInfo.carColor, orderDriverInfo.carType);

        // Falls back to the caller's shareDescription when no info was fetched or its url is
        // empty.
        String shareLink = (this.shareInfo == null || TextUtils.isEmpty(this.shareInfo.shareUrl)) ? this.shareDescription : this.shareInfo.shareUrl;
        String appId = this.shareInfo != null ? this.shareInfo.appId : null;
        String path = this.shareInfo != null ? this.shareInfo.path : null;

        ShareBaseBean shareBaseBean = new ShareBaseBean(shareTitle, shareDescription);
        // Uses the field set by setShareData, not the local shareTitle built above, which only
        // goes into the constructor.
        shareBaseBean.s0(this.shareTitle);
        shareBaseBean.H0(appId);
        shareBaseBean.J0(path);
        shareBaseBean.m1(shareLink);
        shareBaseBean.D0(getShareImageUrl());
        shareBaseBean.y0(getShareLink());
        return shareBaseBean;
    }

    /**
     * Runs on the io scheduler because loadShareImage subscribes on Schedulers.io(), so the asset
     * copy stays off the main thread.
     */
    private void emitShareImagePath(Subscriber<? super String> subscriber) {
        subscriber.onNext(prepareShareImagePath());
        subscriber.onCompleted();
    }

    /**
     * An existing file is reused as is. Otherwise the asset is read into one buffer sized by
     * available() and written out. On an IOException the partial file is deleted and "" is
     * returned, which keeps imagePath empty so a later load retries.
     */
    public final String prepareShareImagePath() {
        File file = getShareImageFile();
        if (file == null) {
            return "";
        }
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        InputStream dataInputStream = null;
        FileOutputStream fileOutputStream = null;
        String absolutePath = "";
        try {
            dataInputStream = view.getActivity().getAssets().open(getShareImageAssetName());
            byte[] buffer = new byte[dataInputStream.available()];
            dataInputStream.read(buffer);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(buffer);
            absolutePath = file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.ui.travel.tripshare.BaseShareTripPresenterImpl", "com.meituan.android.qcsc.business.ui.travel.tripshare.BaseShareTripPresenterImpl.getTripShareImgPath()");
        } finally {
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e2) {
                ErrorLogger.Instance.reportException(e2, "com.meituan.android.qcsc.business.ui.travel.tripshare.BaseShareTripPresenterImpl", "com.meituan.android.qcsc.business.ui.travel.tripshare.BaseShareTripPresenterImpl.getTripShareImgPath()");
            }
        }
        return absolutePath;
    }

    /**
     * Delivered on the main thread by observeOn before the subclass hook runs.
     */
    private void onShareImagePathReady(String imagePath) {
        this.imagePath = imagePath;
        onShareImagePathChanged();
    }

    /**
     * Empty hook for subclasses, called after imagePath is updated.
     */
    public void onShareImagePathChanged() {
    }

    /**
     * Empty hook for subclasses, called only when a non-null ShareInfo arrives.
     */
    public void onShareInfoLoaded() {
    }

    /**
     * Without a caller description, the network fetch runs and it also starts the image load;
     * otherwise only the image is needed.
     */
    public final void loadShareInfo() {
        if (TextUtils.isEmpty(shareDescription)) {
            fetchTripShareInfo();
        } else {
            loadShareImage();
        }
    }

    /**
     * Skipped once a path is known. The subscription is kept so stop() can cancel it, and errors
     * go to handleShareError, which ignores them.
     */
    public final void loadShareImage() {
        if (TextUtils.isEmpty(imagePath)) {
            Subscription observable = Observable.<String>create(subscriber -> emitShareImagePath(subscriber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(imagePath -> onShareImagePathReady(imagePath), throwable -> handleShareError(throwable));
            subscriptions.add(observable);
        }
    }

    public final void fetchTripShareInfo() {
        // Without an order id neither the fetch nor the image load starts.
        if (orderId == null) {
            return;
        }
        // The fetch happens at most until one result is stored; the image load below runs either
        // way.
        if (shareInfo == null) {
            Subscription subscription = ApiManager.getInstance().getApi(IShareService.class).getTripShareInfo(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<ShareInfo>() {
                        @Override
                        public void onSuccess(ShareInfo shareInfo) {
                            // Null results and API errors both leave shareInfo null, so share()
                            // keeps relying on shareDescription.
                            if (shareInfo != null) {
                                BaseShareTripPresenter.this.shareInfo = shareInfo;
                                onShareInfoLoaded();
                            }
                        }

                        @Override
                        public void onApiError(QcsNetworkException e) {
                        }
                    });
            subscriptions.add(subscription);
        }
        loadShareImage();
    }

    /**
     * Only FAILED logs the failure and shows the toast; every other status is logged as a success.
     */
    @Override
    public void onShareResult(com.sankuai.android.share.interfaces.ShareChannel.Type shareChannel, com.sankuai.android.share.interfaces.ShareResult.Status shareResult) {
        // 回调返回分享结果
        if (shareResult == com.sankuai.android.share.interfaces.ShareResult.Status.FAILED) {
            QcscLogUtil.logWithExtra("security", "trip_share_success", !TextUtils.isEmpty(orderId) ? orderId : "", "share callback fail");
            ToastUtils.showStringRes(view.getActivity(), R.string.qcsc_menu_trip_share_failed_tip);
        } else {
            QcscLogUtil.logMessage("security", "trip_share_success");
        }
    }

    /**
     * Called by createShareBean with the partner name, possibly empty, and the car fields of the
     * driver info.
     */
    public abstract String buildShareDescription(String partnerName, String licensePlate, String carColor, String carType);

    /**
     * Default is empty; createShareBean sets it on every bean.
     */
    public String getShareLink() {
        return "";
    }

    /** The image of the shared card. */
    public String getShareImageUrl() {
        return DEFAULT_SHARE_IMAGE_URL;
    }

    /**
     * Used both to open the asset and to derive the cache file name in getShareImageFile.
     */
    public abstract String getShareImageAssetName();

    public abstract String buildShareTitle(String partnerName);

    @Override
    public void stop() {
        // clear() unsubscribes pending fetches and copies but leaves the composite usable, so
        // later loads can still be added.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void setShareData(OrderDriverInfo orderDriverInfo, String orderId, String shareTitle, String shareDescription) {
        this.driverInfo = orderDriverInfo;
        this.orderId = orderId;
        this.shareDescription = shareDescription;
        // Loading reads only orderId, shareDescription, shareInfo and imagePath, so setting
        // shareTitle after it does not affect the load; share() reads the title later.
        loadShareInfo();
        this.shareTitle = shareTitle;
    }

    @Override
    public void setOrderPartner(OrderPartner orderPartner) {
        this.orderPartner = orderPartner;
    }

    /**
     * 分享图片准备失败时忽略
     */
    public static void handleShareError(Throwable throwable) {
    }
}
