/*
 * Replaces the system soft keyboard of React edit texts with a keyboard that a separate React
 * component renders inside a PopupWindow. install measures the screen and posts a
 * KeyboardInstallTask, whose listeners call customOnFocusChangeCallback and
 * customClickListenerCallback. Those lead to showKeyboard, which waits for the edit text's
 * position to settle, and then to showPopupWindow, which may scroll or shift the page so the field
 * stays visible. Dismissing the popup detaches the keyboard view and undoes the shift. JavaScript
 * edits text through insertText and backSpace and closes the popup with hideKeyboard.
 * onCatalystInstanceDestroy resets popupWindow, the maps and the exception flag.
 */
package com.meituan.android.mrn.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.container.MRNBaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = MRNKeyboardInputModule.MODULE_NAME)
public class MRNKeyboardInputModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNKeyboardInput";
    /**
     * Key of the view tag that holds each edit text's keyboard view; the callbacks treat a missing
     * tag as not installed, and uninstall clears it.
     */
    public static final int TAG_ID = R.id.mrn_keyboard_input;
    /**
     * Non-null while a custom keyboard is shown; showPopupWindow returns early while it is showing,
     * and every dismiss path also nulls it.
     */
    public PopupWindow popupWindow;
    //用于记录edit的原始onFocusChangeListener
    public Map<Integer, View.OnFocusChangeListener> editBaseOnFocusListener = new HashMap<>();
    //实现键盘的避让（键盘上移视图）
    public int y;
    public ReactApplicationContext reactContext;
    /**
     * Created lazily on the UI thread. When it is null, showKeyboard shows the popup at once
     * instead of polling, and onCatalystInstanceDestroy drops every pending callback on it.
     */
    public Handler handler;
    //50ms时间内editText的bottom坐标是否发生变化，如果在这个时间内bottom没变，就开始执行弹出键盘Window，否则一直延时等待
    public Map<ReactEditText, Integer> editTextWithLastBottomY = new HashMap<>();
    //获取editText失败后的重试次数
    public Map<Integer, Integer> retryCount = new HashMap<>();
    //只用于判断是否出现过异常,用于快速熔断
    public Boolean hasExceptionCaught = false;
    //是否要上移当前组件,避免被键盘遮挡
    public boolean keyboardAvoiding = true;
    //用于在从后台重新回到前台时，触发再次获取焦点.输入框有焦点时进入后台会清除焦点,恢复至前台时需要主动触发
    public int reFocusId = -1;

    public MRNKeyboardInputModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * 1、创建键盘
     * 2、安装监听
     *
     */
    @ReactMethod
    public void install(final int id, final String name, final int height, final String type) {
        // Runs on the native modules thread, so only measuring happens here and all view work is
        // posted to the UI thread; any failure is logged and trips the exception flag.
        try {
            Activity activity = getCurrentActivity();
            if (activity != null && activity.getWindow() != null) {
                View rootView = activity.getWindow().getDecorView();
                final View top = getRoot(activity);
                // 键盘的高度
                final int emulateHeight = Math.round(height * getDensity(activity));
                final Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Bottom of the visible display frame at install time, which the task carries as
                // its bottom field.
                final int bottom = rect.bottom;
                // The first child of the content view, not the decor view, is the root for the
                // task's fallback search.
                UiThreadUtil.runOnUiThread(new KeyboardInstallTask(this, id, top, activity, name, type, emulateHeight,
                        bottom));
            } else {
                FLog.u(MODULE_NAME, "activity or window null when install");
            }
        } catch (Exception e) {
            FLog.u(MODULE_NAME, e.getMessage());
            hasExceptionCaught = true;
        }
    }

    //只用于单独uninstall该editText，不用于销毁全部
    @ReactMethod
    public void uninstall(final int id) {
        // Only the tag is cleared. The listeners stay attached, but the focus and click callbacks
        // then return early, and a popup that is already open is left as it is.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = getEditById(id);
                    if (editText == null) {
                        return;
                    }
                    editText.setTag(TAG_ID, null);
                } catch (Exception e) {
                    FLog.u(MODULE_NAME, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    @ReactMethod
    public void backSpace(final int id) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = getEditById(id);
                    if (editText == null) {
                        return;
                    }
                    // getSelectionStart and getSelectionEnd return -1 when there is no selection,
                    // so both are clamped to 0. A range is deleted in ascending order, so a
                    // selection reported as 5..2 deletes 2..5. A caret at 3 deletes the character
                    // at index 2, and a caret at 0 deletes nothing.
                    int selectionStart = Math.max(editText.getSelectionStart(), 0);
                    int selectionEnd = Math.max(editText.getSelectionEnd(), 0);
                    if (selectionStart != selectionEnd) {
                        editText.getText().delete(Math.min(selectionStart, selectionEnd),
                                Math.max(selectionStart, selectionEnd));
                    } else if (selectionStart > 0) {
                        editText.getText().delete(selectionStart - 1, selectionEnd);
                    }
                } catch (Exception e) {
                    FLog.u(MODULE_NAME, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    @ReactMethod
    public void insertText(final int id, final String text) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = getEditById(id);
                    if (editText == null) {
                        return;
                    }
                    // A collapsed selection turns the replace into an insertion at the caret; a
                    // selected range is overwritten by text.
                    int selectionStart = Math.max(editText.getSelectionStart(), 0);
                    int selectionEnd = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText()
                            .replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), text,
                                    0, text.length());
                } catch (Exception e) {
                    FLog.u(MODULE_NAME, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    @ReactMethod
    public void hideKeyboard(final int id) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = getEditById(id);
                    if (editText == null) {
                        return;
                    }
                    View keyboardView = (View) editText.getTag(TAG_ID);
                    // If this edit text's keyboard view is attached, the popup is dismissed even
                    // when it is not showing. The second check catches a showing popup whose
                    // content is not this edit text's keyboard view. Nulling the field after the
                    // first dismissal stops the event from firing twice. Each dismiss runs the
                    // listener set in showPopupWindow, which detaches the view and undoes the
                    // shift.
                    if (keyboardView != null && keyboardView.getParent() != null) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            keyboardShowEvent(false);
                            popupWindow = null;
                        }
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        keyboardShowEvent(false);
                        popupWindow = null;
                    }
                } catch (Exception e) {
                    FLog.u(MODULE_NAME, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    @Override
    @NotNull
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        hasExceptionCaught = false;
        editBaseOnFocusListener.clear();
        if (editTextWithLastBottomY != null) {
            editTextWithLastBottomY.clear();
        }
        retryCount.clear();
        final PopupWindow window = popupWindow;
        final Handler oldHandler = handler;
        popupWindow = null;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (oldHandler != null) {
                        oldHandler.removeCallbacksAndMessages(null);
                    }
                    if (window != null) {
                        window.dismiss();
                    }
                } catch (Exception e) {
                    FLog.u(MODULE_NAME, e.getMessage());
                }
            }
        });
    }

    private float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Builds a full-width container with a ReactRootView pinned to its bottom at the given pixel
     * height, running component name with props tag (the edit text's id) and type. The React
     * context comes from s3() on the current activity cast to MRNBaseActivity, so any other
     * activity type throws ClassCastException, and no activity returns null.
     */
    final View createCustomKeyboard(Activity context, String name, int id, String type, int height)
            throws Exception {
        RelativeLayout keyboardView = new RelativeLayout(context);
        ReactRootView reactRootView = new ReactRootView(getReactApplicationContext());
        reactRootView.setBackgroundColor(Color.WHITE);
        Bundle props = new Bundle();
        props.putInt("tag", id);
        props.putString("type", type);
        MRNBaseActivity mrnBaseActivity = (MRNBaseActivity) getCurrentActivity();
        if (mrnBaseActivity != null) {
            reactRootView.startReactApplication(mrnBaseActivity.s3(),
                    name, props);
        } else {
            return null;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        keyboardView.addView(reactRootView, layoutParams);
        return keyboardView;
    }

    /**
     * Climbs from the view's parent while the next parent is a ViewGroup, stopping early at a
     * group that is a ViewPager.DecorView. It returns that group's first child if it is a
     * LinearLayout, else null. The result is the popup anchor and holds the content that gets
     * shifted.
     */
    private LinearLayout findRootLinearLayout(@NonNull View view) {
        ViewGroup rootLayout = (ViewGroup) view.getParent();
        while (rootLayout != null && rootLayout.getParent() != null && rootLayout.getParent() instanceof ViewGroup
                && !(rootLayout instanceof ViewPager.DecorView)) {
            rootLayout = (ViewGroup) rootLayout.getParent();
        }
        if (rootLayout != null && rootLayout.getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) rootLayout.getChildAt(0);
        } else {
            return null;
        }
    }

    //返回content容器的第一个子View
    private View getRoot(Activity context) {
        View top = null;
        if (context != null) {
            ViewGroup contentGroup = context.findViewById(android.R.id.content);
            if (contentGroup != null) {
                top = contentGroup.getChildAt(0);
            }
        }
        return top;
    }

    /**
     * Measures the edit text's bottom in window coordinates and shows the popup only when that
     * bottom is unchanged across a 50 ms gap. For example, a reading of 1200 followed by 1150
     * stores 1150 and waits again, and a second 1150 shows the popup; polling reposts for as long
     * as the value changes. If the keyboard view is already attached it is showing, so nothing
     * happens.
     */
    private void showKeyboard(final LinearLayout root, final View keyboardView, final ReactEditText editText,
                              final int height, final int bottom) {
        int y[] = new int[2];
        editText.getLocationInWindow(y);
        final int editBottomY = y[1] + editText.getHeight();
        //用于判断当EditText还没有布局结束的时候,如果加上延时判断
        editTextWithLastBottomY.put(editText, editBottomY);
        if (keyboardView != null && keyboardView.getParent() == null) {
            if (handler != null) {
                //等待edittext的layout结束,bottom坐标稳定后再弹出
                final int time = 50;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int y[] = new int[2];
                        editText.getLocationInWindow(y);
                        int editBottomYRuntime = y[1] + editText.getHeight();
                        if ((editTextWithLastBottomY != null && editTextWithLastBottomY.get(editText) != null &&
                                (editBottomYRuntime == editTextWithLastBottomY.get(editText)))) {
                            editTextWithLastBottomY.put(editText, editBottomYRuntime);
                            showPopupWindow(editText, root, keyboardView, height, bottom, editBottomYRuntime);
                        } else {
                            if (editTextWithLastBottomY == null) {
                                editTextWithLastBottomY = new HashMap<>();
                            }
                            editTextWithLastBottomY.put(editText, editBottomYRuntime);
                            handler.postDelayed(this, time);
                        }
                    }
                }, time);
            } else {
                showPopupWindow(editText, root, keyboardView, height, bottom, editBottomY);
            }
        }
    }

    /**
     * Returns at once while a popup is showing, so only one keyboard shows at a time. The popup is
     * not focusable, so focus stays in the edit text, and makeKeyboardViewAddable gives its
     * content no parent.
     */
    private void showPopupWindow(View editor, final LinearLayout root, final View keyboardView,
                                 final int height, final int bottom, final int showBottom) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        makeKeyboardViewAddable(keyboardView);
        popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        //注意 这个Listener在popupWindow对象创建后使用
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                removeKeyboard(root, keyboardView);
            }
        });
        if (keyboardAvoiding) {
            // A negative offset means the field's bottom falls below the keyboard's top. For
            // example, bottom 1920, height 780 and showBottom 1300 give -160. The nearest scroll
            // container then scrolls down by 160 if it can; otherwise the first non-ViewStub child
            // of root slides up 160 px over 154 ms.
            int offset = bottom - height - showBottom;
            if (offset < 0) {
                y = offset;
                if (!scrollToAvoidHide(editor, -offset)) {
                    View child = getActualChild(root);
                    if (child != null) {
                        ObjectAnimator animator =
                                ObjectAnimator.ofFloat(child, "translationY", y);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(154);
                        animatorSet.playTogether(animator);
                        animatorSet.start();
                    } else {
                        FLog.u(MODULE_NAME, "showPopupWindow cannot find child of root");
                    }
                }
            }
        }
        popupWindow.setAnimationStyle(R.style.mrn_anim_popup_windows);
        if (getCurrentActivity() != null) {
            try {
                popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                FLog.u(MODULE_NAME, e.getMessage());
                hasExceptionCaught = true;
                popupWindow = null;
                return;
            }
        } else {
            popupWindow = null;
            return;
        }
        // The show event is emitted only after the popup has been shown.
        keyboardShowEvent(true);
    }

    /**
     * Detaches the keyboard view from any parent and snaps shifted content back to 0 with no
     * animation; a scroll made by scrollToAvoidHide is not undone.
     */
    private void removeKeyboard(LinearLayout root, View keyboardView) {
        ViewGroup oldViewParent = null;
        if (keyboardView.getParent() instanceof ViewGroup) {
            oldViewParent = (ViewGroup) keyboardView.getParent();
        }
        if (oldViewParent != null) {
            oldViewParent.removeView(keyboardView);
        }
        if (keyboardAvoiding && y < 0) {
            y = 0;
            View child = getActualChild(root);
            if (child != null) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", y);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(0);
                animatorSet.playTogether(animator);
                animatorSet.start();
            } else {
                FLog.u(MODULE_NAME, "removeKeyboard cannot find child of root");
            }
        }
    }

    /**
     * Returns true only when a scroll container above the editor can still scroll down, and the
     * caller then skips translating the content.
     */
    private boolean scrollToAvoidHide(View editor, int offset) {
        View scrollableParent = getScrollableParent(editor);
        if (scrollableParent != null && scrollableParent.canScrollVertically(offset)) {
            scrollableParent.scrollBy(0, offset);
            return true;
        }
        return false;
    }

    /**
     * Returns the nearest ancestor, not counting the view itself, whose isScrollContainer is true;
     * returns null for a null view or when there is no such ancestor.
     */
    private View getScrollableParent(View view) {
        if (view == null) {
            return null;
        }
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view.isScrollContainer()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Sends customKeyboardEvent to JavaScript with keyboardShow set. It is true after a successful
     * show and false from hideKeyboard and focus loss, but other dismissals send nothing.
     */
    private void keyboardShowEvent(boolean show) {
        WritableMap body = Arguments.createMap();
        body.putBoolean("keyboardShow", show);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("customKeyboardEvent", body);
    }

    /**
     * A PopupWindow cannot take a view that still has a parent, so the view is first removed from
     * any ViewGroup parent; a null view is ignored.
     */
    private void makeKeyboardViewAddable(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Skips ViewStub placeholders, which draw nothing, and returns the first other child; returns
     * null when root has no children or only stubs.
     */
    private View getActualChild(@NonNull ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (!(root.getChildAt(i) instanceof ViewStub)) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Looks the tag up through the UI manager's implementation; the result is cast, so a view of
     * another type under that tag throws ClassCastException.
     */
    final ReactEditText getEditById(int id) {
        return (ReactEditText) getReactApplicationContext().getNativeModule(UIManagerModule.class).getUIImplementation()
                .v().g0().I(id);
    }

    /** 最后一次尝试获取id对应的EditText，因为不排除这个View不是直接被这个ViewGroup包含
     * 通过使用广度优先遍历算法
     *
     */
    final ReactEditText getEditUseIdByTraverseViewGroup(View viewGroup, int id) {
        if (viewGroup == null) {
            return null;
        }
        if (viewGroup instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) viewGroup;
            LinkedList<ViewGroup> viewGroups = new LinkedList<>();
            viewGroups.add(vg);
            while (!viewGroups.isEmpty()) {
                ViewGroup temp = viewGroups.removeFirst();
                for (int i = 0; i < temp.getChildCount(); i++) {
                    View v = temp.getChildAt(i);
                    if (v instanceof ViewGroup) {
                        viewGroups.addLast((ViewGroup) v);
                    } else if (v instanceof ReactEditText) {
                        if (v.getId() == id) {
                            return (ReactEditText) v;
                        }
                    }
                }
            }
        } else if (viewGroup instanceof ReactEditText) {
            if (viewGroup.getId() == id) {
                return (ReactEditText) viewGroup;
            }
        }
        return null;
    }

    /**
     * Acts only when the edit text has focus, a popup object exists but is not showing, and no
     * exception has been recorded. When popupWindow is null, as after the dismiss paths that null
     * it, a click does nothing here. A missing root trips the exception flag, which turns this
     * path off until onCatalystInstanceDestroy.
     */
    final void customClickListenerCallback(ReactEditText editText, int bottom, int height) {
        try {
            if (editText.hasFocus() && popupWindow != null && !popupWindow.isShowing()
                    && !hasExceptionCaught) {
                if (handler == null) {
                    handler = new Handler();
                }
                View keyboardView = (View) editText.getTag(TAG_ID);
                if (keyboardView == null) {
                    return;
                }
                LinearLayout root = findRootLinearLayout(editText);
                if (root == null) {
                    FLog.u(MODULE_NAME, "customClickListenerCallback find root fail");
                    hasExceptionCaught = true;
                    return;
                }
                showKeyboard(root, keyboardView, editText, height, bottom);
            }
        } catch (Exception e) {
            FLog.u(MODULE_NAME, e.getMessage());
            hasExceptionCaught = true;
        }
    }

    /**
     * On focus, a live visible-frame bottom below the passed bottom means the system keyboard is
     * up, so it is hidden before the custom one shows; for example, 1100 against 1920 hides it. On
     * focus loss the popup is dismissed only while this edit text's keyboard view is attached.
     */
    final void customOnFocusChangeCallback(ReactEditText editText, Boolean hasFocus, View view, int bottom,
                                           int height) {
        View keyboardView = (View) editText.getTag(TAG_ID);
        if (keyboardView == null) {
            return;
        }
        LinearLayout root = findRootLinearLayout(editText);
        if (root == null ) {
            return;
        }
        if (hasFocus) {
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom < bottom) {//系统键盘处于打开状态
                final InputMethodManager imm = (InputMethodManager) reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            showKeyboard(root, keyboardView, editText, height, bottom);
        } else {
            if (keyboardView.getParent() != null) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    keyboardShowEvent(false);
                    popupWindow = null;
                }
            }
        }
    }
}
