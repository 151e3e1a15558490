/*
 * Runs an identity-card photo step: it shows front and back sample images, asks the server whether
 * the user for the cached item is authenticated, and only then enables a button that offers camera
 * capture or album upload. Launch parameters are kept in the static IdCardOcrCache. They are
 * filled in onCreate before anything else reads them and cleared in the overridden finish, which
 * every exit path reaches. Chosen photo paths come back through onNewIntent or onActivityResult
 * and go to the inherited uploadImages. A result intent from another screen, or a failed
 * authentication, sets this activity's result and closes it.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.config.ImageLoader;
import com.meituan.android.paybase.idcard.bean.AuthenticationInfo;
import com.meituan.android.paybase.idcard.request.IdCardOcrRequestService;
import com.meituan.android.paybase.idcard.utils.IdCardOcrCache;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionItem;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class IdCardOcrDemoActivity extends OcrVerifyActivity implements PayRequestCallback {

    public IdCardOcrDemoActivity() {
    }

    /**
     * Starts this screen through an implicit VIEW intent that carries item and needHandIdPhoto as
     * query parameters; onCreate reads them back under the same keys. CLEAR_TOP with SINGLE_TOP
     * makes Android deliver the intent to onNewIntent when an instance is already on top, and
     * setPackage keeps the intent inside this app.
     */
    public static void launch(Activity activity, String item, String needHandIdPhoto) {
        Uri.Builder builder = Uri.parse("meituanpayment://identify/idcard").buildUpon();
        builder.appendQueryParameter("", item).appendQueryParameter("needHandIdPhoto", needHandIdPhoto);
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Clears values left by an earlier launch before reading the new ones, so a launch without
        // URI data leaves all three fields null instead of stale.
        IdCardOcrCache.setItem(null);
        IdCardOcrCache.setNeedHandIdPhoto(null);
        IdCardOcrCache.setUserName(null);

        Uri data = getIntent().getData();
        if (data != null) {
            String item = data.getQueryParameter("");
            // A missing item becomes an empty string and a missing hand-photo flag becomes "0", so
            // later reads see non-null values whenever URI data was present.
            IdCardOcrCache.setItem(TextUtils.isEmpty(item) ? "" : item);
            String handPhoto = data.getQueryParameter("needHandIdPhoto");
            IdCardOcrCache.setNeedHandIdPhoto(TextUtils.isEmpty(handPhoto) ? "0" : handPhoto);
        }

        // The cache is filled before super.onCreate, so the request and analytics calls below read
        // this launch's values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__ocr_activity_id_card_demo);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        ((TextView) findViewById(R.id.demo_title)).setText(R.string.paybase__ocr_card_demo_title);

        ImageView frontView = (ImageView) findViewById(R.id.ocr_img_front);
        ImageView backView = (ImageView) findViewById(R.id.ocr_img_back);

        ImageLoader.getInstance().request()
                .load(R.drawable.paybase__ocr_id_card_front)
                .config(Bitmap.Config.ARGB_8888).into(frontView);
        ImageLoader.getInstance().request()
                .load(R.drawable.paybase__ocr_id_card_back)
                .config(Bitmap.Config.ARGB_8888).into(backView);

        // The request result comes back to this activity through onSuccess or onError; the capture
        // button stays unwired until onSuccess reports authentication.
        IdCardOcrRequestService service = PayRequestFactory.getInstance().create(IdCardOcrRequestService.class,
                this, 1);
        service.getAuthentication(IdCardOcrCache.getItem());

        Analytics.trackEvent("", "",
                IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
    }

    /* package */ void startCapture() {
        showActionSheet();
    }

    /* package */ void showActionSheet() {
        Analytics.track("", "",
                new Analytics.EventBuilder().put("item",
                        IdCardOcrCache.getItem()).build(), Analytics.EventType.CLICK, -1);

        Analytics.trackEvent("", "",
                IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());

        List<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionItem("", null, "capture"));
        actionItems.add(new ActionItem("", null, "upload"));
        // Items are told apart by their special-action key rather than by position: capture opens
        // IdCardCaptureActivity, and upload opens the photo selector, whose paths come back
        // through onNewIntent or onActivityResult.
        new ActionSheetDialog.Builder(this).setActionItems(actionItems).setOnItemClickListener((position, item) -> {
            switch (item.getSpecialAction()) {
                case "capture":
                    Analytics.track("", "",
                            new Analytics.EventBuilder().put("item",
                                    IdCardOcrCache.getItem()).put("button_id", "shoot")
                                    .build(), Analytics.EventType.CLICK, -1);
                    Intent intent = new Intent(IdCardOcrDemoActivity.this, IdCardCaptureActivity.class);
                    startActivity(intent);
                    break;
                case "upload":
                    Analytics.track("", "",
                            new Analytics.EventBuilder().put("item",
                                    IdCardOcrCache.getItem()).put("button_id", "album")
                                    .build(), Analytics.EventType.CLICK, -1);
                    PhotoSelectorActivity.start(IdCardOcrDemoActivity.this, 2, 2, 1);
                    break;
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Analytics.track("", "",
                        new Analytics.EventBuilder().put("item",
                                IdCardOcrCache.getItem()).put("button_id", "cancel")
                                .build(), Analytics.EventType.CLICK, -1);
            }
        }).build().show();
    }

    @Override
    public void onBackPressed() {
        Analytics.trackLabeledEvent("", "",
                "", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());

        // Backing out reports RESULT_CANCELED; finish then clears the cache.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onSuccess(int requestId, Object result) {
        AuthenticationInfo info = (AuthenticationInfo) result;
        // A value of 1 means authenticated; any other value ends the screen with a "fail" result.
        if (info.getIsAuthenticated() == 1) {
            findViewById(R.id.start_capture).setEnabled(true);
            findViewById(R.id.start_capture).setOnClickListener(view -> startCapture());
            //获取姓名
            if (info.getIdentityCardInfo() != null) {
                String userName = info.getIdentityCardInfo().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    IdCardOcrCache.setUserName(userName);

                    TextView titleView = (TextView) findViewById(R.id.demo_title);
                    // The format string takes the user name as its only argument, and the span
                    // below colours that name inside the title.
                    String text = String.format("\u8bf7\u4e0a\u4f20 %1$s \u672c\u4eba\u8eab\u4efd\u8bc1\u6b63\u53cd\u9762\u7167\u7247",
                            userName);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                    // indexOf returns the first occurrence of the name, so for a two-character
                    // name found at index s, the span covers s to s+2. SPAN_EXCLUSIVE_INCLUSIVE
                    // would also stretch the span over text later inserted at its end.
                    int start = text.indexOf(userName);
                    int end = start + userName.length();
                    int color = Color.parseColor("");
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    titleView.setText(spannableString);
                }
            }
        } else {
            // This result is replaced inside the posted runnable by RESULT_OK with result=fail.
            // Posting to the Handler runs the close after the current callback has returned.
            setResult(RESULT_OK);
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    Analytics.trackLabeledEvent("", "",
                            "", IdCardOcrCache.getItem(), "");

                    Intent intent = new Intent();
                    intent.putExtra("result", "fail");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "result" extra comes from another screen of this flow: cancel maps to RESULT_CANCELED,
        // and success or any other value maps to RESULT_OK, with the incoming intent passed back
        // as data in every case.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("result")) {
                String result = intent.getStringExtra("result");
                if ("cancel".equals(result)) {

                    Analytics.trackLabeledEvent("", "",
                            "", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());

                    setResult(RESULT_CANCELED, intent);
                } else if ("success".equals(result)) {

                    Analytics.trackLabeledEvent("", "",
                            "", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());

                    setResult(RESULT_OK, intent);
                } else {

                    Analytics.trackLabeledEvent("", "",
                            "", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());

                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            // An "upload_card" extra hands the selected paths to uploadImages, and 10 is used as
            // the request code when the extra has no int value.
            if (intent.getExtras().containsKey("upload_card")) {
                int requestCode = intent.getIntExtra("upload_card", 10);
                uploadImages(intent.getStringArrayExtra("paths"), 1, requestCode);
            }
        }
    }

    @Override
    public final void onError(int requestId, Exception exception) {
        // Handled the same way as an unauthenticated answer in onSuccess: the screen closes with
        // RESULT_OK and result=fail.
        setResult(RESULT_OK);
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                Analytics.trackLabeledEvent("", "",
                        "", IdCardOcrCache.getItem(), "");

                Intent intent = new Intent();
                intent.putExtra("result", "fail");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public final void onStartLoading(int requestId) {
        showProgress();
    }

    @Override
    public final void onStopLoading(int requestId) {
        hideProgress();
    }

    @Override
    public final String getPageName() {
        return "";
    }

    @Override
    public final HashMap<String, Object> getPageProperties() {
        // Adds the current item to the properties the superclass collects for this page.
        HashMap<String, Object> map = super.getPageProperties();
        map.put("item", IdCardOcrCache.getItem());
        return map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 carries photo paths. data is used without a null check, so that code
        // must always come with an intent.
        if (resultCode == 20) {
            uploadImages(data.getStringArrayExtra("paths"), 1,
                    data.getIntExtra("upload_card", 10));
        }
    }

    @Override
    public void finish() {
        IdCardOcrCache.setItem(null);
        IdCardOcrCache.setNeedHandIdPhoto(null);
        IdCardOcrCache.setUserName(null);
        Intent intent = new Intent(this, CleanOcrCacheService.class);
        startService(intent);

        super.finish();
    }
}
