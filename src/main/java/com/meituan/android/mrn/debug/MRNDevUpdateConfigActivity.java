/*
 * Provides a debug screen that shows the update-check request this app sends, lets the user force
 * a bundle update, and lists the bundles the server returns, filtered by name. onCreate builds the
 * view through initView, which fills the address and body preview from the current host, city id
 * and app info. The force button runs requestUpdateCheck, which fetches the bundle list on an IO
 * thread and handles the reply on the main thread, and also starts MRNUpdateChecker.checkUpdate.
 * The fetched bundles are copied into SimpleBundle objects held in the bundles field.
 * filterBundleList reads them whenever the search text changes or a new reply arrives, and
 * pretty-prints them as JSON with formatJson and indent.
 */
package com.meituan.android.mrn.debug;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.mrn.AppResources;
import com.meituan.android.mrn.config.AppInfoHolder;
import com.meituan.android.mrn.config.CityIdProvider;
import com.meituan.android.mrn.config.MRNAppInfo;
import com.meituan.android.mrn.engine.MRNUpdateEnvironment;
import com.meituan.android.mrn.update.IMRNCheckUpdate;
import com.meituan.android.mrn.update.MRNCheckUpdateRequest;
import com.meituan.android.mrn.update.MRNCheckUpdateResponse;
import com.meituan.android.mrn.update.MRNUpdateChecker;
import com.meituan.android.mrn.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every method here first asks PatchProxy.isSupport; when it returns true, accessDispatch handles
 * the call and the body below is skipped, so edits to a body have no effect while such a redirect
 * is registered.
 */
public class MRNDevUpdateConfigActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View hostView;
    private TextView remoteAddressText;
    private TextView remoteBodyText;
    private TextView forceUpdateButton;
    private EditText searchEdit;
    private TextView bundleListText;
    /**
     * Stays null until the first successful reply, is cleared and refilled on each later success,
     * and is set back to null on any failed reply or error, which makes filterBundleList a no-op.
     */
    private List<SimpleBundle> bundles;

    /**
     * Has no work of its own beyond the PatchProxy redirect check.
     */
    public MRNDevUpdateConfigActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9885718b1d5475724d0247f3bd3aeffb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9885718b1d5475724d0247f3bd3aeffb", new Class[0], Void.TYPE);
        }
    }

    /**
     * The action bar is set up before the content view, with the home-as-up arrow enabled, and
     * onOptionsItemSelected answers that arrow by finishing the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "645954893e50278b141209fc51049db0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "645954893e50278b141209fc51049db0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(AppResources.ResourceLayout.mrn_common_update_config);
        setTitle("远程包管理");
        initView();
    }

    /**
     * Binds all views and wires the force button and search box; it must run after setContentView,
     * or every findViewById returns null.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68bc1260f64a6c95074f5bc5545d713b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68bc1260f64a6c95074f5bc5545d713b", new Class[0], Void.TYPE);
            return;
        }
        this.hostView = findViewById(AppResources.ResourceId.ll_host);
        this.remoteAddressText = (TextView) findViewById(AppResources.ResourceId.tv_remote_address);
        this.remoteBodyText = (TextView) findViewById(AppResources.ResourceId.tv_remote_body);
        // Runs before the remaining views are looked up, and it needs only remoteAddressText and
        // remoteBodyText to be bound already.
        initHostConfig();
        this.forceUpdateButton = (TextView) findViewById(AppResources.ResourceId.mrn_dev_force_btn);
        this.searchEdit = (EditText) findViewById(AppResources.ResourceId.search_bundle_edit);
        this.bundleListText = (TextView) findViewById(AppResources.ResourceId.bundle_list_text);
        // The listener class declares its own changeQuickRedirect field, so its PatchProxy check
        // is separate from the activity's.
        this.forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "78f176d61c11e27daa42684d72d204e3", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "78f176d61c11e27daa42684d72d204e3", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Runs outside the try, so a failure while building the display request is not
                // caught by the catch below; the dialog it shows is what tells the user that
                // silent downloading has begun.
                MRNDevUpdateConfigActivity.this.requestUpdateCheck();
                try {
                    // Starts the real update run with argument 0; only exceptions thrown
                    // synchronously here reach the catch, which logs them and shows a failure
                    // toast.
                    MRNUpdateChecker.getInstance().checkUpdate(0L);
                    Toast.makeText(MRNDevUpdateConfigActivity.this, "开始下载……", 0).show();
                } catch (Exception e) {
                    Log.e("MRN", e.getMessage(), e);
                    Toast.makeText(MRNDevUpdateConfigActivity.this, "更新失败", 0).show();
                }
            }
        });
        // This anonymous watcher declares no changeQuickRedirect of its own, so its check reads
        // the activity's static field. Every edit re-filters the last fetched list by the new
        // text.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "508b6a5bbbbf96a24355261f8c030bc3", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "508b6a5bbbbf96a24355261f8c030bc3", new Class[]{Editable.class}, Void.TYPE);
                } else {
                    MRNDevUpdateConfigActivity.filterBundleList(MRNDevUpdateConfigActivity.this, editable.toString());
                }
            }
        });
    }

    /**
     * Shows the endpoint and JSON body that requestUpdateCheck will send, so the user can check
     * the host and parameters before forcing an update.
     */
    private void initHostConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20283f8e09293ee52e38ebdb2ae3a23c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20283f8e09293ee52e38ebdb2ae3a23c", new Class[0], Void.TYPE);
            return;
        }
        String baseUrl = getBaseUrl();
        MRNUpdateChecker.getInstance();
        // Joins the host, the fixed check-update path and the ci query; with host "h/" and city id
        // 10 the text reads "h/appupdate/mrn/checkUpdate?ci=10".
        this.remoteAddressText.setText((baseUrl + "appupdate/mrn/checkUpdate") + "?ci=" + getCi());
        // Gson serializes the same request object that requestUpdateCheck posts, so the body
        // preview matches the real call.
        this.remoteBodyText.setText(new Gson().toJson(getUpdateRequest()));
    }

    /**
     * The host comes from MRNUpdateEnvironment for this context, and requestUpdateCheck stops
     * early when it is empty.
     */
    private String getBaseUrl() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6742f537cb5c4c43aeed7de30c0ab5a", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6742f537cb5c4c43aeed7de30c0ab5a", new Class[0], String.class) : MRNUpdateEnvironment.getCheckUpdateHost(this);
    }

    /**
     * Has no PatchProxy check. A city id of 0 or -1 yields 1, and 10 yields 10; the result feeds
     * both the preview URL and the ci argument of the network call.
     */
    private long getCi() {
        long ci = CityIdProvider.getInstance(this).getCityId();
        // Falls back to 1 when no city id is set
        return ci <= 0L ? 1L : ci;
    }

    /**
     * Builds a new request from AppInfoHolder on each call, so the preview and the network call
     * each get a fresh object.
     */
    private MRNCheckUpdateRequest getUpdateRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d703763e584fea69a8a867ccead9b0f8", 4611686018427387904L, new Class[0], MRNCheckUpdateRequest.class)) {
            return (MRNCheckUpdateRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d703763e584fea69a8a867ccead9b0f8", new Class[0], MRNCheckUpdateRequest.class);
        }
        MRNAppInfo appInfo = AppInfoHolder.getAppInfo();
        // A null channel or device id becomes "", the user id passes through unchanged, and the
        // last argument is always null.
        return new MRNCheckUpdateRequest("Android", appInfo.getAppName(), String.valueOf(appInfo.getVersionCode()), appInfo.getChannel() == null ? "" : appInfo.getChannel(), appInfo.getUserId(), appInfo.getDeviceId() == null ? "" : appInfo.getDeviceId(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "808ab873a2f7cd59fce90341cae2e989", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "808ab873a2f7cd59fce90341cae2e989", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // The home/up item selected here finishes the activity; any other item goes to the
        // superclass.
        switch (menuItem.getItemId()) {
            case 16908332:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Fetches the bundle list only for display, with its own Retrofit instance built on each call;
     * the result is shown in bundleListText and not applied to the update state.
     */
    public void requestUpdateCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c450fb8728f57d956bb339c351690d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c450fb8728f57d956bb339c351690d0", new Class[0], Void.TYPE);
            return;
        }
        // Not cancelable, so it stays up until dismissDialog's delayed runnable closes it, or at
        // once if the host is empty.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在拉取包信息，后台已开启静默下载，请稍候……");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // One builder is shared by this call's observer callbacks, so failure text from onNext and
        // onError adds up inside it.
        final StringBuilder sb = new StringBuilder();
        String baseUrl = getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            progressDialog.dismiss();
            Toast.makeText(this, "未定义请求地址，请确认后重试", 0).show();
        } else {
            ((IMRNCheckUpdate) new Retrofit.Builder().baseUrl(baseUrl).callFactory("defaultokhttp").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(RetrofitUtils.createConverterFactory().build()).build().create(IMRNCheckUpdate.class)).checkUpdate(getCi(), "", getUpdateRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // The response is accepted only when it is non-null, its code is 0, and both its
                // body and body.bundles are non-null; any other case is treated as a failure.
                @Override
                public final void onNext(Object obj) {
                    MRNCheckUpdateResponse mRNCheckUpdateResponse = (MRNCheckUpdateResponse) obj;
                    if (PatchProxy.isSupport(new Object[]{mRNCheckUpdateResponse}, this, changeQuickRedirect, false, "41992d46fc514dadad70c70f15cfff43", 4611686018427387904L, new Class[]{MRNCheckUpdateResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mRNCheckUpdateResponse}, this, changeQuickRedirect, false, "41992d46fc514dadad70c70f15cfff43", new Class[]{MRNCheckUpdateResponse.class}, Void.TYPE);
                    } else if (mRNCheckUpdateResponse == null || mRNCheckUpdateResponse.code != 0 || mRNCheckUpdateResponse.body == null || mRNCheckUpdateResponse.body.bundles == null) {
                        // On a rejected reply the failure text is shown, the search box is hidden
                        // and the list is cleared; the dialog is still closed later in
                        // onCompleted.
                        StringBuilder sb2 = sb;
                        sb2.append("请求失败\n");
                        MRNDevUpdateConfigActivity.this.bundleListText.setText(sb2.toString());
                        MRNDevUpdateConfigActivity.this.searchEdit.setVisibility(8);
                        MRNDevUpdateConfigActivity.this.bundles = null;
                    } else {
                        // Makes the search box visible again, since an earlier failure may have
                        // hidden it.
                        MRNDevUpdateConfigActivity.this.searchEdit.setVisibility(0);
                        List<com.meituan.android.mrn.update.Bundle> list = mRNCheckUpdateResponse.body.bundles;
                        // The list is made once and then cleared on each success, so a repeated
                        // fetch replaces entries instead of adding to them.
                        if (MRNDevUpdateConfigActivity.this.bundles == null) {
                            MRNDevUpdateConfigActivity.this.bundles = new ArrayList();
                        }
                        MRNDevUpdateConfigActivity.this.bundles.clear();
                        if (list != null) {
                            for (com.meituan.android.mrn.update.Bundle bundle : list) {
                                SimpleBundle simpleBundle = new SimpleBundle(bundle.bundleName, bundle.bundleVersion);
                                // Copies only one level of meta, keeping each child's name and
                                // version but not its own meta; an empty or null meta list leaves
                                // the field null.
                                if (bundle.meta != null && bundle.meta.size() > 0) {
                                    simpleBundle.meta = new ArrayList();
                                    for (com.meituan.android.mrn.update.Bundle bundle2 : bundle.meta) {
                                        simpleBundle.meta.add(new SimpleBundle(bundle2.bundleName, bundle2.bundleVersion));
                                    }
                                }
                                MRNDevUpdateConfigActivity.this.bundles.add(simpleBundle);
                            }
                        }
                        // Passing null shows the full list, whatever text the search box already
                        // holds.
                        MRNDevUpdateConfigActivity.filterBundleList(MRNDevUpdateConfigActivity.this, null);
                    }
                }

                // Under the Rx contract onCompleted is not called after onError, so on any
                // terminated call the dialog is closed from one of these two callbacks.
                @Override
                public final void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f76694770d30869352ebf194bfe6e9bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f76694770d30869352ebf194bfe6e9bf", new Class[0], Void.TYPE);
                    } else {
                        dismissDialog(null);
                    }
                }

                // Shows "request failed" plus the throwable's message, hides search, clears the
                // list, then swaps the dialog text for a retry prompt before closing it.
                @Override
                public final void onError(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "68f1d68a73c38c10b71d196ae59872e2", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "68f1d68a73c38c10b71d196ae59872e2", new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    StringBuilder sb2 = sb;
                    sb2.append("请求失败\n");
                    sb2.append(th.getMessage());
                    MRNDevUpdateConfigActivity.this.bundleListText.setText(sb2.toString());
                    MRNDevUpdateConfigActivity.this.searchEdit.setVisibility(8);
                    MRNDevUpdateConfigActivity.this.bundles = null;
                    dismissDialog("请求失败，请重试");
                }

                // A null or empty message leaves the dialog text as it is. Otherwise the new text
                // is shown first, so it stays visible during the 1500 ms delay.
                private void dismissDialog(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "6e7a6378e88b76dd628ad2ea1b1fbdbd", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "6e7a6378e88b76dd628ad2ea1b1fbdbd", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    if (!TextUtils.isEmpty(str)) {
                        progressDialog.setMessage(str);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // The Handler binds to the calling thread's looper, which is the main
                        // thread because of observeOn, so the dismiss also runs on the main
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public final void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7c93878443dfe3be2316599e3a59bc5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7c93878443dfe3be2316599e3a59bc5", new Class[0], Void.TYPE);
                                } else {
                                    progressDialog.dismiss();
                                }
                            }
                        }, 1500L);
                    }
                }
            });
        }
    }

    /**
     * Static, taking the activity as a parameter so the watcher and observer can call it. It does
     * nothing while bundles is null or empty, so a failure message in bundleListText is left as it
     * is.
     */
    public static void filterBundleList(MRNDevUpdateConfigActivity mRNDevUpdateConfigActivity, String str) {
        List<SimpleBundle> list;
        if (PatchProxy.isSupport(new Object[]{str}, mRNDevUpdateConfigActivity, changeQuickRedirect, false, "afba0bec09103b0f45fb42a4c1a5543a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, mRNDevUpdateConfigActivity, changeQuickRedirect, false, "afba0bec09103b0f45fb42a4c1a5543a", new Class[]{String.class}, Void.TYPE);
        } else if (mRNDevUpdateConfigActivity.bundles != null && mRNDevUpdateConfigActivity.bundles.size() > 0) {
            // This second redirect check, with its own key and a List result, decides the list to
            // show; if it passes, the patched result replaces the filtering below.
            if (PatchProxy.isSupport(new Object[]{str}, mRNDevUpdateConfigActivity, changeQuickRedirect, false, "621628141a71f61780395a910141a872", 4611686018427387904L, new Class[]{String.class}, List.class)) {
                list = (List) PatchProxy.accessDispatch(new Object[]{str}, mRNDevUpdateConfigActivity, changeQuickRedirect, false, "621628141a71f61780395a910141a872", new Class[]{String.class}, List.class);
            } else if (mRNDevUpdateConfigActivity.bundles == null || mRNDevUpdateConfigActivity.bundles.size() <= 0) {
                list = null;
            } else if (TextUtils.isEmpty(str)) {
                list = mRNDevUpdateConfigActivity.bundles;
            } else {
                // Matching is a case-sensitive substring test on bundleName; with bundles "rn_a"
                // and "rn_b" and query "a", only "rn_a" is kept, and a query that matches nothing
                // shows "[]".
                list = new ArrayList<>();
                for (SimpleBundle simpleBundle : mRNDevUpdateConfigActivity.bundles) {
                    if (simpleBundle.bundleName.contains(str)) {
                        list.add(simpleBundle);
                    }
                }
            }
            // By default Gson leaves out null fields, so bundles without meta show only name and
            // version.
            mRNDevUpdateConfigActivity.bundleListText.setText("请稍候，正在更新的包信息如下：\n" + mRNDevUpdateConfigActivity.formatJson(new Gson().toJson(list)));
        }
    }

    /**
     * Re-indents compact JSON one character at a time, with i as the nesting depth and c as the
     * previous character. Input [{"a":"1"}] becomes "[", a tab-indented "{", a double-tabbed "a":
     * "1" line, a tab-indented "}", and "]".
     */
    private String formatJson(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "78acb538700c5e17eef60bcfff4d45ac", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "78acb538700c5e17eef60bcfff4d45ac", new Class[]{String.class}, String.class);
        }
        // Empty or null input returns an empty string before any scanning.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        char c = 0;
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            char charAt = str.charAt(i2);
            if (charAt == '{') {
                i++;
                sb.append(charAt).append("\n");
                sb.append(indent(i));
            } else if (charAt == '}') {
                i--;
                sb.append("\n");
                sb.append(indent(i));
                sb.append(charAt);
            } else if (charAt != ',') {
                if (charAt != ':') {
                    // An opening bracket always raises the depth; when the next character closes
                    // it, no line break is added, so an empty array stays on one line.
                    if (charAt == '[') {
                        i++;
                        if (str.charAt(i2 + 1) == ']') {
                            sb.append(charAt);
                        } else {
                            sb.append(charAt).append("\n");
                            sb.append(indent(i));
                        }
                    } else if (charAt == ']') {
                        i--;
                        // Matches the empty-array case above: right after "[", the closing bracket
                        // is added with no newline, so "[]" comes out unchanged.
                        if (c == '[') {
                            sb.append(charAt);
                        } else {
                            sb.append("\n").append(indent(i)).append(charAt);
                        }
                    } else {
                        sb.append(charAt);
                    }
                } else {
                    sb.append(charAt).append(" ");
                }
            } else {
                // Each comma ends a line, and the next item starts at the current depth.
                sb.append(charAt).append("\n");
                sb.append(indent(i));
            }
            c = charAt;
        }
        return sb.toString();
    }

    /**
     * Returns i tab characters; zero or a negative depth gives an empty string.
     */
    private String indent(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "748f658592b809a095bc126ca3e8f9a8", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "748f658592b809a095bc126ca3e8f9a8", new Class[]{Integer.TYPE}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i; i2++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    @Keep
    static class SimpleBundle {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null unless the source bundle had at least one meta entry, and holds children one level
         * deep only.
         */
        public List<SimpleBundle> meta;
        public String bundleName;
        public String bundleVersion;

        public SimpleBundle(String str, String str2) {
            this.bundleName = str;
            this.bundleVersion = str2;
        }
    }
}
