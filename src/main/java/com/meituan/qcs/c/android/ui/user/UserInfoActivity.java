/*
 * Shows the signed-in user's name, phone and avatar from the user stored in UserCenter: once in
 * onCreate, and again each time the fetch started through UserInfoHelper.fetchUserInfo calls
 * showUser. When no user is stored, the screen closes itself. The fetch subscription is kept so
 * onDestroy can unsubscribe it, and a late callback then no longer reaches this screen after it is
 * destroyed.
 */
package com.meituan.qcs.c.android.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.base.ToolbarConfig;
import com.meituan.android.qcsc.business.util.transformation.ImageTransformFactory;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.app.user.UserInfoHelper;
import com.meituan.qcs.client.android.R;
import com.squareup.picasso.Picasso;

import rx.Subscription;

/**
 * The signed-in user's info (avatar, name, phone), opened from the drawer's head; it asks the
 * server for the latest info and shows it once stored.
 */
public class UserInfoActivity extends BaseActivity {
    public ImageView avatarView;
    public TextView nameView;
    public TextView mobileView;
    public Subscription fetchSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is needed there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPrepareToolbar(ToolbarConfig config) {
        config.setNavigationEnabled(true).setCenterTitleRes(R.string.qcs_user_info_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcs_activity_user_info);
        avatarView = (ImageView) findViewById(R.id.iv_head_img);
        nameView = (TextView) findViewById(R.id.tv_nick_name);
        mobileView = (TextView) findViewById(R.id.tv_user_mobile);
        // The stored user is shown at once, so the fields aren't blank while the fetch runs.
        showUser();
        fetchSubscription = UserInfoHelper.fetchUserInfo(this, this::showUser);
    }

    public void showUser() {
        User user = UserCenter.getInstance(this).getUser();
        // With no signed-in user, for example after a sign-out, there is nothing to show, so the
        // screen closes. This check also runs when the fetch calls back.
        if (user == null) {
            finish();
            return;
        }
        nameView.setText(user.username);
        mobileView.setText(user.mobile);
        // A null or empty avatar url skips the image request and shows the drawer's default head
        // image directly.
        if (!TextUtils.isEmpty(user.avatarurl)) {
            Picasso.F2(this).g1(user.avatarurl)
                    .transform(ImageTransformFactory.createTransform())
                    .F(R.drawable.qcsc_img_user_head_drawer)
                    .B0(R.drawable.qcsc_img_user_head_drawer)
                    .U(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.qcsc_img_user_head_drawer);
        }
    }

    @Override
    public void onDestroy() {
        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
