/*
 * Shows a file given by the intent's name, path, size and url: a text/plain or long-text file is
 * shown inline, and any other file gets a button that downloads it or hands it to another app.
 * onCreate reads the extras and calls loadContent, and onResume chooses between the download panel
 * and the text panel and wires the button. Encrypted files are decrypted on a TaskExecutor thread.
 * The result reaches the main-thread handler as message 1 (show as text), 2 (open elsewhere) or 11
 * (decrypt failed). The download callbacks update the button and load text once it arrives, and
 * onDestroy deletes the last decrypted copy the handler recorded.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.compat.file.FileProviderHelper;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.FileEncodingDetector;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.threadpool.scheduler.TaskExecutor;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.listener.CallerVerifier;
import com.sankuai.xm.imui.listener.ConfirmClickFactory;
import com.sankuai.xm.imui.theme.CacheEntry;
import com.sankuai.xm.imui.theme.ThemeApplier;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.text.TextDecoder;
import com.sankuai.xm.imui.common.report.ErrorReporter;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.monitor.log.MonitorLogger;

import java.io.File;
import java.io.IOException;

/**
 * Each method below first asks PatchProxy.isSupport whether the call is to be dispatched; when it
 * is, PatchProxy.accessDispatch takes the call and the method's own body is skipped.
 */
public class FileDownloadActivity extends BaseActivity implements CallerVerifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout downloadLayout;
    private RelativeLayout textLayout;
    private LinkTextView textView;
    private WebView webView;
    private ProgressBar topProgressBar;
    private ProgressBar decryptProgressBar;
    private TextView nameText;
    private Button openButton;
    private String fileName;
    private String filePath;
    /**
     * Byte count from the "size" extra, 0 when absent; it is only used to format the size and
     * progress labels on the button.
     */
    private long fileSize;
    /**
     * Download source from the intent; also the key for the cache lookup, download and cancel, and
     * for matching incoming progress and success callbacks.
     */
    private String url;

    private CryptoProxy cryptoProxy;
    /**
     * Path of the decrypted copy the handler last showed or opened; onDestroy deletes it.
     */
    private String decryptedPath;
    /**
     * From the "isLongText" extra; when true the file is shown inline whatever its MIME type, and
     * the title becomes the text-reader string.
     */
    private boolean longText;
    /**
     * True from the click that starts a download until onSuccess for this url or a failure with
     * code 15; while true, clicks toggle downloading instead of only starting a download.
     */
    private boolean downloadStarted;
    /**
     * Left false when a download starts, so the first click after that flips it to true and
     * cancels, and the next flips it back and downloads again.
     */
    private boolean downloading;
    /**
     * Set in onDestroy and read by the handler, so results that arrive afterwards touch no views.
     */
    private boolean destroyed;
    private DefaultTitleBarAdapter titleBarAdapter;

    /**
     * Bound to the main looper so decrypt results posted from worker threads update views on the
     * UI thread.
     */
    private Handler handler;

    public FileDownloadActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82715909710fadc6121f3641b4c58b33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82715909710fadc6121f3641b4c58b33", new Class[0], Void.TYPE);
            return;
        }
        this.cryptoProxy = CryptoProxy.getInstance();
        // 1: show the file as text, 2: open the file with another app, 11: decryption failed
        this.handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                String filePath;
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "c011f91586b5d4e402e19cfcb998789a", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "c011f91586b5d4e402e19cfcb998789a", new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // After onDestroy a String obj is a decrypted copy that no field records any more,
                // so it is deleted here instead of being shown.
                if (destroyed) {
                    if (msg.obj instanceof String) {
                        StringUtils.deleteFile((String) msg.obj);
                    }
                    return;
                }
                File file;
                switch (msg.what) {
                    case 1:
                        decryptProgressBar.setVisibility(View.GONE);
                        // The local filePath shadows the field. With no String obj the message
                        // came from loadContent for an unencrypted file, so the intent path is
                        // used; a String obj is the decrypted copy and is recorded so onDestroy
                        // deletes it.
                        filePath = FileDownloadActivity.this.filePath;
                        if (msg.obj instanceof String) {
                            filePath = (String) msg.obj;
                            decryptedPath = filePath;
                        }
                        file = new File(filePath);
                        // Files over 30720 bytes (30 KB) go to the WebView with a detected
                        // encoding; a 20,000-byte file takes the else branch and is read whole
                        // into the TextView.
                        if (file.length() > 1024 * 30) {
                            loadWebFile(FileDownloadActivity.this, filePath);
                        } else {
                            try {
                                textView.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                                // The whole file is read into a string and passed through
                                // TextDecoder.decode before display; an exception from either step
                                // shows the load-failed string instead.
                                textView.setText(TextDecoder.getInstance().decode(StringUtils.readFileToString(file)));
                                topProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                MonitorLogger.logError("imui", "FileDownloadActivity::handleMessage", e);
                                ErrorReporter.report(e, "FileDownloadActivity::handleMessage path = %s", filePath);
                                textView.setText(R.string.xm_sdk_file_download_load_fail);
                            }
                        }
                        break;
                    case 2:
                        decryptProgressBar.setVisibility(View.GONE);
                        // The MIME type comes from the display name, not the path, so a name
                        // without a known type shows the unknown-type toast and returns before any
                        // intent is built.
                        String fileType = StringUtils.getMimeType(FileDownloadActivity.this.fileName);
                        if (TextUtils.isEmpty(fileType)) {
                            ToastUtils.show(FileDownloadActivity.this, R.string.xm_sdk_file_download_unknown_file_type);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // obj is a String when the click path decrypted the file, a File when the
                        // file is opened as it is, and otherwise the intent path is used.
                        filePath = FileDownloadActivity.this.filePath;
                        if (msg.obj instanceof String) {
                            filePath = (String) msg.obj;
                            decryptedPath = filePath;
                        } else if (msg.obj instanceof File) {
                            filePath = ((File) msg.obj).getPath();
                        }
                        // The intent data comes from FileProviderHelper with the authority package
                        // name plus ".DxFileProvider"; when no app can handle the intent a toast
                        // is shown instead of starting it.
                        FileProviderHelper.setIntentDataAndType(getBaseContext(), intent, fileType, new File(filePath), getPackageName() + ".DxFileProvider", false);
                        if (!ActivityUtils.isIntentAvailable(FileDownloadActivity.this.getBaseContext(), intent)) {
                            ToastUtils.show(FileDownloadActivity.this, R.string.xm_sdk_file_download_no_app_reply);
                        } else {
                            startActivity(intent);
                        }
                        break;
                    case 11:
                        decryptProgressBar.setVisibility(View.GONE);
                        ToastUtils.show(FileDownloadActivity.this, R.string.xm_sdk_file_decrypt_fail);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Drives topProgressBar from WebView load progress: 100 hides it, 1 to 99 set its value, and 0
     * leaves it as it is.
     */
    private final class ProgressChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ProgressChromeClient() {
            if (PatchProxy.isSupport(new Object[]{FileDownloadActivity.this}, this, changeQuickRedirect, false, "e8b38bc28ce6f08ff138a42dd9ef1a4a", 4611686018427387904L, new Class[]{FileDownloadActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{FileDownloadActivity.this}, this, changeQuickRedirect, false, "e8b38bc28ce6f08ff138a42dd9ef1a4a", new Class[]{FileDownloadActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "88b72d778529a372076d6f5b9598a5ef", 4611686018427387904L, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "88b72d778529a372076d6f5b9598a5ef", new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            } else if (newProgress == 100) {
                topProgressBar.setVisibility(View.GONE);
            } else if (newProgress > 0) {
                topProgressBar.setProgress(newProgress);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d55539f121203b5f120c1aafd39b3752", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d55539f121203b5f120c1aafd39b3752", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xm_sdk_file_download_activity);
        ViewGroup toolbar = (ViewGroup) findViewById(R.id.fragment_toolbar);
        // The title bar is created in the toolbar here, before loadContent and onResume set its
        // title.
        this.titleBarAdapter = new DefaultTitleBarAdapter();
        this.titleBarAdapter.onAttach(this);
        this.titleBarAdapter.createView(this, toolbar);
        this.titleBarAdapter.setTitle(R.string.xm_sdk_file_download_download_file);
        this.titleBarAdapter.setBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2baa647079e91af19e055bfbff0c5fcd", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2baa647079e91af19e055bfbff0c5fcd", new Class[]{View.class}, Void.TYPE);
                } else {
                    FileDownloadActivity.this.finish();
                }
            }
        });
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_file_download);
        textLayout = (RelativeLayout) findViewById(R.id.rl_file_download_show_text);
        textView = (LinkTextView) findViewById(R.id.uisdk_file_download_show_text_with_textview);
        webView = (WebView) findViewById(R.id.uisdk_file_download_show_text_with_webview);
        topProgressBar = (ProgressBar) findViewById(R.id.progress_bar_download_file_top);
        decryptProgressBar = (ProgressBar) findViewById(R.id.progress_bar_decrypt);
        nameText = (TextView) findViewById(R.id.tv_file_download_name);
        openButton = (Button) findViewById(R.id.btn_file_download_open);

        // Registers this activity under the key "FileDownloadActivity"; onDestroy removes the same
        // key.
        ConfirmClickFactory.getInstance().addListener("FileDownloadActivity", this);

        // "name", "filePath" and "url" may be null; "size" defaults to 0 and "isLongText" to
        // false.
        Intent data = getIntent();
        this.fileName = data.getStringExtra("name");
        this.filePath = data.getStringExtra("filePath");
        this.fileSize = data.getLongExtra("size", 0);
        this.url = data.getStringExtra("url");
        this.longText = data.getBooleanExtra("isLongText", false);
        nameText.setText(fileName);

        // Runs before the first onResume, which for an existing text file calls loadContent again.
        loadContent();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "953ec5c15a878c65843d859e4bcd6e2e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "953ec5c15a878c65843d859e4bcd6e2e", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // Hidden first; loadContent shows it again only when it finds a file to load.
        topProgressBar.setVisibility(View.GONE);
        // With no filePath extra the panels stay as they are and the button gets no listener.
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                // The intent path is missing, so the IM client's cache file for url is tried. When
                // that is missing too, the download panel shows the formatted fileSize in the
                // progress string; when it exists the layout is left alone but the button uses
                // that file.
                file = IMClient.getInstance().getCacheFile(8, url);
                if (!file.exists()) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    String sizeString = StringUtils.formatFileSize(fileSize);
                    openButton.setText(getString(R.string.xm_sdk_file_download_progress, sizeString));
                }
            } else if (!"text/plain".equalsIgnoreCase(StringUtils.getMimeType(fileName)) && !longText) {
                // The file exists, its name maps to a type other than text/plain and it is not
                // long text, so it is offered to other apps; otherwise it is shown inline by
                // loadContent.
                downloadLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                openButton.setText(R.string.xm_sdk_file_download_open_by_other);
                titleBarAdapter.setTitle(R.string.xm_sdk_file_download_download_file);
            } else {
                downloadLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);

                loadContent();
            }
            final File targetFile = file;
            openButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "01e07e7f5a8ccba9c47ab913bbef2497", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "01e07e7f5a8ccba9c47ab913bbef2497", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // targetFile is the file resolved when onResume ran, either the original path
                    // or the cache file for the url. When it is missing and no download started here
                    // is running, the intent path is tested, since such a download writes there.
                    final File currentFile = targetFile.exists() || downloadStarted ? targetFile : new File(filePath);
                    final String currentPath = currentFile.getPath();
                    // Missing file: the first click downloads to filePath and labels the button
                    // "0/total"; later clicks alternate cancel and restart as the downloading
                    // field describes.
                    if (!currentFile.exists()) {
                        if (downloadStarted) {
                            downloading = !downloading;
                        }
                        if (downloading) {
                            IMClient.getInstance().cancelDownload(url);
                        } else {
                            IMClient.getInstance().download(null, url, filePath, 3);
                            openButton.setText(String.format("%s/%s", 0, StringUtils.formatFileSize(fileSize)));
                            downloadStarted = true;
                        }
                    } else if (cryptoProxy.isEncrypted(currentPath)) {
                        decryptProgressBar.setVisibility(View.VISIBLE);
                        TaskExecutor.getInstance().execute(24, 1, new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public final void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7279de5ebfbf88d793085df72814f12f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7279de5ebfbf88d793085df72814f12f", new Class[0], Void.TYPE);
                                    return;
                                }
                                String decryptedPath = cryptoProxy.getDecryptFilePath(currentPath);
                                if (cryptoProxy.decryptFile(currentPath, decryptedPath, 1) != 0) {
                                    handler.sendEmptyMessage(11);
                                } else {
                                    Message m = new Message();
                                    m.what = 2;
                                    m.obj = decryptedPath;
                                    handler.sendMessage(m);
                                }
                            }
                        });
                    } else {
                        decryptProgressBar.setVisibility(View.GONE);
                        // An unencrypted file is sent as a File obj, so the handler opens it in
                        // place and records no decryptedPath.
                        handler.sendMessage(handler.obtainMessage(2, currentFile));
                    }
                }
            });
        }
    }

    /**
     * Returns what FileEncodingDetector finds for the file; "gb2312" is returned only when detect
     * throws IOException, which is logged and reported.
     */
    private String detectFileEncoding(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "51502fff4560b032ed5275aa99ec8fb4", 4611686018427387904L, new Class[]{File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "51502fff4560b032ed5275aa99ec8fb4", new Class[]{File.class}, String.class);
        }
        String encode = "gb2312";
        try {
            encode = FileEncodingDetector.detect(file);
        } catch (IOException e) {
            MonitorLogger.logError("imui", "FileDownloadActivity::getFileDetector", e);
            ErrorReporter.report(e);
        }
        return encode;
    }

    /**
     * Static helper given the activity: it shows the WebView with its progress client and the top
     * bar, sets the default text encoding from detectFileEncoding, and loads a file Uri only when
     * the file exists.
     */
    private static void loadWebFile(FileDownloadActivity activity, String path) {
        if (PatchProxy.isSupport(new Object[]{path}, activity, changeQuickRedirect, false, "f55ce7a0f470c68eec63bfdf0f553781", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, activity, changeQuickRedirect, false, "f55ce7a0f470c68eec63bfdf0f553781", new Class[]{String.class}, Void.TYPE);
        } else {
            activity.topProgressBar.setVisibility(View.VISIBLE);
            activity.textView.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
            activity.webView.setHorizontalScrollBarEnabled(false);
            activity.webView.setWebChromeClient(activity.new ProgressChromeClient());
            File file = new File(path);
            activity.webView.getSettings().setDefaultTextEncodingName(activity.detectFileEncoding(file));
            if (file.exists()) {
                activity.webView.loadUrl(Uri.fromFile(file).toString());
            }
        }
    }


    /**
     * When filePath exists it shows the top bar, titles the page with the file name or the
     * text-reader string, and posts message 1. The message goes directly with a null obj, or after
     * decryption on a worker thread with obj set to the decrypted path. When the file is absent it
     * only hides the top bar.
     */
    private void loadContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97c0c784fbb1ec99f92ac580f5dc624e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97c0c784fbb1ec99f92ac580f5dc624e", new Class[0], Void.TYPE);
        } else if (StringUtils.isFileExist(filePath)) {
            topProgressBar.setVisibility(View.VISIBLE);
            if (!longText) {
                titleBarAdapter.setTitle(fileName);
            } else {
                titleBarAdapter.setTitle(R.string.xm_sdk_file_download_text_reader);
            }
            // Built before the branch so both paths send the same what=1 message; the worker only
            // adds obj and, on failure, changes what to 11.
            final Message message = new Message();
            message.what = 1;
            if (cryptoProxy.isEncrypted(filePath)) {
                decryptProgressBar.setVisibility(View.VISIBLE);
                TaskExecutor.getInstance().execute(24, 1, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "124674ec8d77200e5bd3b61572aa55f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "124674ec8d77200e5bd3b61572aa55f2", new Class[0], Void.TYPE);
                            return;
                        }
                        String decryptedPath = cryptoProxy.getDecryptFilePath(filePath);
                        // obj is set before decryptFile runs, so even a failed result carries the
                        // path, which the handler deletes if the activity is already destroyed.
                        message.obj = decryptedPath;
                        if (cryptoProxy.decryptFile(filePath, decryptedPath, 1) != 0) {
                            message.what = 11;
                        }
                        handler.sendMessage(message);
                    }
                });
            } else {
                decryptProgressBar.setVisibility(View.GONE);
                handler.sendMessage(message);
            }
        } else {
            topProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c28637c148c0081477462abcd76da72", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c28637c148c0081477462abcd76da72", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ade7aa1b39367210f9b6e202a2b4b30", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ade7aa1b39367210f9b6e202a2b4b30", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        ConfirmClickFactory.getInstance().removeListener("FileDownloadActivity");
        // Drops any decrypt result still queued; results posted later are discarded in
        // handleMessage, which deletes their decrypted copy.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (this.decryptedPath != null) {
            StringUtils.deleteFile(this.decryptedPath);
            this.decryptedPath = null;
        }
    }

    /**
     * Ignored unless url equals this screen's url, ignoring case, and percent is above 0. The
     * current size is estimated from fileSize: fileSize 2,000,000 at percent 25 gives 500,000
     * bytes, and both values are formatted and shown as current/total.
     */
    @Override
    public final void onProgress(final String url, final int percent) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(percent)}, this, changeQuickRedirect, false, "4d0b16e75b882fa82f35573a0bc503d4", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(percent)}, this, changeQuickRedirect, false, "4d0b16e75b882fa82f35573a0bc503d4", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11fd75628de7e3581dccb587fe4e4e84", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11fd75628de7e3581dccb587fe4e4e84", new Class[0], Void.TYPE);
                    } else if (FileDownloadActivity.this.url.equalsIgnoreCase(url) && percent > 0) {
                        String totalSize = StringUtils.formatFileSize(fileSize);
                        String currentSize = StringUtils.formatFileSize(fileSize * percent / 100);
                        openButton.setText(String.format("%s/%s", currentSize, totalSize));
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread. Only the downloadStarted reset depends on the url matching; the
     * layout update below runs for every success.
     */
    @Override
    public final void onSuccess(final String url, final String filePath) {
        if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, "9ffb004c4e53a2c8255e6563a4a1aa30", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, "9ffb004c4e53a2c8255e6563a4a1aa30", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c5219a757af06fef892b5b6daa75285", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c5219a757af06fef892b5b6daa75285", new Class[0], Void.TYPE);
                        return;
                    }
                    // This screen's download is over, so the next click tests the file it wrote.
                    if (FileDownloadActivity.this.url.equalsIgnoreCase(url)) {
                        downloadStarted = false;
                    }
                    // Non-text files only relabel the button to open with another app. Text or
                    // long-text files switch to the text panel, and loadContent reads filePath,
                    // the path the download was given.
                    if (!"text/plain".equalsIgnoreCase(StringUtils.getMimeType(fileName)) && !longText) {
                        openButton.setText(R.string.xm_sdk_file_download_open_by_other);
                        titleBarAdapter.setTitle(R.string.xm_sdk_file_download_download_file);
                    } else {
                        downloadLayout.setVisibility(View.GONE);
                        textLayout.setVisibility(View.VISIBLE);
                        // Decrypting and reading happen later through the handler; this catch
                        // covers exceptions thrown while loadContent starts, and shows the
                        // load-failed text.
                        try {
                            downloadLayout.setVisibility(View.GONE);
                            textLayout.setVisibility(View.VISIBLE);

                            loadContent();
                        } catch (Exception e) {
                            MonitorLogger.logError("imui", "FileDownloadActivity::onSuccess", e);
                            ErrorReporter.report(e, "FileDownloadActivity::onSuccess url = %s, filePath = %s", url, filePath);
                            textView.setText(R.string.xm_sdk_file_download_load_fail);
                            titleBarAdapter.setTitle(R.string.xm_sdk_file_download_download_file);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posted to the main thread; unlike onProgress it does not compare url, so it reacts to every
     * failure it receives.
     */
    @Override
    public final void onFailure(final String url, final int errorCode, String error) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(errorCode), error}, this, changeQuickRedirect, false, "dd515784d4e9fda286e4aab52264a937", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(errorCode), error}, this, changeQuickRedirect, false, "dd515784d4e9fda286e4aab52264a937", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d67e9964a2d32bc6e5322fd2c28f4e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d67e9964a2d32bc6e5322fd2c28f4e6", new Class[0], Void.TYPE);
                        return;
                    }
                    // Error code 15 is handled as a user cancel. downloading and downloadStarted are
                    // reset and the retry text shown; any other code shows a generic failure toast.
                    if (errorCode == 15) {
                        downloading = false;
                        downloadStarted = false;
                        openButton.setText(R.string.xm_sdk_file_download_retry_after_cancel);
                        ToastUtils.show(FileDownloadActivity.this, R.string.xm_sdk_file_download_current_cancel);
                    } else {
                        ToastUtils.show(FileDownloadActivity.this, R.string.xm_sdk_file_download_download_fail);
                    }
                }
            });
        }
    }

    /**
     * Themes the title bar, then the activity, then the root layout's page background; the content
     * background goes to the content area, the text panel and the WebView.
     */
    @Override
    public final void onThemeChanged(CacheEntry theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "d46f471846e3e202366bec7b59f32a87", 4611686018427387904L, new Class[]{CacheEntry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "d46f471846e3e202366bec7b59f32a87", new Class[]{CacheEntry.class}, Void.TYPE);
            return;
        }
        this.titleBarAdapter.onThemeChanged(theme);
        ThemeApplier.applyToActivity(theme.getActivityTheme(), this);
        ThemeApplier.applyToView(theme.getPageBackgroundColor(), theme.getPageBackgroundDrawable(), getRootLayout());
        ThemeApplier.applyToView(theme.getContentBackgroundColor(), theme.getContentBackgroundDrawable(), findViewById(R.id.file_download_content_area));
        ThemeApplier.applyToView(theme.getContentBackgroundColor(), theme.getContentBackgroundDrawable(), findViewById(R.id.rl_file_download_show_text));
        ThemeApplier.applyToView(theme.getContentBackgroundColor(), theme.getContentBackgroundDrawable(), findViewById(R.id.uisdk_file_download_show_text_with_webview));
    }


}
