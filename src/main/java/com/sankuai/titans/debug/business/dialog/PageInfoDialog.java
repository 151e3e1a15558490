/*
 * Builds a debug dialog that shows the current page's URL, user agent, cookies and structure type
 * from a PageInfo passed in before show(). The URL, UA and cookie rows each get a long-press
 * listener that copies that row's displayed text to the system clipboard and shows a short toast.
 * The structure row can't be copied this way. Cookies are not taken from PageInfo; they are looked
 * up in the WebView CookieManager for the page URL when onCreate runs.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.debug.adapter.bean.PageInfo;
import com.sankuai.titans.debug.business.R;

/**
 * Shows URL, UA, cookies and structure type for the page. setPageInfo should be called before
 * show(), otherwise the rows are left blank.
 */
public class PageInfoDialog extends TitansDebugBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PageInfo mPageInfo;

    public PageInfoDialog setPageInfo(PageInfo pageInfo) {
        this.mPageInfo = pageInfo;
        return this;
    }

    public PageInfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.titans_page_info_dialog);
        // Declared final so the long-click listener can read it; the listener copies whatever text
        // the view holds at press time.
        final TextView urlView = (TextView) findViewById(R.id.tv_url_content);
        urlView.setText(this.mPageInfo != null ? this.mPageInfo.url : "");
        urlView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                ((ClipboardManager) PageInfoDialog.this.getContext().getSystemService("clipboard")).setText(urlView.getText().toString());
                // Duration 0 is Toast.LENGTH_SHORT. The three listeners differ only in the view
                // they copy and this message resource.
                Toast.makeText(PageInfoDialog.this.getContext(), R.string.titans_debug_url_already_copied, 0).show();
                // Returning true consumes the long press, so the view does no further long-click
                // handling.
                return true;
            }
        });
        final TextView uaView = (TextView) findViewById(R.id.tv_ua_content);
        uaView.setText(this.mPageInfo != null ? this.mPageInfo.ua : "");
        uaView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                ((ClipboardManager) PageInfoDialog.this.getContext().getSystemService("clipboard")).setText(uaView.getText().toString());
                Toast.makeText(PageInfoDialog.this.getContext(), R.string.titans_debug_ua_already_copied, 0).show();
                return true;
            }
        });
        final TextView cookieView = (TextView) findViewById(R.id.tv_cookie_content);
        // Read live from the shared cookie store keyed by mPageInfo.url, so it reflects cookies at
        // dialog creation, not when PageInfo was built.
        cookieView.setText(this.mPageInfo != null ? CookieManager.getInstance().getCookie(this.mPageInfo.url) : "");
        cookieView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                ((ClipboardManager) PageInfoDialog.this.getContext().getSystemService("clipboard")).setText(cookieView.getText().toString());
                Toast.makeText(PageInfoDialog.this.getContext(), R.string.titans_debug_cookie_alread_copied, 0).show();
                return true;
            }
        });
        ((TextView) findViewById(R.id.current_structure_content)).setText(this.mPageInfo != null ? this.mPageInfo.type : "");
    }
}
