/*
 * Lists the WebView cookies stored for one URL, one cookie entry per row. Call setUrl before the
 * dialog is shown, because onCreate reads mUrl to ask CookieManager for the cookie string. That
 * string is split on ";" into a list, and CookieAdapter renders the list. CookieAdapter reuses row
 * views by keeping a CookieViewHolder in each row's tag.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.debug.business.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugCookieDialog extends TitansDebugBaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only in onCreate, which runs once per dialog, so changing it after the dialog is
     * created does not refresh the list.
     */
    public String mUrl;

    public DebugCookieDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_debug_cookie_dialog);

        // getCookie returns null when no cookie is stored for the URL; the check below then leaves
        // the list empty, and the dialog shows no rows.
        String cookieString = CookieManager.getInstance().getCookie(mUrl);
        List<String> cookieArray = new ArrayList<>();
        if (cookieString != null && cookieString.length() > 0) {
            // The split keeps the space after each separator: "a=1; b=2" gives the rows "a=1" and
            // " b=2".
            cookieArray.addAll(Arrays.asList(cookieString.split(";")));
        }
        ListView cookieListView = (ListView) findViewById(R.id.list_cookie);
        cookieListView.setAdapter(new CookieAdapter(cookieArray));
    }

    /**
     * Returns this so the caller can chain show() directly.
     */
    public DebugCookieDialog setUrl(String url) {
        mUrl = url;
        return this;
    }

    static class CookieViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView mCookieTxt;

        private CookieViewHolder() {
        }
    }

    static class CookieAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final List<String> mCookieList;

        public CookieAdapter(List<String> cookieList) {
            mCookieList = cookieList;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so getItem and getView are not called for any
            // position.
            return mCookieList == null ? 0 : mCookieList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCookieList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CookieViewHolder holder;
            // A new row is inflated and its TextView cached in a holder only when no recycled row
            // is offered; recycled rows reuse the holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.titans_item_cookie, parent,
                        false);
                holder = new CookieViewHolder();
                holder.mCookieTxt = (TextView) convertView.findViewById(R.id.txt_cookie);
                convertView.setTag(holder);
            } else {
                holder = (CookieViewHolder) convertView.getTag();
            }

            holder.mCookieTxt.setText(mCookieList.get(position));
            return convertView;
        }
    }
}
