/*
 * Drives a camera screen that reads a bank card number, shows it over a blurred frozen frame, and
 * sends it for checking. Views are built in the manual (camera) state by onViewCreated. The camera
 * base class then calls onScanResult, which fills the card-number factor view and switches to the
 * result state. The submit button posts the collected fields as request type 3, and onSuccess
 * either follows a fallback URL, shows a foreign-card dialog, or passes the card to the host's
 * BankInfoCallback. Type 0 results fill in the bank name, icon, labels and limit tips. The
 * scanSucceeded flag is shared by startScan, the rescan button and the page analytics, so it must
 * be updated before those run.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.dialog.ForeignCardDialog;
import com.meituan.android.pay.dialog.HelpDialog;
import com.meituan.android.pay.helper.BankFactorViewFactory;
import com.meituan.android.pay.helper.BankInfoCallback;
import com.meituan.android.pay.helper.HelpDialogFactory;
import com.meituan.android.pay.helper.PaymentReduceHelper;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.BankLimit;
import com.meituan.android.pay.model.bean.CardBinTip;
import com.meituan.android.pay.model.bean.Display;
import com.meituan.android.pay.model.bean.ForeignCardGuide;
import com.meituan.android.pay.utils.PayErrorHandler;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.factor.BankFactorView;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.camera.CameraPreviewView;
import com.meituan.android.paybase.camera.PayBaseCameraFragment;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.KeyboardUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.android.paybase.utils.TypefaceUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.utils.ButtonStyleUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here opens with a PatchProxy guard: when patchRedirect accepts the call, the call
 * is handed to it and the body below is skipped. The fragment is both the click listener for its
 * buttons and the PayRequestCallback for the requests it starts, with the request type (0 or 3)
 * telling the responses apart.
 */
public class ScanBankInfoFragment extends PayBaseCameraFragment implements View.OnClickListener, PayRequestCallback {

    /**
     * Redirect slot read by every PatchProxy guard in this class; while it holds nothing that
     * accepts a call, each method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    //是否扫描成功
    @MTPayNeedToPersist
    private boolean scanSucceeded;
    //扫描结果区域
    private LinearLayout scanResult;
    /**
     * Thumbnail of the scanned card; it is refilled from savedBitmap in onViewCreated so a rebuilt
     * view shows the last scan.
     */
    private ImageView displayPic;
    /**
     * Set together with scanSucceeded in onScanResult and marked for persistence, so the thumbnail
     * and the result state can be shown again after the view is rebuilt.
     */
    @MTPayNeedToPersist
    private Bitmap savedBitmap;
    //扫描背景
    private View scanBackground;
    //手动输入提示
    private TextView switchManual;
    //实名制提示
    private LinearLayout realNameLayout;
    /**
     * Text line inside realNameLayout; showRealNameTipIfNeeded writes "factor name：default value"
     * here.
     */
    private TextView realNameInfo;
    /**
     * Built only when the user_name factor carries help content; the real-name icon click shows
     * it, and it stays null otherwise.
     */
    private HelpDialog helpDialog;
    //重新扫描
    private Button scanAgainButton;
    //键盘处理
    private NumberKeyboard keyboardHelper;
    //银行提示
    private RelativeLayout bankTips;
    //内容容器
    private LinearLayout contentLayout;

    /**
     * Page model read from the "bankInfo" argument; the factor lookup, the button text, the
     * support-bank tip and the submit URL all read from it, so it must be present before
     * onViewCreated.
     */
    private BankInfo bankInfo;
    /**
     * Optional extra fields from the "extraData" argument; mergeExtraData only updates keys it
     * already has, and on success the whole map is copied into submitParams.
     */
    private HashMap<String, String> extraData;
    /**
     * Read from the "trans_id" argument and passed on to the manual-entry fragment.
     */
    private String transId;
    /**
     * Kept from the last submit click so that onSuccess can add extraData to it and pass it to
     * payCallback.
     */
    private HashMap<String, String> submitParams;
    /**
     * Factor view for "bankcard_no", created in initBankCardInfoView; it stays null when bankInfo
     * has no such factor.
     */
    private BankFactorView bankInfoView;
    /**
     * Host activity seen as a BankInfoCallback; onAttach sets it, and it receives the checked card
     * and its parameters.
     */
    private BankInfoCallback payCallback;
    /**
     * Shows loading while a type 3 request runs; it is disabled on click and enabled again in
     * onStopLoading.
     */
    private ProgressButton submitButton;
    /**
     * Kept so showCardTypeGuide can skip building a second dialog while one is still on screen.
     */
    private ForeignCardDialog foreignCardDialog;

    /**
     * A new fragment starts in the unscanned state, so startScan opens the camera rather than the
     * result view.
     */
    public ScanBankInfoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bd0b8a47a00aba78354bc07ad79185f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bd0b8a47a00aba78354bc07ad79185f8", new Class[0], Void.TYPE);
            return;
        }
        scanSucceeded = false;
    }

    /**
     * Packs the four values into the arguments bundle, the flag under "can_upload_img" and the
     * token, transaction id and user id as strings. Of these keys, onCreate in this class reads
     * only "trans_id".
     */
    public static ScanBankInfoFragment newInstance(boolean canScanCamera, String payToken, String transid, String userId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canScanCamera ? (byte) 1 : (byte) 0), payToken, transid, userId}, null, patchRedirect, true, "e592177526e557140cc59a61efacb373", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class, String.class, String.class}, ScanBankInfoFragment.class)) {
            return (ScanBankInfoFragment) PatchProxy.accessDispatch(new Object[]{new Byte(canScanCamera ? (byte) 1 : (byte) 0), payToken, transid, userId}, null, patchRedirect, true, "e592177526e557140cc59a61efacb373", new Class[]{Boolean.TYPE, String.class, String.class, String.class}, ScanBankInfoFragment.class);
        }
        ScanBankInfoFragment fragment = new ScanBankInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("can_upload_img", canScanCamera);
        bundle.putString("pay_token", payToken);
        bundle.putString("trans_id", transid);
        bundle.putString("userid", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "bd8d9839e1d3af98be032fc2214a29d8", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "bd8d9839e1d3af98be032fc2214a29d8", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // The host must be attached before the cast, because payCallback is only assigned when the
        // activity implements BankInfoCallback.
        super.onAttach(activity);
        // Hosts that do not implement BankInfoCallback leave payCallback null. Submitting a card
        // then fails in onSuccess.
        if (activity instanceof BankInfoCallback) {
            payCallback = (BankInfoCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "170d342a965ae1e01d7cd50ffa560fc1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "170d342a965ae1e01d7cd50ffa560fc1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Arguments are optional here: with none, bankInfo, extraData and transId stay null, and
        // onViewCreated then needs bankInfo to set the button text.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
            // The map is unchecked-cast from Serializable; a missing "extraData" key leaves the
            // field null, which mergeExtraData, onSuccess and the manual-entry bundle each check
            // for.
            extraData = (HashMap<String, String>) getArguments().getSerializable("extraData");
            transId = getArguments().getString("trans_id");
        }
    }

    @Override
    public final int getLayoutId() {
        // The base camera fragment inflates this layout; every findViewById in onViewCreated
        // expects its ids to be present.
        return R.layout.mpay__fragment_scan_bank_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "e0d07fcc1ba1880e41973c7bc6b97f00", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "e0d07fcc1ba1880e41973c7bc6b97f00", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The base class sets up the camera fields (such as scanHintView and the preview
        // container) here, and showManualState below needs them.
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        scanBackground = view.findViewById(R.id.scan_background);
        //手动输入
        switchManual = (TextView) view.findViewById(R.id.switch_manual);
        switchManual.setOnClickListener(this);
        //扫描结果缩略图
        displayPic = (ImageView) view.findViewById(R.id.display_pic);
        // Only non-null after a scan, so a fresh fragment shows the layout's default image.
        if (savedBitmap != null) {
            displayPic.setImageBitmap(savedBitmap);
        }
        //重新扫描
        scanAgainButton = (Button) view.findViewById(R.id.btn_scan_again);
        scanAgainButton.setOnClickListener(this);
        //小键盘
        keyboardHelper = new NumberKeyboard(getContext(), (LinearLayout) view.findViewById(R.id.root), (ScrollView) view.findViewById(R.id.scroll_view));
        //扫描结果
        scanResult = (LinearLayout) view.findViewById(R.id.scan_result);
        // Touching the result area closes both the system keyboard and the number keyboard;
        // onScanTouch returns false, so the touch still reaches the views inside.
        scanResult.setOnTouchListener((v, event) -> onScanTouch(this, v, event));
        //实名制提示
        realNameLayout = (LinearLayout) view.findViewById(R.id.real_name_layout);
        realNameInfo = (TextView) view.findViewById(R.id.real_name_info);
        view.findViewById(R.id.real_name_icon).setOnClickListener(this);
        //银行提示
        bankTips = (RelativeLayout) view.findViewById(R.id.bank_tips);
        //提交按钮
        submitButton = (ProgressButton) view.findViewById(R.id.submit_button);
        // The button text comes from bankInfo, so a missing "bankInfo" argument fails here, before
        // any other page data is read.
        submitButton.setText(bankInfo.getButtonText());
        submitButton.setOnClickListener(this);
        ButtonStyleUtils.applyStyle(getActivity(), submitButton);

        // The manual state must be set before the factor view is added, so the screen opens with
        // the camera hint shown and the result area, scan background and submit button hidden.
        showManualState();
        //银行卡号输入
        initBankCardInfoView(view);

        //支持的银行列表
        initPrivacyBankTip(bankInfo.getSupportBanks());
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7528f26df94c4df6a93c356994b52b3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7528f26df94c4df6a93c356994b52b3e", new Class[0], Void.TYPE);
            return;
        }
        // Each resume logs a page event with the current scan result, and onPause logs it again.
        super.onResume();
        reportScanResult();
    }

    /**
     * Hides the action bar first, since both the camera view and the result view fill the screen.
     */
    @Override
    public final void startScan() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2a064bba26c21447948143377600f3ff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2a064bba26c21447948143377600f3ff", new Class[0], Void.TYPE);
            return;
        }
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        // After a successful scan, restarting does not reopen the camera; it shows the stored
        // result again. The rescan button therefore clears scanSucceeded before calling this.
        if (scanSucceeded) {
            showScanResultState();
        } else {
            showManualState();
            super.startScan();
        }
    }

    /**
     * 初始化银行卡输入控件
     */
    private void initBankCardInfoView(View view) {
        // Builds the card-number input from the "bankcard_no" factor and restyles it for the dark
        // scan screen.
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "32370cbacbff464802a59d518d7017b7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "32370cbacbff464802a59d518d7017b7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        final BankFactor factor = findFactor("bankcard_no");
        // Without a card-number factor no input is built and bankInfoView stays null, so later
        // code that reads it must check findFactor first, as getBankInfoParams does.
        if (factor == null) {
            return;
        }
        // The view is created with this fragment, the shared number keyboard and the support-bank
        // flag. Its three init calls must run in this order before it is added to the container.
        bankInfoView = BankFactorViewFactory.create(getContext(), getView(), factor, false, null, this, keyboardHelper, hasSupportBankText());
        bankInfoView.initLayout();
        bankInfoView.initInput();
        bankInfoView.initListeners();
        // The factor type label is hidden on this screen, leaving only the number field.
        bankInfoView.findViewById(R.id.type).setVisibility(View.GONE);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.bankinfo_container);
        llContainer.addView(bankInfoView);
        //调整高度，大小，颜色
        EditTextWithClearAndHelpButton edittext = bankInfoView.getEditText();
        // Large white digits, a 5 dp bottom gap and a transparent hint make the field read as the
        // scanned number, not as an input box; the clear button is switched off.
        edittext.setTextSize(22f);
        edittext.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 5.0f));
        edittext.setTextColor(ContextCompat.getColor(getContext(), R.color.paybase__white));
        edittext.setHintTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
        edittext.setShowClearButton(false);
        // Taps on the number only log an analytics click; focus and the keyboard are left to the
        // edit text's own handling.
        edittext.setOnClickListener(ScanBankInfoFragment::onScanResultClick);
        Typeface typeface = TypefaceUtils.getTypeface(getContext());
        // The custom digit typeface is optional; when TypefaceUtils returns null, the default
        // typeface stays.
        if (typeface != null) {
            edittext.setTypeface(typeface);
        }
        // Margins of zero remove any spacing the factor layout set around the field.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        edittext.setLayoutParams(params);
        // The lower divider becomes exactly 1 px tall across the full width.
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        line.setMargins(0, 0, 0, 0);
        bankInfoView.findViewById(R.id.divider_down).setLayoutParams(line);
    }

    /**
     * 找到想要的因子
     */
    @Nullable
    private BankFactor findFactor(String key) {
        // Walks the groups of bankInfo's factors in order and returns the first factor whose key
        // equals the argument, so a key that appears twice resolves to its first match. It returns
        // null when no factor has that key. The key is the receiver of equals, so a factor with a
        // null key is skipped, but a null key argument would throw.
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "7177e52d99e003469db2dcd2a7e651f9", 4611686018427387904L, new Class[]{String.class}, BankFactor.class)) {
            return (BankFactor) PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "7177e52d99e003469db2dcd2a7e651f9", new Class[]{String.class}, BankFactor.class);
        }
        for (List<BankFactor> factors : bankInfo.getFactors()) {
            for (BankFactor f : factors) {
                if (key.equals(f.getFactorKey())) {
                    return f;
                }
            }
        }
        return null;
    }

    @Override
    public final void onScanCancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "66e8aa4cb882cf22de44430f14013928", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "66e8aa4cb882cf22de44430f14013928", new Class[0], Void.TYPE);
            return;
        }
        // Cancelling a scan stops the preview and paints the camera area white, the same as
        // onScanExit.
        releasePreview();
    }

    @Override
    public final void onScanExit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3b90371d19dc6c013d39a781a0cf02e0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3b90371d19dc6c013d39a781a0cf02e0", new Class[0], Void.TYPE);
            return;
        }
        releasePreview();
    }

    private void releasePreview() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3c1c1eb19a62b574aa653bf9e48a74fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3c1c1eb19a62b574aa653bf9e48a74fb", new Class[0], Void.TYPE);
            return;
        }
        // cameraPreview is created in startPreview; before that nothing is stopped, and the method
        // does nothing.
        if (cameraPreview != null) {
            cameraPreview.stopPreview();
            cameraPreview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.paybase__white));
        }
    }

    private boolean hasSupportBankText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "998476964f65f864d0761c37a0a45c1e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "998476964f65f864d0761c37a0a45c1e", new Class[0], Boolean.TYPE);
        }
        // True only when a support-bank object exists and its text is non-empty. Several places
        // use this to leave the check_bank_limit label alone, because initPrivacyBankTip controls
        // it in that case.
        return bankInfo.getSupportBanks() != null && !TextUtils.isEmpty(bankInfo.getSupportBanks().getText());
    }

    private void hideBankInfoView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "e733e5ffed17e64f940d7accf3a2c5d9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "e733e5ffed17e64f940d7accf3a2c5d9", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Logs and returns instead of throwing when the view is already gone.
        if (view == null) {
            AnalyseUtils.logException(new Exception("ScanBankInfoFragment hideBankInfoView view = null"));
            return;
        }
        view.findViewById(R.id.bank_name).setVisibility(View.GONE);
        view.findViewById(R.id.bank_icon).setVisibility(View.GONE);
        view.findViewById(R.id.bank_limit).setVisibility(View.GONE);
        // The check_bank_limit label is hidden only when it is not showing the support-bank link
        // set up by initPrivacyBankTip.
        if (!hasSupportBankText()) {
            view.findViewById(R.id.check_bank_limit).setVisibility(View.GONE);
        }
        view.findViewById(R.id.discount_labels).setVisibility(View.GONE);
    }

    private void showErrorMessage(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "2db54b4e620ee2dd1db1cd5f25132754", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "2db54b4e620ee2dd1db1cd5f25132754", new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        // A response can arrive after the view has been destroyed; in that case the event is
        // logged and nothing is drawn.
        View view = getView();
        if (view == null) {
            AnalyseUtils.logException(new Exception("ScanBankInfoFragment showErrorMessage view = null"));
            return;
        }
        // Every bank detail is hidden first, so the error text stands alone on the bank_name line.
        hideBankInfoView(view);
        // Set bank name as error message.
        TextView tvBankName = (TextView) getView().findViewById(R.id.bank_name);
        tvBankName.setVisibility(View.VISIBLE);
        tvBankName.setTextColor(ContextCompat.getColor(getContext(), R.color.mpay__cannot_know_bank));
        // The exception message is shown as it is, including null, which leaves the line empty.
        tvBankName.setText(e.getMessage());
    }

    //手动输入状态
    private void showManualState() {
        // Camera state: the hint and the manual-entry link are visible, and the scan overlay, the
        // result area, the submit button and the rescan button are hidden.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6338a411e8dcdc52f37305048c2a56d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6338a411e8dcdc52f37305048c2a56d6", new Class[0], Void.TYPE);
            return;
        }
        scanBackground.setVisibility(View.INVISIBLE);
        scanResult.setVisibility(View.INVISIBLE);
        submitButton.setVisibility(View.GONE);
        switchManual.setVisibility(View.VISIBLE);
        scanHintView.setVisibility(View.VISIBLE);
        scanAgainButton.setVisibility(View.GONE);
        // The real-name tip depends on the "user_name" factor; without one the tip row keeps its
        // space but is hidden.
        BankFactor factor = findFactor("user_name");
        if (factor != null) {
            showRealNameTipIfNeeded(factor);
        } else {
            realNameLayout.setVisibility(View.INVISIBLE);
        }
        // Clears the blurred backdrop that showScanResultState sets.
        contentLayout.setBackgroundDrawable(null);
    }

    //扫描结果状态
    private void showScanResultState() {
        // Result state: the frozen preview frame goes behind the content, the blurred drawable
        // covers it, and the submit and rescan buttons appear. onPreviewStart runs first so
        // scanBackground already holds the last frame when it becomes visible.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db435eba45eacf1da98f8c817c856863", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db435eba45eacf1da98f8c817c856863", new Class[0], Void.TYPE);
            return;
        }
        onPreviewStart();
        scanBackground.setVisibility(View.VISIBLE);
        scanResult.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        switchManual.setVisibility(View.GONE);
        scanHintView.setVisibility(View.GONE);
        scanAgainButton.setVisibility(View.VISIBLE);
        // The real-name tip is hidden while the result is shown, even when a name exists.
        realNameLayout.setVisibility(View.INVISIBLE);
        contentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpay__scan_blur_bg));
    }

    @Override
    public final void onPreviewStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "96d338155c0813420c08df23c03e13bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "96d338155c0813420c08df23c03e13bd", new Class[0], Void.TYPE);
            return;
        }
        super.onPreviewStart();
        // previewBitmap comes from the base class; when it is null, scanBackground keeps whatever
        // background it had.
        if (previewBitmap != null) {
            scanBackground.setBackgroundDrawable(new BitmapDrawable(previewBitmap));
        }
    }

    @Override
    public final void startPreview() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f7a54fa5845c3e673fdd01f6b1067475", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f7a54fa5845c3e673fdd01f6b1067475", new Class[0], Void.TYPE);
            return;
        }
        // The previous preview view is removed, so each call leaves exactly one CameraPreviewView
        // in the container.
        previewContainer.removeAllViews();
        // The 0.141 fraction is the same screen share that getPreviewSize takes off the preview
        // height, so the preview and the bottom area match.
        cameraPreview = new CameraPreviewView(getContext(), previewSize, 0.141f);
        previewContainer.addView(cameraPreview);
    }

    @Override
    public final int[] getPreviewSize(int maxHeight, int maxWidth) {
        if (PatchProxy.isSupport(new Object[]{maxHeight, maxWidth}, this, patchRedirect, false, "297f46cc3267caf6152b38dae5574fa5", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{maxHeight, maxWidth}, this, patchRedirect, false, "297f46cc3267caf6152b38dae5574fa5", new Class[]{Integer.TYPE, Integer.TYPE}, int[].class);
        }
        // The base class returns the size array; only the element at index 3 is changed here.
        final int[] size = super.getPreviewSize(maxHeight, maxWidth);
        // Shrink the preview height by the bottom area's share of the screen height.
        size[3] -= ScreenUtils.getScreenHeight(getContext()) * 0.141f;
        // Worked example: on a 2000 px tall screen the cut is 2000 × 0.141 = 282, so a value of
        // 1500 becomes (int)(1500 − 282.0) = 1218. The compound assignment truncates the float
        // result toward zero.
        return size;
    }

    @Override
    public final void onScanResult(String result, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{result, bitmap}, this, patchRedirect, false, "276b2faba72848295d52eecd379ba1ed", 4611686018427387904L, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, bitmap}, this, patchRedirect, false, "276b2faba72848295d52eecd379ba1ed", new Class[]{String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // The flag and the bitmap are stored first, so a later startScan, onResume report or view
        // rebuild all see the successful scan.
        scanSucceeded = true;
        savedBitmap = bitmap;
        displayPic.setImageBitmap(bitmap);
        // Puts the recognised digits into the card-number field. This needs bankInfoView, which
        // exists only when bankInfo has a "bankcard_no" factor.
        bankInfoView.setDefaultValue(result);
        // The camera is stopped before the result state is drawn, and the state switch then
        // freezes the last frame behind the result.
        stopScan();
        showScanResultState();
    }

    /**
     * Copies submit values into extraData, but only for keys that extraData already holds.
     * Example: with extraData {bankcard_no: "", foo: "x"} and params {bankcard_no: "1234",
     * user_name: "A"}, bankcard_no becomes "1234", foo is unchanged, and user_name is not added.
     */
    private void mergeExtraData(HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, "ec4c2dc465efb7b1ef7400c26cbe6d13", 4611686018427387904L, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, "ec4c2dc465efb7b1ef7400c26cbe6d13", new Class[]{HashMap.class}, Void.TYPE);
            return;
        }
        // Returns without changes when either map is missing.
        if (params == null || extraData == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (extraData.containsKey(entry.getKey())) {
                extraData.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public final void onSuccess(int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{type, data}, this, patchRedirect, false, "5d92d10e837cd6731f052d00443559d7", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, patchRedirect, false, "5d92d10e837cd6731f052d00443559d7", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Type 3 is the submit request, and its data is the checked BankInfo. The three branches
        // are tried in order: a card-BIN failure with a submit URL, then a foreign-card guide,
        // then a normal hand-off.
        if (3 == type) {
            if (data != null) {
                BankInfo card = (BankInfo) data;
                if (card.getCardBinFail() != null && !TextUtils.isEmpty(card.getCardBinFail().getSubmitUrl())) {
                    // The fallback URL is requested with type 3 again, so its response comes back
                    // through this same branch.
                    PayActivity.startRequest(card.getCardBinFail().getSubmitUrl(), null, null, 3, this);
                } else if (card.getForeignCardGuide() != null) {
                    // An incomplete guide is ignored, so that response leaves the screen
                    // unchanged.
                    if (isCardGuideAvailable(card.getForeignCardGuide())) {
                        showCardTypeGuide(card.getForeignCardGuide());
                    }
                } else {
                    if (extraData != null) {
                        // extraData values overwrite any submitParams entries with the same key
                        // before the card goes to the host.
                        submitParams.putAll(extraData);
                    }
                    payCallback.submitBankInfo(card, submitParams);
                }
            }
        } else if (0 == type && data != null) {
            showPrivacyBankTip(getView(), (CardBinTip) data);
        }
    }

    @Override
    public final void onError(int type, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{type, exception}, this, patchRedirect, false, "7028549480d03cd06acf6d6ab6878db1", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, exception}, this, patchRedirect, false, "7028549480d03cd06acf6d6ab6878db1", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        // For a type 0 failure the tips area is made visible before the checks below. Exceptions
        // that are not PayException, or that arrive after the view is gone, change nothing
        // else.
        if (0 == type) {
            // The tips area is shown even when the rest of this branch returns early.
            bankTips.setVisibility(View.VISIBLE);
            View view = getView();
            if (!(exception instanceof PayException) || view == null) {
                return;
            }
            // A showable error replaces the bank line with its message. Otherwise only error code
            // 118051 clears the bank details, and any other code leaves the tips as they were.
            if (ErrorHandler.isShowable(exception)) {
                showErrorMessage(exception);
                // When there is no support-bank text, the limit link is hidden, so only the error
                // text remains.
                if (!hasSupportBankText()) {
                    view.findViewById(R.id.check_bank_limit).setVisibility(View.GONE);
                }
            } else {
                if (((PayException) exception).getCode() == 118051) {
                    hideBankInfoView(view);
                }
            }
        } else if (3 == type) {
            if (ErrorHandler.isShowable(exception)) {
                if (getView() != null) {
                    showErrorMessage(exception);
                }
                if (exception instanceof PayException) {
                    DialogUtils.showMessageWithTitle(getActivity(), exception.getMessage(), ((PayException) exception).getTitle());
                } else {
                    DialogUtils.showMessage(getActivity(), exception.getMessage());
                }
            } else {
                PayErrorHandler.handleException(getActivity(), exception, 3);
            }
        }
    }

    @Override
    public final void onStopLoading(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, patchRedirect, false, "63d416e5e918a0010dad51522cf8d190", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, patchRedirect, false, "63d416e5e918a0010dad51522cf8d190", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the submit request drives the button's spinner; loading events of other types are
        // ignored.
        if (type == 3) {
            submitButton.stopLoading();
            // The spinner is stopped in every case, but the button is enabled again only while the
            // view exists.
            if (getView() != null) {
                submitButton.setEnabled(true);
            }
        }
    }

    @Override
    public final void onStartLoading(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, patchRedirect, false, "c69e9355d60f57fce7070af516141279", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, patchRedirect, false, "c69e9355d60f57fce7070af516141279", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (type == 3) {
            submitButton.startLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "561303b55fe151c883264af0a31d96a1", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "561303b55fe151c883264af0a31d96a1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Every branch compares the clicked view id, so this one listener serves the help icon,
        // the rescan button, the manual-entry link and the submit button.
        if (v.getId() == R.id.real_name_icon) {
            // The help dialog is shown only if it was built and is not already on screen, so
            // repeated taps do not stack it.
            if (helpDialog != null && !helpDialog.isShowing()) {
                helpDialog.show();
            }
        } else if (v.getId() == R.id.btn_scan_again) {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8b621d798b94f7c2caeec5c6322f1dce", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8b621d798b94f7c2caeec5c6322f1dce", new Class[0], Void.TYPE);
                return;
            }
            Analytics.logEvent("b_t17ldr5w", "OCR重新扫描点击", null, Analytics.EventType.CLICK, -1);
            // The number keyboard is closed first, so it does not stay above the camera.
            if (keyboardHelper != null && keyboardHelper.isShowing) {
                keyboardHelper.hide();
            }
            showManualState();
            // The flag must be cleared before startScan; otherwise startScan would find a
            // successful scan and show the old result again.
            scanSucceeded = false;
            // The frozen frame from onPreviewStart is replaced by a transparent background, so the
            // live preview shows through.
            scanBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            startScan();
        } else if (v.getId() == R.id.switch_manual) {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "63475e354e54203a329a25cc9c59444d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "63475e354e54203a329a25cc9c59444d", new Class[0], Void.TYPE);
                return;
            }
            // The preview is stopped before the fragment is replaced, so the camera does not keep
            // running behind the manual-entry page.
            if (cameraPreview != null) {
                cameraPreview.stopPreview();
            }
            Analytics.logEvent("b_jrxvr7ar", "OCR手动输入银行卡点击", null, Analytics.EventType.CLICK, -1);
            Fragment verifyFragment = new VerifyBankInfoFragment();
            Bundle bundle = new Bundle();
            // The manual-entry fragment gets the same page model and transaction id, and extraData
            // only when it exists.
            bundle.putSerializable("bankInfo", bankInfo);
            bundle.putSerializable("trans_id", transId);
            if (extraData != null) {
                bundle.putSerializable("extraData", extraData);
            }
            verifyFragment.setArguments(bundle);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The content container is replaced and the step is put on the back stack, so Back
            // returns to this scan screen. State loss is allowed so the commit does not throw
            // after the activity has saved its state.
            ft.replace(R.id.content, verifyFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else if (v.getId() == R.id.submit_button) {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "89a3b2be6ce254593fec1bd4f93f9736", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "89a3b2be6ce254593fec1bd4f93f9736", new Class[0], Void.TYPE);
                return;
            }
            Analytics.logEvent("b_5gzwsh91", "OCR下一步点击", null, Analytics.EventType.CLICK, -1);
            //提交页面
            submitParams = getSubmitParams();
            // The submit is skipped when the view is gone. The button is disabled before the
            // request, and onStopLoading enables it again.
            if (getView() != null && submitParams != null) {
                submitButton.setEnabled(false);
                // Passing this fragment as callback routes the result to onSuccess or
                // onError with type 3.
                PayActivity.startRequest(bankInfo.getSubmitUrl(), submitParams,
                        extraData, 3, this);
                Analytics.logCustomEvent("techTag", "nextStep", "submitUrl:" + bankInfo.getSubmitUrl(), "");
            }
        }
    }

    /**
     * 收集提交参数，并同步到额外数据中
     */
    private HashMap<String, String> getSubmitParams() {
        // The card fields are collected first and then copied into extraData, so both maps carry
        // the same values when the request is sent.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1a8034e525aaf4ee466e8496915d2dfa", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1a8034e525aaf4ee466e8496915d2dfa", new Class[0], HashMap.class);
        }
        HashMap<String, String> params = getBankInfoParams();
        mergeExtraData(params);
        return params;
    }

    private HashMap<String, String> getBankInfoParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6e78daef3bd2667c148316cb62f576af", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6e78daef3bd2667c148316cb62f576af", new Class[0], HashMap.class);
        }
        // A new map on every call; it is empty when neither factor applies or the card number
        // fails validation.
        HashMap<String, String> params = new HashMap<>();
        BankFactor factor = findFactor("user_name");
        if (factor != null) {
            // The name comes from the factor's default value, not from anything the user typed on
            // this screen.
            params.put("user_name", factor.getDefaultValue());
        }
        // The factor check comes first, so bankInfoView is read only when it was built. An invalid
        // number is left out, so the request goes without bankcard_no.
        if (findFactor("bankcard_no") != null && bankInfoView.isValid()) {
            // Spaces used for grouping are removed, so "1234 5678 9012" is sent as "123456789012".
            params.put("bankcard_no", bankInfoView.getEditText().getText().toString().replace(" ", ""));
        }
        return params;
    }

    /**
     * 实名制提示，没有的话就不显示
     */
    private void showRealNameTipIfNeeded(BankFactor realNameFactor) {
        if (PatchProxy.isSupport(new Object[]{realNameFactor}, this, patchRedirect, false, "491903f7d24aac06948f86bd7aef93ad", 4611686018427387904L, new Class[]{BankFactor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{realNameFactor}, this, patchRedirect, false, "491903f7d24aac06948f86bd7aef93ad", new Class[]{BankFactor.class}, Void.TYPE);
            return;
        }
        // Tip text is built only for a factor keyed "user_name". Example: factor name "Holder" and
        // default "A" give "Holder：A", with a full-width colon. Without a display the factor name
        // is empty, giving "：A".
        String tipMsg = "";
        if ("user_name".equals(realNameFactor.getFactorKey())) {
            tipMsg = (realNameFactor.getDisplay() != null ? realNameFactor.getDisplay().getFactorName() : "") + "：" + realNameFactor.getDefaultValue();
        }
        Display display = realNameFactor.getDisplay();
        if (display != null && display.getHelp() != null) {
            // The help dialog is rebuilt on each call whenever help content exists, replacing the
            // earlier instance.
            helpDialog = HelpDialogFactory.create(getActivity(), display.getHelp());
        }

        // Visibility depends on the default value alone: an empty name hides the row even when tip
        // text was built.
        if (!TextUtils.isEmpty(realNameFactor.getDefaultValue())) {
            realNameLayout.setVisibility(View.VISIBLE);
            realNameInfo.setText(tipMsg);
        } else {
            realNameLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initPrivacyBankTip(BankLimit limit) {
        if (PatchProxy.isSupport(new Object[]{limit}, this, patchRedirect, false, "d57112a34a8d2403f281d25bd99243d2", 4611686018427387904L, new Class[]{BankLimit.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{limit}, this, patchRedirect, false, "d57112a34a8d2403f281d25bd99243d2", new Class[]{BankLimit.class}, Void.TYPE);
            return;
        }
        // Needs the fragment's view and a support-bank object; if either is missing, the tips area
        // is left as the layout set it.
        View view = getView();
        if (view == null || limit == null) {
            return;
        }
        // The tips area becomes visible whenever support-bank data exists, even if its link ends
        // up hidden.
        bankTips.setVisibility(View.VISIBLE);
        //支持的银行文本和链接都不为空时显示check bank limit，否则隐藏
        TextView tvBankLimit = (TextView) view.findViewById(R.id.check_bank_limit);
        if (TextUtils.isEmpty(limit.getText()) || TextUtils.isEmpty(limit.getUrl())) {
            tvBankLimit.setVisibility(View.GONE);
        } else {
            tvBankLimit.setText(limit.getText());
            tvBankLimit.setVisibility(View.VISIBLE);
            // The lambda passes this fragment and the captured limit into the static handler,
            // which opens limit's URL.
            tvBankLimit.setOnClickListener(v -> onBankLimitClick(this, limit, v));
        }
    }

    private void showPrivacyBankTip(View view, CardBinTip cardBinTip) {
        if (PatchProxy.isSupport(new Object[]{view, cardBinTip}, this, patchRedirect, false, "a6be314648e1a96a19f386db8dddf502", 4611686018427387904L, new Class[]{View.class, CardBinTip.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, cardBinTip}, this, patchRedirect, false, "a6be314648e1a96a19f386db8dddf502", new Class[]{View.class, CardBinTip.class}, Void.TYPE);
            return;
        }
        // A late type 0 response after the view is gone is dropped.
        if (view == null) {
            return;
        }
        bankTips.setVisibility(View.VISIBLE);
        //显示银行图标
        if (!TextUtils.isEmpty(cardBinTip.getIcon())) {
            view.findViewById(R.id.bank_icon).setVisibility(View.VISIBLE);
            ImageUtils.loadImage(cardBinTip.getIcon(), (ImageView) view.findViewById(R.id.bank_icon));
        } else {
            view.findViewById(R.id.bank_icon).setVisibility(View.GONE);
        }
        //显示银行名称
        TextView tvBankName = (TextView) view.findViewById(R.id.bank_name);
        if (!TextUtils.isEmpty(cardBinTip.getName())) {
            tvBankName.setVisibility(View.VISIBLE);
            tvBankName.setText(cardBinTip.getName());
            int bankColor;
            //显示银行名称颜色
            if (!TextUtils.isEmpty(cardBinTip.getNameColor())) {
                String colorStr = cardBinTip.getNameColor();
                if (colorStr.charAt(0) != '#') {
                    colorStr = '#' + colorStr;
                }
                // Color.parseColor throws on text it cannot read; such a color falls back to
                // white, the same as a missing one.
                try {
                    bankColor = Color.parseColor(colorStr);
                } catch (Exception e) {
                    bankColor = ContextCompat.getColor(getContext(), R.color.paybase__white);
                }
            } else {
                bankColor = ContextCompat.getColor(getContext(), R.color.paybase__white);
            }
            tvBankName.setTextColor(bankColor);
            // On API 16 and below the name gets fresh wrap-content params pinned to the parent's
            // left edge, replacing the layout's params.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tvBankName.setLayoutParams(params);
            }
        } else {
            tvBankName.setVisibility(View.GONE);
        }
        //显示优惠
        PayLabelContainer labels = (PayLabelContainer) view.findViewById(R.id.discount_labels);
        if (!CollectionUtils.isEmpty(cardBinTip.getLabels())) {
            labels.setVisibility(View.VISIBLE);
            // At most the first three labels are shown, through the limit argument of setLabels.
            labels.setLabels(cardBinTip.getLabels(), 3);
        } else {
            labels.setVisibility(View.GONE);
        }

        // The payment-reduce part of the tip is handed on whether or not labels were shown.
        PaymentReduceHelper.handleReduce(cardBinTip.getPaymentReduce());

        TextView tvCardLimitAll = (TextView) view.findViewById(R.id.check_bank_limit);
        TextView tvBankLimit = (TextView) view.findViewById(R.id.bank_limit);
        //显示银行卡限制
        if (cardBinTip.getLimit() != null) {
            int bankColor = ContextCompat.getColor(getContext(), R.color.mpay_card_bin_overlimit_color);
            if (!TextUtils.isEmpty(cardBinTip.getLimit().getTip())) {
                tvBankLimit.setVisibility(View.VISIBLE);
                tvBankLimit.setText(cardBinTip.getLimit().getTip());
                // On API 16 and below the limit text is placed to the right of the bank name with
                // new params.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.bank_name);
                    tvBankLimit.setLayoutParams(params);
                }
            } else {
                tvBankLimit.setVisibility(View.GONE);
            }

            // The check_bank_limit label is rewritten with the card's own limit link only when no
            // support-bank text owns that label.
            if (!hasSupportBankText()) {
                if (!TextUtils.isEmpty(cardBinTip.getLimit().getText())) {
                    tvCardLimitAll.setVisibility(View.VISIBLE);
                    tvCardLimitAll.setText(cardBinTip.getLimit().getText());
                    // The handler captures this tip, so a later tip sets a new listener with its
                    // own URL.
                    tvCardLimitAll.setOnClickListener(v -> onCardBinLimitClick(this, cardBinTip, v));
                } else {
                    tvCardLimitAll.setVisibility(View.GONE);
                }
            }
            // The over-limit color replaces the parsed name color, so the server color shows only
            // when there is no limit.
            tvBankName.setTextColor(bankColor);
        } else {
            tvBankLimit.setVisibility(View.GONE);
            if (!hasSupportBankText()) {
                tvCardLimitAll.setVisibility(View.GONE);
            }
        }
    }

    private void showCardTypeGuide(ForeignCardGuide foreignCardGuide) {
        if (PatchProxy.isSupport(new Object[]{foreignCardGuide}, this, patchRedirect, false, "e6514372aed337fed337f4a6f68bdca7", 4611686018427387904L, new Class[]{ForeignCardGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{foreignCardGuide}, this, patchRedirect, false, "e6514372aed337fed337f4a6f68bdca7", new Class[]{ForeignCardGuide.class}, Void.TYPE);
            return;
        }
        // A new dialog is built only when none exists or the previous one was closed, so a second
        // response does not stack two dialogs.
        if (foreignCardDialog == null || !foreignCardDialog.isShowing()) {
            foreignCardDialog = new ForeignCardDialog(getContext(), foreignCardGuide, new ForeignCardDialog.OnBankSelectListener() {
                @Override
                public void onDomesticBankSelected(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "85dca7e2adf96e41fbaa37a1deadb9c6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "85dca7e2adf96e41fbaa37a1deadb9c6", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    Analytics.logEvent("b_uayglpz8", "点击国内银行卡", null, Analytics.EventType.CLICK, -1);
                    if (!TextUtils.isEmpty(url)) {
                        // The domestic choice reuses request code 3, so its response flows back
                        // through onSuccess like a submit.
                        PayActivity.startRequest(url, null, null, 3, ScanBankInfoFragment.this);
                    }
                }

                @Override
                public void onForeignBankSelected(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "fe61356e9d57dade96c0fd91e37d900e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "fe61356e9d57dade96c0fd91e37d900e", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    Analytics.logEvent("b_sq2g5nye", "点击国际/港澳台银行卡", null, Analytics.EventType.CLICK, -1);
                    if (!TextUtils.isEmpty(url)) {
                        // The foreign-card page is opened for a result with request code 684; the
                        // result goes to the activity's result handling.
                        WebNavigator.openUrlForResult(getActivity(), url, 684);
                    } else {
                        // An empty foreign URL is only logged, and the dialog action does nothing
                        // more.
                        ErrorLogger.logError("urlIsNull", "选择银行卡种类中外卡种类链接为空");
                    }
                }
            });
            foreignCardDialog.show();
        }
    }

    private boolean isCardGuideAvailable(ForeignCardGuide foreignCardGuide) {
        if (PatchProxy.isSupport(new Object[]{foreignCardGuide}, this, patchRedirect, false, "7f8ed4291c4d5cc63112a35c3a691d46", 4611686018427387904L, new Class[]{ForeignCardGuide.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{foreignCardGuide}, this, patchRedirect, false, "7f8ed4291c4d5cc63112a35c3a691d46", new Class[]{ForeignCardGuide.class}, Boolean.TYPE);
        }
        // The guide counts as usable only when the tip and both buttons, each with a name and a
        // URL, are present; a single empty field makes onSuccess drop the guide.
        return !TextUtils.isEmpty(foreignCardGuide.getTip())
                && foreignCardGuide.getTopButton() != null
                && !TextUtils.isEmpty(foreignCardGuide.getTopButton().getButtonName())
                && !TextUtils.isEmpty(foreignCardGuide.getTopButton().getButtonUrl())
                && foreignCardGuide.getBottomButton() != null
                && !TextUtils.isEmpty(foreignCardGuide.getBottomButton().getButtonName())
                && !TextUtils.isEmpty(foreignCardGuide.getBottomButton().getButtonUrl());
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "462266ab35ca69e4ab2c2fd727fe3ed9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "462266ab35ca69e4ab2c2fd727fe3ed9", new Class[0], Void.TYPE);
            return;
        }
        // Logging the scan result on pause as well as resume records the state each time the page
        // is left.
        super.onPause();
        reportScanResult();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "12f22328a6b7d43e448f0b751facd8be", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "12f22328a6b7d43e448f0b751facd8be", new Class[0], Void.TYPE);
            return;
        }
        // Only a help dialog that is still showing is dismissed and released before the fragment
        // is destroyed.
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
            helpDialog = null;
        }
        super.onDestroy();
    }

    private void reportScanResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2ba5d875907aaaaddd72a906661bcc92", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2ba5d875907aaaaddd72a906661bcc92", new Class[0], Void.TYPE);
            return;
        }
        // Logs "Y" when a scan has succeeded and "N" otherwise; the rescan button resets this to
        // "N".
        Map<String, Object> val = new HashMap<>();
        if (scanSucceeded) {
            val.put("S_RESULT", "Y");
        } else {
            val.put("S_RESULT", "N");
        }
        Analytics.logPageEvent("c_cmponmdw", val);
    }

    /**
     * Static so the touch lambda in onViewCreated can pass the fragment in. It hides the system
     * keyboard and then the number keyboard, which must already exist.
     */
    public static boolean onScanTouch(ScanBankInfoFragment fragment, View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, fragment, patchRedirect, false, "ac3758a38b3c7fd0b5ab4ce0c973b195", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, fragment, patchRedirect, false, "ac3758a38b3c7fd0b5ab4ce0c973b195", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }
        KeyboardUtils.hideKeyboard(fragment.getActivity());
        fragment.keyboardHelper.hide();
        // Returning false leaves the touch unconsumed, so scrolling and child taps in the result
        // area keep working.
        return false;
    }

    /**
     * Only logs that the recognised number was tapped; it does not change the screen.
     */
    public static void onScanResultClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, patchRedirect, true, "88ce823571fd5e72aabed1dc397ab507", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, patchRedirect, true, "88ce823571fd5e72aabed1dc397ab507", new Class[]{View.class}, Void.TYPE);
            return;
        }
        Analytics.logEvent("b_a1xfdndz", "OCR识别结果点击", null, Analytics.EventType.CLICK, -1);
    }

    /**
     * Logs the click and opens the support-bank URL that initPrivacyBankTip checked to be
     * non-empty before setting this listener.
     */
    public static void onBankLimitClick(ScanBankInfoFragment fragment, BankLimit limit, View view) {
        if (PatchProxy.isSupport(new Object[]{limit, view}, fragment, patchRedirect, false, "6a706e43e65b8452757a86476d200d9b", 4611686018427387904L, new Class[]{BankLimit.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{limit, view}, fragment, patchRedirect, false, "6a706e43e65b8452757a86476d200d9b", new Class[]{BankLimit.class, View.class}, Void.TYPE);
            return;
        }
        Analytics.logEvent("b_f7uljabr", "点击“查看支持的银行”", null, Analytics.EventType.CLICK, -1);
        WebNavigator.openUrl(fragment.getContext(), limit.getUrl());
    }

    /**
     * Unlike onBankLimitClick, this checks the URL at click time, because the label can show limit
     * text whose URL is empty.
     */
    public static void onCardBinLimitClick(ScanBankInfoFragment fragment, CardBinTip cardBinTip, View view) {
        if (PatchProxy.isSupport(new Object[]{cardBinTip, view}, fragment, patchRedirect, false, "bd65f5371684a37a53b6620cb28de544", 4611686018427387904L, new Class[]{CardBinTip.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cardBinTip, view}, fragment, patchRedirect, false, "bd65f5371684a37a53b6620cb28de544", new Class[]{CardBinTip.class, View.class}, Void.TYPE);
        } else {
            // An empty limit URL makes the tap do nothing, not even log.
            if (TextUtils.isEmpty(cardBinTip.getLimit().getUrl())) {
                return;
            }
            // The same event id as the support-bank click is logged, so both links count as one
            // action in analytics.
            Analytics.logEvent("b_f7uljabr", "点击“查看支持的银行”", null, Analytics.EventType.CLICK, -1);
            WebNavigator.openUrl(fragment.getActivity(), cardBinTip.getLimit().getUrl());
        }
    }
}
