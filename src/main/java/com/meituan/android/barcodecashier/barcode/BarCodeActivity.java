/*
 * Runs a payment-code checkout screen: it shows one pager page per pay type from the server's page
 * info, keeps the displayed code fresh and polls the order until the server reports an outcome.
 * Two message chains on PollingHandler drive this. MSG_QUERY_ORDER queries the order every
 * queryInterval ms, and MSG_POLL_BARCODE re-requests the page info every refreshInterval ms, five
 * times at most, before offering a manual refresh. Network replies arrive in onSuccess and onError
 * keyed by request code, and each order state leads to finishing, a third-party payment, a web
 * verification or error handling. Web pages opened for a result come back through
 * onActivityResult, and most failure and return paths call restartPayment to resume both chains.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.choosepaytype.BarCodeDialog;
import com.meituan.android.barcodecashier.barcode.choosepaytype.ChoosePaySubTypeDialog;
import com.meituan.android.barcodecashier.barcode.adapter.PayCodePagerAdapter;
import com.meituan.android.barcodecashier.barcode.entity.BarcodeError;
import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.barcode.entity.Menu;
import com.meituan.android.barcodecashier.barcode.entity.OpenInfo;
import com.meituan.android.barcodecashier.barcode.entity.OrderState;
import com.meituan.android.barcodecashier.barcode.entity.PayInfo;
import com.meituan.android.barcodecashier.barcode.entity.PaySubType;
import com.meituan.android.barcodecashier.barcode.entity.PreOpenResult;
import com.meituan.android.barcodecashier.barcode.entity.VerifyPayRequestBean;
import com.meituan.android.barcodecashier.base.BarCodeBaseActivity;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestMapper;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.utils.DrawableUtils;
import com.meituan.android.barcodecashier.widget.indicator.ScrollIndicatorView;
import com.meituan.android.barcodecashier.widget.indicator.ViewPagerIndicatorBinder;
import com.meituan.android.barcodecashier.widget.indicator.slidebar.CenterBackgroundScrollBar;
import com.meituan.android.barcodecashier.widget.indicator.slidebar.ScrollBar;
import com.meituan.android.barcodecashier.widget.indicator.transition.ColorTransitionBuilder;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.dialog.builder;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.android.paymentchannel.PayChannelManager;
import com.meituan.android.paymentchannel.payers.DirectPayer;
import com.meituan.android.privacy.aop.PrivacyAopHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款码收银台
 */
/**
 * OnCancelListener : 子支付方式选择弹窗关闭
 * RequestCallback : 请求回调
 * PayActionListener : 支付接口，代收与第三方
 */
public class BarCodeActivity extends BarCodeBaseActivity implements DialogInterface.OnCancelListener,
            ViewPager.OnPageChangeListener,PayActionListener,PayRequestCallback {
    /**
     * Static redirect slot checked by PatchProxy.isSupport at the top of most methods below; when
     * it reports support, PatchProxy.accessDispatch runs instead of the local body and its return
     * value, if any, is what the method returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * message of polling
     * MSG_QUERY_ORDER: 轮询查询订单状态接口
     * MSG_POLL_BARCODE: 轮询更新付款码接口
     */
    public static final int MSG_QUERY_ORDER = 0;
    /**
     * PollingHandler.handleMessage compares against the literals 0 and 1 rather than these names,
     * so changing either value here would stop the handler from recognising its own messages.
     */
    public static final int MSG_POLL_BARCODE = 1;

    /**
     * 轮询付款条码最大次数
     */
    public static final int MAX_POLL_COUNT = 5;

    /**
     * EXTRA_RESULT_KEY: for RouterActivity set result
     * REQUEST_*：网络请求及页面跳转对应的标签
     * RESULT_OK_CODE: for result code
     */
    public static final String EXTRA_RESULT_KEY = "result";
    /**
     * These codes tag both network requests, through PayRequestFactory.create, and activity
     * results, through WebNavigator.openUrlForResult, so onSuccess, onError and onActivityResult
     * all switch on them. The static queryOrder helper passes the literal 101, which must stay
     * equal to REQUEST_ORDER_QUERY for its replies to reach the order branch.
     */
    public final int REQUEST_ORDER_QUERY = 101;
    public final int REQUEST_BARCODE_INFO = 102;
    public final int REQUEST_VERIFY_PAY = 103;
    public final int REQUEST_BIND_CARD = 105;
    public final int REQUEST_VERIFY_URL = 106;
    /**
     * Compared with the resultCode of returning web pages in onActivityResult; a resultCode of 0
     * there is the platform's cancelled result and is handled separately.
     */
    public final int RESULT_OK_CODE = 10;

    /**
     * pollingEnabled：是否轮询
     * pausedWhilePolling: 是否在轮询中被暂停
     * qrBrightness：二维码的亮度
     * refreshInterval:刷新时间间隔
     * queryInterval：查询支付状态的时间间隔
     * refreshCount:轮询付款码的次数
     * defaultRefreshInterval：默认的请求付款码的时间间隔
     * defaultQueryInterval:默认请求支付状态的时间间隔
     */
    public boolean pollingEnabled = true;
    /**
     * Set by onPause only when polling was enabled at that moment; onResume needs it together with
     * pollingEnabled to decide whether to rebuild the polling chains.
     */
    public boolean pausedWhilePolling = false;
    /**
     * Kept on a 0 to 255 scale; setWindowBrightness divides by 255, so 204 becomes 0.8 of full
     * brightness while this screen is resumed.
     */
    public float qrBrightness = 204.0F;
    /**
     * Both intervals are milliseconds and are overwritten from every page info in bindPageInfo,
     * which never lets them drop below the default values declared below.
     */
    public int refreshInterval = 60000;
    public int queryInterval = 1000;
    /**
     * Counts refreshes sent by the MSG_POLL_BARCODE chain since the last startRefreshCountdown,
     * which resets it to 0; PollingHandler stops refreshing once it reaches 5.
     */
    public int refreshCount = 0;
    public int defaultRefreshInterval = 60000;
    public int defaultQueryInterval = 1000;


    /**
     * barcodePageInfo:收银台页面信息
     * openInfo：开通信息,表示数据支付方式未开通
     * sellerId：商户ID
     * extraInfo：额外信息
     * queryToken：查询Token
     * selectedPayInfo：所选择的支付方式的详细信息
     * selectedSubPayType：所选择的子支付方式的详细信息
     * orderState：订单的详细信息
     * tradeNo：交易ID
     * payInfos：支付方式列表
     */
    @MTPayNeedToPersist
    public BarcodePageInfo barcodePageInfo;
    @MTPayNeedToPersist
    public OpenInfo openInfo;
    @MTPayNeedToPersist
    public String sellerId;
    @MTPayNeedToPersist
    public String extraInfo;
    @MTPayNeedToPersist
    public String queryToken;
    @MTPayNeedToPersist
    public PayInfo selectedPayInfo;
    @MTPayNeedToPersist
    public PaySubType selectedSubPayType;
    @MTPayNeedToPersist
    public OrderState orderState;
    @MTPayNeedToPersist
    public String tradeNo;
    /**
     * Copy of the page info's pay types that the pager pages and onPageSelected index into, so its
     * order is the page order; it is never null, only emptied and refilled.
     */
    @MTPayNeedToPersist
    public ArrayList<PayInfo> payInfos = new ArrayList<>();
    public TextView payTypeNameView;//支付方式名称
    public ViewPager payCodeViewPager;
    public ScrollIndicatorView tabIndicator;
    public ViewPagerIndicatorBinder indicatorBinder;
    public PayCodePagerAdapter payCodePagerAdapter;

    /**
     * Last action from an order reply; it starts as an empty string and buildBarcodeInfoRequest
     * sends it back with every page-info request.
     */
    @MTPayNeedToPersist
    public String action = "";
    /**
     * Created in onCreate before anything posts to it; cancelPolling, sendQueryMessage and
     * startRefreshCountdown use it without a null check.
     */
    public PollingHandler pollingHandler;
    /**
     * Updated from order states and from the verify-pay reply; finishWithResult opens it before
     * closing when it is non-empty.
     */
    public String callbackUrl;


    /**
     * Created lazily by showChoosePayTypeDialog and showQrCodeDialog and then reused;
     * refreshPayViews only touches them while they are showing.
     */
    public BarCodeDialog barcodeDialog;
    public BarCodeDialog qrCodeDialog;
    public ChoosePaySubTypeDialog subPayTypeDialog;

    /**
     * The static accessors below let the static PollingHandler read and change activity state
     * through the instance it gets from its weak reference.
     */
    public static String getCallbackUrl(BarCodeActivity activity) {
        return activity.callbackUrl;
    }

    public static boolean isPollingEnabled(BarCodeActivity activity) {
        return activity.pollingEnabled;
    }

    /**
     * Same order query as requestOrderQuery, reached from PollingHandler; the literal code 101
     * routes the reply to the REQUEST_ORDER_QUERY branch of onSuccess and keeps the loading dialog
     * hidden in onStartLoading.
     */
    public static void queryOrder(BarCodeActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, "");
        } else {
            PayRequestFactory.getInstance().create(BarcodeRequestService.class, activity, 101).queryOrder(activity.queryToken);
        }
    }

    public static int getQueryInterval(BarCodeActivity activity) {
        return activity.queryInterval;
    }

    public static int getRefreshCount(BarCodeActivity activity) {
        return activity.refreshCount;
    }

    public static int getRefreshInterval(BarCodeActivity activity) {
        return activity.refreshInterval;
    }

    /**
     * Post-increment: returns the count before adding one, so a count of 4 returns 4 and leaves
     * the field at 5; PollingHandler ignores the return value.
     */
    public static int incrementRefreshCount(BarCodeActivity activity) {
        return activity.refreshCount++;
    }

    public static int getTimeoutDialogStyle(BarCodeActivity activity) {
        return activity.timeoutDialogStyle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置了当前的布局
         */
        setContentView(R.layout.barcode__activity_bar_code2);
        // The handler must exist before startRefreshCountdown or restartPayment post to it below,
        // and bindViews must run before bindPageInfo touches the views.
        pollingHandler = new PollingHandler(this);
        bindViews();

        /**
         * 从保存的状态恢复时，重新请求付款码
         */
        if (savedInstanceState != null) {
            // After recreation the page is fetched again instead of reusing the saved code, and
            // restartPayment also re-enables polling and restarts the refresh countdown.
            restartPayment();
        } else if (getIntent() != null) {
            extraInfo = getIntent().getStringExtra("extraInfo");
            sellerId = getIntent().getStringExtra("sellerId");

            // 开始付款码刷新倒计时
            startRefreshCountdown();

            // The refresh countdown above runs in both branches. When restartPayment runs in the
            // else branch it resets the count and posts a second delayed refresh, and the handler
            // keeps one by removing pending refresh messages before rescheduling.
            barcodePageInfo = (BarcodePageInfo) getIntent().getSerializableExtra("barcodePageInfo");
            if (barcodePageInfo != null) {
                bindPageInfo(barcodePageInfo);
                // With page info supplied by the caller no page request is made, so the order
                // query loop must be started here instead of in onSuccess.
                startQueryLoop();
            } else {
                // 未传入页面信息时需要请求barcodePageInfo
                restartPayment();
            }
        }

        AnalyseUtils.logEvent("", null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AnalyseUtils.logEvent("", null);
    }

    /**
     * Applies one page-info object to the fields and views. The pay type is chosen before the
     * empty check, the list is copied before the sub-type and pager code read it, and the pager
     * exists before selectCurrentPayPage moves it.
     */
    private void bindPageInfo(BarcodePageInfo pageInfo) {
        if (PatchProxy.isSupport(new Object[]{pageInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfo}, this, changeQuickRedirect, false, "");
        } else {
            setPageTitle(pageInfo.getTitle());
            // findPayInfo returns the entry whose pay type matches the selected type, else the
            // first entry, and null only for an empty or null list.
            selectedPayInfo = findPayInfo(pageInfo.getSelectPayType(), pageInfo.getPayInfos());

            // With no pay types the guide screen is started and this activity finishes, so none of
            // the intervals, pager or polling below are set up.
            if (pageInfo.getPayInfos() == null || pageInfo.getPayInfos().size() == 0) {
                startGuideActivity();
                return;
            }

            // Clearing and refilling keeps the same list object that setupPayCodePager handed to
            // the adapter on the first bind, so later binds only need notifyDataSetChanged.
            payInfos.clear();
            payInfos.addAll(pageInfo.getPayInfos());

            //select only one
            if (payInfos.size() == 1) {
                // A single pay type shows its name instead of the tab strip; selectedPayInfo is
                // that entry here because findPayInfo falls back to the first element.
                tabIndicator.setVisibility(View.GONE);
                showPayTypeName(selectedPayInfo.getName());
            } else {
                tabIndicator.setVisibility(View.VISIBLE);
                payTypeNameView.setVisibility(View.GONE);
            }


            /**
             * 查询信息：查询Token、查询间隔、刷新间隔
             * 间隔不低于默认值
             */
            queryToken = pageInfo.getQueryToken();
            // Server values at or below the defaults are replaced: a query interval of 500 becomes
            // 1000, a refresh interval of 30000 becomes 60000, while 90000 is kept as sent.
            queryInterval = pageInfo.getQueryInterval();
            refreshInterval = pageInfo.getRefreshInterval();
            if (queryInterval <= defaultQueryInterval) {
                queryInterval = defaultQueryInterval;
            }
            if (refreshInterval <= defaultRefreshInterval) {
                refreshInterval = defaultRefreshInterval;
            }

            /**
             * 刷新子支付方式弹窗，并选出默认的子支付方式
             */
            refreshSubTypeDialog();
            // Must run before refreshPayViews, because for the mtpay type the code token is read
            // from selectedSubPayType.
            selectDefaultSubType(payInfos);

            /**
             * 首次绑定ViewPager与指示器，之后只通知数据变化
             */
            if (indicatorBinder == null) {
                // indicatorBinder is null before the first bind and after onDestroy, so the pager
                // listener, binder and adapter are created once per activity.
                setupPayCodePager(payInfos);
            } else {
                indicatorBinder.notifyDataSetChanged();
            }

            /**
             * 刷新正在显示的二维码和条码弹窗
             */
                refreshPayViews();

            /**
             * 选择当前(也就是默认或者刚才选择的)的支付方式页面
             */
            selectCurrentPayPage();

            Map<String, Object> bid = new HashMap<>();

            bid.put("user_class",pageInfo.getUserClass());
            AnalyseUtils.logEvent("", bid);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brightness is raised and the screen is kept on while visible; onPause passes -1 and
        // clears the secure flag, so both last only while resumed.
        setWindowBrightness(this, qrBrightness);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /**
         * 防止截图（FLAG_SECURE）
         */
        getWindow().addFlags(0x00002000);

        /**
         * 当前是否处于轮询状态
         */
        if (pausedWhilePolling && pollingEnabled) {
            // Polling messages were removed in onPause; restartPayment rebuilds both chains and
            // fetches fresh page info instead of re-posting the old messages.
            restartPayment();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(0x00002000);
        //parameter to restore brightness
        setWindowBrightness(this, -1);
        /**
         * 如果之前的状态是轮询的
         * 标记为pausedWhilePolling = true
         * 然后取消轮询
         */
        if (pollingEnabled) {
            // Only the pending messages are removed; pollingEnabled stays true so onResume can
            // tell that polling has to resume.
            cancelPolling();
            pausedWhilePolling = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before their owning activity goes away.
        if (qrCodeDialog != null) {
            qrCodeDialog.dismiss();
        }
        if (barcodeDialog != null) {
            barcodeDialog.dismiss();
        }
        if (subPayTypeDialog != null) {
            subPayTypeDialog.dismiss();
            subPayTypeDialog.setOnCancelListener(null);// 防止onCancel重复调用
            // Drops the dialog's references back to this activity before the field itself is
            // released.
            subPayTypeDialog.listener = null;
            subPayTypeDialog.owner = null;
            subPayTypeDialog = null;
        }
        if (payCodeViewPager != null) {
            payCodeViewPager = null;
        }
        if (indicatorBinder != null) {
            indicatorBinder = null;
        }
        if (payCodePagerAdapter != null) {
            payCodePagerAdapter = null;
        }
        // Releases what the channel manager holds for this activity, which handleThirdPayState
        // passes to its pay call as both context and listener.
        PayChannelManager.getInstance().release(this);
    }

    /* 有页面信息时使用其中的Menu,否则使用BarCodeBaseActivity中的 */
    @Override
    public final ArrayList<Menu> getMenus() {
        return barcodePageInfo != null ? barcodePageInfo.getMenu() : super.getMenus();
    }

    /* 设置窗口亮度 */
    public final void setWindowBrightness(Activity activity, float brightness) {
        if (PatchProxy.isSupport(new Object[]{activity, new Float(brightness)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Float(brightness)}, this, changeQuickRedirect, false, "");
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // Scales the 0 to 255 input to 0 to 1, so 204 gives 0.8. The -1 from onPause gives a
            // negative value, which the window treats as no override, so the system brightness
            // applies again.
            localLayoutParams.screenBrightness = brightness * (1f / 255f);
            activity.getWindow().setAttributes(localLayoutParams);
        }
    }

    /* 页面改变监听事件 */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /* 页面改变监听事件 */
    @Override
    public void onPageSelected(int position) {
        // Keeps selectedPayInfo in step with the visible page, so later refresh requests and code
        // tokens use that page's pay type; position indexes payInfos, the list the adapter was
        // built with.
        selectedPayInfo = payInfos.get(position);
        Map<String, Object> bid2 = new HashMap<>();
        bid2.put("pay_type",selectedPayInfo.getPayType());
        AnalyseUtils.logEvent("", bid2);
    }

    /* 页面改变监听事件 */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showPayTypeName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "");
        } else {
            payTypeNameView.setVisibility(View.VISIBLE);
            payTypeNameView.setText(name);
        }
    }

    /**
     * Looked up once in onCreate; bindPageInfo and setupPayCodePager assume all three views exist
     * in the layout.
     */
    private void bindViews() {
        payTypeNameView = (TextView) findViewById(R.id.tv_paytype_name);
        payCodeViewPager = (ViewPager) findViewById(R.id.vp_paycode);
        tabIndicator = (ScrollIndicatorView) findViewById(R.id.tab_indicator);
    }

    /**
     * Matches by pay type and falls back to the first entry when none matches; an empty or null
     * list yields null, which bindPageInfo then handles by opening the guide screen.
     */
    private PayInfo findPayInfo(String payType, ArrayList<PayInfo> payInfosList) {
        if (PatchProxy.isSupport(new Object[]{payType, payInfosList}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (PayInfo) PatchProxy.accessDispatch(new Object[]{payType, payInfosList}, this, changeQuickRedirect, false, "");
        } else {
            if (CollectionUtils.isEmpty((Collection) payInfosList)) {
                return null;
            }
            CollectionUtils.prepare(payInfosList);
            for (PayInfo payInfo : payInfosList) {
                if (TextUtils.equals(payType, payInfo.getPayType())) {
                    return payInfo;
                }
            }
            return payInfosList.get(0);
        }
    }

    /**
     * Linear match on display name against the current payInfos list; null when no entry has that
     * name, including before any page info arrives.
     */
    public final PayInfo findPayInfoByName(String payTypeName) {
        if (PatchProxy.isSupport(new Object[]{payTypeName}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (PayInfo) PatchProxy.accessDispatch(new Object[]{payTypeName}, this, changeQuickRedirect, false, "");
        } else {
            for (PayInfo payInfo : payInfos) {
                if (TextUtils.equals(payTypeName, payInfo.getName())) {
                    return payInfo;
                }
            }
            return null;
        }
    }

    /**
     * Null until page info has arrived, or when the page info carries no open info.
     */
    public final ArrayList<OpenInfo> getOpenInfoList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ArrayList<OpenInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            return barcodePageInfo != null ? barcodePageInfo.getOpenInfo() : null;
        }
    }

    public final int getDialogStyle() {
        return dialogStyle;
    }

    /**
     * Passes on the seller id and extra info read from the launch intent, then finishes this
     * activity.
     */
    private void startGuideActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            Intent intent = new Intent(BarCodeActivity.this, BarCodeGuideOpenActivity.class);
            intent.putExtra("sellerId", sellerId);
            intent.putExtra("extraInfo", extraInfo);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Styles the tab indicator, binds it to the pager and creates the adapter; bindPageInfo calls
     * this only while indicatorBinder is null.
     */
    private void setupPayCodePager(final ArrayList<PayInfo> payInfosList){
        if (PatchProxy.isSupport(new Object[]{payInfosList}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payInfosList}, this, changeQuickRedirect, false, "");
        } else {
            tabIndicator.setScrollBar(new CenterBackgroundScrollBar(this, R.drawable.barcode__round_border_white_selector,
                    ScrollBar.ScrollBarStyle.CENTENT_BACKGROUND) {
                @Override
                public final int getSlideWidth(int position) {
                    // Every tab's slide background has the same fixed width taken from the
                    // dimension resource, whatever the tab's text length.
                    return getDimensionPixel(BarCodeActivity.this, R.dimen.barcode__tab_indicator_width);
                }

                @Override
                public final int getMeasurement(int position) {
                    return position;
                }
            });

            /* 设置指示器文字颜色 */
            tabIndicator.setOnTransitionListener(new ColorTransitionBuilder().setColor(getResources().getColor(R.color.barcode_text_color3), Color.WHITE));

            payCodeViewPager.setOffscreenPageLimit(payInfosList.size());//保留全部页面
            // Registers onPageSelected, which keeps selectedPayInfo in step; it runs once because
            // this method is only reached while indicatorBinder is null.
            payCodeViewPager.addOnPageChangeListener(this);
            indicatorBinder = new ViewPagerIndicatorBinder(tabIndicator, payCodeViewPager);
            payCodePagerAdapter = new PayCodePagerAdapter(this.getSupportFragmentManager(), this, payInfosList);
            indicatorBinder.setAdapter(payCodePagerAdapter);
        }
    }

    public static int getDimensionPixel(BarCodeActivity activity ,int dimen) {
        return activity.getResources().getDimensionPixelSize(dimen);
    }

    private void selectCurrentPayPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else{
            if (payInfos.size() >1) {
                // Reads the barcodePageInfo field, which both callers of bindPageInfo assign
                // before calling it; with one pay type only page 0 exists, so nothing is moved.
                int index = findPayTypeIndex(barcodePageInfo.getSelectPayType());
                // false switches pages without the scroll animation.
                payCodeViewPager.setCurrentItem(index, false);
            }
        }
    }

    /**
     * Returns 0 when nothing matches, the same first-entry fallback findPayInfo uses, so the page
     * shown and selectedPayInfo agree.
     */
    private int findPayTypeIndex(String payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, "")).intValue();
        } else {
            for (int i = 0; i < payInfos.size(); i++) {
                if(TextUtils.equals(payInfos.get(i).getPayType(), payType)) {
                    return i;
                }
            }
            return 0;
        }
    }

    private int getPixelSize(int ddimen) {
        return getResources().getDimensionPixelSize(ddimen);
    }


    /**
     * 主动更新付款码请求
     */
    public final void requestBarcodeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            // The reply arrives in onSuccess under REQUEST_BARCODE_INFO, which rebinds the page
            // and starts the order query loop; failures go to onError under the same code.
            BarcodeInfoRequestBean requestBean = buildBarcodeInfoRequest();
            HashMap<String, String> params = BarcodeRequestMapper.toBarcodeInfoParams(requestBean);
            PayRequestFactory.getInstance().create(BarcodeRequestService.class, this, REQUEST_BARCODE_INFO).getBarcodeInfo(params);

            AnalyseUtils.logEvent("", null);
        }
    }

    /**
     * 主动轮询拉取支付状态
     */
    private void requestOrderQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            PayRequestFactory.getInstance().create(BarcodeRequestService.class, this, REQUEST_ORDER_QUERY).queryOrder(queryToken);
        }
    }

    /**
     * Needs the orderState saved by the verify branch of handleOrderState; the verify token is the
     * payToken parsed from the verification page's resultData.
     */
    private void requestVerifyPay(String verify_token) {
        if (PatchProxy.isSupport(new Object[]{verify_token}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verify_token}, this, changeQuickRedirect, false, "");
        } else {
            VerifyPayRequestBean verifyPayRequestBean = new VerifyPayRequestBean();
            verifyPayRequestBean.setTradeno(orderState.getTradeNo());
            verifyPayRequestBean.setCallbackUrl(callbackUrl);
            verifyPayRequestBean.setPaycodeToken(orderState.getPaycodeToken());
            verifyPayRequestBean.setPayToken(orderState.getPayToken());
            verifyPayRequestBean.setVerifyToken(verify_token);
            verifyPayRequestBean.setPayType(orderState.getPayType());
            verifyPayRequestBean.setPaycodeQtoken(orderState.getPaycodeQtoken());
            // The bank card is only sent when the selected sub-type carries card info.
            if (selectedSubPayType != null && selectedSubPayType.getCardInfo() != null) {
                verifyPayRequestBean.setBankCard(selectedSubPayType.getCardInfo().getBankCard());
            }
            //util class transform to map
            HashMap<String, String> verifyMap = BarcodeRequestMapper.toVerifyPayParams(verifyPayRequestBean);
            PayRequestFactory.getInstance().create(BarcodeRequestService.class, this, REQUEST_VERIFY_PAY).verifyPay(verifyMap);

            AnalyseUtils.logEvent("", null);
        }
    }

    /**
     * Removes pending messages of both kinds but leaves pollingEnabled as it is; callers that need
     * polling off also clear the flag, which the handler checks on every message.
     */
    public final void cancelPolling() {
        /**
         * 移除订单查询和付款码刷新两种轮询消息
         */
        pollingHandler.removeMessages(MSG_QUERY_ORDER);
        pollingHandler.removeMessages(MSG_POLL_BARCODE);
    }

    /**
     * sendQueryMessage drops any pending query first, so calling this repeatedly still leaves a
     * single query chain.
     */
    private void startQueryLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            sendQueryMessage(MSG_QUERY_ORDER);// 开始支付状态轮询
        }
    }

    /**
     * Resets the count and schedules the first refresh one full interval away, 60000 ms after the
     * call with the defaults.
     */
    private void startRefreshCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            refreshCount = 0;
            pollingHandler.sendEmptyMessageDelayed(MSG_POLL_BARCODE, refreshInterval);// 开始付款码轮询
        }
    }

    /**
     * Single entry point for resuming: enables polling, restarts the refresh countdown and
     * requests fresh page info, whose success starts the order query loop again.
     */
    public final void restartPayment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            setPollingEnabled(true);
            startRefreshCountdown();
            requestBarcodeInfo();// 主动请求
        }
    }

    private void sendQueryMessage(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, "");
        } else {
            // The message is sent without delay after removal, so the first query runs on the next
            // handler turn instead of waiting a full interval.
            if (pollingHandler.hasMessages(what)) {
                pollingHandler.removeMessages(what);
            }
            pollingHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Clearing the flag first means any message posted later returns early in the handler instead
     * of restarting a chain.
     */
    private void disablePolling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            pollingEnabled = false;
            cancelPolling();
        }
    }

    /**
     * @param orderState 付款状态
     */
    private void handleOrderState(OrderState orderState) {
        if (PatchProxy.isSupport(new Object[]{orderState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderState}, this, changeQuickRedirect, false, "");
        } else {
            // The server action decides the step: "success" finishes with result 1, "toThirdPay"
            // hands over to a payment channel, "verify" opens a web check and "fail" reports the
            // error. Other actions such as "waiting" and "notExists" change nothing, so the query
            // chain keeps running.
            action = orderState.getAction();
            callbackUrl = orderState.getCallbackUrl();
            Map<String,Object> bid = new HashMap<>();
            bid.put("action", action);
            if (TextUtils.equals("success", action)) {//支付成功
                disablePolling();
                finishWithResult(1);
                AnalyseUtils.logEvent("", bid);
                if (shouldReportPayType(orderState.getPayType())) {
                    AnalyseUtils.logEvent("", null);
                }
            } else if (TextUtils.equals("toThirdPay", action)) {
                disablePolling();
                handleThirdPayState(orderState);
                AnalyseUtils.logEvent("", bid);
            } else if (TextUtils.equals("verify", action)) {
                // Saved only here because requestVerifyPay reads it after the verification page
                // returns under REQUEST_VERIFY_URL.
                this.orderState = orderState;
                disablePolling();
                WebNavigator.openUrlForResult(BarCodeActivity.this, orderState.getVerifyUrl(), REQUEST_VERIFY_URL);
                AnalyseUtils.logEvent("", bid);
                AnalyseUtils.logEvent("", null);
            } else if (!TextUtils.equals("waiting", action) && !TextUtils.equals("notExists", action)
                    && TextUtils.equals("fail", action)) {
                // Only the "fail" action reaches this branch; handleBarcodeError stops polling and
                // then picks a toast or a dialog by error level.
                handleBarcodeError(orderState.getError());
                AnalyseUtils.logEvent("", buildErrorMap((Object) orderState.getError()));
                if (shouldReportPayType(orderState.getPayType())) {
                    AnalyseUtils.logEvent("", null);
                }
            }
        }
    }

    /**
     * 跳转第三方支付
     */
    private void handleThirdPayState(OrderState orderState) {
        if (PatchProxy.isSupport(new Object[]{orderState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderState}, this, changeQuickRedirect, false, "");
        } else if (orderState != null) {
            // Proceeds only when the channel's payer for this type is a DirectPayer or the server
            // supplied a URL; otherwise nothing happens and polling stays off after
            // disablePolling.
            if ((PaymentChannelManager.getInstance().getPayer(orderState.getPayType()) instanceof DirectPayer) || !TextUtils.isEmpty(orderState.getUrl())) {

                /**
                 * 1、轮询取消
                 * 2、本地存储第三方需要的数据，callbackUrl,tradeNo
                 * 3、发起第三方支付，结果通过PayActionListener回调
                 */
                pollingEnabled = false;
                callbackUrl = orderState.getCallbackUrl();
                tradeNo = orderState.getTradeNo();
                if (!TextUtils.isEmpty(orderState.getPayType())) {
                    // The outcome returns through onPayFinished, since this activity is passed as
                    // the listener; callbackUrl and tradeNo were stored above for that step.
                    PayChannelManager.getInstance().pay(BarCodeActivity.this, orderState.getPayType(), orderState.getUrl(), tradeNo, BarCodeActivity.this);
                    if (TextUtils.equals("wxpay", orderState.getPayType())) {
                        AnalyseUtils.logEvent("", null);
                    } else if (TextUtils.equals("alipaysimple", orderState.getPayType())) {
                        AnalyseUtils.logEvent("", null);
                    }
                }
            }
        }
    }

    /**
     * 延迟打开callbackUrl（若有），返回结果并关闭页面
     */
    private void finishWithResult(final int result) {
        // Only 1 and 2 are accepted; onPayFinished documents 1 as success and handlePayFail passes
        // 2, and any other value leaves the screen open.
        if (result != 1 && result != 2) {
            return;
        }
        // Runs 200 ms later on the polling handler; it then opens callbackUrl if set, returns the
        // result under EXTRA_RESULT_KEY and finishes.
        pollingHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!TextUtils.isEmpty(callbackUrl)) {
                    WebNavigator.openUrl(BarCodeActivity.this, callbackUrl);
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_RESULT_KEY, result);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }, 200);
    }

    /**
     * Turning polling on only sets the flag, so callers start the chains themselves, as
     * restartPayment and the verify-pay branch of onSuccess do; turning it off also removes
     * pending messages.
     */
    @Override
    public final void setPollingEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
        } else {
            pollingEnabled = enable;
            if (!pollingEnabled) {
                cancelPolling();
            }
        }
    }

    /**
     * The string passed in is handed to setBarcode as the code to draw; the dialog is built once
     * and reused on later calls.
     */
    public final void showChoosePayTypeDialog(String payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, "");
        } else {
            if (barcodeDialog == null) {
                barcodeDialog = new BarCodeDialog(this, "type_bar_code", R.style.Dialog_Fullscreen_TransParent);
            }
            barcodeDialog.setBarcode(payType);
            barcodeDialog.show();
        }
    }

    public final void showQrCodeDialog(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "");
        } else {
            if (qrCodeDialog == null) {
                qrCodeDialog = new BarCodeDialog(this, "type_qr_code", R.style.Dialog_Fullscreen_TransParent);
            }
            qrCodeDialog.setQrCode(bitmap);
            qrCodeDialog.show();
        }
    }

    private void refreshQrCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                // A new 500 by 500 bitmap is built from the current token, and only while the QR
                // dialog is on screen.
                Bitmap bitmap = MTPayConfig.getProvider().createQRCODE(getCurrentPaycodeToken(), 500, 500);
                qrCodeDialog.setQrCode(bitmap);
            }
        }
    }

    private void refreshBarcodeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            if (barcodeDialog != null && barcodeDialog.isShowing()) {
                barcodeDialog.setBarcode(getCurrentPaycodeToken());
            }
        }
    }

    private void refreshPayViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            refreshQrCode();
            refreshBarcodeDialog();
        }
    }

    /**
     * For "mtpay" the first token of the selected sub-type is used, or "" when no sub-type is
     * chosen; other pay types use the first token of the pay info itself, and selectedPayInfo must
     * be non-null.
     */
    private String getCurrentPaycodeToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        String paycodeToken = "";
        if (TextUtils.equals("mtpay", selectedPayInfo.getPayType())) {
            if (selectedSubPayType != null) {
                paycodeToken = selectedSubPayType.getPaycodeTokens()[0];
            }
        } else {
            paycodeToken = selectedPayInfo.getPaycodeTokens()[0];
        }
        return paycodeToken;
    }

    /**
     * Returns the first sub-type flagged as selected, or null when none is; the list itself must
     * not be null.
     */
    public final PaySubType findSelectedSubType(ArrayList<PaySubType> payTypes) {
        if (PatchProxy.isSupport(new Object[]{payTypes}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (PaySubType) PatchProxy.accessDispatch(new Object[]{payTypes}, this, changeQuickRedirect, false, "");
        } else {
            for (PaySubType subType : payTypes) {
                if (subType.isSelected()) {
                    return subType;
                }
            }
            return null;
        }
    }

    private boolean isMtPay(String payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, "")).booleanValue();
        } else {
            return TextUtils.equals("mtpay", payType);
        }
    }

    /**
     * Only the first "mtpay" entry is examined; without one, selectedSubPayType keeps whatever it
     * held before.
     */
    private void selectDefaultSubType(ArrayList<PayInfo> payInfosList) {
        if (PatchProxy.isSupport(new Object[]{payInfosList}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payInfosList}, this, changeQuickRedirect, false, "");
        } else if (payInfosList != null) {
            for (PayInfo payInfo : payInfosList) {
                if (isMtPay(payInfo.getPayType())) {
                    selectedSubPayType = findSelectedSubType(payInfo.getPaySubTypeList());
                    return;
                }
            }
        }
    }

    public final void setSelectedSubType(PaySubType subType) {
        this.selectedSubPayType = subType;
    }

    public final PaySubType getSelectedSubType() {
        return selectedSubPayType;
    }

    /**
     * Stores openInfo first because handlePreOpenResult and the open-code steps in onSuccess and
     * onActivityResult read it later.
     */
    public final void openPayType(OpenInfo openInfo) {
        if (PatchProxy.isSupport(new Object[]{openInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{openInfo}, this, changeQuickRedirect, false, "");
        } else {
            this.openInfo = openInfo;
            requestPreOpen(openInfo.getPaytype(), BarCodeActivity.this);
        }
    }

    /**
     * Sub pay type and bank card are added only for the mtpay type with a chosen sub-type; the
     * installed-app list is collected on every call.
     */
    private BarcodeInfoRequestBean buildBarcodeInfoRequest() {
        BarcodeInfoRequestBean requestBean = new BarcodeInfoRequestBean();
        if (selectedPayInfo != null) {
            requestBean.setPayType(selectedPayInfo.getPayType());
        }
        if (selectedPayInfo != null && isMtPay(selectedPayInfo.getPayType()) && selectedSubPayType != null) {
            requestBean.setSubPayType(selectedSubPayType.getPayType());
            if (selectedSubPayType.getCardInfo() != null) {
                requestBean.setBankCard(selectedSubPayType.getCardInfo().getBankCard());
            }
        }
        // Echoes the last order action back to the server, an empty string before any order reply
        // has arrived.
        requestBean.setAction(action);
        requestBean.setQueryToken(queryToken);
        requestBean.setSellerId(sellerId);
        requestBean.setExtraInfo(extraInfo);
        requestBean.setInstalledApps(DrawableUtils.getInstalledApps(this));
        return requestBean;
    }

    /**
     * 请求成功
     *
     * @param requestCode
     * @param result
     */
    @Override
    public void onSuccess(int requestCode, final Object result) {
        // Replies are routed by the request code that was given to PayRequestFactory.create; a
        // result of an unexpected type is ignored.
        switch (requestCode) {
            case REQUEST_ORDER_QUERY:
                if (!(result instanceof OrderState)) {
                    break;
                } else {
                    handleOrderState((OrderState) result);
                    break;
                }
            case REQUEST_BARCODE_INFO:
                if (!(result instanceof BarcodePageInfo)) {
                    break;
                } else {
                    barcodePageInfo = (BarcodePageInfo) result;
                    bindPageInfo(barcodePageInfo);
                    // The query loop starts only after page info, and with it the queryToken, has
                    // been bound.
                    startQueryLoop();
                    break;
                }
            case REQUEST_VERIFY_PAY:
                if (result instanceof OrderState) {
                    callbackUrl = ((OrderState) result).getCallbackUrl();
                    // After verify pay succeeds, polling is enabled again and the order is queried
                    // to learn its final state.
                    setPollingEnabled(true);
                    startQueryLoop();

                    AnalyseUtils.logEvent("", null);
                }
                break;
            // Code 13: the selected pay info takes its pay type from openInfo, then the page is
            // reloaded for it.
            case 13:
                if (selectedPayInfo != null && openInfo != null) {
                    selectedPayInfo.setPayType(openInfo.getPaytype());
                }
                restartPayment();
                break;
            case 14:
                // Code 14 carries a PreOpenResult, handled by its action below.
                handlePreOpenResult((PreOpenResult) result);
                break;
            default:
                break;
        }
    }

    private void handlePreOpenResult(PreOpenResult result) {
        // Without the openInfo stored by openPayType there is no pay type to open, so the result
        // is dropped.
        if (openInfo == null) {
            return;
        }

        if (TextUtils.equals("cashier_open_pay_code", result.getAction())) {
            requestOpenPayCode(openInfo.getPaytype(), this);
        } else if (TextUtils.equals("cashier_need_bind_card", result.getAction())) {
            // Falls back to a fixed bind-card page when the page info gives none; barcodePageInfo
            // must be non-null here.
            String url = TextUtils.isEmpty(barcodePageInfo.getBindcardUrl()) ?
                    "https://pay.example/portal/bindcard/bindcard.html?merchant_no=10021&ext_dim_stat_entry=xxsxmc_barcode&callback_type=close_webview"
                    : barcodePageInfo.getBindcardUrl();
            // Code 16 brings the bind-card answer back to onActivityResult, where RESULT_OK_CODE
            // continues opening the pay code.
            showBindCardNotice(getString(R.string.barcode__no_bind_card_notice), url, 16);

            AnalyseUtils.logEvent("", null);
        } else if (TextUtils.equals("cashier_need_verify_paypass", result.getAction())) {
            // Code 17 returns a payToken in resultData, which onActivityResult uses to open the
            // pay code.
            WebNavigator.openUrlForResult(BarCodeActivity.this, result.getVerifyUrl(), 17);

            AnalyseUtils.logEvent("", null);
        }
    }

    /**
     * Built once with this activity as its cancel listener, so closing it runs onCancel; the
     * sub-type list is reloaded from the current pay info on every show.
     */
    public final void showSubTypeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            if (subPayTypeDialog == null) {
                subPayTypeDialog = new ChoosePaySubTypeDialog(this, R.style.barcode__dialogDimPanel);
                subPayTypeDialog.style = dialogStyle;
                subPayTypeDialog.setOnCancelListener(this);
            }
            subPayTypeDialog.setSubTypes(selectedPayInfo.getPaySubTypeList());
            subPayTypeDialog.show();
        }
    }

    private void refreshSubTypeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            if (subPayTypeDialog != null && subPayTypeDialog.isShowing()) {
                subPayTypeDialog.setSubTypes(selectedPayInfo.getPaySubTypeList());
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the sub-type dialog registers this listener, so the cast holds.
        ChoosePaySubTypeDialog subTypeDialog = (ChoosePaySubTypeDialog) dialog;
        // Nothing happens when the dialog closes with no choice or with the sub-type already held.
        if (subTypeDialog.selectedSubType != null && subTypeDialog.selectedSubType != selectedSubPayType) {
            Map<String, Object> mcc = new HashMap<>();
            mcc.put("type", selectedSubPayType.getPayType());

            AnalyseUtils.logEvent("", mcc);

            // Choosing "cardpay" stops polling and starts card binding instead of switching codes,
            // and the dialog's choice is cleared.
            if (TextUtils.equals("cardpay", subTypeDialog.selectedSubType.getPayType())) {
                setPollingEnabled(false);
                startBindCard();
                (subTypeDialog.selectedSubType) = null;
                return;
            }

            // The new choice is adopted only when the currently held sub-type has status "0".
            if (!TextUtils.equals("0", selectedSubPayType.getStatus())) {
                return;
            }
            selectedSubPayType = subTypeDialog.selectedSubType;
            selectedSubPayType = selectedSubPayType;
            // For mtpay the visible pager page reloads its sub-type so it draws the new code; the
            // adapter's current fragment must be a BarCodePayCodeFragment.
            if (isMtPay(selectedPayInfo.getPayType())) {
                ((BarCodePayCodeFragment) payCodePagerAdapter.fragmentHolder.currentFragment).loadSubPayType();
            }
        }
    }

    /**
     * Polling stops and keep-screen-on is dropped while the bind page is open; the
     * REQUEST_BIND_CARD result calls restartPayment whatever it is.
     */
    public final void startBindCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            setPollingEnabled(false);
            String url = TextUtils.isEmpty(barcodePageInfo.getBindcardUrl()) ?
                    "https://pay.example/portal/bindcard/bindcard.html?merchant_no=10021&ext_dim_stat_entry=xxsxmc_barcode&callback_type=close_webview"
                    : barcodePageInfo.getBindcardUrl();

            WebNavigator.openUrlForResult(BarCodeActivity.this, url, REQUEST_BIND_CARD);
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }


            AnalyseUtils.logEvent("", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrivacyAopHook.onActivityResult();
        // Codes 16 and 17 come from handlePreOpenResult, REQUEST_BIND_CARD from startBindCard and
        // REQUEST_VERIFY_URL from the verify branch of handleOrderState; other codes go to the
        // base class.
        switch (requestCode) {
            case 16:
                // RESULT_OK_CODE continues the open flow; a cancel (0) or any other result reloads
                // the page, with only the logged event differing.
                if (resultCode == RESULT_OK_CODE) {
                    requestOpenPayCode(openInfo.getPaytype(), this);
                    AnalyseUtils.logEvent("", null);
                    return;
                }
                if (resultCode == 0) {
                    restartPayment();
                    AnalyseUtils.logEvent("", null);
                    return;
                }
                restartPayment();
                AnalyseUtils.logEvent("", null);
                return;
            case 17:
                if (resultCode == RESULT_OK_CODE && data != null) {
                    String resultData = data.getStringExtra("resultData");
                    try {
                        // The page returns JSON with a payToken field; JSON that cannot be parsed
                        // reloads the page instead.
                        String payToken = new JSONObject(resultData).getString("payToken");
                        requestOpenPayCodeWithToken(openInfo.getPaytype(), payToken, this);
                        AnalyseUtils.logEvent("", null);
                        break;
                    } catch (JSONException e) {
                        restartPayment();
                        e.printStackTrace();
                        AnalyseUtils.logException(e);
                        return;
                    }
                }
                if (requestCode == 0) {
                    AnalyseUtils.logEvent("", null);
                    return;
                }
                AnalyseUtils.logEvent("", null);
                return;
            case REQUEST_BIND_CARD:
                // The page is reloaded for every result; only the logged event depends on the
                // result code.
                restartPayment();
                if (resultCode == RESULT_OK_CODE) {
                    AnalyseUtils.logEvent("", null);
                    return;
                }
                if (resultCode == 0) {
                    AnalyseUtils.logEvent("", null);
                    return;
                }
                AnalyseUtils.logEvent("", null);
                return;
            case REQUEST_VERIFY_URL:
                // A parsed payToken triggers verify pay, and a parse failure reloads the page; the
                // event is logged in both cases.
                if (resultCode == RESULT_OK_CODE && data != null) {
                    String resultData = data.getStringExtra("resultData");
                    try {
                        String payToken = new JSONObject(resultData).getString("payToken");
                        requestVerifyPay(payToken);
                    } catch (JSONException e) {
                        restartPayment();
                        e.printStackTrace();
                        AnalyseUtils.logException(e);
                    }
                    AnalyseUtils.logEvent("", null);
                    return;
                }
                if (requestCode == 0) {
                    AnalyseUtils.logEvent("", null);
                    return;
                }
                // Other results reload the page, so polling resumes after the verification page is
                // left.
                restartPayment();
                AnalyseUtils.logEvent("", null);
                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        // Verify-pay, page-info and order-query errors go through handleException, which stops
        // polling; other codes use the shared error handler.
        switch (requestCode) {
            case REQUEST_VERIFY_PAY:
                handleException(e);
                AnalyseUtils.logEvent("", buildErrorMap((Object) e));
                return;
            case REQUEST_BARCODE_INFO:
                // An empty queryToken means no page info has been bound yet; a non-PayException
                // here shows a retry-later dialog and leaves polling as it was.
                if (TextUtils.isEmpty(queryToken) && !(e instanceof PayException)) {
                    // 请求初次页面信息
                    DialogUtils.showErrorDialog(this, getString(R.string.paycommon__error_msg_load_later), "");
                    return;
                }
                handleException(e);
                AnalyseUtils.logEvent("", buildErrorMap((Object) e));
                return;
            case REQUEST_ORDER_QUERY:
                handleException(e);
                AnalyseUtils.logEvent("", buildErrorMap((Object) e));
                return;
            default:
                ErrorHandler.handleException(this, e, BarCodeActivity.class);
                return;
        }
    }

    @Override
    public void onStopLoading(int requestCode) {
        hideProgress();
    }

    @Override
    public void onStartLoading(int requestCode) {
        // 轮询查询订单时不显示加载框
        if (REQUEST_ORDER_QUERY == requestCode) {
            return;
        }
        showProgress();
    }

    /**
     * Stops polling, then maps the PayException level: 1 reloads and shows a toast, 2 shows a
     * plain error dialog, 3 shows a dialog whose button reloads. Any other level shows that dialog
     * with the level prefixed, so level 4 and code "E1" give "4:E1". Other exceptions get the
     * generic retry-later dialog.
     */
    private void handleException(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "");
            return;
        }
        setPollingEnabled(false);
        if (e instanceof PayException) {
            PayException exception = (PayException) e;
            switch (exception.getLevel()) {
                case 1:
                    restartPayment();
                    DialogUtils.showToastWithCode(this, e.getMessage(), exception.getErrorCodeStr());
                    return;
                case 2:
                    DialogUtils.showErrorDialog(this, e.getMessage(), exception.getErrorCodeStr());
                    return;
                case 3:
                    showErrorDialog(e.getMessage(), exception.getErrorCodeStr());
                    return;
                default:
                    showErrorDialog(e.getMessage(), exception.getLevel() + ":" + exception.getErrorCodeStr());
                    return;
            }
        } else {
            DialogUtils.showErrorDialog(this, getString(R.string.paycommon__error_msg_load_later), "");
        }
    }

    /**
     * Same level mapping as handleException, applied to the error carried by a "fail" order state;
     * a null error gets the generic retry-later dialog.
     */
    private void handleBarcodeError(BarcodeError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }
        setPollingEnabled(false);
        if (error != null) {
            switch (error.getLevel()) {
                case 1:
                    restartPayment();
                    DialogUtils.showToastWithCode(this, error.getMessage(), error.getErrorCodeStr());
                    return;
                case 2:
                    DialogUtils.showErrorDialog(this, error.getMessage(), error.getErrorCodeStr());
                    return;
                case 3:
                    showErrorDialog(error.getMessage(), error.getErrorCodeStr());
                    return;
                default:
                    showErrorDialog(error.getMessage(), error.getLevel() + ":" + error.getErrorCodeStr());
                    return;
            }
        } else {
            DialogUtils.showErrorDialog(this, getString(R.string.paycommon__error_msg_load_later), "");
        }
    }

    /**
     * Title and message go on a dialog whose single button calls restartPayment, which is how
     * levels 3 and above resume polling.
     */
    private void showErrorDialog(String title, String content) {
        if (PatchProxy.isSupport(new Object[]{title, content}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, content}, this, changeQuickRedirect, false, "");
        } else {
            PayDialog.Builder b = new PayDialog.Builder(this);
            b.title = title;
            b.message = content;
            builder.ActivityDialogBuilder build = b.setButton(getString(R.string.barcode__btn_known), new DialogActions.DialogButton() {
                @Override
                public final void onClickButton(Dialog dialog) {
                    BarCodeActivity.this.restartPayment();
                }
            });
            build.build().show();
        }
    }

    /**
     * Reads payInactive from the base activity; the pay result handlers return early when it is
     * set.
     */
    private boolean isPayActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).booleanValue();
        } else if (!payInactive) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Status 1 finishes with result 1, status 2 shows a failure dialog whose button reloads; 200
     * is reported for every status that gets past isPayActive.
     */
    private void handlePaySuccess(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "");
            return;
        }
        if (!isPayActive()) {
            return;
        }
        if (status == 1) {
            finishWithResult(status);
        } else if (status == 2) {
            showErrorDialog(getResources().getString(R.string.barcode__pay_fail), "");
        }
        CatAnalyser.reportCode("paybiz_pay_barcoder", 200);
    }

    /**
     * Shows the message if there is one; every type except "quickbank" closes with result 2, while
     * "quickbank" leaves the screen open.
     */
    private void handlePayFail(String payType, String message) {
        if (PatchProxy.isSupport(new Object[]{payType, message}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payType, message}, this, changeQuickRedirect, false, "");
            return;
        }
        if (!isPayActive()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showToast(this, message);
        }
        if (!TextUtils.equals(payType, "quickbank")) {
            finishWithResult(2);
        }
        CatAnalyser.reportCode("paybiz_pay_barcoder", -9753);
    }

    /**
     * Only shows a toast and reports; reloading the page is left to onPayFinished.
     */
    private void handlePayCancel() {
        if (!isPayActive()) {
            return;
        }
        DialogUtils.showToast(this, Integer.valueOf(R.string.barcode__pay_cancel));
        CatAnalyser.reportCode("paybiz_pay_barcoder", -9854);
    }

    @Override
    public final void onMenuClick(String url) {
    }

    /**
     * 第三方支付结果回调
     *
     * @param payType 支付方式
     * @param payStatus 1 成功，0 失败，-1 取消
     * @param failInfo 失败信息
     */
    @Override
    public final void onPayFinished(String payType, int payStatus, PayFailInfo failInfo) {
        // Status 1 and 0 can close the screen through the handlers below; -1 reloads unless the
        // type is "quickbank", and any other status reloads and logs its code.
        if (payStatus == 1) {
            if (isWxPay(payType)) {
                AnalyseUtils.logEvent("", null);
            } else if (isAliPay(payType)) {
                AnalyseUtils.logEvent("", null);
            }
            handlePaySuccess(payStatus);
        } else if (payStatus == 0) {
            if (isWxPay(payType)) {
                AnalyseUtils.logEvent("", null);
            } else if (isAliPay(payType)) {
                AnalyseUtils.logEvent("", null);
            }
            String message;
            if (failInfo != null) {
                message = failInfo.getMsg();
            } else {
                message = "";
            }
            handlePayFail(payType, message);
        } else if (payStatus == -1) {
            if (!TextUtils.equals("quickbank", payType)) {
                handlePayCancel();
                restartPayment();
                if (isWxPay(payType)) {
                    AnalyseUtils.logEvent("", null);
                } else if (isAliPay(payType)) {
                    AnalyseUtils.logEvent("", null);
                }
            }
        } else {
            restartPayment();
            Map<String, Object> params = new HashMap<>();
            params.put("code", payStatus);
            if (isWxPay(payType)) {
                AnalyseUtils.logEvent("", params);
            } else if (isAliPay(payType)) {
                AnalyseUtils.logEvent("", params);
            }
        }
    }

    @Override
    public final String getPageTag() {
        return "";
    }

    /**
     * Static, and holds the activity only through a WeakReference, so messages arriving after the
     * activity has been collected are dropped.
     */
    static final class PollingHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<BarCodeActivity> activityRef;

        public PollingHandler(BarCodeActivity barCodeActivity) {
            if (PatchProxy.isSupport(new Object[]{barCodeActivity}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{barCodeActivity}, this, changeQuickRedirect, false, "");
            } else {
                this.activityRef = new WeakReference<>(barCodeActivity);
            }
        }

        @Override
        @MTPaySuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON"})
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            BarCodeActivity activity = this.activityRef.get();
            if (activity != null) {
                // what 0 is MSG_QUERY_ORDER: each run queries once and reschedules itself after
                // queryInterval, so with 1000 ms the order is queried about once a second until
                // polling is disabled.
                if (message.what == 0) {
                    if (!BarCodeActivity.isPollingEnabled(activity)) {
                        return;
                    }
                    removeMessages(0);
                    BarCodeActivity.queryOrder(activity);
                    sendEmptyMessageDelayed(0, (long) BarCodeActivity.getQueryInterval(activity));
                } else if (message.what == 1) {
                    if (!BarCodeActivity.isPollingEnabled(activity)) {
                        return;
                    }
                    if (BarCodeActivity.getRefreshCount(activity) < 5) {
                        // Removing first leaves a single pending refresh even when
                        // startRefreshCountdown posted another one.
                        removeMessages(1);
                        sendEmptyMessageDelayed(1, (long) BarCodeActivity.getRefreshInterval(activity));
                        BarCodeActivity.incrementRefreshCount(activity);
                        activity.requestBarcodeInfo();

                        AnalyseUtils.logEvent("", null);
                    } else {
                        // 超过最大刷新次数，停止轮询并提示刷新
                        activity.setPollingEnabled(false);
                        activity.cancelPolling();
                        PayDialog.Builder b = new PayDialog.Builder(activity);
                        b.title = activity.getString(R.string.barcode__querypay_timeout);
                        // The dialog's refresh button calls restartFromDialog, the only way this
                        // path resumes polling.
                        builder.ActivityDialogBuilder build = b.setButton(activity.getString(R.string.barcode__btn_refresh),
                                dialog -> restartFromDialog(activity, dialog));
                        build.build().show();

                        AnalyseUtils.logEvent("", null);
                    }
                }
            }
        }

        /**
         * restartPayment resets the refresh count to 0, re-enables polling and requests new page
         * info, restarting both chains after the timeout.
         */
        public static void restartFromDialog(BarCodeActivity barCodeActivity, Dialog dialog) {
            if (PatchProxy.isSupport(new Object[]{barCodeActivity, dialog}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{barCodeActivity, dialog}, null, changeQuickRedirect, true, "");
            } else {
                barCodeActivity.restartPayment();
            }
        }
    }
}
