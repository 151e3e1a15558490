/*
 * Drives a compact security-center entry: a shield icon beside a flipper that shows one of four
 * things, a one-off update tip, a rotating carousel of text or text-and-button cells, a
 * safety-promotion cell with action buttons, or a default title. initView wires the child views,
 * attaches the presenter, joins the observer hub and registers a local broadcast receiver.
 * showSceneInfo, the view-contract entry for loaded data, picks the layout, resets exposure
 * tracking and may schedule the folded-mode auto-hide. Clicks lead to view and click reports,
 * scene reports, a contacts picker, web links or the TripShareSecurityDialog built by setup.
 * Multi-process storage keeps the last tips timestamp, which channels have seen the entrance, and
 * whether the folded hide has run; onDestroy undoes the registrations and drops pending
 * main-thread posts.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.TemContactsView;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.TripShareSecurityDialog;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.ActionButton2;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.AssistantInfo;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.ClickData;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.SafePromoteInfo;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.SafePromoteInfo.SafePromoteButton;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.TextButtonInfo;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.ViewReport;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view is its own click listener for both the icon and the container, so both route through
 * onClick; it is also the View2 side of the scene contract and an Updatable whose update
 * re-requests the scene.
 */
public class SceneGuideView extends LinearLayout implements SceneContract.View2, View.OnClickListener, Updatable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = SceneGuideView.class.getSimpleName();
    public View securityContainer;
    public ImageView iconView;
    public SceneViewFlipper guideTextFlipper; // 提示条容器
    public SceneContract.Presenter presenter;
    public SecurityCenterEntity guideInfo; // 安全中心数据
    public FragmentActivity activity;
    public SceneGuide guideListener; // 业务数据
    public int showMode; // 显示模式：1-显示Tips，2-显示轮播文案
    /**
     * The value outlives the click: showReportSuccess checks for type 2 after the report
     * round-trip and then resets it to -1, so a later report success does not reopen the contacts
     * picker.
     */
    public int pendingAction; // 点击的按钮操作类型：1、2-上报场景，3-选择紧急联系人
    public String orderId;
    public String sourcePage;

    public H5Receiver h5Receiver; // 用于接收H5的安全设置变更广播

    /**
     * Bound to the main looper so posted runnables touch views on the UI thread; onDestroy clears
     * every pending message on it, including the delayed folded hide.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built only by setup with a non-null activity; refreshGuide, updateDriverInfo and onDestroy
     * all test it for null before use.
     */
    public TripShareSecurityDialog securityDialog;
    /**
     * Read with a default of true, so the first folded hide waits 3000 ms; hideGuideAndMarkShown
     * stores false once that delayed hide has run, and later hides then use no delay.
     */
    public static final String KEY_FOLDER_SAFE_CENTER = "folder_safe_center";
    /**
     * Local broadcast action matched by the filter built in initView; H5Receiver reacts to it by
     * refreshing the scene.
     */
    public static final String ACTION_SAFE_SETTING_CHANGE = "QCS_C:QCSSafeSettingChangeNotification";

    public static final int MODE_ACTION = 1;
    public static final int MODE_TEXT = 2;
    public static final int MODE_DEFAULT = 0;
    public static final int SHOW_TYPE_TIPS = 1;

    /**
     * 收起安全中心 --> 3
     */
    public int subShowType = 0;
    public static final int SUB_TYPE_FOLDER = 3;
    /**
     * Index of the carousel cell currently shown, or -1 when no carousel cell applies (after
     * showTips). onClick reads it only when it lies in 0..size-1, otherwise the click report gets
     * an empty message_id.
     */
    public int mCurrentIndex = -1;
    /**
     * Carousel indices already reported since the last showSceneInfo, so each cell is exposed at
     * most once per data load even as the flipper loops.
     */
    public ArrayList<Integer> mShowList = new ArrayList<>();


    public SceneGuideView(Context context) {
        super(context);
        // When the patch redirect takes the call, initView is skipped too, so the child views,
        // presenter and receiver are never set up; the other two constructors follow the same
        // pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3786423)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3786423);
            return;
        }
        initView(context);
    }

    public SceneGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3017458)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3017458);
            return;
        }
        initView(context);
    }

    public SceneGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 6986712)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 6986712);
            return;
        }
        initView(context);
    }


    public final void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15270754)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15270754);
            return;
        }
        // Inflating with attachToRoot true adds the layout as children of this LinearLayout and
        // returns this, so the lookups below search this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.qcsc_view_security_icon, this, true);
        securityContainer = rootView.findViewById(R.id.security_container);
        iconView = (ImageView) rootView.findViewById(R.id.iv_security_icon);
        // Default shield icon; showSceneInfo replaces it only when the server sends a non-empty
        // icon URL.
        iconView.setImageDrawable(getResources().getDrawable(R.drawable.qcsc_ic_security_icon_modeb));
        iconView.setOnClickListener(this);
        guideTextFlipper = (SceneViewFlipper) rootView.findViewById(R.id.vf_security_text);
        // Every flip reports the new child index here, and onFlipIndexChanged turns that into a
        // carousel index for exposure reports.
        guideTextFlipper.setShowListener(new SceneViewFlipper.ShowListener() {
            @Override
            public void onChildChanged(final int index) {
                onFlipIndexChanged(index);
            }
        });
        // The presenter is attached to this view before any data request; showSceneGuide,
        // showMessage, showReportSuccess, H5Receiver and update all call into this instance.
        presenter = new ScenePresenter();
        presenter.attachView(this);

        // Paired with removeObserver in onDestroy; without that call the hub would keep a
        // reference to a destroyed view.
        SceneObserverHub.getInstance().addObserver(this);

        // 注册广播
        QcscLogger.info(TAG, "注册广播:");
        // The receiver is an inner class holding this view, so unregisterReceiver in onDestroy is
        // what lets it go.
        h5Receiver = new H5Receiver();
        IntentFilter filter = new IntentFilter(ACTION_SAFE_SETTING_CHANGE);
        LocalBroadcastManager.getInstance(context).registerReceiver(h5Receiver, filter);
    }

    // 轮播索引切换的回调（数据轮播PV上报）
    private void onFlipIndexChanged(final int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, 7114875)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, 7114875);
            return;
        }
        // flip 刚刚开始的时候，当前view index 为 0 ， 此0非真实index ， 上报会上报的index 偏移了1
        // 因此减 1，小于 0 时取最后一条
        if ( guideInfo != null && guideInfo.assistant != null && guideInfo.assistant.carousel != null && guideInfo.assistant.carousel.size() > 0 ) {
            // Worked example with a carousel of 3: index 0 gives -1, which wraps to 2; index 1
            // gives 0; index 2 gives 1. mCurrentIndex then points at that cell for onClick.
            int realIndex = index - 1;
            if (realIndex < 0) {
                realIndex = guideInfo.assistant.carousel.size() - 1;
            }
            mCurrentIndex = realIndex;

            // showGuideList already adds index 0, so when the flipper's callback maps to 0 the
            // first cell is not reported a second time.
            if (!mShowList.contains(realIndex)) {
                TextButtonInfo textButtonInfo = guideInfo.assistant.carousel.get(realIndex);
                reportGuideShown(textButtonInfo.text, guideInfo.assistant);
                ActionButton2 button = textButtonInfo.button;
                if (button != null) {
                    SceneTracker.trackExposure(this, button, sourcePage);
                }
                mShowList.add(realIndex);
            }

        }
    }


    public static final String KEY_SHOW_TIPS_TIMESTAMP = "sceneguideview_show_tips_timestamp";

    /**
     * 展示提示文案规则为：timeStamp 与上次记录的不同
     */
    public static boolean shouldShowTips(Context context, String timeStamp) {
        if (PatchProxy.isSupport(new Object[]{context, timeStamp}, null, changeQuickRedirect, 5623380)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, timeStamp}, null, changeQuickRedirect, 5623380);
        }
        // Stored value defaults to an empty string. Example: with nothing saved and timeStamp
        // "123" the strings differ and tips show; after saveShowTipsTimestamp stores "123", the
        // same timestamp returns false until the server sends a new one.
        String lastTimeStamp = CoreStorage.getMultiProcess(context).getString(KEY_SHOW_TIPS_TIMESTAMP, "");
        return !lastTimeStamp.equals(timeStamp);
    }

    public static void saveShowTipsTimestamp(Context context, String timeStamp) {
        if (PatchProxy.isSupport(new Object[]{context, timeStamp}, null, changeQuickRedirect, 16660802)) {
            PatchProxy.accessDispatch(new Object[]{context, timeStamp}, null, changeQuickRedirect, 16660802);
            return;
        }
        CoreStorage.getMultiProcess(context).putString(KEY_SHOW_TIPS_TIMESTAMP, timeStamp);
    }

    public static final String KEY_HAS_SHOW_SAFE_ENTRANCE = "sceneguideview_has_show_safe_entrance_";

    /**
     * 安全入口的更新提示：该渠道尚未展示过安全入口时展示
     */
    public static boolean shouldShowUpdateTips(Context context, String channel) {
        // The flag is stored per channel by appending the channel to the key prefix, so each
        // channel is tracked on its own and a missing key reads as not yet shown.
        return !CoreStorage.getMultiProcess(context).getBoolean(KEY_HAS_SHOW_SAFE_ENTRANCE + channel, false);
    }

    public static void setHasShowSafeEntrance(Context context, String source) {
        // Uses the same prefix as shouldShowUpdateTips, so calling this with a given channel
        // string makes shouldShowUpdateTips return false for that channel from then on.
        CoreStorage.getMultiProcess(context).putBoolean(KEY_HAS_SHOW_SAFE_ENTRANCE + source, true);
    }

    @Override
    public void showSceneGuide(String orderId, SceneGuide info) {
        if (PatchProxy.isSupport(new Object[]{orderId, info}, this, changeQuickRedirect, 8897316)) {
            PatchProxy.accessDispatch(new Object[]{orderId, info}, this, changeQuickRedirect, 8897316);
            return;
        }
        // orderId and the business listener are replaced before the refresh so later callbacks
        // (click reports, scene reports, the contacts picker) use the new order.
        this.orderId = orderId;
        guideListener = info;
        // securityDialog is created only by setup with a non-null activity; before that the
        // dialog update is skipped.
        if (securityDialog != null) {
            securityDialog.updateSceneGuide(info, orderId);
        }
        // Requests fresh scene data for the new order; the layout itself changes only when data
        // reaches showSceneInfo.
        presenter.refreshScene(orderId);
    }

    public final void setButtonBorderColor(String buttonBorderColor, TextView btnText) {
        if (PatchProxy.isSupport(new Object[]{buttonBorderColor, btnText}, this, changeQuickRedirect, 2368612)) {
            PatchProxy.accessDispatch(new Object[]{buttonBorderColor, btnText}, this, changeQuickRedirect, 2368612);
            return;
        }
        // An empty color keeps the layout's own background untouched.
        if (!TextUtils.isEmpty(buttonBorderColor)) {
            // The cast requires the button's background to be a GradientDrawable, as the inflated
            // button layouts use; the stroke is 1 px wide.
            GradientDrawable bg = (GradientDrawable) btnText.getBackground();
            try {
                bg.setStroke(1,Color.parseColor(buttonBorderColor));
            }catch (IllegalArgumentException e){
                ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView",
                        "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.setButtonBorderColor(java.lang.String,android.widget.TextView)");
            }
            // Reapplied even when parsing failed, in which case the background stays as it was
            // before.
            btnText.setBackground(bg);
        }
    }

    public final void setSceneBtnConfig(TextView btnText, final SafePromoteButton btnInfo, final SafePromoteInfo sceneInfo, String buttonBorderColor, String safeTextColor){
        if (PatchProxy.isSupport(new Object[]{btnText, btnInfo, sceneInfo, buttonBorderColor, safeTextColor}, this, changeQuickRedirect, 14359247)) {
            PatchProxy.accessDispatch(new Object[]{btnText, btnInfo, sceneInfo, buttonBorderColor, safeTextColor}, this, changeQuickRedirect, 14359247);
            return;
        }
        // Buttons may be hidden in the promotion layout, so each configured slot is made visible
        // here; a slot not configured keeps its layout visibility.
        btnText.setVisibility(VISIBLE);
        btnText.setText(btnInfo.text);
        try {
            // An unparseable color is logged and the button keeps its default text color; the
            // border step below still runs.
            btnText.setTextColor(Color.parseColor(safeTextColor));
        }catch (IllegalArgumentException e){
            ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView",
                    "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.setSceneBtnConfig(android.widget.TextView,com.meituan.android.qcsc.business.model.securityCenter.SceneGuideInfo$SafePromoteInfo$ButtonList,com.meituan.android.qcsc.business.model.securityCenter.SceneGuideInfo$SafePromoteInfo,java.lang.String,java.lang.String)");
        }

        setButtonBorderColor(buttonBorderColor,btnText);
        btnText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (!TextUtils.isEmpty(btnInfo.url)) {
                    IntentUtils.openWebUrl(getContext(), btnInfo.url);
                }
                // Recorded before the report branches so the operation type survives until
                // showReportSuccess reads it.
                pendingAction = btnInfo.operationType; // 当前是哪个按钮点击
                // clickData, its report and the report data are checked for null, so a promote
                // button without them only skips the click report.
                if (btnInfo.clickData != null && btnInfo.clickData.report != null && !TextUtils.isEmpty(btnInfo.clickData.report.bid) && btnInfo.clickData.report.data != null && !btnInfo.clickData.report.data.isEmpty()) {
                    LxReporter.trackClick(this, btnInfo.clickData.report.bid, btnInfo.clickData.report.data);
                }
                // Types 1 and 2 both report the scene; the fourth argument is 1 for type 2 and 0
                // for type 1, with no phone number. Type 3 skips the report and opens the contacts
                // picker, and any other value does nothing beyond the link and click report above.
                if (1 == pendingAction || 2 == pendingAction) {
                    // getContext() is cast to Activity, so this view must live in an Activity
                    // context for the button to work.
                    presenter.reportScene((Activity) getContext(), sceneInfo.businessType, orderId, pendingAction == 2 ? 1 : 0, null);
                } else if (3 == pendingAction) {
                    showContactsDialog(sceneInfo);
                }
            }
        });
    }

    public final void showContactsDialog(final SafePromoteInfo sceneInfo){
        if (PatchProxy.isSupport(new Object[]{sceneInfo}, this, changeQuickRedirect, 11051999)) {
            PatchProxy.accessDispatch(new Object[]{sceneInfo}, this, changeQuickRedirect, 11051999);
            return;
        }
        if (sceneInfo != null) {
            // Does nothing when sceneInfo is null. A chosen phone number is reported with the
            // fourth argument 1, matching the type 2 path plus the number.
            new TemContactsView().show(getContext(), orderId, sceneInfo, new TemContactsView.ContractListener() {
                @Override
                public void onPhoneSelected(final String phoneNum) {
                    presenter.reportScene((Activity) getContext(), sceneInfo.businessType, orderId, 1, phoneNum);
                }
            });
        }
    }

    /**
     * 上报场景成功
     */
    @Override
    public void showReportSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5958024)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5958024);
            return;
        }
        // Skips the reload and the picker when the hosting activity is no longer alive, so no
        // dialog is shown on a finishing screen; a non-Activity context passes this check.
        if (getContext() instanceof Activity && !IntentUtils.isActivityAlive((Activity) getContext())) {
            return;
        }

        // Reload first so the view reflects the report; for type 2 the contacts picker then opens
        // with the promotion info from the current guideInfo.
        presenter.loadScene(orderId);
        if (2 == pendingAction) {
            showContactsDialog(guideInfo.assistant.safePromoteInfo);
            pendingAction = -1;
        }
    }

    public final void refreshGuide() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9210766)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9210766);
            return;
        }
        // Without the dialog nothing happens, not even the tips-to-carousel switch, so the icon
        // click is a no-op until setup has run with an activity.
        if (securityDialog != null) {
            if (guideInfo != null && guideInfo.assistant != null && guideInfo.assistant.updateTips != null) {
                // When the tip for this timestamp has not yet been saved, the flipper switches
                // from the tip to the carousel; the timestamp is saved right after either way, so
                // the tip is not shown again for the same timestamp.
                if (shouldShowTips(getContext(), String.valueOf(guideInfo.assistant.updateTips.timeStamp))) {
                    showGuideList(guideInfo.assistant, guideInfo.assistant.carousel, guideInfo.carouselInterval);
                }
                saveShowTipsTimestamp(getContext(), String.valueOf(guideInfo.assistant.updateTips.timeStamp));
            }
            // The dialog opens on every call that reaches here, whatever the tips state was.
            securityDialog.showDialog();
        }
    }

    @Override
    public void showMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 2625222)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 2625222);
            return;
        }
        // The message is used as the order id, so this acts like a reload for another order
        // followed by the folded-hide check.
        orderId = msg;
        presenter.loadScene(orderId);
        scheduleHide();
    }

    @Override
    public void showSceneInfo(SecurityCenterEntity info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 11186233)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 11186233);
            return;
        }
        //清空已曝光事件id
        mShowList.clear();
        if (info != null && info.assistant != null) {
            // 容器点击事件
            if (securityContainer != null) {
                try {
                    // The container listener is bound on a later main-loop turn; onDestroy's
                    // removeCallbacksAndMessages drops it if the view goes away first.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bindContainerClick();
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView",
                            "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.showSecurityGuide(com.meituan.android.qcsc.business.model.securityCenter.SceneGuideInfo)");
                    e.printStackTrace();
                }
            }
            // Stored only for non-null data with an assistant; with null data the previous
            // guideInfo stays for onClick and refreshGuide.
            guideInfo = info;

            // Promotion data wins over tips and carousel: it gets fixed green border, text and
            // background colors and skips the icon and tips logic below.
            if (guideInfo.assistant.safePromoteInfo != null) {
                updateSceneView(guideInfo.assistant.safePromoteInfo, "#6B00B35C", "#01A25B");
                securityContainer.setBackground(createBgDrawable("#F0FCF3"));
            } else {

                if (info.assistant != null) {
                    if (!TextUtils.isEmpty(info.assistant.backgroundColor)) {
                        securityContainer.setBackground(createBgDrawable(info.assistant.backgroundColor));
                    }

                    if (!TextUtils.isEmpty(info.assistant.icon)) {
                        // Only a non-empty icon URL is handed to the Picasso chain, which targets
                        // iconView; with an empty one the default drawable from initView stays.
                        Picasso.F2(getContext())
                                .g1(info.assistant.icon)
                                .C0(getContext().getResources().getDrawable(R.drawable.qcsc_ic_security_icon_modeb))
                                .G(getContext().getResources().getDrawable(R.drawable.qcsc_ic_security_icon_modeb))
                                .U(iconView);
                    }
                }

                // Tips win when updateTips exists and its timestamp differs from the saved one;
                // otherwise the carousel shows. showMode records the choice so onClick picks the
                // message_id from the right source.
                if (info.assistant.updateTips != null && shouldShowTips(getContext(), String.valueOf(info.assistant.updateTips.timeStamp))) {
                    // 更新「tips」
                    showMode = MODE_ACTION;
                    showTips(info.assistant);
                } else {
                    // 更新「固定文案 + 轮播」
                    showMode = MODE_TEXT;
                    showGuideList(info.assistant, info.assistant.carousel, info.carouselInterval);
                }
            }

        } else {
            // 下发数据为空
            showGuideList(null, null, 0);
        }

        // Runs after every layout choice so the folded mode can collapse the text whatever was
        // shown.
        scheduleHide();
    }

    public final void updateSceneView(SafePromoteInfo safePromoteInfo, String buttonBorderColor, String safeTextColor) {
        if (PatchProxy.isSupport(new Object[]{safePromoteInfo, buttonBorderColor, safeTextColor}, this, changeQuickRedirect, 9218339)) {
            PatchProxy.accessDispatch(new Object[]{safePromoteInfo, buttonBorderColor, safeTextColor}, this, changeQuickRedirect, 9218339);
            return;
        }

        SceneViewFlipper vf = guideTextFlipper;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        //清除之前数据
        vf.setVisibility(View.VISIBLE);
        // Any previous tip, carousel or promotion cell is removed and flipping stops, so the
        // promotion cell is the only child and stays put.
        vf.removeAllViews();
        if (vf.isFlipping()) {
            vf.stopFlipping();
        }

        // Inflated without a parent; vf.addView below attaches it.
        View safeRes = inflater.inflate(R.layout.qcsc_view_security_drunk_text, null);
        TextView tv = (TextView) safeRes.findViewById(R.id.tv_security_icon_text);

        tv.setText(safePromoteInfo.text);
        List<SafePromoteButton> buttonList = safePromoteInfo.buttonList;
        if (buttonList != null && buttonList.size() > 0) {
            TextView btn1 = (TextView) safeRes.findViewById(R.id.tv_btn1);
            TextView btn2 = (TextView) safeRes.findViewById(R.id.tv_btn2);

            SafePromoteButton btnInfo = safePromoteInfo.buttonList.get(0);
            // 如果只有一个按钮
            if (safePromoteInfo.buttonList.size() == 1) {
                setSceneBtnConfig(btn2,btnInfo,safePromoteInfo,buttonBorderColor,safeTextColor);
            } else {
                btnInfo = safePromoteInfo.buttonList.get(0);
                setSceneBtnConfig(btn1,btnInfo,safePromoteInfo,buttonBorderColor,safeTextColor);
                btnInfo = safePromoteInfo.buttonList.get(1);
                setSceneBtnConfig(btn2,btnInfo,safePromoteInfo,buttonBorderColor,safeTextColor);
            }
        }
        vf.addView(safeRes);

        // A view report is sent each time the promotion cell is rebuilt, provided the bid is
        // non-empty and data is present.
        ViewReport report = safePromoteInfo.viewReport;
        if (report != null) {
            if (!TextUtils.isEmpty(report.bid) && report.data != null) {
                LxReporter.trackView(this, report.bid, report.data);
            }
        }
    }

    public final void showTips(AssistantInfo assistant) {
        if (PatchProxy.isSupport(new Object[]{assistant}, this, changeQuickRedirect, 4848997)) {
            PatchProxy.accessDispatch(new Object[]{assistant}, this, changeQuickRedirect, 4848997);
            return;
        }
        // Nothing changes unless the tip has text; in that case the tip replaces all flipper
        // children and is reported once as shown.
        if (assistant != null && assistant.updateTips != null && !TextUtils.isEmpty(assistant.updateTips.text)) {
            guideTextFlipper.setVisibility(View.VISIBLE);
            guideTextFlipper.removeAllViews();
            addGuideItem(assistant.updateTips.button, assistant.updateTips.text, assistant.backgroundColor, assistant.textColor, assistant.buttonBorderColor);
            reportGuideShown(assistant.updateTips.text, assistant);
            ActionButton2 button = assistant.updateTips.button;
            if (button != null) {
                SceneTracker.trackExposure(this, button, sourcePage);
            }
            // 0 ---> 1
            mCurrentIndex = -1;
        }
    }

    public final void showGuideList(AssistantInfo assistant, ArrayList<TextButtonInfo> guideButtonList, int duration) {
        if (PatchProxy.isSupport(new Object[]{assistant, guideButtonList, duration}, this, changeQuickRedirect, 8251879)) {
            PatchProxy.accessDispatch(new Object[]{assistant, guideButtonList, duration}, this, changeQuickRedirect, 8251879);
            return;
        }
        // The carousel path needs an assistant and at least one cell; otherwise the else branch
        // shows the default title.
        if (assistant != null && guideButtonList != null && !guideButtonList.isEmpty()) {
            guideTextFlipper.removeAllViews();
            for (TextButtonInfo tbInfo : guideButtonList) {
                addGuideItem(tbInfo.button, tbInfo.text, assistant.backgroundColor, assistant.textColor, assistant.buttonBorderColor);
            }
            // The first cell is on screen right after the rebuild; onFlipIndexChanged moves this
            // as the flipper advances.
            mCurrentIndex = 0;
            if (guideButtonList.size() > 1) {
                // A zero interval from the server falls back to 5000 ms. A single cell does not
                // flip at all, so no flip callbacks follow.
                if (duration == 0) {
                    duration = 5000;
                }
                guideTextFlipper.setFlipInterval(duration);
                guideTextFlipper.startFlipping();
            } else {
                guideTextFlipper.stopFlipping();
            }

            // 曝光
            if (guideButtonList.get(0) != null) {
                mShowList.add(0);
                reportGuideShown(guideButtonList.get(0).text, assistant);
                if (guideButtonList.get(0).button != null) {
                    SceneTracker.trackExposure(this, guideButtonList.get(0).button, sourcePage);
                }
            }
        } else {
            // Fallback shown when there is no carousel data: the title string on the fixed green
            // background, with the container clickable so the dialog can still open.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            guideTextFlipper.removeAllViews();
            TextView textView = (TextView) inflater.inflate(R.layout.qcsc_view_security_text, null);
            textView.setText(getContext().getString(R.string.qcsc_security_center_title));
            guideTextFlipper.addView(textView);
            securityContainer.setBackground(createBgDrawable("#F0FCF3"));
            securityContainer.setOnClickListener(this);
        }
        // In folded mode the flipper is hidden right away whatever was built; scheduleHide may
        // hide it again later.
        if (subShowType != SUB_TYPE_FOLDER) {
            guideTextFlipper.setVisibility(View.VISIBLE);
        } else {
            guideTextFlipper.setVisibility(View.GONE);
        }
    }

    private void handleLinkClick(ActionButton2 button, View v) {
        if (PatchProxy.isSupport(new Object[]{button, v}, this, changeQuickRedirect, 7493238)) {
            PatchProxy.accessDispatch(new Object[]{button, v}, this, changeQuickRedirect, 7493238);
            return;
        }
        // Reports the click and opens the button's URL; callers take this path only when clickData
        // has a non-empty url.
        SceneTracker.trackClick(button, sourcePage);
        IntentUtils.openWebUrl(getContext(), button.clickData.url);
    }

    private void handleContainerClick(ActionButton2 button, View v) {
        if (PatchProxy.isSupport(new Object[]{button, v}, this, changeQuickRedirect, 3970857)) {
            PatchProxy.accessDispatch(new Object[]{button, v}, this, changeQuickRedirect, 3970857);
            return;
        }
        SceneTracker.trackClick(button, sourcePage);
        // performClick runs the container's listener, which is this view's onClick, so the button
        // behaves like a tap on the security container.
        securityContainer.performClick();
    }


    /**
     * 动态添加cell
     */
    public final void addGuideItem(ActionButton2 button, String tips, String backgroundColor, String textColor, String buttonBorderColor) {
        if (PatchProxy.isSupport(new Object[]{button, tips, backgroundColor, textColor, buttonBorderColor}, this, changeQuickRedirect, 15374890)) {
            PatchProxy.accessDispatch(new Object[]{button, tips, backgroundColor, textColor, buttonBorderColor}, this, changeQuickRedirect, 15374890);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 如果有按钮
        if (button != null && !TextUtils.isEmpty(button.text)) {
            View textOneIcon = inflater.inflate(R.layout.qcsc_view_security_text_one_icon, null);
            TextView tv = (TextView) textOneIcon.findViewById(R.id.tv_security_icon_text);
            tv.setText(tips);

            TextView btn1 = (TextView) textOneIcon.findViewById(R.id.tv_btn1);
            btn1.setText(button.text);
            setButtonBorderColor(buttonBorderColor, btn1);
            // Both colors are set in one try, so a bad color string is logged and leaves the text
            // and button with their layout colors.
            if (!TextUtils.isEmpty(textColor)) {
                try {
                    tv.setTextColor(Color.parseColor(textColor));
                    btn1.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView",
                            "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.addView(com.meituan.android.qcsc.business.model.securityCenter.SceneGuideInfo$Button,java.lang.String,java.lang.String,java.lang.String,java.lang.String)");
                }
            }

            // 有跳转链接时直接打开链接
            final ClickData clickData = button.clickData;
            // A non-empty link opens directly; anything else falls back to the container click and
            // so to the dialog or the assistant-level URL.
            if (clickData != null && !TextUtils.isEmpty(clickData.url)) {
                btn1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        handleLinkClick(button, v);
                    }
                });
            } else {
                // 否则按点击安全中心容器处理
                btn1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        handleContainerClick(button, v);
                    }
                });
            }
            guideTextFlipper.addView(textOneIcon);
        } else {
            TextView textView = (TextView) inflater.inflate(R.layout.qcsc_view_security_text, null);
            textView.setText(tips);
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    textView.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (Exception e) {
                    ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView",
                            "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.addView(com.meituan.android.qcsc.business.model.securityCenter.SceneGuideInfo$Button,java.lang.String,java.lang.String,java.lang.String,java.lang.String)");
                }
            }
            if (!TextUtils.isEmpty(textColor)) {
                try {
                    textView.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView",
                            "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.addView(com.meituan.android.qcsc.business.model.securityCenter.SceneGuideInfo$Button,java.lang.String,java.lang.String,java.lang.String,java.lang.String)");
                }
            }
            guideTextFlipper.addView(textView);
        }
    }

    /**
     * PV
     */
    public final void reportGuideShown(String messageId, SecurityCenterEntity.AssistantInfo assistantInfo) {
        if (PatchProxy.isSupport(new Object[]{messageId, assistantInfo}, this, changeQuickRedirect, 4969606)) {
            PatchProxy.accessDispatch(new Object[]{messageId, assistantInfo}, this, changeQuickRedirect, 4969606);
            return;
        }
        // message_id is written into the entity's own data map, so the same map carries the last
        // shown text into any later report built from it.
        if (assistantInfo.viewReport != null && assistantInfo.viewReport.data != null) {
            HashMap<String, Object> paramMap = assistantInfo.viewReport.data;
            paramMap.put("message_id", messageId);

            // Uses sourcePage as the page id; it stays null until setup has been called.
            LxReporter.trackViewWithCid(this, assistantInfo.viewReport.bid, assistantInfo.viewReport.data, sourcePage);
        }
    }

    public final GradientDrawable createBgDrawable(String bgColor) {
        if (PatchProxy.isSupport(new Object[]{bgColor}, this, changeQuickRedirect, 5295440)) {
            return (GradientDrawable) PatchProxy.accessDispatch(new Object[]{bgColor}, this, changeQuickRedirect, 5295440);
        }
        // Rounded rectangle with a 26 px corner radius in the parsed color; an unparseable color
        // is logged and a plain new GradientDrawable with no color or radius is returned.
        GradientDrawable gradientDrawable = null;
        try {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(bgColor));
            gradientDrawable.setCornerRadius(26f);
            return gradientDrawable;
        } catch (Exception e) {
            ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView",
                    "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.createBgDrawable(java.lang.String)");
        }
        return new GradientDrawable();

    }

    private void bindContainerClick() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4030230)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4030230);
            return;
        }
        // Runs through the main-handler post from showSceneInfo; securityContainer is set in
        // initView.
        securityContainer.setOnClickListener(this);
    }


    /**
     * Inner receiver so it can reach the presenter and current orderId; it is registered and
     * unregistered through LocalBroadcastManager in initView and onDestroy.
     */
    public class H5Receiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public H5Receiver() {
            if (PatchProxy.isSupport(new Object[]{SceneGuideView.this}, this, changeQuickRedirect, 4648735)) {
                PatchProxy.accessDispatch(new Object[]{SceneGuideView.this}, this, changeQuickRedirect, 4648735);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 16375977)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 16375977);
                return;
            }
            // 收到安全设置变更广播后刷新
            QcscLogger.info(TAG, "收到广播");
            // presenter may be unset when the patch redirect skipped initView, so the refresh is
            // guarded.
            if (presenter != null) {
                QcscLogger.info(TAG, "收到广播-立即更新");
                presenter.refreshScene(orderId);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 11867033)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 11867033);
            return;
        }
        // Only the container and the icon are handled; other views that reuse this listener are
        // ignored.
        if (v.getId() == R.id.security_container || v.getId() == R.id.iv_security_icon) {
            // 安全中心图标点击逻辑
            // 点击上报
            if (guideInfo != null
                    && guideInfo.assistant != null
                    && guideInfo.assistant.clickData != null
                    && guideInfo.assistant.clickData.report != null
                    && guideInfo.assistant.clickData.report.data != null) {
                String mess_id = "";
                // message_id is the tip text in tips mode, the current carousel cell's text when
                // mCurrentIndex is in range, and an empty string otherwise; it is written into the
                // shared report map before the click report.
                if (showMode == MODE_ACTION ) {
                    // 展示Tips时
                    if (guideInfo.assistant.updateTips != null) {
                        mess_id = guideInfo.assistant.updateTips.text;
                    }

                } else { // 展示轮播时
                    if (guideInfo.assistant.carousel != null
                            && guideInfo.assistant.carousel.size() > mCurrentIndex
                            && mCurrentIndex > -1) {

                        mess_id = guideInfo.assistant.carousel.get(mCurrentIndex).text;
                    }
                }
                guideInfo.assistant.clickData.report.data.put("message_id", mess_id);
                LxReporter.trackClickWithPageId(sourcePage, guideInfo.assistant.clickData.report.bid, guideInfo.assistant.clickData.report.data);
            }

            //1. 路由跳转
            if (guideInfo != null && guideInfo.assistant != null && guideInfo.assistant.clickData != null && !TextUtils.isEmpty(guideInfo.assistant.clickData.url)) {
                // An assistant-level URL takes priority and the method returns, so the dialog is
                // only reached when no URL is set.
                IntentUtils.openWebUrl(getContext(), guideInfo.assistant.clickData.url);
                return;
            }
            // 2、弹层展示逻辑
            refreshGuide();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11975437)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11975437);
            return;
        }
        // Stops the presenter and flipper and dismisses the dialog before unregistering, so no
        // refresh or flip lands on a view that is being torn down.
        presenter.stop();
        if (guideTextFlipper != null) {
            guideTextFlipper.stopFlipping();
            guideTextFlipper.removeAllViews();
        }
        if (securityDialog != null) {
            securityDialog.dismiss();
        }

        // 反注册广播
        QcscLogger.error(TAG, "注销广播:");
        try {
            // Unregistering a receiver that was never registered, as when initView was skipped, is
            // logged rather than thrown.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(h5Receiver);
        } catch (Exception e) {
            ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView", "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView.onDestroy()");
        }

        SceneObserverHub.getInstance().removeObserver(this);

        // 消除未执行的所有消息
        if (mainHandler != null) {
            // Drops any pending bindContainerClick post and the delayed folded hide so neither
            // runs after destroy.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void scheduleHide() {
        int delay = 0;
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4020801)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4020801);
            return;
        }

        // The first folded hide waits 3000 ms; once the stored flag is false the delay is 0 and
        // the text collapses on the next main-loop turn.
        if (CoreStorage.getMultiProcess(getContext()).getBoolean(KEY_FOLDER_SAFE_CENTER, true)) {
            delay = 3000;
        }
        new StringBuilder().append("folderSafeCenter   mSubShowType  == ").append(subShowType).append("   delay ==   ").append(delay);

        // Only folded mode schedules a hide; other modes keep the text visible.
        if (subShowType == SUB_TYPE_FOLDER) {
            final int hideDelay = delay;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideGuideAndMarkShown(hideDelay);
                }
            }, delay);

        }
    }

    private void hideGuideAndMarkShown(int delay) {
        if (PatchProxy.isSupport(new Object[]{delay}, this, changeQuickRedirect, 1231639)) {
            PatchProxy.accessDispatch(new Object[]{delay}, this, changeQuickRedirect, 1231639);
            return;
        }

        new StringBuilder().append("folderSafeCenter   mSubShowType  == ").append(subShowType).append("   mGuideTextVf ==  GONE ");
        guideTextFlipper.setVisibility(GONE);
        // Only a real delay clears the flag, so the 3000 ms preview shows once across processes,
        // and immediate hides leave storage untouched.
        if (delay > 0) {
            CoreStorage.getMultiProcess(getContext()).putBoolean(KEY_FOLDER_SAFE_CENTER, false);
        }
    }

    /**
     * Stores the page, order and listener even when activity is null, so reports and scene
     * requests still work without the dialog.
     */
    public void setup(FragmentActivity activity, String order, String sourcePage, final SceneGuide sceneGuide) {
        if (PatchProxy.isSupport(new Object[]{activity, order, sourcePage, sceneGuide}, this, changeQuickRedirect, 15705496)) {
            PatchProxy.accessDispatch(new Object[]{activity, order, sourcePage, sceneGuide}, this, changeQuickRedirect, 15705496);
            return;
        }
        this.sourcePage = sourcePage;
        orderId = order;
        guideListener = sceneGuide;
        this.activity = activity;
        // Without an activity no dialog is created, so refreshGuide does nothing and
        // showSceneGuide skips the dialog update.
        if (activity == null) {
            return;
        }

        // The dialog gets the same listener, order and page; later showSceneGuide calls keep its
        // scene guide and order in step.
        securityDialog = new TripShareSecurityDialog(activity, sceneGuide, order, sourcePage);
    }

    /**
     * Set this before data arrives so showGuideList and scheduleHide see folded mode; changing it
     * later does not change the current layout until the next data load.
     */
    public void setSubShowType(int subShowType) {
        this.subShowType = subShowType;
    }

    public void updateDriverInfo(OrderDriverInfo driver, OrderPartner orderPartner) {
        if (PatchProxy.isSupport(new Object[]{driver, orderPartner}, this, changeQuickRedirect, 5999751)) {
            PatchProxy.accessDispatch(new Object[]{driver, orderPartner}, this, changeQuickRedirect, 5999751);
            return;
        }
        // Driver info is passed only to the dialog; without one from setup it is dropped.
        if (securityDialog != null) {
            securityDialog.bindDriverInfo(driver, orderPartner);
        }
    }

    @Override
    public void update() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15159071)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15159071);
            return;
        }
        // Refreshes for the current orderId; the view joins SceneObserverHub in initView and
        // leaves it in onDestroy.
        if (presenter != null) {
            presenter.refreshScene(orderId);
        }
    }
}
