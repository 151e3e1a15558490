package com.meituan.android.paybase.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.android.paybase.R;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.KNBContainer;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

import java.util.HashMap;

/**
 * The pay library's web page on the web container: the page (argument "url") under a title bar,
 * and the mask layout of {@link #uiManager} in its place when it fails to load (a tap on the mask
 * loads it again). Subclasses change the look through uiManager, titleBar and titleBarActions.
 */
public class PayBaseWebViewWithTitansFragment extends KNBWebFragment {

    public TitansUIManager uiManager;
    public TitleBar titleBar;
    /** The title bar's buttons; the same bar as {@link #titleBar}. */
    public TitleBar titleBarActions;
    public WebView webView;
    public FrameLayout pageContainer;
    public View maskView;
    /** The container's title bar and page, for subclasses. */
    public KNBContainer knb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiManager = new TitansUIManager();
        setMaskLayout();
        titleBar = new TitleBar(getActivity());
        titleBarActions = titleBar;
        titleBarActions.setOnBackClickListener(view -> {
            if (!handleBackPressed() && getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /**
     * Sets the layout shown when the page fails; subclasses call super and then set their own.
     */
    public void setMaskLayout() {
        uiManager.setMaskLayoutResId(R.layout.paybase__network_error);
    }

    @Override
    public void onWebCompatCreated() {
        knb = new KNBContainer() {
            @Override
            public KNBContainer.TitleBar getTitleBar() {
                return (text, iconUrl, hidden, listener) -> titleBar.setRightButton(hidden ? null : text, listener);
            }

            @Override
            public Page getPage() {
                return () -> {
                    if (webView != null) {
                        webView.reload();
                    }
                };
            }
        };
        knbWebCompat.setOnWebViewClientListener(new AbsOnWebClientListener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                PayBaseWebViewWithTitansFragment.this.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(String url) {
                PayBaseWebViewWithTitansFragment.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                showMask();
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                return shouldOverrideUrl(url);
            }
        });
    }

    /**
     * True when the url was handled here and the page should not load it.
     */
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    public void onPageStarted(String url, Bitmap favicon) {
    }

    public void onPageFinished(String url) {
        if (webView != null && maskView == null) {
            titleBar.setTitle(webView.getTitle());
        }
    }

    /**
     * Lets go of the page's views and listeners once the page is destroyed.
     */
    public void releaseResources() {
        if (knbWebCompat != null) {
            knbWebCompat.setOnWebViewClientListener(null);
        }
        webView = null;
        pageContainer = null;
        maskView = null;
    }

    @Override
    public View onWebCompatViewCreated(View view) {
        webView = knbWebCompat.getWebView();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int height = uiManager.titleHeight >= 0 ? uiManager.titleHeight : dp(48);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (height == 0) {
            titleBar.setVisibility(View.GONE);
        }
        if (uiManager.backIconId != 0) {
            titleBar.setBackIcon(uiManager.backIconId);
        }
        pageContainer = new FrameLayout(getActivity());
        pageContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * Puts the mask layout over the page; a tap removes it and loads the page again.
     */
    public void showMask() {
        if (pageContainer == null || maskView != null || uiManager.maskLayoutResId == 0) {
            return;
        }
        maskView = LayoutInflater.from(getActivity()).inflate(uiManager.maskLayoutResId, pageContainer, false);
        maskView.setOnClickListener(view -> {
            pageContainer.removeView(maskView);
            maskView = null;
            if (webView != null) {
                webView.reload();
            }
        });
        pageContainer.addView(maskView);
    }

    /**
     * Back steps back in the page history; false when there is none, so the screen closes.
     */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The bar over the page: a back button and the page's title.
     */
    public static class TitleBar extends LinearLayout {
        public final ImageView backView;
        public final TextView titleView;
        public TextView rightView;

        public TitleBar(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            backView = new ImageView(context);
            backView.setImageResource(R.drawable.paybase_ic_home_as_up_indicator);
            backView.setScaleType(ImageView.ScaleType.CENTER);
            addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        public void setBackIcon(@DrawableRes int iconId) {
            backView.setImageResource(iconId);
        }

        public void setOnBackClickListener(View.OnClickListener listener) {
            backView.setOnClickListener(listener);
        }

        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        /**
         * Shows a text button on the right of the bar; null text removes it.
         */
        public void setRightButton(CharSequence text, View.OnClickListener listener) {
            if (rightView == null) {
                rightView = new TextView(getContext());
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            rightView.setText(text);
            rightView.setOnClickListener(listener);
            rightView.setVisibility(text == null ? GONE : VISIBLE);
        }
    }

    /**
     * The page's statistics parameters; a page adds its own.
     */
    public HashMap<String, Object> getPageParams() {
        return new HashMap<>();
    }
}
