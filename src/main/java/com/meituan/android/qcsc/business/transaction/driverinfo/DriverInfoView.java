/*
 * Displays a driver card for a ride order. bindDriverInfo inflates a taxi or non-taxi layout on
 * first use and caches its child views in a DriverViewBean. It then fills the plate, name,
 * certificate, honour, order count, car colour and type, and company name and logo from DriverInfo
 * and OrderInfo2. setCar loads a car image with Picasso, and CarImageLoadListener reacts when that
 * load ends by animating the car and calling showDefaultAvatar, both only while the attached flag
 * is set, which the constructor and the window attach and detach callbacks maintain. Most methods
 * first ask PatchProxy whether a redirect exists and, if so, dispatch to it and skip their own
 * body.
 */
package com.meituan.android.qcsc.business.transaction.driverinfo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.model.OrderType;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.operation.ImageLoadTarget;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.transaction.widget.DriverCarNumTextView;
import com.meituan.android.qcsc.business.util.scheduler.CornerTransform;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class DriverInfoView extends RelativeLayout {
    /**
     * Shared by every PatchProxy.isSupport check in this class except those in
     * CarImageLoadListener and the delayed Runnable, which use their own static field.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * May be null; each use checks for null first, so no listener simply means no notifications.
     */
    private DriverViewListener clickListener;
    /**
     * Created on the first bind with non-null arguments and reused afterwards. The layout is never
     * inflated again, so the layout chosen by the first order's businessType stays for the life of
     * this view.
     */
    private DriverViewBean driverViewBean;
    private int avatarSize;
    /**
     * Raw status from the last bindDriverInfo call. Image callbacks and showDefaultAvatar read it
     * when they run, not when the load started, so a rebind in between changes whether they
     * animate.
     */
    private int orderStatus;
    /**
     * Read by asynchronous image callbacks and the delayed avatar Runnable to skip view work once
     * the view has left its window.
     */
    private boolean attached;

    public DriverInfoView(Context context) {
        // Delegation runs the three-argument constructor first, so its body, including setting
        // attached, has already run before this redirect check.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "533f88e8ef22ad1bc0be24b04997ca97", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "533f88e8ef22ad1bc0be24b04997ca97", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public DriverInfoView(Context context, AttributeSet attributeSet) {
        // As with the one-argument form, the chained constructor has already run when this check
        // happens.
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "b7d4f651dc6e5ac8205a3263dda3ce63", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "b7d4f651dc6e5ac8205a3263dda3ce63", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public DriverInfoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "2eb32ce020ceb8b772d121295ea79cdc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "2eb32ce020ceb8b772d121295ea79cdc", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            // attached is set here only when the constructor runs its own body, and again on each
            // attach. When a redirect handles the constructor, attached stays false until the view
            // is attached, and image callbacks skip their view updates.
            this.attached = true;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off both certificate and click
     * notifications.
     */
    public void setDriverViewClickListener(DriverViewListener driverViewListener) {
        this.clickListener = driverViewListener;
    }

    public void setAvatarSize(int i) {
    }

    /**
     * i is the raw order status. It is stored before the argument null check, so even a bind with
     * null driverInfo or orderInfo2 changes the status that pending image callbacks will see.
     */
    public final void bindDriverInfo(DriverInfo driverInfo, OrderInfo2 orderInfo2, int i) {
        if (PatchProxy.isSupport(new Object[]{driverInfo, orderInfo2, new Integer(i)}, this, patchRedirect, false, "0f8f4f172f7b2de0f90bed0835a80a5d", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo, orderInfo2, new Integer(i)}, this, patchRedirect, false, "0f8f4f172f7b2de0f90bed0835a80a5d", new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.orderStatus = i;
        // A second redirect check covers the inflate-and-fill part on its own, separate from the
        // check that covers the whole method.
        if (PatchProxy.isSupport(new Object[]{driverInfo, orderInfo2}, this, patchRedirect, false, "e3bb5a44c949552c2ded22d080d497bc", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo, orderInfo2}, this, patchRedirect, false, "e3bb5a44c949552c2ded22d080d497bc", new Class[]{DriverInfo.class, OrderInfo2.class}, Void.TYPE);
        } else if (driverInfo != null && orderInfo2 != null) {
            if (this.driverViewBean == null) {
                this.driverViewBean = new DriverViewBean();
                // The layout depends on whether the first bound order is a taxi order; later
                // orders of another type still use this layout.
                if (orderInfo2.businessType == OrderType.TAXI.getValue()) {
                    // Inflating with this as root attaches the layout as a child of this view and
                    // returns the root, so itemView is this view and findViewById searches the
                    // whole inflated tree.
                    this.driverViewBean.itemView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.qcsc_widget_driver_info_taxi, this);
                    DriverViewBean driverViewBean2 = this.driverViewBean;
                    // The lease views exist only in the taxi layout. For the fast layout these
                    // fields stay null, so the bind code below checks them for null before use.
                    driverViewBean2.leaseLineView = driverViewBean2.itemView.findViewById(AppResources.IdRes.view_driver_line_lease_company_name);
                    this.driverViewBean.leaseCompanyNameView = (TextView) this.driverViewBean.itemView.findViewById(AppResources.IdRes.tv_driver_lease_company_name);
                } else {
                    this.driverViewBean.itemView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.qcsc_widget_driver_info_fast, this);
                }
                DriverViewBean driverViewBean3 = this.driverViewBean;
                // View lookup has its own redirect check; if redirected, the bean's view fields
                // stay unset here and the fill step below depends on the redirect having set them.
                if (PatchProxy.isSupport(new Object[]{driverViewBean3}, this, patchRedirect, false, "cddd77911666258ac8f228d3e150c0a7", 4611686018427387904L, new Class[]{DriverViewBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{driverViewBean3}, this, patchRedirect, false, "cddd77911666258ac8f228d3e150c0a7", new Class[]{DriverViewBean.class}, Void.TYPE);
                } else if (driverViewBean3.itemView != null) {
                    driverViewBean3.avatarView = (ImageView) driverViewBean3.itemView.findViewById(AppResources.IdRes.iv_driver_avatar);
                    driverViewBean3.nameView = (TextView) driverViewBean3.itemView.findViewById(AppResources.IdRes.tv_driver_name);
                    driverViewBean3.orderCountView = (TextView) driverViewBean3.itemView.findViewById(AppResources.IdRes.tv_driver_order_count);
                    driverViewBean3.carPlateView = (DriverCarNumTextView) driverViewBean3.itemView.findViewById(AppResources.IdRes.tv_driver_car_plate);
                    driverViewBean3.companyLogoView = (ImageView) driverViewBean3.itemView.findViewById(AppResources.IdRes.iv_driver_company_logo);
                    driverViewBean3.companyNameView = (TextView) driverViewBean3.itemView.findViewById(AppResources.IdRes.tv_driver_company_name);
                    driverViewBean3.certificateView = (ImageView) driverViewBean3.itemView.findViewById(AppResources.IdRes.iv_driver_certificate);
                    driverViewBean3.carView = (ImageView) driverViewBean3.itemView.findViewById(AppResources.IdRes.iv_driver_car);
                    driverViewBean3.honourView = (TextView) driverViewBean3.itemView.findViewById(AppResources.IdRes.tv_driver_honour);
                    driverViewBean3.honourLineView = driverViewBean3.itemView.findViewById(AppResources.IdRes.view_driver_line_honour);
                    driverViewBean3.orderCountLineView = driverViewBean3.itemView.findViewById(AppResources.IdRes.view_driver_line_order_count);
                    driverViewBean3.carColorView = (TextView) driverViewBean3.itemView.findViewById(AppResources.IdRes.tv_car_color);
                    driverViewBean3.carTypeLineView = driverViewBean3.itemView.findViewById(AppResources.IdRes.view_driver_line_car_type);
                    driverViewBean3.carTypeView = (TextView) driverViewBean3.itemView.findViewById(AppResources.IdRes.tv_driver_car_type);
                    driverViewBean3.nameContainer = (LinearLayout) driverViewBean3.itemView.findViewById(AppResources.IdRes.ll_name_container);
                    setAvatarSize(this.avatarSize);
                }
            }
            DriverViewBean driverViewBean4 = this.driverViewBean;
            // The fill step is redirectable separately from inflation, so a redirect can change
            // what is shown without touching how views are found.
            if (PatchProxy.isSupport(new Object[]{driverViewBean4, driverInfo, orderInfo2}, this, patchRedirect, false, "433be88ffaad0590535cc3e690df00dd", 4611686018427387904L, new Class[]{DriverViewBean.class, DriverInfo.class, OrderInfo2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{driverViewBean4, driverInfo, orderInfo2}, this, patchRedirect, false, "433be88ffaad0590535cc3e690df00dd", new Class[]{DriverViewBean.class, DriverInfo.class, OrderInfo2.class}, Void.TYPE);
            } else {
                if (driverInfo != null && orderInfo2 != null && driverViewBean4 != null && driverViewBean4.itemView != null) {
                    // The plate is shown for both layouts and receives all five plate fields
                    // unchanged.
                    driverViewBean4.carPlateView.setPlateInfo(driverInfo.plateNumber, driverInfo.plateProvince, driverInfo.plateCity, driverInfo.plateColor, driverInfo.plateType);
                    // Colour and type exist only for non-taxi orders. All three views are hidden
                    // first so values from an earlier bind do not stay visible. The separator
                    // appears only when both are present; for example, colour "white" with an
                    // empty type shows the colour alone and hides the line.
                    if (orderInfo2.businessType != OrderType.TAXI.getValue()) {
                        boolean z = false;
                        driverViewBean4.carColorView.setVisibility(8);
                        driverViewBean4.carTypeView.setVisibility(8);
                        driverViewBean4.carTypeLineView.setVisibility(8);
                        if (!TextUtils.isEmpty(driverInfo.carColor)) {
                            driverViewBean4.carColorView.setText(driverInfo.carColor);
                            driverViewBean4.carColorView.setVisibility(0);
                            z = true;
                        }
                        if (!TextUtils.isEmpty(driverInfo.carType)) {
                            driverViewBean4.carTypeView.setText(driverInfo.carType);
                            driverViewBean4.carTypeView.setVisibility(0);
                            if (z) {
                                driverViewBean4.carTypeLineView.setVisibility(0);
                            }
                        }
                    }
                    // z records whether any item is already shown to its left in the row, and so
                    // whether the next item needs a separator line before it.
                    boolean z = false;
                    if (!TextUtils.isEmpty(driverInfo.driverName)) {
                        driverViewBean4.nameView.setText(driverInfo.driverName);
                        z = true;
                    }
                    // A status of 0 hides the certificate. Any other value notifies the listener,
                    // shows the badge and makes the name row tappable, and counts as a preceding
                    // item.
                    if (driverInfo.certificateStatus == 0) {
                        driverViewBean4.certificateView.setVisibility(8);
                    } else {
                        if (this.clickListener != null) {
                            this.clickListener.onCertificateShow();
                        }
                        driverViewBean4.certificateView.setVisibility(0);
                        // The lambda routes the tap through the static notifyDriverClick, which
                        // checks for a listener at tap time rather than at bind time.
                        driverViewBean4.nameContainer.setOnClickListener(view -> notifyDriverClick(this, view));
                        z = true;
                    }
                    // The honour separator depends on whether a name or certificate came before
                    // it. A shown honour then counts as a preceding item for the order count.
                    if (TextUtils.isEmpty(driverInfo.honour)) {
                        driverViewBean4.honourView.setVisibility(8);
                        driverViewBean4.honourLineView.setVisibility(8);
                    } else {
                        driverViewBean4.honourView.setVisibility(0);
                        driverViewBean4.honourView.setText(driverInfo.honour);
                        if (z) {
                            driverViewBean4.honourLineView.setVisibility(0);
                        } else {
                            driverViewBean4.honourLineView.setVisibility(8);
                        }
                        z = true;
                    }
                    // Worked case: empty name, certificate 0, honour present gives a hidden honour
                    // line and sets z, so the order count line is shown. With no honour either, z
                    // stays false and the order count shows without a line.
                    if (!driverInfo.hasOrderCount()) {
                        driverViewBean4.orderCountView.setVisibility(8);
                        driverViewBean4.orderCountLineView.setVisibility(8);
                    } else {
                        // The count is formatted through a string resource with orderCount as its
                        // argument.
                        driverViewBean4.orderCountView.setText(getContext().getString(AppResources.StringRes.qcsc_driver_order_count, Integer.valueOf(driverInfo.orderCount)));
                        driverViewBean4.orderCountView.setVisibility(0);
                        if (z) {
                            driverViewBean4.orderCountLineView.setVisibility(0);
                        } else {
                            driverViewBean4.orderCountLineView.setVisibility(8);
                        }
                    }
                    // Starts the car image load. Its callbacks may run later and use whatever
                    // orderStatus and attached hold at that time.
                    setCar(driverViewBean4, driverInfo, orderInfo2);
                    // z3 is set only when a taxi logo load is started, and it decides whether the
                    // lease separator is shown.
                    boolean z3 = false;
                    // Both company views are hidden first, and each branch below shows only what
                    // applies to it.
                    driverViewBean4.companyNameView.setVisibility(8);
                    driverViewBean4.companyLogoView.setVisibility(8);
                    // Taxi orders take the company name and logo from the order, not from the
                    // driver.
                    if (orderInfo2.businessType == OrderType.TAXI.getValue()) {
                        if (!TextUtils.isEmpty(orderInfo2.companyName)) {
                            driverViewBean4.companyNameView.setText(orderInfo2.companyName);
                            driverViewBean4.companyNameView.setVisibility(0);
                        }
                        if (!TextUtils.isEmpty(orderInfo2.logoUrl)) {
                            // The logo view is made visible as soon as the load is started, not
                            // when it finishes; the same drawable is passed to both short-named
                            // builder calls.
                            Picasso.with(getContext()).load(orderInfo2.logoUrl).a(AppResources.DrawableRes2.qcsc_bg_driver_logo_fail).b(AppResources.DrawableRes2.qcsc_bg_driver_logo_fail).transform(new CornerTransform(2, 0)).into(driverViewBean4.companyLogoView, new ImageLoadTarget(orderInfo2.logoUrl));
                            driverViewBean4.companyLogoView.setVisibility(0);
                            z3 = true;
                        }
                        String str = driverInfo.leaseCompanyName;
                        // The null check matters because the lease views exist only in the taxi
                        // layout, and a taxi order bound into a view first inflated as non-taxi
                        // reaches this branch.
                        if (!TextUtils.isEmpty(str) && driverViewBean4.leaseCompanyNameView != null) {
                            // Names longer than 15 characters are cut and given an ellipsis, so a
                            // 20-character name shows as its first 15 characters plus "...", 18
                            // characters in all.
                            if (str.length() > 15) {
                                str = str.substring(0, 15) + "...";
                            }
                            driverViewBean4.leaseCompanyNameView.setText(str);
                            driverViewBean4.leaseCompanyNameView.setVisibility(0);
                            // The lease separator is shown only when a logo load was started; with
                            // no logo URL the lease name stands without a line.
                            if (z3) {
                                driverViewBean4.leaseLineView.setVisibility(0);
                            } else {
                                driverViewBean4.leaseLineView.setVisibility(8);
                            }
                        }
                    } else if (driverInfo.showCompany && driverInfo.company != null && !TextUtils.isEmpty(driverInfo.company.name)) {
                        driverViewBean4.companyNameView.setText(driverInfo.company.name);
                        driverViewBean4.companyNameView.setVisibility(0);
                        if (!TextUtils.isEmpty(driverInfo.company.logoUrl)) {
                            Picasso.with(getContext()).load(driverInfo.company.logoUrl).a(AppResources.DrawableRes2.qcsc_bg_driver_logo_fail).b(AppResources.DrawableRes2.qcsc_bg_driver_logo_fail).transform(new CornerTransform(2, 0)).into(driverViewBean4.companyLogoView, new ImageLoadTarget(driverInfo.company.logoUrl));
                            driverViewBean4.companyLogoView.setVisibility(0);
                        }
                    } else {
                        driverViewBean4.companyNameView.setText(orderInfo2.companyName);
                        driverViewBean4.companyNameView.setVisibility(0);
                        if (!TextUtils.isEmpty(orderInfo2.logoUrl)) {
                            Picasso.with(getContext()).load(orderInfo2.logoUrl).a(AppResources.DrawableRes2.qcsc_bg_driver_logo_fail).b(AppResources.DrawableRes2.qcsc_bg_driver_logo_fail).transform(new CornerTransform(2, 0)).into(driverViewBean4.companyLogoView, new ImageLoadTarget(orderInfo2.logoUrl));
                            driverViewBean4.companyLogoView.setVisibility(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Static and taking the view explicitly so the lambda can call it. The redirect check passes
     * driverInfoView as the receiver, and the tapped view is used only as the redirect argument.
     */
    public static void notifyDriverClick(DriverInfoView driverInfoView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, driverInfoView, patchRedirect, false, "7886985e7adab3a55314134bd7364960", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, driverInfoView, patchRedirect, false, "7886985e7adab3a55314134bd7364960", new Class[]{View.class}, Void.TYPE);
        } else if (driverInfoView.clickListener != null) {
            driverInfoView.clickListener.onInfoClick();
        }
    }

    /**
     * z marks a taxi order and decides both the built-in fallback image and the avatar chosen
     * later by the listener.
     */
    private void setCar(DriverViewBean driverViewBean2, DriverInfo driverInfo, OrderInfo2 orderInfo2) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{driverViewBean2, driverInfo, orderInfo2}, this, patchRedirect, false, "27c2e4bb1925d2d76d6ec46727d1b30a", 4611686018427387904L, new Class[]{DriverViewBean.class, DriverInfo.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverViewBean2, driverInfo, orderInfo2}, this, patchRedirect, false, "27c2e4bb1925d2d76d6ec46727d1b30a", new Class[]{DriverViewBean.class, DriverInfo.class, OrderInfo2.class}, Void.TYPE);
            return;
        }
        if (orderInfo2.businessType == OrderType.TAXI.getValue()) {
            z = true;
        }
        // The fallback order is: built-in fast image, replaced by the taxi image for taxi orders,
        // then replaced by carImageUrl when that is non-empty.
        Uri resourceUri = getResourceUri(AppResources.DrawableRes2.qcsc_driver_card_car_fastdefault);
        if (z) {
            resourceUri = getResourceUri(AppResources.DrawableRes2.qcsc_driver_card_car_taxi);
        }
        if (!TextUtils.isEmpty(driverInfo.carImageUrl)) {
            // If parsing throws, the error is reported and resourceUri keeps the built-in image
            // chosen above, so a car image is still requested.
            try {
                resourceUri = Uri.parse(driverInfo.carImageUrl);
            } catch (Exception e) {
                ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoView", "com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoView.setCar(com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoView$DriverViewBean,com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo,com.meituan.android.qcsc.business.model.order.OrderPartner)");
            }
        }
        // A new animation is loaded on each call and handed to the listener, which starts it only
        // when the order status is CONFIRM.
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.qcsc_driver_car_in);
        // The error drawable is the fast default even for taxi orders. The URI string identifies
        // the request to ImageLoadTarget, and the listener receives the bean, taxi flag and
        // animation.
        Picasso.with(getContext()).load(resourceUri).b(AppResources.DrawableRes2.qcsc_driver_card_car_fastdefault).into(driverViewBean2.carView, new ImageLoadTarget(resourceUri.toString(), new CarImageLoadListener(driverViewBean2, z, loadAnimation)));
    }

    /**
     * Holds the child views found once after inflation. The lease fields are set only for the taxi
     * layout and stay null otherwise.
     */
    class DriverViewBean {
        public TextView carColorView;
        public DriverCarNumTextView carPlateView;
        public View carTypeLineView;
        public TextView carTypeView;
        public ImageView carView;
        public ImageView certificateView;
        public ImageView companyLogoView;
        public TextView companyNameView;
        public ImageView avatarView;
        public TextView honourView;
        public View honourLineView;
        public View itemView;
        public View leaseLineView;
        public TextView leaseCompanyNameView;
        public LinearLayout nameContainer;
        public TextView nameView;
        public View orderCountLineView;
        public TextView orderCountView;

        public DriverViewBean() {
        }
    }

    // Plays the car animation and shows the default avatar once the car image finished loading.
    private class CarImageLoadListener implements ImageLoadTarget.ImageLoadListener {
        /**
         * Redirect field for this listener's own two callbacks, separate from the outer view's
         * patchRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The bean captured at load time; callbacks update its car and avatar views even if a
         * later bind has run.
         */
        public final DriverViewBean viewBean;
        /**
         * Started on carView only when the order status is CONFIRM at callback time.
         */
        public final Animation innerAnimation;
        /**
         * Chooses the taxi or fast default avatar in showDefaultAvatar.
         */
        public final boolean isTaxi;

        public CarImageLoadListener(DriverViewBean driverViewBean, boolean z, Animation animation) {
            this.viewBean = driverViewBean;
            this.isTaxi = z;
            this.innerAnimation = animation;
        }

        @Override // com.meituan.android.qcsc.business.operation.operation.ImageLoadTarget.ImageLoadListener
        public final void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "008cf65a40c2c6e99db7d894c6600824", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "008cf65a40c2c6e99db7d894c6600824", new Class[0], Void.TYPE);
            } else {
                // Skips all view changes if the view has left its window before the image
                // finished.
                if (DriverInfoView.this.attached) {
                    // The car slides in only for orders in CONFIRM status; for other statuses the
                    // image simply appears.
                    if (OrderStatus2.CONFIRM == OrderStatus2.fromValue(DriverInfoView.this.orderStatus)) {
                        this.viewBean.carView.startAnimation(this.innerAnimation);
                    }
                    // Called for every status; showDefaultAvatar decides whether to delay and
                    // animate.
                    DriverInfoView.showDefaultAvatar(DriverInfoView.this, this.isTaxi, this.viewBean.avatarView);
                }
                // Logged even when detached, so each finished load is recorded.
                Logger.log("Picasso", "onSuccess");
            }
        }

        @Override // com.meituan.android.qcsc.business.operation.operation.ImageLoadTarget.ImageLoadListener
        public final void onError() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ee3d2407cb6ea6b092f80d2def1e101", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ee3d2407cb6ea6b092f80d2def1e101", new Class[0], Void.TYPE);
            } else {
                if (DriverInfoView.this.attached) {
                    if (OrderStatus2.CONFIRM == OrderStatus2.fromValue(DriverInfoView.this.orderStatus)) {
                        this.viewBean.carView.startAnimation(this.innerAnimation);
                    }
                    DriverInfoView.showDefaultAvatar(DriverInfoView.this, this.isTaxi, this.viewBean.avatarView);
                }
                Logger.log("Picasso", "onError");
            }
        }
    }

    /**
     * Static and taking the view explicitly so listener code can call it. z selects the taxi or
     * fast default avatar.
     */
    public static void showDefaultAvatar(final DriverInfoView driverInfoView, final boolean z, final ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0), imageView}, driverInfoView, patchRedirect, false, "4ea4d06ef4635fcef420bfb5dd359018", 4611686018427387904L, new Class[]{Boolean.TYPE, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0), imageView}, driverInfoView, patchRedirect, false, "4ea4d06ef4635fcef420bfb5dd359018", new Class[]{Boolean.TYPE, ImageView.class}, Void.TYPE);
        } else if (OrderStatus2.CONFIRM == OrderStatus2.fromValue(driverInfoView.orderStatus)) {
            // Handler() with no arguments binds to the calling thread's Looper, so this must run
            // on a thread that has one, and run() executes on that same thread.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d674084f4a106c7ddc2d3acb39a0dc44", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d674084f4a106c7ddc2d3acb39a0dc44", new Class[0], Void.TYPE);
                    } else if (driverInfoView.attached) {
                        if (z) {
                            imageView.setImageResource(AppResources.DrawableRes2.qcsc_ic_driver_taxi_default_avatar);
                        } else {
                            imageView.setImageResource(AppResources.DrawableRes2.qcsc_ic_driver_fast_default_avatar);
                        }
                        imageView.startAnimation(AnimationUtils.loadAnimation(driverInfoView.getContext(), AppResources.AnimRes.qcsc_driver_avatar_in));
                    }
                }
            }, 200);
        } else if (z) {
            imageView.setImageResource(AppResources.DrawableRes2.qcsc_ic_driver_taxi_default_avatar);
        } else {
            imageView.setImageResource(AppResources.DrawableRes2.qcsc_ic_driver_fast_default_avatar);
        }
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        // When redirected, neither super.onDetachedFromWindow nor the clearing of attached runs
        // here.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a7e81c3008fad1053da4040add29fd15", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a7e81c3008fad1053da4040add29fd15", new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Cleared after super so any pending image callback or delayed avatar update no longer
        // touches the views.
        this.attached = false;
        Logger.log("DriverInfoView", "onDetachedFromWindow");
    }

    /**
     * Callbacks from this view to its owner; both are optional since each call site checks for a
     * null listener.
     */
    public interface DriverViewListener {
        /**
         * Called on every bind whose certificate status is non-zero, just before the badge becomes
         * visible, so it can fire more than once for the same driver.
         */
        void onCertificateShow();

        /**
         * Called when the name row is tapped; the row is made tappable only on binds where a
         * certificate is shown.
         */
        void onInfoClick();
    }

    /**
     * Turns a resource id into a URI so built-in drawables go through the same Picasso URI load as
     * remote car images.
     */
    private Uri getResourceUri(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "1a6663f0012ba889fa56963ebf6533ee", 4611686018427387904L, new Class[]{Integer.TYPE}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "1a6663f0012ba889fa56963ebf6533ee", new Class[]{Integer.TYPE}, Uri.class);
        }
        return new Uri.Builder().scheme("android.resource").authority(getContext().getResources().getResourcePackageName(i)).appendPath(getContext().getResources().getResourceTypeName(i)).appendPath(getContext().getResources().getResourceEntryName(i)).build();
    }
}
