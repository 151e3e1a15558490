/*
 * Exposes to React Native JavaScript a native bottom-panel dialog in which the user picks personal
 * or enterprise payment for an order. JavaScript calls showChoosePayWay with JSON strings for the
 * enterprise rule info and rule result. These are parsed with Gson, reduced to a tip text and a
 * tip code, and used to configure an EnterprisePayTypeDialog whose setup steps are run inline
 * here. Each method and each inlined dialog step first asks PatchProxy whether a replacement is
 * registered and, if so, dispatches to it instead of running the shown body. The user's actions
 * flow back to JavaScript through a change callback and a confirm callback.
 */
package com.sankuai.rn.qcsc.qcscnotcore.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.commonconstant.CarTypeEnum;
import com.meituan.android.qcsc.business.order.enterprise.EnterprisePayClickListener;
import com.meituan.android.qcsc.business.order.enterprise.BindEnterpriseClickListener;
import com.meituan.android.qcsc.business.order.enterprise.EnterprisePayTypeDialog;
import com.meituan.android.qcsc.business.order.enterprise.PayPanelCloseListener;
import com.meituan.android.qcsc.business.order.enterprise.PersonalPayClickListener;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.EnterpriseRuleInfo;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.EnterpriseRuleResult;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class QcscFeeConfirmDialog extends ReactContextBaseJavaModule {
    /**
     * Patch hook shared by every instance; when PatchProxy.isSupport accepts it for a call, that
     * call is routed to accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscFeeConfirmDialog(ReactApplicationContext reactContext) {
        super(reactContext);
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims the constructor, it runs after super(reactContext), so the module is
        // always bound to the React context first.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6a12419d8022fa4e87466ef3b1d423b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6a12419d8022fa4e87466ef3b1d423b");
        }
    }

    @Override
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e901b48f465323a67498ca83499413a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e901b48f465323a67498ca83499413a");
        }
        // React Native registers the module under this name, and JavaScript reaches it through
        // NativeModules by the same string, so renaming it breaks existing callers.
        return "QcscFeeConfirmDialog";
    }

    /**
     * Called from JavaScript; initPayWay picks the preselected option (1 means enterprise,
     * anything else personal), and carTypeFor3rd is compared against the taxi car type code to
     * decide whether enterprise pay is offered.
     */
    @ReactMethod
    public void showChoosePayWay(String orderNo, String title, int initPayWay, int assignReason, int carTypeFor3rd, String ruleInfoStr, String ruleResultStr, Callback changeCallback, Callback confirmCallback) {
        Object[] objArr = {orderNo, title, Integer.valueOf(initPayWay), Integer.valueOf(assignReason), Integer.valueOf(carTypeFor3rd), ruleInfoStr, ruleResultStr, changeCallback, confirmCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f6c13cbabd1e7d63cbf61b78f9245c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f6c13cbabd1e7d63cbf61b78f9245c9");
        } else if (ActivityUtil.isValid(getCurrentActivity()) && (getCurrentActivity() instanceof FragmentActivity)) {
            EnterpriseRuleInfo info = null;
            try {
                // Malformed JSON is swallowed and leaves info null, which later suppresses the
                // dialog entirely rather than showing it half-configured.
                info = GsonProvider.getGson().fromJson(ruleInfoStr, EnterpriseRuleInfo.class);
            } catch (Exception e) {
            }
            EnterpriseRuleResult result = null;
            try {
                // Same tolerant parsing for the rule result; a null or unparsable string ends up
                // as a null result.
                result = GsonProvider.getGson().fromJson(ruleResultStr, EnterpriseRuleResult.class);
            } catch (Exception e2) {
            }
            // Both parsed objects are required; if either is missing the method returns without
            // showing anything and without notifying JavaScript.
            if (info != null && result != null) {
                EnterprisePayTypeDialog dialog = new EnterprisePayTypeDialog(getCurrentActivity());
                // Cancelable with no header, so the title set here is applied through the panel
                // builder further down.
                dialog.cancelable = true;
                dialog.showHeader = false;
                dialog.title = title;
                // Forwards each pay-way change to JavaScript as a single integer argument, once
                // per change, while the dialog stays open.
                dialog.changeListener = new EnterprisePayTypeDialog.OnPayWayChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.android.qcsc.business.order.enterprise.EnterprisePayTypeDialog.OnPayWayChangeListener
                    public final void onPayWayChanged(int i) {
                        Object[] objArr = {Integer.valueOf(i)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05191973d7a3f45556827ac96329e432", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05191973d7a3f45556827ac96329e432");
                        } else if (changeCallback != null) {
                            changeCallback.invoke(Integer.valueOf(i));
                        }
                    }
                };
                // Confirm is reported to JavaScript with no arguments; JavaScript has to track the
                // chosen pay way through the change callback.
                dialog.confirmListener = new EnterprisePayTypeDialog.OnConfirmListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.android.qcsc.business.order.enterprise.EnterprisePayTypeDialog.OnConfirmListener
                    public final void onConfirm() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4b4b74e0b33550ba43369940795aff5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4b4b74e0b33550ba43369940795aff5");
                        } else if (confirmCallback != null) {
                            confirmCallback.invoke(new Object[0]);
                        }
                    }
                };
                // Default tip text about breaking the enterprise car-use rules, kept unless the
                // result code below clears it.
                String tips = "您目前用车行为不符合企业用车规则，请确认后重新下单";
                int showTipsCode;
                // An empty code yields showTipsCode -1 with the default tip kept, which later
                // forces an enterprise status of 2 down to status 3.
                if (result == null || TextUtils.isEmpty(result.code)) {
                    showTipsCode = -1;
                } else {
                    int code = 0;
                    try {
                        // A non-numeric code leaves code at 0, so "abc" behaves exactly like "0".
                        code = Integer.parseInt(result.code);
                    } catch (NumberFormatException e3) {
                    }
                    // Code 0 (or an unparsable one) clears the tip; for example "0" gives tips ""
                    // and showTipsCode 0.
                    if (code == 0) {
                        tips = "";
                    }
                    // Only these three codes produce -1 and keep the default tip; for example
                    // "23004" gives -1, while "12345" gives 0 and still keeps the default tip.
                    showTipsCode = (code == 23011 || code == 23004 || code == 23099) ? -1 : 0;
                }
                Object[] objArr2 = {Integer.valueOf(initPayWay), orderNo, Integer.valueOf(carTypeFor3rd), info, tips, Integer.valueOf(showTipsCode)};
                ChangeQuickRedirect changeQuickRedirect3 = EnterprisePayTypeDialog.changeQuickRedirect;
                // From here the body of the dialog's setup method runs inline; if a patch claims
                // it, the rest of this method, including showing the panel, is skipped.
                if (PatchProxy.isSupport(objArr2, dialog, changeQuickRedirect3, false, "66f676bf5d88c3891cca4bb8caeb189e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, dialog, changeQuickRedirect3, false, "66f676bf5d88c3891cca4bb8caeb189e");
                    return;
                }
                dialog.orderNo = orderNo;
                dialog.payType = initPayWay;
                // The content view, holders and panel are built only while the dialog has no panel
                // yet.
                if (dialog.panelDialog == null) {
                    Object[] objArr3 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect4 = EnterprisePayTypeDialog.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr3, dialog, changeQuickRedirect4, false, "25acde3861e1b2847be4e51e63bc870b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr3, dialog, changeQuickRedirect4, false, "25acde3861e1b2847be4e51e63bc870b");
                    } else {
                        // All holders below look up their views in this single inflated layout, so
                        // it must exist before any holder is bound.
                        dialog.contentView = LayoutInflater.from(dialog.context).inflate(R.layout.qcsc_layout_enterprise_pay_type_select, null);
                        dialog.holderPersonal = dialog.new PersonalPayHolder();
                        EnterprisePayTypeDialog.PersonalPayHolder personalPayHolder = dialog.holderPersonal;
                        View view = dialog.contentView;
                        Object[] objArr4 = {view};
                        ChangeQuickRedirect changeQuickRedirect5 = EnterprisePayTypeDialog.PersonalPayHolder.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr4, personalPayHolder, changeQuickRedirect5, false, "90df4c4700b74adbb836dca51588b1b9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr4, personalPayHolder, changeQuickRedirect5, false, "90df4c4700b74adbb836dca51588b1b9");
                        } else {
                            personalPayHolder.tvPersonal = (TextView) view.findViewById(R.id.tv_pay_personal);
                            personalPayHolder.ivSelectPersonal = (ImageView) view.findViewById(R.id.iv_pay_personal_select);
                            // Icons are loaded by Picasso from named image resources into the
                            // just-found ImageViews; the lookup must come first or the target
                            // would be null.
                            Picasso.t(personalPayHolder.dialog.context).e("qcsc_icon_payment_select.png").a(personalPayHolder.ivSelectPersonal);
                            personalPayHolder.ivPersonal = (ImageView) view.findViewById(R.id.iv_pay_personal);
                            Picasso.t(personalPayHolder.dialog.context).e("qcsc_icon_personal_payment_press.png").a(personalPayHolder.ivPersonal);
                            // Tapping the personal select icon is handled by
                            // PersonalPayClickListener, which receives the holder.
                            personalPayHolder.ivSelectPersonal.setOnClickListener(new PersonalPayClickListener(personalPayHolder));
                        }
                        dialog.holderEnterprise = dialog.new EnterprisePayHolder();
                        EnterprisePayTypeDialog.EnterprisePayHolder enterprisePayHolder = dialog.holderEnterprise;
                        View view2 = dialog.contentView;
                        Object[] objArr5 = {view2};
                        ChangeQuickRedirect changeQuickRedirect6 = EnterprisePayTypeDialog.EnterprisePayHolder.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr5, enterprisePayHolder, changeQuickRedirect6, false, "f16c829cdc2476c02ff20a9374c606f4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr5, enterprisePayHolder, changeQuickRedirect6, false, "f16c829cdc2476c02ff20a9374c606f4");
                        } else {
                            enterprisePayHolder.tvEnterprise = (TextView) view2.findViewById(R.id.tv_pay_enterprise);
                            enterprisePayHolder.ivEnterprise = (ImageView) view2.findViewById(R.id.iv_pay_enterprise);
                            Picasso.t(enterprisePayHolder.dialog.context).e("qcsc_icon_enterprise_payment_press.png").a(enterprisePayHolder.ivEnterprise);
                            enterprisePayHolder.ivSelectEnterprise = (ImageView) view2.findViewById(R.id.iv_pay_enterprise_select);
                            enterprisePayHolder.tvGoBind = (TextView) view2.findViewById(R.id.tv_pay_go_bind);
                            enterprisePayHolder.tvBindTip = (TextView) view2.findViewById(R.id.tv_pay_bind_tip);
                            enterprisePayHolder.ivSelectEnterprise.setOnClickListener(new EnterprisePayClickListener(enterprisePayHolder));
                            // The enterprise holder wires two actions: selecting enterprise pay
                            // and the go-bind text.
                            enterprisePayHolder.tvGoBind.setOnClickListener(new BindEnterpriseClickListener(enterprisePayHolder));
                        }
                        // This resets the pay type set just above to 0; the selection step further
                        // down sets it back to initPayWay, so that step must run after this build
                        // step.
                        dialog.payType = 0;
                        dialog.holderLoading = dialog.new LoadingHolder();
                        EnterprisePayTypeDialog.LoadingHolder loadingHolder = dialog.holderLoading;
                        View view3 = dialog.contentView;
                        Object[] objArr6 = {view3};
                        ChangeQuickRedirect changeQuickRedirect7 = EnterprisePayTypeDialog.LoadingHolder.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr6, loadingHolder, changeQuickRedirect7, false, "b51921026f77e9f539b452bf1f956d78", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr6, loadingHolder, changeQuickRedirect7, false, "b51921026f77e9f539b452bf1f956d78");
                        } else {
                            // Message and progress views are searched inside the loading layout,
                            // not the whole content view, so the layout must contain them.
                            loadingHolder.flLoadingLayout = view3.findViewById(R.id.fl_data_loading);
                            loadingHolder.tvMessage = (TextView) loadingHolder.flLoadingLayout.findViewById(R.id.tv_message);
                            loadingHolder.tvMessage.setText(R.string.qcsc_library_submit_progress);
                            loadingHolder.ivProgress = (ImageView) loadingHolder.flLoadingLayout.findViewById(R.id.progress_bar);
                        }
                        EnterprisePayTypeDialog.LoadingHolder loadingHolder2 = dialog.holderLoading;
                        int i = R.string.qcsc_library_submit_progress;
                        Object[] objArr7 = {Integer.valueOf(i)};
                        ChangeQuickRedirect changeQuickRedirect8 = EnterprisePayTypeDialog.LoadingHolder.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr7, loadingHolder2, changeQuickRedirect8, false, "a052d336280a53e986b4bc25347efe29", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr7, loadingHolder2, changeQuickRedirect8, false, "a052d336280a53e986b4bc25347efe29");
                        } else {
                            // Sets the same submit-progress text that binding already applied.
                            loadingHolder2.tvMessage.setText(i);
                        }
                    }
                    BottomPanelDialog.PanelBuilder builder = new QcscBottomPanelDialog.Builder();
                    builder.contentView = dialog.contentView;
                    // An empty or null title falls back to the default payment string resource.
                    BottomPanelDialog.PanelBuilder builder2 = builder.setTitle(TextUtils.isEmpty(dialog.title) ? dialog.context.getString(R.string.qcsc_payment) : dialog.title);
                    // Fixed panel height of 213 dp, converted to pixels for the current screen
                    // density.
                    builder2.dialogHeight = ScreenUtils.dp2px(dialog.context, 213.0f);
                    // Closing the panel is handled by PayPanelCloseListener, which holds the
                    // dialog.
                    builder2.closeListener = new PayPanelCloseListener(dialog);
                    // Building the panel marks the dialog as initialized, so the build branch
                    // above runs at most once per dialog.
                    dialog.panelDialog = builder2.build();
                }
                Object[] objArr8 = {Integer.valueOf(initPayWay)};
                ChangeQuickRedirect changeQuickRedirect9 = EnterprisePayTypeDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr8, dialog, changeQuickRedirect9, false, "7e00a1af42f3d435fe2be759ea323127", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr8, dialog, changeQuickRedirect9, false, "7e00a1af42f3d435fe2be759ea323127");
                } else {
                    dialog.payType = initPayWay;
                    // Exactly one option is marked selected: 1 selects enterprise, while any other
                    // value, including 0, selects personal.
                    if (initPayWay == 1) {
                        dialog.holderEnterprise.setSelected(true);
                        dialog.holderPersonal.setSelected(false);
                    } else {
                        dialog.holderEnterprise.setSelected(false);
                        dialog.holderPersonal.setSelected(true);
                    }
                }
                Object[] objArr9 = {Integer.valueOf(carTypeFor3rd), info, tips, Integer.valueOf(showTipsCode)};
                ChangeQuickRedirect changeQuickRedirect10 = EnterprisePayTypeDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr9, dialog, changeQuickRedirect10, false, "743a31a286ff929d2188001f0b2ba471", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr9, dialog, changeQuickRedirect10, false, "743a31a286ff929d2188001f0b2ba471");
                } else if (carTypeFor3rd == CarTypeEnum.MT_TAXI.code) {
                    dialog.holderEnterprise.setStatus(3);
                    if (dialog.context != null) {
                        dialog.holderEnterprise.setTip(dialog.context.getResources().getString(R.string.qcsc_enterprise_taxi_un_support));
                    }
                } else {
                    // Otherwise the enterprise tip comes from info.message, or is cleared when
                    // that message is empty.
                    if (info == null || TextUtils.isEmpty(info.message)) {
                        dialog.holderEnterprise.setTip("");
                    } else {
                        dialog.holderEnterprise.setTip(info.message);
                    }
                    if (info != null) {
                        // Status 1 is applied directly; statuses other than 1 and 2 leave the
                        // enterprise holder's status as it was.
                        if (info.status == 1) {
                            dialog.holderEnterprise.setStatus(1);
                        } else if (info.status == 2) {
                            // For status 2, showTipsCode 0 keeps status 2 with info.message as the
                            // tip; -1 switches to status 3 and replaces the tip with the computed
                            // tips, for example the default rule text when the code is "23011".
                            if (showTipsCode == 0) {
                                dialog.holderEnterprise.setStatus(2);
                            } else {
                                dialog.holderEnterprise.setStatus(3);
                                if (dialog.context != null) {
                                    EnterprisePayTypeDialog.EnterprisePayHolder enterprisePayHolder2 = dialog.holderEnterprise;
                                    if (TextUtils.isEmpty(tips)) {
                                        tips = "";
                                    }
                                    enterprisePayHolder2.setTip(tips);
                                }
                            }
                        }
                    }
                }
                // The panel is shown only while the dialog's context is still a valid Activity; it
                // is cast to FragmentActivity to reach the support FragmentManager.
                if (dialog.context != null && ActivityUtil.isValid((Activity) dialog.context)) {
                    // The panel is added under the tag "PayTypeSelect", by which the fragment
                    // manager can find it later.
                    dialog.panelDialog.show(((FragmentActivity) dialog.context).getSupportFragmentManager(), "PayTypeSelect");
                }
            }
        }
    }
}
