/*
 * Shows the prefetch debug manager's current page name and its recorded normal requests, read from
 * the shared PrefetchDebugManager singleton once, when the fragment's activity is created. The
 * request list is read as consecutive pairs: each even index gets the first label and each odd
 * index the second, and a blank line closes each pair.
 */
package com.dianping.pndebug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.prenetwork.debug.PrefetchDebugManager;
import com.meituan.robust.ChangeQuickRedirect;

public class MismatchFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView pageText;
    public TextView requestText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prefetch_mismatch, container, false);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated prefetch_mismatch layout.
        pageText = (TextView) getView().findViewById(R.id.text_page);
        requestText = (TextView) getView().findViewById(R.id.text_request);
        pageText.setText("页面：" + PrefetchDebugManager.getInstance().pageName);
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0; i < PrefetchDebugManager.getInstance().normalRequests.size(); i++) {
            // With three entries, index 0 gets the first label, index 1 the second label plus a
            // blank line, and index 2 the first label with no partner after it.
            if(i % 2 == 0) {
                stringBuilder.append("前置请求 \n");
                stringBuilder.append(PrefetchDebugManager.getInstance().normalRequests.get(i));
                stringBuilder.append("\n");
            } else {
                stringBuilder.append("正式请求 \n");
                stringBuilder.append(PrefetchDebugManager.getInstance().normalRequests.get(i));
                stringBuilder.append("\n\n");
            }

        }

        requestText.setText(stringBuilder);
    }
}
