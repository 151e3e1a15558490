package com.meituan.passport.dialogs;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.login.entry.LoginEntry;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.OAuthNavigator;

/**
 * A bottom dialog of the third-party sign-in ways (WeChat, QQ) that a page offers besides its
 * own: a tap closes it and hands the way's type to the listener, which signs in with
 * {@link #login} (the host's authorization, opened for the owner page).
 */
public class OtherLoginDialogFragment extends BottomDialogFragment {

    public LoginEntry loginEntry;
    public View anchorView;
    public Fragment ownerFragment;
    public OnServiceSelectedListener serviceCallback;

    public interface OnServiceSelectedListener {
        void onServiceSelected(String service);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        for (final OAuthItem item : new OAuthItem[]{OAuthItem.WEIXIN, OAuthItem.QQ}) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setText(item.name);
            view.setTag(item.type);
            view.setOnClickListener(v -> {
                dismissDialog();
                if (serviceCallback != null) {
                    serviceCallback.onServiceSelected(item.type);
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    public void login(String type, String name) {
        OAuthNavigator.startOAuth(ownerFragment, type, name);
    }
}
