/*
 * Drives the app's drawer menu. onCreateView inflates the layout, and onViewCreated looks up the
 * avatar, nickname, item and bottom containers, wires debounced clicks, initialises both
 * containers, fills in the user header and builds the operation menu presenter. onResume, onPause
 * and onDestroy forward to both containers and, when one exists, to the presenter, so the view
 * fields must be set by onViewCreated before those callbacks run. The user field caches the last
 * shown account, which refreshUserIfChanged compares against UserCenter. Each method first asks
 * PatchProxy whether to redirect the call and, if so, returns without running its own body.
 */
package com.meituan.qcs.c.android.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.Reporter;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.operation.unit.menu.MenuPresenterImpl;
import com.meituan.android.qcsc.business.operation.unit.menu.MenuViewImpl;
import com.meituan.android.qcsc.business.operation.unit.menu.MenuViewProvider;
import com.meituan.android.qcsc.business.util.DebouncedClickListener;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.c.android.app.user.UserChangeNotifier;
import com.meituan.qcs.client.android.ui.menu.MenuBottomContainerView;
import com.meituan.qcs.client.android.ui.menu.MenuItemContainerView;
import com.meituan.qcs.c.android.ui.user.UserInfoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import rx.Subscription;

public class DrawerMenuFragment extends BaseFragment implements View.OnClickListener {

    public ImageView avatarView;
    public TextView nickNameView;
    public MenuItemContainerView menuItemView;
    public MenuBottomContainerView menuBottomView;
    public DrawerLayout drawerLayout;
    public MenuPresenterImpl operationMenu;
    /**
     * Account last drawn by refreshUserInfo; while it is null, refreshUserIfChanged always
     * redraws.
     */
    public User user;
    /**
     * Kept so that a later subscribeUserChanges call or onDestroy can unsubscribe the earlier
     * listener.
     */
    public Subscription userSubscription;

    /**
     * Read by every PatchProxy.isSupport check in this class; when a check passes,
     * PatchProxy.accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void setupOperationMenu(final View rootView) {

        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, 6360337)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, 6360337);
            return;
        }

        // The presenter is built only once, so calling this again after onViewCreated leaves the
        // existing menu in place.
        if (operationMenu == null) {

            // The provider gives the menu view the layout passed in and looks up its title
            // TextView on each request; a null rootView yields a null title view rather than an
            // exception.
            MenuViewImpl bMtOperationMenu = new MenuViewImpl(getContext(), new MenuViewProvider() {

                @Override
                public View getRootView() {
                    return rootView;
                }

                @Override
                public void init() {
                }

                @Override
                public TextView getTitleView() {
                    return rootView != null ? ((TextView) rootView.findViewById(R.id.tv_ops_txt))
                                            : null;
                }
            });

            // The presenter is kept in a field so the lifecycle callbacks below can forward
            // onPause, onResume and stop to it.
            operationMenu = new MenuPresenterImpl(getContext());
            operationMenu.attachView(bMtOperationMenu);
            operationMenu.init();
        }
    }

    public void subscribeUserChanges() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10571090)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10571090);
            return;
        }
        // Any earlier subscription is dropped first, so calling this twice leaves one listener
        // rather than two.
        if(userSubscription != null){
            userSubscription.unsubscribe();
        }
        // Each user change notification runs onUserChanged, which redraws the header through
        // refreshUserInfo.
        userSubscription = UserChangeNotifier.subscribe(getContext(), this::onUserChanged);
    }

    private void onUserChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5390974)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5390974);
            return;
        }
        refreshUserInfo();
    }

    /**
     * Reads the current account from UserCenter and redraws the header. With no center or no
     * logged-in user it returns without touching the views or the user field, so the last shown
     * data stays on screen.
     */
    public final void refreshUserInfo() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2682736)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2682736);
            return;
        }
        UserCenter mUserCenter = UserCenter.getInstance(getContext());
        if (mUserCenter == null || mUserCenter.getUser() == null) {
            return;
        }
        User userData = mUserCenter.getUser();
        user = userData;
        // A non-empty avatar URL is loaded through Picasso with the shared transform, and the
        // default head drawable is passed to F and B0. An empty or null URL shows that drawable
        // directly.
        if (!TextUtils.isEmpty(userData.avatarurl)) {
            Picasso.F2(getContext())
                    .g1(userData.avatarurl)
                    .transform(com.meituan.android.qcsc.business.util.transformation.ImageTransformFactory.createTransform())
                    .F(R.drawable.qcsc_img_user_head_drawer)
                    .B0(R.drawable.qcsc_img_user_head_drawer)
                    .U(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.qcsc_img_user_head_drawer);
        }
        // The nickname view shows the account's mobile field.
        nickNameView.setText(userData.mobile);
    }

    /**
     * Redraws only when the shown account's id differs from the one UserCenter holds now. With no
     * account shown yet, it always redraws. If UserCenter has no user now, the old header is left
     * as it is.
     */
    public final void refreshUserIfChanged() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1175526)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1175526);
            return;
        }

        if (user != null) {
            UserCenter center = UserCenter.getInstance(getContext());
            if (center.getUser() != null) {
                if (center.getUser().id != user.id) {
                    refreshUserInfo();
                }
            }
        } else {
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 15388440)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 15388440);
            return;
        }

        // Avatar and nickname share one action: open the user info screen, close the drawer if
        // setDrawerLayout supplied one, then report the click.
        switch (v.getId()) {
            case R.id.iv_head_img:
            case R.id.tv_nick_name:
                UserInfoActivity.start(getContext());
                if(drawerLayout != null){
                    drawerLayout.closeDrawers();
                }
                Reporter.trackClickDefault(this,"");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14419017)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14419017);
            return;
        }

        super.onDestroy();

        // Both containers are released here and are expected to be set, since onViewCreated
        // assigns them.
        menuItemView.destroy();

        menuBottomView.destroy();

        // Only a live subscription is unsubscribed.
        if(userSubscription != null && !userSubscription.isUnsubscribed()){
            userSubscription.unsubscribe();
        }

        if (operationMenu != null) {
            operationMenu.stop();
        }
    }

    @Override
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9348126)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9348126);
            return;
        }

        super.onPause();
        menuItemView.onPause();
        menuBottomView.onPause();
        if (operationMenu != null) {
            operationMenu.onPause();
        }
    }

    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9269373)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9269373);
            return;
        }

        super.onResume();
        menuItemView.onResume();
        menuBottomView.onResume();
        if (operationMenu != null) {
            operationMenu.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12693428)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12693428);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        avatarView = (ImageView) view.findViewById(R.id.iv_head_img);
        nickNameView = (TextView) view.findViewById(R.id.tv_nick_name);
        menuItemView = (MenuItemContainerView) view.findViewById(R.id.v_item_menu_view);
        menuBottomView = (MenuBottomContainerView) view.findViewById(R.id.hl_bottom);
        View operationView = view.findViewById(R.id.ll_operation);

        // Both header views reach onClick through a DebouncedClickListener that wraps this
        // fragment.
        nickNameView.setOnClickListener(new DebouncedClickListener(this));
        avatarView.setOnClickListener(new DebouncedClickListener(this));

        menuItemView.init();
        menuBottomView.init();
        // The header is filled on every view creation. subscribeUserChanges is not called here, so
        // live updates depend on some caller invoking it.
        refreshUserInfo();
        setupOperationMenu(operationView);
    }

    /**
     * Optional. Without it, onClick opens the user screen but leaves the drawer open.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14256285)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14256285);
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1840965)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1840965);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_drawer_menu, container, false);
    }
}
