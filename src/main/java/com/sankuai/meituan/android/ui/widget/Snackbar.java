/*
 * Builds and shows a snackbar-style message view inside a window's content view, or shows it as a
 * system Toast instead. The factory methods find a parent ViewGroup from any view, inflate a
 * SnackbarLayout against it, and set the text and duration. show() then either builds a Toast or
 * hands managerCallback to the IdleTaskScheduler singleton. That callback posts to a main-looper
 * Handler, which sends what=0 to showView (attach the layout, then report it shown once laid out)
 * and what=1 to hide (remove the layout and report the dismissal). Most methods first ask
 * PatchProxy with their own numeric id and, when it reports support, return its dispatch result
 * instead of running the body.
 */
package com.sankuai.meituan.android.ui.widget;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Snackbar {
    /**
     * Shared by every PatchProxy check in this class, each of which pairs it with a per-method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Method and field names that areNotificationsEnabled resolves by reflection on AppOpsManager.
     */
    public static final String checkOpNoThrowName = "checkOpNoThrow";
    public static final String opPostNotification = "OP_POST_NOTIFICATION";
    /**
     * In showToast, -2 and 0 select Toast.LENGTH_LONG, and -1 or any other value selects
     * Toast.LENGTH_SHORT; show() also passes the value unchanged to the scheduler.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    public static final int SHOW_TYPE_SNACKBAR = 0;
    public static final int SHOW_TYPE_TOAST = 1;
    /**
     * One main-thread handler shared by all instances. A message with what 0 carries a Snackbar to
     * showView and what 1 carries one to hide; any other value is left unhandled by returning
     * false. Because it runs on the main looper, the view work that these messages trigger always
     * happens on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            if (what == 0) {
                Snackbar.showFromHandler((Snackbar) message.obj);
                return true;
            } else if (what != 1) {
                return false;
            } else {
                Snackbar.hideFromHandler((Snackbar) message.obj);
                return true;
            }
        }
    });
    /**
     * Taken from the parent group at construction; show() uses it to choose between a Toast and
     * the in-window view.
     */
    public Context context;
    public SnackbarCallback callback;
    /**
     * The identity this snackbar has in IdleTaskScheduler: the same object is passed to schedule,
     * start, cancel, remove, isShowing and isPending.
     */
    public IdleTaskScheduler.Callback managerCallback;
    public int duration;
    /**
     * Read by setGravity, showToast and applyWindowInsets; it stays 0 until setGravity is called.
     */
    public int gravity;
    /**
     * Starts at 2. Only the value 1 changes behaviour here: it lets show() use a Toast when
     * notifications are enabled.
     */
    public int animationMode;
    /**
     * Holds left, top, right and bottom in that order; applyWindowInsets adds the insets to
     * entries 1 and 3.
     */
    public int[] margins;
    /**
     * Makes showView call animateIn instead of notifyShown, and makes hide call animateOut while
     * the layout is visible.
     */
    public boolean persistent;
    public SnackbarLayout snackbarLayout;
    public ViewGroup parent;

    public Snackbar(ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3839396)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3839396);
            return;
        }
        // With the default mode of 2, show() never picks the toast branch for a non-Application
        // context unless setAnimationMode(1) is called.
        this.animationMode = 2;
        this.persistent = false;
        this.parent = viewGroup;
        this.context = viewGroup.getContext();
        // Inflating against the parent without attaching gives the layout params of the parent's
        // type, which setMargins and applyWindowInsets depend on; the view is only added later, in
        // showView.
        SnackbarLayout snackbarLayout = (SnackbarLayout) LayoutInflater.from(this.context).inflate(BaseConfig2.layout.snackbar_design_layout_mt, this.parent, false);
        this.snackbarLayout = snackbarLayout;
        snackbarLayout.setSnackbar(this);
        // Both methods only post to the main handler with this snackbar as obj, so whichever
        // thread calls them, showView and hide run on the main thread.
        this.managerCallback = new IdleTaskScheduler.Callback() {
            @Override
            public void show() {
                Message obtainMessage = Snackbar.getHandler().obtainMessage(0, Snackbar.this);
                Snackbar.getHandler().sendMessage(obtainMessage);
            }

            @Override
            public void dismiss() {
                Message obtainMessage = Snackbar.getHandler().obtainMessage(1, Snackbar.this);
                Snackbar.getHandler().sendMessage(obtainMessage);
            }
        };
    }

    /**
     * Picks the container the snackbar attaches to. With useRootView, it returns the view's root
     * when that root is a ViewGroup; without it, it uses the root's android.R.id.content view. If
     * neither gives a group, it climbs to the topmost ViewGroup ancestor. If the view has no
     * ViewGroup parent at all, it returns the view itself when the view is a ViewGroup, and null
     * otherwise.
     */
    public static ViewGroup findSuitableParent(View view, boolean useRootView) {
        ViewGroup viewGroup;
        Object[] objArr = {view, new Byte(useRootView ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2015884)) {
            return (ViewGroup) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2015884);
        }
        if (useRootView) {
            View rootView = view.getRootView();
            if (rootView instanceof ViewGroup) {
                return (ViewGroup) rootView;
            }
            viewGroup = null;
        } else {
            viewGroup = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        if (viewGroup == null) {
            // walk up to the topmost parent group
            ViewGroup parentGroup = findParentGroup(view);
            // Example: a button inside a LinearLayout inside a parentless FrameLayout. The loop
            // moves button → LinearLayout → FrameLayout, finds no further group and returns the
            // FrameLayout.
            while (true) {
                viewGroup = parentGroup;
                if (viewGroup == null) {
                    break;
                }
                parentGroup = findParentGroup(viewGroup);
                if (parentGroup == null) {
                    return viewGroup;
                }
            }
            return (viewGroup != null || !(view instanceof ViewGroup)) ? viewGroup : (ViewGroup) view;
        }
        return viewGroup;
    }

    /**
     * Returns null for a detached view or for a parent that is a ViewParent but not a ViewGroup,
     * such as the window root's parent; that null ends the climb in findSuitableParent.
     */
    public static ViewGroup findParentGroup(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15841396)) {
            return (ViewGroup) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15841396);
        }
        ViewParent parent = view.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return null;
        }
        return (ViewGroup) parent;
    }

    @SuppressLint({"NewApi"})
    public static boolean areNotificationsEnabled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13185001)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13185001)).booleanValue();
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            // OP_POST_NOTIFICATION is a static field, so Field.get ignores the Integer.class
            // argument; the boxed op code and uid then match the method's two int parameters.
            return ((Integer) cls.getMethod(checkOpNoThrowName, Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, ((Integer) cls.getDeclaredField(opPostNotification).get(Integer.class)).intValue(), Integer.valueOf(uid), packageName)).intValue() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the content view of the view's window rather than the raw root, and returns null when
     * no ViewGroup is found, so callers must check for null. duration is only stored here; it
     * takes effect in show() and showToast.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        Object[] objArr = {view, text, new Integer(duration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5469212)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5469212);
        }
        ViewGroup findSuitableParent = findSuitableParent(view, false);
        if (findSuitableParent == null) {
            return null;
        }
        Snackbar snackbar = new Snackbar(findSuitableParent);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * Passes on make's null when there is no parent; otherwise it applies the gravity after
     * creation, with the FrameLayout rule in setGravity.
     */
    public static Snackbar makeWithGravity(View view, CharSequence text, int duration, int gravity) {
        Object[] objArr = {view, text, new Integer(duration), new Integer(gravity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14642655)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14642655);
        }
        Snackbar make = make(view, text, duration);
        if (make == null) {
            return null;
        }
        make.setGravity(gravity);
        return make;
    }

    /**
     * Empty text or a null listener hides the action view (8 is View.GONE) and clears its click
     * listener. Otherwise a tap runs the caller's listener first and then dismissInternal, so
     * every action tap also cancels this snackbar in the scheduler.
     */
    public Snackbar setAction(CharSequence text, final View.OnClickListener onClickListener) {
        Object[] objArr = {text, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11192182)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11192182);
        }
        TextView actionView = this.snackbarLayout.getActionView();
        if (TextUtils.isEmpty(text) || onClickListener == null) {
            actionView.setVisibility(8);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(0);
            actionView.setText(text);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClick(view);
                    Snackbar.this.dismissInternal();
                }
            });
        }
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6454763)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6454763);
        }
        this.snackbarLayout.getActionView().setTextColor(color);
        return this;
    }

    public Snackbar setActionTextColor(ColorStateList colorStateList) {
        Object[] objArr = {colorStateList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 559541)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 559541);
        }
        this.snackbarLayout.getActionView().setTextColor(colorStateList);
        return this;
    }

    /**
     * The gravity is always stored for showToast and applyWindowInsets. The view is only
     * repositioned when the parent is a FrameLayout. The replacement params copy only the width
     * and height, so setMargins must come after this call for its margins to stay in the params.
     */
    public void setGravity(int gravity) {
        Object[] objArr = {new Integer(gravity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12518688)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12518688);
            return;
        }
        this.gravity = gravity;
        if (this.parent == null) {
            return;
        }
        if (this.parent instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getView().getLayoutParams().width, getView().getLayoutParams().height);
            layoutParams.gravity = gravity;
            getView().setLayoutParams(layoutParams);
        }
    }

    /**
     * The margins are stored for applyWindowInsets even when the current params are not
     * MarginLayoutParams; they are applied to the view only when they are.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        Object[] objArr = {new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1390799)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1390799);
            return;
        }
        this.margins = new int[]{left, top, right, bottom};
        ViewGroup.LayoutParams layoutParams = this.snackbarLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(left, top, right, bottom);
            this.snackbarLayout.setLayoutParams(layoutParams);
        }
    }

    public Snackbar setText(CharSequence text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 411699)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 411699);
        }
        this.snackbarLayout.getMessageView().setText(text);
        return this;
    }

    /**
     * Adds the system window insets to the stored top and bottom margins, but only when the
     * gravity includes the bottom (80) or top (48) bits. Example: gravity 81 gives 81 & 80 = 80,
     * so with stored margins {0, 0, 0, 20} and a bottom inset of 48, bottomMargin becomes 68.
     * Without stored margins, both bases are 0. Left and right margins are left unchanged.
     */
    public void applyWindowInsets(WindowInsetsCompat windowInsetsCompat) {
        Object[] objArr = {windowInsetsCompat};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2216871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2216871);
            return;
        }
        int bottomMargin = 0;
        ViewGroup.LayoutParams layoutParams = this.snackbarLayout.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int gravity = this.gravity;
        if ((gravity & 80) == 80 || (gravity & 48) == 48) {
            int topMargin = 0;
            int[] margins = this.margins;
            if (margins != null && margins.length == 4) {
                topMargin = margins[1];
                bottomMargin = margins[3];
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = topMargin + windowInsetsCompat.getSystemWindowInsetTop();
            marginLayoutParams.bottomMargin = bottomMargin + windowInsetsCompat.getSystemWindowInsetBottom();
        }
    }

    /**
     * An Application context always gets a Toast. Any other context gets a Toast only when
     * animationMode is 1 and areNotificationsEnabled returns true. Every other case schedules
     * managerCallback with the duration, and the view appears when that callback's show() posts to
     * the handler.
     */
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11211567)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11211567);
        } else if (this.context instanceof Application) {
            showToast();
        } else if (this.animationMode != 1 || !areNotificationsEnabled(this.context)) {
            IdleTaskScheduler.getInstance().schedule(getDuration(), this.managerCallback);
        } else {
            showToast();
        }
    }

    /**
     * The snackbar layout itself becomes the toast's custom view, placed at the stored gravity
     * with no offset. Example: duration -1 gives Toast.LENGTH_SHORT (0), and -2 or 0 give
     * Toast.LENGTH_LONG (1). This path never calls notifyShown or touches the scheduler, so
     * onShown, onDismissed, isShown and isQueued do not report toasts.
     */
    public final void showToast() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10915728)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10915728);
            return;
        }
        Toast toast = new Toast(this.context);
        toast.setView(this.snackbarLayout);
        toast.setGravity(this.gravity, 0, 0);
        int duration = getDuration();
        if (duration != -2 && duration != 0) {
            toast.setDuration(0);
        } else {
            toast.setDuration(1);
        }
        toast.show();
    }

    public final void showView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10747925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10747925);
            return;
        }
        // Adding the layout only when it has no parent means a repeated show message cannot add it
        // twice.
        if (this.snackbarLayout.getParent() == null) {
            this.parent.addView(this.snackbarLayout);
        }
        this.snackbarLayout.setOnAttachStateChangeListener(new SnackbarLayout.AttachStateListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            // If the layout leaves the window while the scheduler still has it pending, the
            // dismissal is posted to the handler rather than run inside the detach callback. It
            // then calls dismissView directly, without hide's persistent check.
            @Override
            public void onViewDetachedFromWindow(View view) {
                if (Snackbar.this.isQueued()) {
                    Snackbar.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.dismissFromHandler(Snackbar.this);
                        }
                    });
                }
            }
        });
        // A layout that already has a size is reported at once. Otherwise the report waits for the
        // first layout pass, and the listener clears itself so it fires only once. Persistent
        // snackbars call animateIn instead and skip notifyShown.
        if (ViewCompat.isLaidOut(this.snackbarLayout)) {
            if (isPersistent()) {
                animateIn();
            } else {
                notifyShown();
            }
        } else {
            this.snackbarLayout.setOnLayoutChangeListener(new SnackbarLayout.LayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom) {
                    Snackbar.this.snackbarLayout.setOnLayoutChangeListener(null);
                    if (Snackbar.this.isPersistent()) {
                        Snackbar.this.animateIn();
                    } else {
                        Snackbar.notifyShownFromHandler(Snackbar.this);
                    }
                }
            });
        }
    }

    public void animateIn() {
    }

    /**
     * Runs from the handler's what=1 message. A persistent snackbar whose layout is visible (0 is
     * View.VISIBLE) goes to animateOut; every other case removes the view through dismissView.
     */
    public final void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4638441)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4638441);
        } else if (isPersistent() && this.snackbarLayout.getVisibility() == 0) {
            animateOut();
        } else {
            dismissView();
        }
    }

    public final void animateOut() {
    }

    /**
     * Removes managerCallback from the scheduler first, then reports onDismissed while the layout
     * is still attached. Finally it detaches the layout from whichever parent now holds it, which
     * may differ from this.parent.
     */
    public final void dismissView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9808449)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9808449);
            return;
        }
        IdleTaskScheduler.getInstance().remove(this.managerCallback);
        if (this.callback != null) {
            this.callback.onDismissed(this);
        }
        ViewParent parent = this.snackbarLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.snackbarLayout);
        }
    }

    /**
     * Only cancels managerCallback in the scheduler. Any view removal happens later, through the
     * handler, if the callback's dismiss() is invoked.
     */
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8261657)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8261657);
        } else {
            dismissInternal();
        }
    }

    public void dismissInternal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15448579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15448579);
        } else {
            IdleTaskScheduler.getInstance().cancel(this.managerCallback);
        }
    }

    /**
     * Reached only from showView once the layout is measured. It calls start on the scheduler for
     * managerCallback and then reports onShown.
     */
    public final void notifyShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8835811)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8835811);
            return;
        }
        IdleTaskScheduler.getInstance().start(this.managerCallback);
        if (this.callback != null) {
            this.callback.onShown(this);
        }
    }

    public int getDuration() {
        return this.duration;
    }

    public int getAnimationMode() {
        return this.animationMode;
    }

    public View getView() {
        return this.snackbarLayout;
    }

    /**
     * Both this and isQueued answer from the scheduler's state for managerCallback, not from view
     * attachment, so a toast-shown snackbar reports false from both.
     */
    public boolean isShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13551676)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13551676)).booleanValue();
        }
        return IdleTaskScheduler.getInstance().isShowing(this.managerCallback);
    }

    public boolean isQueued() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9182105)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9182105)).booleanValue();
        }
        return IdleTaskScheduler.getInstance().isPending(this.managerCallback);
    }

    /**
     * Resolves the text through the snackbar's context; the same hide rule applies when it
     * resolves to empty or the listener is null.
     */
    public Snackbar setAction(int resId, View.OnClickListener listener) {
        Object[] objArr = {new Integer(resId), listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10326421)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10326421);
        }
        return setAction(this.context.getText(resId), listener);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    /**
     * Both hooks default to no-ops, so a subclass can override only the one it needs.
     */
    public static abstract class SnackbarCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onDismissed(Snackbar snackbar) {
        }

        public void onShown(Snackbar snackbar) {
        }
    }

    /**
     * Static bridges for the handler and the posted runnables; each one simply forwards to the
     * matching instance method.
     */
    public static void dismissFromHandler(Snackbar snackbar) {
        snackbar.dismissView();
    }

    public static void hideFromHandler(Snackbar snackbar) {
        snackbar.hide();
    }

    public static void notifyShownFromHandler(Snackbar snackbar) {
        snackbar.notifyShown();
    }

    public static void showFromHandler(Snackbar snackbar) {
        snackbar.showView();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static SnackbarLayout getSnackbarLayout(Snackbar snackbar) {
        return snackbar.snackbarLayout;
    }

    /**
     * Resolves the text from the view's resources before a parent is found, while setText(int)
     * resolves it through the snackbar's context.
     */
    public static Snackbar makeWithResId(View view, int resId, int duration) {
        Object[] objArr = {view, new Integer(resId), new Integer(duration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13299242)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13299242);
        }
        return make(view, view.getResources().getText(resId), duration);
    }

    /**
     * Read by showView and hide, so it must be set before show() to take effect.
     */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public Snackbar setCallback(SnackbarCallback snackbarCallback) {
        this.callback = snackbarCallback;
        return this;
    }

    /**
     * Stored only; show() passes it to the scheduler and showToast maps it to a toast length.
     */
    public Snackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void setAnimationMode(int animationMode) {
        this.animationMode = animationMode;
    }

    /**
     * Resolves the text through the context taken from the parent, then goes through
     * setText(CharSequence).
     */
    public Snackbar setText(int resId) {
        Object[] objArr = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16052019)) {
            return (Snackbar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16052019);
        }
        return setText(this.context.getText(resId));
    }

    /**
     * Swaps in a newly inflated layout. Text, action, gravity and margins set earlier were applied
     * to the old layout, so call this before those setters and before show().
     */
    public void setContentView(int layoutResId) {
        Object[] objArr = {new Integer(layoutResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14369111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14369111);
        } else {
            this.snackbarLayout = (SnackbarLayout) LayoutInflater.from(this.context).inflate(layoutResId, this.parent, false);
        }
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    /**
     * Re-resolves the parent starting from the current parent. With true it becomes that parent's
     * root view rather than the content view. Call it before show(), since showView adds the
     * layout to this.parent.
     */
    public void resetParent(boolean useRootView) {
        Object[] objArr = {new Byte(useRootView ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9692438)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9692438);
        } else {
            this.parent = findSuitableParent(this.parent, useRootView);
        }
    }
}
