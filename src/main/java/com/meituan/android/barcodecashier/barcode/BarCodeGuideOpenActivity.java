/*
 * Shows a list of pay types that can be opened for barcode payment and walks the user through
 * opening one. Page data comes either from the launching intent or from a network request under
 * REQUEST_PAGE_INFO, and is kept in pageInfo, which feeds the list, the title, the bottom notice
 * and the menus. Tapping an item triggers a pre-open request, whose result may lead straight to
 * the open request or first to a bind card or verify page that reports back through
 * onActivityResult. A successful open starts BarCodeActivity with the same sellerId and extraInfo
 * and closes this page. selectedOpenInfo carries the chosen pay type across these asynchronous
 * steps.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.adapter.OpenInfoAdapter;
import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.barcode.entity.Menu;
import com.meituan.android.barcodecashier.barcode.entity.OpenInfo;
import com.meituan.android.barcodecashier.barcode.entity.PreOpenResult;
import com.meituan.android.barcodecashier.base.BarCodeBaseActivity;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestMapper;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.utils.DrawableUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.privacy.aop.PrivacyAopHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeGuideOpenActivity extends BarCodeBaseActivity implements AdapterView.OnItemClickListener, PayRequestCallback {

        /**
         * Request code for the page info request; onSuccess checks it outside its switch, storing
         * the result in pageInfo and rendering it.
         */
        public static final int REQUEST_PAGE_INFO = 2;

        public TextView bottomNoticeView;

        public ListView payTypeList;

        /**
         * Pay type the user last tapped; the pre-open result and the bind card and verify returns
         * all read its paytype, so it must be set before any of them runs.
         */
        @MTPayNeedToPersist
        public OpenInfo selectedOpenInfo;

        @MTPayNeedToPersist
        public String sellerId;

        @MTPayNeedToPersist
        public String extraInfo;

        /**
         * Single source for the list, title, notice and menus; null until it comes from the intent
         * or from the request.
         */
        @MTPayNeedToPersist
        public BarcodePageInfo pageInfo;

        public Dialog dialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.barcode__activity_guide_open);
                initViews();

                // On recreation the page is redrawn only from pageInfo as it already stands; no
                // request is sent, so a null pageInfo leaves the list empty.
                if (savedInstanceState != null) {
                        if (pageInfo != null) {
                                renderPageInfo(pageInfo);
                        }
                } else {
                        if (getIntent() != null) {

                                // A fresh launch reads sellerId, extraInfo and an optional
                                // prepared BarcodePageInfo from the intent; with no page info the
                                // page is fetched from the server instead.
                                extraInfo = getIntent().getStringExtra("");
                                sellerId = getIntent().getStringExtra("");
                                pageInfo = (BarcodePageInfo) getIntent().getSerializableExtra("");

                                if (pageInfo != null) {
                                        renderPageInfo(pageInfo);
                                } else {
                                        requestBarcodeInfo();
                                }
                        } else {
                                // Without an intent there is nothing to show, so the page closes;
                                // the event below is still logged.
                                finish();
                        }
                }
                AnalyseUtils.logEvent("", null);
        }

        /**
         * Must run before renderPageInfo, which writes into both of these views.
         */
        private void initViews() {
                bottomNoticeView = (TextView) findViewById(R.id.tv_bottom_notice);
                payTypeList = (ListView) findViewById(R.id.pay_type_list);
        }

        private void renderPageInfo(BarcodePageInfo pageInfo) {

                bottomNoticeView.setText(pageInfo.getGuide());
                setPageTitle(pageInfo.getTitle());

                // Without open info no adapter or click listener is set, so the list stays empty
                // and onItemClick never fires.
                if (pageInfo.getOpenInfo() != null) {
                        OpenInfoAdapter adapter = new OpenInfoAdapter(this,
                                pageInfo.getOpenInfo());
                        payTypeList.setAdapter(adapter);
                        payTypeList.setOnItemClickListener(this);
                }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click arriving while pageInfo is still null.
                if (isPageInfoMissing()) {
                        return;
                }

                // position indexes the same list handed to the adapter in renderPageInfo, so the
                // tapped row and the chosen OpenInfo match. Its status then decides between
                // showing its statusInfo text in a dialog and starting the pre-open request for
                // its paytype.
                selectedOpenInfo = pageInfo.getOpenInfo().get(position);
                if ("".equalsIgnoreCase(selectedOpenInfo.getStatus())) {
                        DialogUtils.showMessage(this, selectedOpenInfo.getStatusInfo());
                } else if ("".equalsIgnoreCase(selectedOpenInfo.getStatus())) {
                        requestPreOpen(selectedOpenInfo.getPaytype(), this);
                        AnalyseUtils.logEvent("", null);

                        // The chosen paytype is logged along with the click.
                        Map<String, Object> valueMap = new HashMap();
                        valueMap.put("", selectedOpenInfo.getPaytype());
                        AnalyseUtils.logEvent("", valueMap);
                }
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // A dialog still showing when the activity is destroyed would leak its window, so
                // it is dismissed and the reference dropped.
                if (dialog != null) {
                        if (dialog.isShowing()) {
                                dialog.dismiss();
                        }
                        dialog = null;
                }
        }

        private boolean isPageInfoMissing() {
                return pageInfo == null;
        }

        private void handlePreOpenResult(PreOpenResult result) {
                // Three actions are handled: go straight to the open request for the selected pay
                // type, send the user to bind a card under request code 16, or open the verify URL
                // under request code 17; the last two resume in onActivityResult. Any other action
                // only reaches the logging below.
                if (TextUtils.equals("", result.getAction())) {
                        requestOpenPayCode(selectedOpenInfo.getPaytype(), this);
                        AnalyseUtils.logEvent("", null);
                } else if (TextUtils.equals("", result.getAction())) {
                        // A missing bind card URL falls back to an empty string rather than null.
                        String connectUrl = TextUtils.isEmpty(pageInfo.getBindcardUrl()) ? "" : pageInfo.getBindcardUrl();
                        showBindCardNotice(getString(R.string.barcode__no_bind_card_notice), connectUrl, 16);
                        AnalyseUtils.logEvent("", null);
                } else if (TextUtils.equals("", result.getAction())) {
                        WebNavigator.openUrlForResult(this, result.getVerifyUrl(), 17);
                        AnalyseUtils.logEvent("", null);
                }

                // The action is logged whichever branch ran, including unmatched ones.
                Map<String, Object> valueMap = new HashMap();
                valueMap.put("", result.getAction());
                AnalyseUtils.logEvent("", valueMap);
        }

        private void openBarCodeActivity() {
                // sellerId and extraInfo are passed on so the barcode page serves the same seller;
                // finishing keeps the back button from returning to this guide.
                Intent intent = new Intent(this, BarCodeActivity.class);
                intent.putExtra("", sellerId);
                intent.putExtra("", extraInfo);
                startActivity(intent);
                finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                PrivacyAopHook.onActivityResult();
                super.onActivityResult(requestCode, resultCode, data);
                // Request codes 16 and 17 match those used in handlePreOpenResult; only result
                // code 10 moves on to the open request, while 0 (Activity.RESULT_CANCELED) and any
                // other code are just logged.
                switch (requestCode) {
                        // returning from the bind card page
                        case 16:
                                if (resultCode == 10) {
                                        requestOpenPayCode(selectedOpenInfo.getPaytype(), this);
                                        AnalyseUtils.logEvent("", null);
                                        AnalyseUtils.logEvent("", null);
                                } else if (resultCode == 0) {
                                        AnalyseUtils.logEvent("", null);
                                } else {
                                        AnalyseUtils.logEvent("", null);
                                }
                                break;
                        // returning from the verify page
                        case 17:
                                // The verify page returns a JSON string in its result data, and
                                // the token read from it is sent with the open request. A parse
                                // failure or missing key is logged and no open request is made,
                                // but the event after the try still fires.
                                if (resultCode == 10 && data != null) {
                                        String verifyInfo = data.getStringExtra("");
                                        try {
                                                JSONObject jsonObject = new JSONObject(verifyInfo);
                                                String token = jsonObject.getString("");
                                                requestOpenPayCodeWithToken(selectedOpenInfo.getPaytype(), token, this);
                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                                AnalyseUtils.logException(e);
                                        }
                                        AnalyseUtils.logEvent("", null);
                                } else if (resultCode == 0) {
                                        AnalyseUtils.logEvent("", null);
                                } else {
                                        AnalyseUtils.logEvent("", null);
                                }
                                break;
                }
        }

        @Override
        public final String getPageTag() {
            return "";
        }

        private void requestBarcodeInfo() {
                // sellerId and extraInfo must already be set, since onCreate calls this right
                // after reading them from the intent.
                BarcodeInfoRequestBean requestBean = buildRequestBean();

                HashMap<String, String> requestParams = BarcodeRequestMapper.toBarcodeInfoParams(requestBean);

                // The response comes back through this activity's onSuccess or onError under
                // REQUEST_PAGE_INFO.
                PayRequestFactory.getInstance()
                        .create(BarcodeRequestService.class, this, REQUEST_PAGE_INFO).getBarcodeInfo(requestParams);

        }

        private BarcodeInfoRequestBean buildRequestBean() {
                BarcodeInfoRequestBean requestBean = new BarcodeInfoRequestBean();
                requestBean.setSellerId(sellerId);
                requestBean.setExtraInfo(extraInfo);
                // Sends the list of installed apps from DrawableUtils along with the seller and
                // extra info.
                requestBean.setInstalledApps(DrawableUtils.getInstalledApps(this));

                return requestBean;
        }

        @Override
        public void onSuccess(int requestCode, Object resultObj) {
                PreOpenResult preOpenResult;
                // The switch handles pre-open (14) and open (13) results, and the page info code
                // is checked separately afterward. Each cast assumes the result type matches the
                // request that produced that code.
                switch (requestCode) {
                        // pre-open request
                        case 14:
                                preOpenResult = (PreOpenResult) resultObj;
                                handlePreOpenResult(preOpenResult);
                                break;
                        // open request
                        case 13:
                                openBarCodeActivity();
                                AnalyseUtils.logEvent("", null);
                                break;
                }

                if (REQUEST_PAGE_INFO == requestCode) {
                        pageInfo = (BarcodePageInfo) resultObj;
                        renderPageInfo(pageInfo);
                }
        }

        @Override
        public void onError(int requestCode, Exception error) {
                // Only open and pre-open failures get their own events, with details from
                // buildErrorMap; every failure, including the page info request, then goes to
                // ErrorHandler.
                if (13 == requestCode) {
                        AnalyseUtils.logEvent("", buildErrorMap(error));
                } else if (14 == requestCode) {
                        AnalyseUtils.logEvent("", buildErrorMap(error));
                }
                ErrorHandler.handleException(this, error, BarCodeGuideOpenActivity.class);
        }

        @Override
        public void onStopLoading(int reuqestCode) {
                hideProgress();
        }

        @Override
        public void onStartLoading(int requestCode) {
                showProgress();
        }

        @Override
        public final ArrayList<Menu> getMenus() {
                // Menus come from the page data once it is loaded; before that the base class
                // supplies them.
                if (pageInfo != null) {
                        return pageInfo.getMenu();
                } else {
                        return super.getMenus();
                }
        }

}
