/*
 * Shows the payment code for one named pay method as a Code 128 barcode and a QR image, above a
 * list of other open pay methods, in a fragment hosted by BarCodeActivity. onAttach reads the name
 * argument and the host activity, and onCreateView then builds the list, inflates the main code
 * layout into it as an item, and fills the list, the code images and the status area in that
 * order. The host activity owns the data: the fragment looks up its PayInfo, the open-method list
 * and the selected sub type there, and passes clicks back to it. After each refresh a
 * RefreshCountDownTimer keeps the update button disabled for three seconds, and onDetach cancels
 * that timer.
 */
package com.meituan.android.barcodecashier.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.barcodecashier.barcode.adapter.OpenInfoAdapter;
import com.meituan.android.barcodecashier.barcode.entity.OpenInfo;
import com.meituan.android.barcodecashier.barcode.entity.PayInfo;
import com.meituan.android.barcodecashier.barcode.entity.PaySubType;
import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.utils.DrawableUtils;
import com.meituan.android.barcodecashier.widget.LinearLayoutForListView;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.screen.AutoFitRelativeLayout;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.utils.PayResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BarCodePayCodeFragment extends PayBaseFragment implements View.OnClickListener, LinearLayoutForListView.OnItemClickListener {

    /**
     * Bundle key for the pay method name; newInstance writes it and onAttach reads it back into
     * payName.
     */
    public static final String ARG_NAME = "name";
    /**
     * Pixel size passed to createCode128 for the 1D image, here 900 by 200.
     */
    public static final int BARCODE_WIDTH = 900;
    public static final int BARCODE_HEIGHT = 200;
    /**
     * Pixel size passed to both createQRCODE calls in renderBarcode.
     */
    public static final int QR_WIDTH = 500;
    public static final int QR_HEIGHT = 500;
    /**
     * Compared with PayInfo.getBindType() in showPayStatus to choose the bind-card prompt or the
     * no-usable-card state.
     */
    public static final String BIND_TYPE_UNBIND = "unbind";
    public static final String BIND_TYPE_CANNOT_USE = "bind_cannot_use";
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageView barcode1dView;
    public ImageView barcode2dView;
    public ImageView typeIconView;
    public ImageView arrowIconView;
    public TextView typeNameView;
    public TextView typeChangeView;
    public TextView greyLineView;
    public TextView updateBarcodeView;
    public TextView payTypeNoticeView;
    public TextView bindCardView;
    public TextView checkPayCodeView;
    public LinearLayout barcodeLayout;
    public FrameLayout barcodeMaskLayout;
    public ImageView barcodeMaskBgView;
    public TextView cardNoView;
    public LinearLayout selectBankCardLayout;
    public LinearLayout typeChangeLayout;
    public AutoFitRelativeLayout subPayTypeLayout;

    /**
     * Looked up from the host activity by payName in refreshPayInfo, and read afterwards by
     * refreshPayStatus, showPayStatus and getCurrentPaycodeToken.
     */
    public PayInfo payInfo;
    /**
     * Sub type taken from the host activity's selection; it supplies the tokens when the pay type
     * is "mtpay".
     */
    public PaySubType paySubType;
    /**
     * QR image from the latest renderBarcode call, kept so a click on the 2D view can open it in a
     * dialog.
     */
    public Bitmap qrBitmap;
    public LinearLayoutForListView payTypeListView;
    public ArrayList<OpenInfo> openInfos;
    public RefreshCountDownTimer countDownTimer;
    public String payName;
    public BarCodeActivity barCodeActivity;
    /**
     * Background colour for the bind-card button: copied from the activity in onAttach, with a
     * resource colour used when it is 0.
     */
    public int conchBgColor;
    public ImageView updateRefreshIconView;

    /**
     * The name is stored in the arguments, not a field, so the platform can read it back when it
     * recreates the fragment; onAttach copies it to payName.
     */
    public static BarCodePayCodeFragment newInstance(String name) {
        // When PatchProxy reports a redirect for this method, the result comes from accessDispatch
        // and the body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (BarCodePayCodeFragment) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "");
        }
        BarCodePayCodeFragment fragment = new BarCodePayCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is what the fragment returns, while the code area comes from a second
        // layout that bindViews adds to the list as an item view.
        View view = inflater.inflate(R.layout.barcode__fragment_pay_code, container, false);

        // Must run first, because createMainLayoutView uses payTypeListView as the parent for
        // layout params and bindViews adds its view to that list.
        initPayTypeList(view);

        bindViews(createMainLayoutView());

        // Runs after bindViews, so the main item is added before the adapter views.
        refreshOpenInfos();

        // Must precede refreshPayStatus, which reads the payInfo assigned here, and must follow
        // bindViews, since it writes to the bound views.
        refreshPayInfo();

        refreshPayStatus();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initPayTypeList(final View view) {
        // This fragment receives item clicks; onItemClick maps the position to an OpenInfo.
        payTypeListView = view.findViewById(R.id.pay_type_list);
        payTypeListView.setOnItemClickListener(this);
    }

    private String getCurrentPaycodeToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // An "mtpay" method takes its token from the selected sub type; any other method uses its
        // own first token.
        if (TextUtils.equals("mtpay", payInfo.getPayType())) {
            return paySubType.getPaycodeTokens()[0];
        }
        return payInfo.getPaycodeTokens()[0];
    }

    private void refreshPayInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Relies on onAttach having set barCodeActivity and payName before onCreateView calls
        // this.
        payInfo = barCodeActivity.findPayInfoByName(payName);
        // For "mtpay", the code is drawn by loadSubPayType and only when a sub type is selected
        // and not in status "1"; otherwise the sub-type row is hidden and the method's first token
        // is drawn at once.
        if (TextUtils.equals("mtpay", payInfo.getPayType())) {
            loadSubPayType();
        } else {
            hideSubTypeLayout();
            renderBarcode(payInfo.getPaycodeTokens()[0]);
        }
        //更新码初始化倒计时 3s
        updateBarcodeView.setEnabled(false);
        updateBarcodeView.setText(R.string.barcode__update_already);
        updateRefreshIconView.setImageResource(R.drawable.barcode__refresh_done_icon);
        // The timer keeps a WeakReference to this fragment; when it finishes it re-enables the
        // button and switches the text and icon to the auto-refresh state.
        countDownTimer = new RefreshCountDownTimer(3 * 1000, 1000, this);
        countDownTimer.start();
    }

    private void refreshOpenInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // A null list leaves the list with no adapter, so only the main code item is shown.
        openInfos = barCodeActivity.getOpenInfoList();
        if (openInfos != null) {
            OpenInfoAdapter openInfoAdapter = new OpenInfoAdapter(getActivity(), openInfos);
            // The adapter's mode is set to 1 before it is attached.
            openInfoAdapter.mode = 1;
            payTypeListView.setAdapter(openInfoAdapter);
            payTypeListView.addAdapterViews();
        }
    }

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
            return;
        }
        barcode1dView = view.findViewById(R.id.barcode_1d);
        barcode2dView = view.findViewById(R.id.barcode_2d);
        typeIconView = view.findViewById(R.id.type_icon);
        typeNameView = view.findViewById(R.id.type_name);
        cardNoView = view.findViewById(R.id.tv_card_no);
        typeChangeView = view.findViewById(R.id.type_change);
        arrowIconView = view.findViewById(R.id.iv_arrow_icon);
        subPayTypeLayout = view.findViewById(R.id.rl_sub_pay_type);
        greyLineView = view.findViewById(R.id.tv_grey_line);
        updateBarcodeView = view.findViewById(R.id.update_barcode_text);
        payTypeNoticeView = view.findViewById(R.id.tv_paytype_notice);
        bindCardView = view.findViewById(R.id.tv_bind_card);
        checkPayCodeView = view.findViewById(R.id.tv_check_pay_code);
        barcodeMaskLayout = view.findViewById(R.id.barcode_mask_layout);
        barcodeMaskBgView = view.findViewById(R.id.barcode_mask_bg);
        barcodeLayout = view.findViewById(R.id.ll_barcode);
        updateBarcodeView.setOnClickListener(this);

        typeChangeView = view.findViewById(R.id.type_change);
        selectBankCardLayout = view.findViewById(R.id.ll_select_bankcard);
        typeChangeLayout = view.findViewById(R.id.ll_type_change);
        updateRefreshIconView = view.findViewById(R.id.update_refresh_icon);
        typeChangeLayout.setOnClickListener(this);
        checkPayCodeView.setOnClickListener(this);

        barcode1dView.setOnClickListener(this);
        barcode2dView.setOnClickListener(this);

        // A result of -1 means no alternate colour resource was provided, so barcode_text_color3
        // is used; either colour is applied to both the change label and the arrow.
        int barcodeColor = PayResourceUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_ALTER_COLOR);
        int color = barcodeColor == -1 ? getResources().getColor(R.color.barcode_text_color3) : getResources().getColor(barcodeColor);
        typeChangeView.setTextColor(color);
        arrowIconView.setBackgroundColor(color);

        // Adds the whole code layout as an item of the pay-type list, so it appears inside that
        // list.
        payTypeListView.addItemView(view);
    }

    private View createMainLayoutView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // attachToRoot is false, so the view is only inflated here; bindViews inserts it through
        // addItemView.
        return LayoutInflater.from(getActivity()).inflate(R.layout.barcode__paycode_main_layout,
                payTypeListView, false);
    }

    private void refreshPayStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Status "0" shows the barcode and then the bind state; any other status covers the code
        // with the mask and shows the status text as the notice.
        if (TextUtils.equals("0", payInfo.getStatus())) {
            showBarcodeLayout();
            showPayStatus();
        } else {
            showBarcodeMask();
            setPayTypeNotice(payInfo.getStatusInfo());
        }
    }

    private void showBarcodeMask() {
        MTPayConfig.getProvider().getImageLoader()
                .load("https://static.example/barcode_mask_bg.png")
                .into(barcodeMaskBgView);
        // The mask replaces the code area, and the bind-card button is hidden along with it.
        barcodeMaskLayout.setVisibility(View.VISIBLE);
        barcodeLayout.setVisibility(View.GONE);
        bindCardView.setVisibility(View.GONE);
    }

    private void setPayTypeNotice(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "");
            return;
        }
        payTypeNoticeView.setText(text);
    }

    private void showBarcodeLayout() {
        barcodeMaskLayout.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.VISIBLE);
    }

    private void showPayStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Only "mtpay" methods have bind states; for other types this method changes nothing.
        if (TextUtils.equals("mtpay", payInfo.getPayType())) {
            if (TextUtils.equals(BIND_TYPE_UNBIND, payInfo.getBindType())) {
                payTypeNoticeView.setText(payInfo.getStatusInfo());
                // When the activity supplied no card colour (0), the resource colour is used and
                // stored, so later calls skip the lookup.
                if (conchBgColor == 0) {
                    conchBgColor = getResources().getColor(R.color.barcode__conch_bg);
                }
                // Builds the button background from the bind-card height dimension, the chosen
                // fill colour and white.
                GradientDrawable gradientDrawable = com.meituan.android.barcodecashier.utils.DrawableUtils.createDrawable(com.meituan.android.barcodecashier.utils.DrawableUtils.getDimensionPixelSize(getActivity(), R.dimen.barcode__tv_bind_card_height), conchBgColor, Color.WHITE, 0);
                bindCardView.setVisibility(View.VISIBLE);
                bindCardView.setBackgroundDrawable(gradientDrawable);
                bindCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barCodeActivity.startBindCard();
                    }
                });
                // INVISIBLE keeps the card row's space while hiding it, and the mask replaces the
                // code until a card is bound.
                selectBankCardLayout.setVisibility(View.INVISIBLE);
                barcodeMaskLayout.setVisibility(View.VISIBLE);
                barcodeLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(BIND_TYPE_CANNOT_USE, payInfo.getBindType())) {
                // No usable card: the card row stays visible but shows the "no enabled card" text
                // with an add action and no icon or card number, and the code is masked.
                bindCardView.setVisibility(View.GONE);
                typeIconView.setVisibility(View.GONE);
                selectBankCardLayout.setVisibility(View.VISIBLE);
                cardNoView.setVisibility(View.GONE);
                cardNoView.setText("");
                payTypeNoticeView.setText(payInfo.getStatusInfo());
                typeNameView.setText(getString(R.string.barcode__no_enable_card_item));
                typeChangeView.setText(getString(R.string.barcode__type_add));
                showBarcodeMask();
            } else {
                typeIconView.setVisibility(View.VISIBLE);
                //UI 显示可用卡
                selectBankCardLayout.setVisibility(View.VISIBLE);
                typeChangeView.setText(getString(R.string.barcode__type_change));
                showBarcodeLayout();
            }
        }
    }

    private void showSubTypeLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        greyLineView.setVisibility(View.VISIBLE);
        subPayTypeLayout.setVisibility(View.VISIBLE);
    }

    private void hideSubTypeLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // INVISIBLE keeps the grey line's space, while GONE removes the sub-type row from the
        // layout.
        greyLineView.setVisibility(View.INVISIBLE);
        subPayTypeLayout.setVisibility(View.GONE);
    }

    private void renderBarcode(String payCode) {
        if (PatchProxy.isSupport(new Object[]{payCode}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payCode}, this, changeQuickRedirect, false, "");
            return;
        }
        MTPayProvider provider = MTPayConfig.getProvider();
        // The same token feeds both images, 500 by 500 for QR and 900 by 200 for Code 128; the QR
        // bitmap is also kept in qrBitmap.
        qrBitmap = provider.createQRCODE(payCode, QR_WIDTH, QR_HEIGHT);
        barcode1dView.setImageBitmap(provider.createCode128(payCode,
                BARCODE_WIDTH, BARCODE_HEIGHT));
        AnalyseUtils.logEvent("", (Map) null);
        barcode2dView.setImageBitmap(provider.createQRCODE(payCode, QR_WIDTH, QR_HEIGHT));
        AnalyseUtils.logEvent("", (Map) null);
    }

    public final void loadSubPayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // With no selected sub type, or one in status "1", the method returns before drawing, so
        // the code images keep what they showed before.
        paySubType = barCodeActivity.selectedSubPayType;
        if (paySubType == null) {
            return;
        }
        if (TextUtils.equals("1", paySubType.getStatus())) {
            return;
        }
        MTPayProvider provider = MTPayConfig.getProvider();
        String url = "";
        // Only status "0" picks the enabled icon; any other status leaves the url empty and no
        // icon is loaded.
        if (TextUtils.equals("1", paySubType.getStatus())) {
            url = paySubType.getIcon().getDisable();
        } else if (TextUtils.equals("0", paySubType.getStatus())) {
            url = paySubType.getIcon().getEnable();
        }
        if (!TextUtils.isEmpty(url)) {
            provider.getImageLoader().load(url).into(typeIconView);
        }
        // The card suffix view is only made visible here; when there is no card info it keeps its
        // earlier visibility and text.
        if (paySubType.getCardInfo() != null) {
            String cardTail = paySubType.getCardInfo().getNameExt();
            cardNoView.setVisibility(View.VISIBLE);
            cardNoView.setText(cardTail);
        }
        typeNameView.setText(paySubType.getName());
        showSubTypeLayout();
        String[] paycodes = paySubType.getPaycodeTokens();
        // A null token array skips renderBarcode, leaving the earlier images in place.
        if (paycodes != null) {
            renderBarcode(paycodes[0]);
        }
    }

    /**
     * Used by RefreshCountDownTimer, which reaches the fragment only through its weak reference.
     */
    public final TextView getUpdateBarcodeView() {
        return updateBarcodeView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments payName stays null, and refreshPayInfo looks it up as null.
        if (getArguments() != null) {
            payName = getArguments().getString(ARG_NAME);
        }
        // The cast requires the host to be a BarCodeActivity; any other host throws
        // ClassCastException here.
        barCodeActivity = (BarCodeActivity) context;
        conchBgColor = barCodeActivity.cardBgColor;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the list's listeners and cancels the pending countdown, so onFinish does not
        // touch views after detach.
        payTypeListView.releaseListeners();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clears the click listeners that bindViews set on both code images.
        if (barcode1dView != null) barcode1dView.setOnClickListener(null);
        if (barcode2dView != null) barcode2dView.setOnClickListener(null);
    }

    @Override
    public final void onItemClick(View view, int position) {
        // A click is ignored when the list is null or empty; otherwise position indexes openInfos
        // directly, so it must be within the list's size.
        if (openInfos != null && openInfos.size() > 0) {
            OpenInfo openInfo = openInfos.get(position);
            barCodeActivity.openPayType(openInfo);
            Map<String, Object> map = new HashMap<String, Object>();
            // The clicked method's pay type is logged under "pay_type" after the activity is asked
            // to open it.
            map.put("pay_type", openInfo.getPaytype());
            AnalyseUtils.logEvent("", map);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_type_change == id) {
            barCodeActivity.showSubTypeDialog();
            AnalyseUtils.logEvent("", (Map) null);
        } else if (R.id.update_barcode_text == id) {
            barCodeActivity.restartPayment();
            AnalyseUtils.logEvent("", (Map) null);
        } else if (R.id.tv_check_pay_code == id || R.id.barcode_1d == id) {
            barCodeActivity.showChoosePayTypeDialog(getCurrentPaycodeToken());
            AnalyseUtils.logEvent("", (Map) null);
        } else if (R.id.barcode_2d == id) {
            // Shows the QR bitmap from the latest renderBarcode call, which is null if no code has
            // been drawn yet.
            barCodeActivity.showQrCodeDialog(qrBitmap);
            AnalyseUtils.logEvent("", (Map) null);
        }
    }

    /**
     * Static nested class holding only a WeakReference, so a running timer does not keep the
     * fragment reachable after it is gone.
     */
    public static final class RefreshCountDownTimer extends CountDownTimer {
        public WeakReference<BarCodePayCodeFragment> fragmentRef;
        public static ChangeQuickRedirect changeQuickRedirect;

        public RefreshCountDownTimer(long millisInFuture, long countDownInterval, final BarCodePayCodeFragment fragment) {
            // The super call fixes the countdown at 3000 ms with 1000 ms ticks; refreshPayInfo
            // passes the same values.
            super(3000L, 1000L);
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(millisInFuture), Long.valueOf(countDownInterval), fragment}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Long.valueOf(millisInFuture), Long.valueOf(countDownInterval), fragment}, this, changeQuickRedirect, false, "");
                return;
            }
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onFinish() {
            // A null reference means the fragment is no longer reachable, and the finish is then
            // ignored.
            BarCodePayCodeFragment bindCardFragment = fragmentRef.get();
            if (bindCardFragment != null) {
                bindCardFragment.getUpdateBarcodeView().setEnabled(true);
                bindCardFragment.getUpdateBarcodeView().setText(R.string.barcode__update_per_minute);
                bindCardFragment.updateRefreshIconView.setImageResource(R.drawable.barcode__auto_refresh_icon);
            }
        }

        /**
         * Ticks need no action; only the end of the three seconds changes the UI.
         */
        @Override
        public final void onTick(long millisUntilFinished) {
        }
    }
}
