/*
 * Shows a web page inside the app, with a title bar, a bottom row of back, forward and refresh
 * buttons, and a progress bar, starting from the link given in the launching Intent. onCreate
 * builds the views and configures the WebView, then hands the start link to PcmsHelper. PcmsHelper
 * either launches the link as an external Intent, loads it directly, or writes identity cookies
 * and loads it wrapped in an auth address. Later in-page navigations return through
 * XMWebViewClient.shouldOverrideUrlLoading, delegateUrl and handleUrl to the same helper.
 * XMWebViewClient disables the navigation controls while a page loads and restores them when it
 * finishes, and XMWebChromeClient drives the title and the progress bar. Most methods first ask
 * PatchProxy whether to dispatch elsewhere and, if so, skip their own body.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.account.CallerVerifier;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.HashUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.WebViewUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.ClipboardUtils;
import com.sankuai.xm.imui.common.util.ConfirmClickFactory;
import com.sankuai.xm.imui.common.view.ItemListDialog;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.theme.CancelClickFactory;
import com.sankuai.xm.imui.theme.Theme;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Also serves as the click listener for the bottom navigation buttons and as the WebView's
 * download listener, so both kinds of event arrive in this class.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, DownloadListener {

    /**
     * Passed to PatchProxy.isSupport at the start of each method. Each nested and anonymous class
     * below declares its own field of this name.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Protected so subclasses can reach it. The static hideWebControls and showWebControls also
     * toggle its right-hand button through it.
     */
    protected DefaultTitleBarAdapter titleBarAdapter;

    /**
     * Title passed in the "title" extra. It is shown first and is used again whenever a page
     * reports an empty title.
     */
    private String titleText;

    /**
     * Assigned only in onCreate's normal setup branch. It is read through getWebView by the
     * options dialog and by PcmsHelper.
     */
    private SafeWebView webView;

    private ProgressBar progressBar;

    /**
     * The title bar container, which is the same view the adapter inflates into. showToolBar hides
     * or shows it according to each URL's query.
     */
    private View toolbar;

    /**
     * URL of the most recently finished page. It is set in onPageFinished and so lags behind the
     * WebView's own URL while a new page is loading.
     */
    public String currentUrl;
    /**
     * Decides how each link is opened. It is created at the end of onCreate, after webView has
     * been assigned, and is shared with handleUrl.
     */
    private PcmsHelper pcmsHelper;

    /**
     * Menu opened from the title bar's right button. Its item positions 0, 1 and 2 match the cases
     * in the selection switch below.
     */
    private ItemListDialog optionsDialog;

    public WebViewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "64828e50be4098fb7ad17b748207fcae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "64828e50be4098fb7ad17b748207fcae", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reads the extras, inflates the layout, wires the title bar, options menu and WebView, and
     * only then opens the start link, so PcmsHelper receives an already-configured view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "9300c37d8288139add737236fc0f17b2", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "9300c37d8288139add737236fc0f17b2", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, because the title is needed when the title
        // bar is created just below.
        Intent intent = getIntent();
        titleText = intent.getStringExtra("title");
        String linkUrl = intent.getStringExtra("link_url");

        setContentView(R.layout.xm_sdk_webview_activity);

        // The same view is fetched twice: once as the parent that the adapter builds its title bar
        // into, and once as the view that showToolBar later hides or shows.
        ViewGroup parent = (ViewGroup) findViewById(R.id.fragment_toolbar);
        toolbar = findViewById(R.id.fragment_toolbar);
        titleBarAdapter = new DefaultTitleBarAdapter();
        titleBarAdapter.onAttach(this);
        titleBarAdapter.createView(this, parent);
        titleBarAdapter.setTitle(titleText);
        // Back finishes the activity instead of stepping back through the page history; history
        // navigation is left to the bottom go_back button.
        titleBarAdapter.setOnBackClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "e9f424755de469b90c9fd1db1caaef88", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "e9f424755de469b90c9fd1db1caaef88", new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }
            }
        });
        titleBarAdapter.setOnCloseClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "5cd7622bfa463625d6b4dfdd29a3bd83", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "5cd7622bfa463625d6b4dfdd29a3bd83", new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }
            }
        });
        titleBarAdapter.showCloseButton();
        // This listener reads optionsDialog only when the button is clicked, which is after the
        // assignment a few lines below, so the field is set by then.
        titleBarAdapter.setRightImage(R.drawable.xm_sdk_ic_title_more);
        titleBarAdapter.setOnRightClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "f5c7148370c196e4a83e0a3b23cd7821", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "f5c7148370c196e4a83e0a3b23cd7821", new Class[]{View.class}, Void.TYPE);
                } else {
                    optionsDialog.show();
                }
            }
        });

        // DialogUtils.attach ties the dialog to this activity. The string array must keep its
        // order of copy, open in browser and reload, because the switch dispatches by position.
        optionsDialog = new ItemListDialog(this);
        DialogUtils.attach(optionsDialog, this);
        optionsDialog.setItems(getResources().getStringArray(R.array.xm_sdk_imui_webpage_dialog_items_with_transmit));
        optionsDialog.setOnItemSelectedListener(new ItemListDialog.OnItemSelectedListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onItemSelected(int pos) {
                if (PatchProxy.isSupport(new Object[]{pos}, this, patchRedirect, false, "1eb436cb9bca38c9922e2bdddb49578c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pos}, this, patchRedirect, false, "1eb436cb9bca38c9922e2bdddb49578c", new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    DialogUtils.dismiss(optionsDialog);
                    switch (pos) {
                        // 复制链接
                        case 0:
                            // Copies the WebView's live URL rather than currentUrl, so a page that
                            // is still loading gives its new address.
                            ClipboardUtils.copy(WebViewActivity.this, getUrl(WebViewActivity.this));
                            ToastUtils.show(WebViewActivity.this, R.string.xm_sdk_web_view_copy_link_prompt);
                            break;
                        // 在浏览器中打开链接
                        case 1:
                            // An empty URL, for example before any page has loaded, shows the
                            // failure toast instead of starting an Intent with no data.
                            if (!TextUtils.isEmpty(getUrl(WebViewActivity.this))) {
                                Uri uri = Uri.parse(getUrl(WebViewActivity.this));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Checks for a handler before calling startActivity, which would
                                // otherwise throw ActivityNotFoundException when no browser is
                                // installed.
                                if (!ActivityUtils.canHandleIntent(getApplicationContext(), intent)) {
                                    ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_app_fail);
                                    break;
                                }
                                startActivity(intent);
                            } else {
                                ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_app_fail);
                            }
                            break;
                        // 重新加载
                        case 2:
                            getWebView(WebViewActivity.this).reload();
                            break;
                    }
                }
            }
        });

        // The progress bar starts hidden. onProgressChanged shows it once loading reports less
        // than 100.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // When this dispatch applies, the whole WebView setup below is skipped and webView keeps
        // its null default.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e1d5cbbd3829c7ae6c514aae23a8dde7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e1d5cbbd3829c7ae6c514aae23a8dde7", new Class[0], Void.TYPE);
        } else {
            ImageView imgRefresh = (ImageView) findViewById(R.id.refresh);
            ImageView imgBack = (ImageView) findViewById(R.id.go_back);
            ImageView imgForward = (ImageView) findViewById(R.id.go_forward);
            webView = (SafeWebView) findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are enabled so that scripted pages work. Text without a
            // declared charset is read as UTF-8.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // 放大缩小
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // Lays the page out with a wide viewport and then zooms out to fit the screen width,
            // so desktop-width pages are shown whole.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // Downloads go to onDownloadStart, navigations go to XMWebViewClient, and title and
            // progress updates go to XMWebChromeClient.
            webView.setDownloadListener(this);
            webView.setWebViewClient(new XMWebViewClient());
            webView.setWebChromeClient(new XMWebChromeClient());

            imgRefresh.setOnClickListener(this);
            imgBack.setOnClickListener(this);
            imgForward.setOnClickListener(this);
            // Back and forward start disabled. showWebControls enables each one once a page
            // finishes and the WebView reports history in that direction.
            imgBack.setEnabled(false);
            imgForward.setEnabled(false);
        }
        pcmsHelper = new PcmsHelper(this, webView);
        // The start link takes the same route as in-page links. The boolean that checkUrl returns
        // is ignored here because no WebView navigation is being overridden.
        pcmsHelper.checkUrl(linkUrl);
        applyTheme();
    }

    /**
     * Opens links for the activity. It launches non-web schemes as Intents, loads web links, and
     * for links that ask for auth it writes identity cookies for the fixed platform base address
     * and loads them through its auth page.
     */
    static final class PcmsHelper {

        public static ChangeQuickRedirect patchRedirect;
        private SafeWebView webView;
        private WebViewActivity activity;

        public PcmsHelper(WebViewActivity activity, SafeWebView webView) {
            if (PatchProxy.isSupport(new Object[]{activity, webView}, this, patchRedirect, false, "dda43345058e9c7830df12cd771ac32a", 4611686018427387904L, new Class[]{WebViewActivity.class, SafeWebView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity, webView}, this, patchRedirect, false, "dda43345058e9c7830df12cd771ac32a", new Class[]{WebViewActivity.class, SafeWebView.class}, Void.TYPE);
                return;
            }

            this.activity = activity;
            this.webView = webView;
        }

        /**
         * Chooses how to open one URL. Links under the platform base address get cookies and load
         * directly. Other links without an http, https or ftp prefix are tried as an Intent first.
         * The remaining links load directly, unless they contain "&__SAit=1", in which case they
         * are wrapped in the auth address. overridU is never changed, so true is returned on every
         * path, including an empty URL that opens nothing.
         */
        private boolean checkUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "1ab17fc79ab65fa1c812b50b1c6be904", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "1ab17fc79ab65fa1c812b50b1c6be904", new Class[]{String.class}, Boolean.TYPE);
            }
            boolean overridU = true;
            ConfirmClickFactory.log("WebViewActivity.checkUrl, " + url);
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("https://platform.example/cms")) {
                    ConfirmClickFactory.log("WebViewActivity.checkUrl,pub platform's page, open directly");
                    writeCookie("https://platform.example/cms");
                    openUrl(url);
                } else {
                    if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                        try {
                            // Parses the link as an Intent URI. Adding BROWSABLE and clearing the
                            // component and the selector means only activities that accept
                            // browsable links can receive it, whatever the URI names.
                            Intent intent = Intent.parseUri(url, 0);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            activity.startActivity(intent);
                            return overridU;
                        } catch (Exception e) {
                            com.sankuai.xm.monitor.report.ExceptionReporter.report("imui", "WebViewActivity::PCMSHelper::checkUrl", e);
                            ConfirmClickFactory.logError(e);
                        }
                    }
                    // 无法以Intent打开时按网页链接继续处理
                    if (!url.contains("&__SAit=1")) {
                        ConfirmClickFactory.log("WebViewActivity.checkUrl,do not need auth, open page directly");
                        openUrl(url);
                    } else {
                        final String encodedUrl = String.format("%s/content/auth?url=%s", "https://platform.example/cms", URLEncoder.encode(url));
                        writeCookie("https://platform.example/cms");
                        openUrl(encodedUrl);
                    }
                }
            }
            return overridU;
        }

        /**
         * Loads a URL by posting to the WebView's message queue. The load therefore runs after the
         * current callback, such as shouldOverrideUrlLoading, has returned.
         */
        private void openUrl(final String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "d44a94bccb21129a0fca32330198daf0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "d44a94bccb21129a0fca32330198daf0", new Class[]{String.class}, Void.TYPE);
            } else {
                ConfirmClickFactory.log("WebViewActivity.openUr,url= " + url);
                webView.post(new Runnable() {

                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5900231ef58fa0e436acc0490eb48e05", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5900231ef58fa0e436acc0490eb48e05", new Class[0], Void.TYPE);
                        } else {
                            // The checks run again when the task executes, because the task runs
                            // later than the call that posted it.
                            if (webView == null || TextUtils.isEmpty(url)) {
                                return;
                            }
                            // Applies the title bar flags from this URL's query before the load
                            // starts. onPageStarted applies them again for the URL that actually
                            // starts.
                            applyUrlVisibility(activity, url);
                            webView.loadUrl(url);
                        }
                    }
                });
            }
        }

        /**
         * Writes the identity cookies for the given address, logging whether any cookie existed
         * for it before and after. An empty address does nothing.
         */
        private void writeCookie(String domain) {
            if (PatchProxy.isSupport(new Object[]{domain}, this, patchRedirect, false, "99da2935cc9dd7f79b55bca9115ef01d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{domain}, this, patchRedirect, false, "99da2935cc9dd7f79b55bca9115ef01d", new Class[]{String.class}, Void.TYPE);
                return;
            }

            if (TextUtils.isEmpty(domain)) {
                return;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            ConfirmClickFactory.log("WebViewActivity.writeCookie before,hasCookie: " + (cookieManager.getCookie(domain) != null));
            // Cookie acceptance is switched on before the cookies are set, so that the
            // CookieManager stores them.
            cookieManager.setAcceptCookie(true);
            // 设置cookie
            setWebViewCookies(cookieManager, domain);
            ConfirmClickFactory.log("WebViewActivity.writeCookie after,hasCookie: " + (cookieManager.getCookie(domain) != null));
        }

        /**
         * Sets five cookies on the given URL: uid, appId, a fixed deviceType of 1, the current
         * time in milliseconds, and a token. The device id is not sent on its own and only enters
         * the token.
         */
        private void setWebViewCookies(CookieManager cookieManager, String url) {
            if (PatchProxy.isSupport(new Object[]{cookieManager, url}, this, patchRedirect, false, "ed2e521c5d9c5de251ced39cdac9254e", 4611686018427387904L, new Class[]{CookieManager.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cookieManager, url}, this, patchRedirect, false, "ed2e521c5d9c5de251ced39cdac9254e", new Class[]{CookieManager.class, String.class}, Void.TYPE);
                return;
            }

            if (cookieManager == null || TextUtils.isEmpty(url)) {
                return;
            }
            CallerVerifier verifier = CallerVerifier.getInstance();
            final long uid = verifier.getUid();
            final short appId = verifier.getAppId();
            final String deviceId = verifier.getDeviceId();
            final byte deviceType = 1;
            final long date = System.currentTimeMillis();
            // The operands are joined as text before hashing. For example, uid 42, device id "d1"
            // and date 1000 hash the string "421000" with "d1" inserted after the uid, giving
            // "42d11000". Because date changes on every call, so does the token.
            final String token = HashUtils.hash(uid + deviceId + date);
            cookieManager.setCookie(url, String.format("uid=%d", uid));
            cookieManager.setCookie(url, String.format("appId=%d", appId));
            cookieManager.setCookie(url, String.format("deviceType=%d", deviceType));
            cookieManager.setCookie(url, String.format("date=%d", date));
            cookieManager.setCookie(url, String.format("token=%s", token));
        }

        private String getHostAndPort(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "670170e490aae7e4aeced11317ac8c4d", 4611686018427387904L, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "670170e490aae7e4aeced11317ac8c4d", new Class[]{String.class}, String.class);
            }
            URL url2 = null;
            try {
                url2 = new URL(url);
            } catch (MalformedURLException e) {
                com.sankuai.xm.monitor.report.ExceptionReporter.report("imui", "WebViewActivity::PCMSHelper::getHostAndPort", e);
                ConfirmClickFactory.logError(e);
            }
            return (url2 == null) ? null : url2.getProtocol() + "://" + url2.getHost() + (url2.getPort() == -1 ? "" : ":" + url2.getPort());
        }

    }

    /**
     * Releases the WebView. It is detached from its parent and its child views are removed before
     * destroy, and all of this happens before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f9fe465e121b6e84cb54abf412032ee0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f9fe465e121b6e84cb54abf412032ee0", new Class[0], Void.TYPE);
            return;
        }
        SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Handles the bottom navigation buttons. Their enabled state is managed by hideWebControls and
     * showWebControls, so back and forward are only clickable when history exists.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "9c4797e246cfbd14e3faf9773d26674b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "9c4797e246cfbd14e3faf9773d26674b", new Class[]{View.class}, Void.TYPE);
            return;
        }
        WebView webView = (SafeWebView) findViewById(R.id.webview);
        int vId = v.getId();
        if (R.id.go_back == vId) {
            webView.goBack();
        } else if (R.id.go_forward == vId) {
            webView.goForward();
        } else if (R.id.refresh == vId) {
            webView.reload();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, patchRedirect, false, "27aa9fc74ad7a1020527bad263f692dd", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, patchRedirect, false, "27aa9fc74ad7a1020527bad263f692dd", new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(url) && (!url.endsWith("m3u8") || !url.startsWith("http"))) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!ActivityUtils.canHandleIntent(getBaseContext(), intent)) {
                ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_download_fail);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Routes one navigation. tel:, mailto: and geo:0,0?q= links go straight to an external app.
     * Everything else goes to PcmsHelper.checkUrl. true means the WebView's own load is cancelled.
     */
    private boolean handleUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "f482739f9e0545fb06dfa2d0397ec214", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "f482739f9e0545fb06dfa2d0397ec214", new Class[]{String.class}, Boolean.TYPE);
        }
        boolean overridU = false;
        if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // For these schemes, true is returned only when an app actually started. Otherwise
                // false leaves the navigation to the WebView.
                if (!ActivityUtils.canHandleIntent(getBaseContext(), intent)) {
                    ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_app_fail);
                } else {
                    startActivity(intent);
                    overridU = true;
                }
            } catch (Exception e) {
                com.sankuai.xm.monitor.report.ExceptionReporter.report("imui", "WebViewActivity::handleUrl", e);
                ConfirmClickFactory.logError(e);
            }
        } else {
            overridU = pcmsHelper.checkUrl(url);
        }
        return overridU;
    }

    /**
     * Shows or hides the title bar from the URL's titlebarVisible query parameter. It is called
     * before every openUrl load and at every page start.
     */
    public static void applyUrlVisibility(WebViewActivity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{url}, activity, patchRedirect, false, "4dc4f61f8f2a18c2389f2753404a2345", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, activity, patchRedirect, false, "4dc4f61f8f2a18c2389f2753404a2345", new Class[]{String.class}, Void.TYPE);
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            // A missing parameter counts as visible. For example, "...?titlebarVisible=0" hides
            // the title bar, while a URL without the parameter shows it.
            String titlebarVisible = uri.getQueryParameter("titlebarVisible");
            uri.getQueryParameter("toolbarVisible");

            if (activity.isVisibilityFlagVisible(titlebarVisible)) {
                activity.showToolBar(true);
            } else {
                activity.showToolBar(false);
            }

            // The bottom bar is hidden for every URL.
            activity.showBottomTabbar(false);
        } catch (Exception e) {
            com.sankuai.xm.monitor.report.ExceptionReporter.report("imui", "WebViewActivity::showTitleBarAndToolBar", e);
            ConfirmClickFactory.logError(e);
        }
    }

    /**
     * 显示或隐藏标题栏
     */
    protected void showToolBar(boolean show) {
        // GONE rather than INVISIBLE, so the hidden title bar keeps no space in the layout.
        if (show) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏最底部ToolBar
     */
    protected void showBottomTabbar(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "6767168a5d10ac0cf36dac6970e92e4d", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "6767168a5d10ac0cf36dac6970e92e4d", new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // This local variable is the bottom_tab view, not the title bar field of the same name.
        View toolbar = findViewById(R.id.bottom_tab);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * 是否显示该控件
     */
    private boolean isVisibilityFlagVisible(String visibilityFlage) {
        if (PatchProxy.isSupport(new Object[]{visibilityFlage}, this, patchRedirect, false, "f3cb00be7a4fe8ecdec98e12775cc8da", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{visibilityFlage}, this, patchRedirect, false, "f3cb00be7a4fe8ecdec98e12775cc8da", new Class[]{String.class}, Boolean.TYPE);
        }
        // Example: null or "1" gives true; "0", "true" or an empty string gives false.
        return visibilityFlage == null || visibilityFlage.equals("1");
    }

    /**
     * Page lifecycle callbacks. pageLoading is true from onPageStarted until onPageFinished, and
     * shouldInterceptRequest reads it.
     */
    private final class XMWebViewClient extends WebViewClient {

        public static ChangeQuickRedirect patchRedirect;

        private boolean pageLoading;

        private XMWebViewClient() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, patchRedirect, false, "ddc63be77cd9a051a88d7d94e68d9276", 4611686018427387904L, new Class[]{WebViewActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, patchRedirect, false, "ddc63be77cd9a051a88d7d94e68d9276", new Class[]{WebViewActivity.class}, Void.TYPE);
            } else {
                pageLoading = false;
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, patchRedirect, false, "66a8d8332b5dede50f04e22c59878bab", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, patchRedirect, false, "66a8d8332b5dede50f04e22c59878bab", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
            } else {
                // The flag is set first so that requests made during this page's load are not
                // treated as m3u8 playback.
                pageLoading = true;
                super.onPageStarted(view, url, favicon);
                // Controls stay disabled during the load, and the title bar flags are applied
                // again for the started URL, which also covers back, forward and redirected loads
                // that did not go through openUrl.
                hideWebControls(WebViewActivity.this);
                applyUrlVisibility(WebViewActivity.this, url);
            }
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, patchRedirect, false, "48ea11345dc56ae146916c55449e69ba", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, patchRedirect, false, "48ea11345dc56ae146916c55449e69ba", new Class[]{WebView.class, String.class}, Void.TYPE);
            } else {
                super.onPageFinished(view, url);
                // Re-enables refresh and the menu, sets back and forward from the now-complete
                // history, and records the finished URL.
                WebViewActivity.showWebControls(WebViewActivity.this);
                currentUrl = url;
                pageLoading = false;
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, patchRedirect, false, "b6cf21eb86cd8f9c1a5eebe7b22057b1", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, patchRedirect, false, "b6cf21eb86cd8f9c1a5eebe7b22057b1", new Class[]{WebView.class, String.class}, Boolean.TYPE);
            }
            // Returns the result of handleUrl; true stops the WebView from loading the URL itself.
            return delegateUrl(WebViewActivity.this, url);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, patchRedirect, false, "1737a034f34cb12ca70e524696b2375d", 4611686018427387904L, new Class[]{WebView.class, String.class}, WebResourceResponse.class)) {
                return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{view, url}, this, patchRedirect, false, "1737a034f34cb12ca70e524696b2375d", new Class[]{WebView.class, String.class}, WebResourceResponse.class);
            }
            // Only acts when no page is loading and the request is an http or https URL ending in
            // "m3u8". Such a stream is offered to an external player as "audio/x-mpegurl". In all
            // cases the request is still passed to the default implementation.
            if (!pageLoading && !TextUtils.isEmpty(url) && url.endsWith("m3u8") && url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "audio/x-mpegurl");
                    if (!ActivityUtils.canHandleIntent(getBaseContext(), intent)) {
                        ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_download_fail);
                    } else {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    com.sankuai.xm.monitor.report.ExceptionReporter.report("imui", "WebViewActivity::XMWebViewClient::shouldInterceptRequest", e);
                    ConfirmClickFactory.logError(e);
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Keeps the title bar text and the progress bar in step with the page.
     */
    private final class XMWebChromeClient extends WebChromeClient {

        public static ChangeQuickRedirect patchRedirect;

        private XMWebChromeClient() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, patchRedirect, false, "e1272becc4e9eaadafefd34bce8c6345", 4611686018427387904L, new Class[]{WebViewActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, patchRedirect, false, "e1272becc4e9eaadafefd34bce8c6345", new Class[]{WebViewActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.isSupport(new Object[]{view, title}, this, patchRedirect, false, "01a3ae3f56a7d6b08800e86d0efb8b8d", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, title}, this, patchRedirect, false, "01a3ae3f56a7d6b08800e86d0efb8b8d", new Class[]{WebView.class, String.class}, Void.TYPE);
            } else if (TextUtils.isEmpty(title)) {
                titleBarAdapter.setTitle(getTitleText(WebViewActivity.this));
            } else {
                titleBarAdapter.setTitle(title);
            }
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, patchRedirect, false, "942a97a3027732499bdb11ca021542ec", 4611686018427387904L, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, patchRedirect, false, "942a97a3027732499bdb11ca021542ec", new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            } else if (newProgress == 100) {
                getProgressBar(WebViewActivity.this).setVisibility(View.GONE);
            } else {
                if (getProgressBar(WebViewActivity.this).getVisibility() == View.GONE) {
                    getProgressBar(WebViewActivity.this).setVisibility(View.VISIBLE);
                }
                getProgressBar(WebViewActivity.this).setProgress(newProgress);
            }
        }
    }

    /**
     * Static bridge used by XMWebViewClient to reach the private handleUrl.
     */
    public static boolean delegateUrl(WebViewActivity activity, String url) {
        return activity.handleUrl(url);
    }

    /**
     * Returns the WebView's live URL, which can already point at a page that has not finished
     * loading, unlike currentUrl.
     */
    public static String getUrl(WebViewActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, patchRedirect, false, "fc89d5d32a472a16e561f5745bad8e64", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], activity, patchRedirect, false, "fc89d5d32a472a16e561f5745bad8e64", new Class[0], String.class);
        }

        return getWebView(activity).getUrl();
    }

    public static ItemListDialog getOptionsDialog(WebViewActivity activity) {
        return activity.optionsDialog;
    }

    public static SafeWebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    /**
     * Called at each page start. Refresh becomes INVISIBLE, so it keeps its place in the layout.
     * Back, forward and the title bar's right button are disabled, so the options menu cannot open
     * during a load.
     */
    public static void hideWebControls(final WebViewActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, patchRedirect, false, "5e5aa5a9b9d63c4e2de0623997303d11", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, patchRedirect, false, "5e5aa5a9b9d63c4e2de0623997303d11", new Class[0], Void.TYPE);
            return;
        }
        activity.findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.go_back).setEnabled(false);
        activity.findViewById(R.id.go_forward).setEnabled(false);
        activity.titleBarAdapter.setRightEnabled(false);
    }

    /**
     * Called at each page finish. It shows refresh, enables back and forward only where the
     * WebView has history in that direction, and enables the options menu again.
     */
    public static void showWebControls(final WebViewActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, patchRedirect, false, "fed34974b92c2eada035f1edd3863c29", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, patchRedirect, false, "fed34974b92c2eada035f1edd3863c29", new Class[0], Void.TYPE);
            return;
        }
        activity.findViewById(R.id.refresh).setVisibility(View.VISIBLE);

        SafeWebView webView = (SafeWebView) activity.findViewById(R.id.webview);
        if (webView.canGoBack()) {
            activity.findViewById(R.id.go_back).setEnabled(true);
        } else {
            activity.findViewById(R.id.go_back).setEnabled(false);
        }

        if (webView.canGoForward()) {
            activity.findViewById(R.id.go_forward).setEnabled(true);
        } else {
            activity.findViewById(R.id.go_forward).setEnabled(false);
        }
        activity.titleBarAdapter.setRightEnabled(true);
    }

    public static String getTitleText(WebViewActivity activity) {
        return activity.titleText;
    }

    public static ProgressBar getProgressBar(WebViewActivity activity) {
        return activity.progressBar;
    }

    /**
     * After the activity resumes, an "onResume" event is passed to the page through
     * WebViewUtils.dispatchEvent, provided the WebView exists.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fb43c2e6591f7053763e72a1d14dd66f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fb43c2e6591f7053763e72a1d14dd66f", new Class[0], Void.TYPE);
        } else {
            super.onResume();
            SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
            if (webView != null) {
                WebViewUtils.dispatchEvent(webView, "onResume", null, null);
            }
        }
    }

    /**
     * Mirrors onResume by passing an "onPause" event to the page after the activity pauses.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dde0293dcc8f728cfe4c069816980b8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dde0293dcc8f728cfe4c069816980b8f", new Class[0], Void.TYPE);
        } else {
            super.onPause();
            SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
            if (webView != null) {
                WebViewUtils.dispatchEvent(webView, "onPause", null, null);
            }
        }
    }

    /**
     * Applies a new theme. The title bar is themed first, then the window style, then the page
     * background and the content background are both applied to the theme root view, in that
     * order.
     */
    @Override
    public final void onThemeChanged(Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, patchRedirect, false, "89f07002f3ccfba792fe7a34c8c4e917", 4611686018427387904L, new Class[]{Theme.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, patchRedirect, false, "89f07002f3ccfba792fe7a34c8c4e917", new Class[]{Theme.class}, Void.TYPE);
        } else {
            titleBarAdapter.onThemeChanged(theme);
            CancelClickFactory.applyToActivity(theme.getWindowStyle(), this);
            CancelClickFactory.applyToView(theme.getPageBackgroundColor(), theme.getPageBackgroundDrawable(), getThemeRoot());
            CancelClickFactory.applyToView(theme.getContentBackgroundColor(), theme.getContentBackgroundDrawable(), getThemeRoot());
        }
    }
}
