/*
 * Builds a vertical panel of debug toggles: a vConsole switch, a JS-injection switch, and a
 * container of per-entry injection switches built from a list. Each fixed switch forwards its
 * toggle to an outer listener set through a setter. Those listeners are read when the toggle
 * happens, so they can be set after construction, and a toggle is ignored while the listener is
 * null. The changeVConsoleEnable and changeJsInjectEnable methods set switch state from outside.
 * buildJsInjectChild shows or hides the child container; when enabled with a non-empty list, it
 * rebuilds one switch per item, and that switch reports the item's labelId and new state.
 */
package com.sankuai.titans.debug.business.plugin.jsinject;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.debug.business.R;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;

import java.util.List;

public class JsInjectDebugView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives toggles of per-entry switches; labelId tells which entry changed.
     */
    interface OnSwitchInjectListener{
        void onSwitch(String labelId , boolean enable);
    }

    /**
     * Pairs an injection entry with the on/off state its switch starts in.
     */
    static class JsInjectDebugItem{
        public static ChangeQuickRedirect changeQuickRedirect;
        public JsInjectEntity jsInjectEntity;
        /**
         * 是否开启注入
         */
        public boolean enable;

        public JsInjectDebugItem() {
        }
    }
    public DebugSwitch mVConsole;
    public DebugSwitch mJsInject;

    // vconsole switch listener
    public DebugSwitch.OnSwitchListener mVConsoleSwitchListener;

    // jsinject switch listener
    public DebugSwitch.OnSwitchListener mJsInjectSwitchListener;

    // 注入子项开关的布局
    public LinearLayout mJsInjectChildLayout;

    public OnSwitchInjectListener mSwitchInjectListener;

    public JsInjectDebugView(Context context) {
        this(context, null);
    }

    public JsInjectDebugView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsInjectDebugView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        // Because attachToRoot is true, the layout's children are added under this view, and
        // rootView is this view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.jsinject_debug_view, this, true);

        mVConsole = (DebugSwitch) rootView.findViewById(R.id.switch_vconsole);
        mVConsole.setTitle(getResources().getString(R.string.debug_vconsole_title));
        mVConsole.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSwitch(boolean result) {
                if (mVConsoleSwitchListener != null) {
                    mVConsoleSwitchListener.onSwitch(result);
                }
            }
        });

        mJsInject = (DebugSwitch) rootView.findViewById(R.id.switch_inject);
        mJsInject.setTitle(getResources().getString(R.string.debug_jsinject_title));
        mJsInject.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSwitch(boolean result) {
                if (mJsInjectSwitchListener != null) {
                    mJsInjectSwitchListener.onSwitch(result);
                }
            }
        });

        mJsInjectChildLayout = (LinearLayout) rootView.findViewById(R.id.switch_inject_child);
    }

    public void showJsInject() {
        Object[] args = new Object[]{};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1fcc46a82eb128ae25a16dfe10a86b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1fcc46a82eb128ae25a16dfe10a86b7e");
            return;
        }
        // Only makes the injection switch visible; no method here hides it again.
        mJsInject.setVisibility(VISIBLE);
    }

    public void changeVConsoleEnable(boolean enable) {
        Object[] args = new Object[]{enable ? (byte) 1 : (byte) 0};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "20e6dcd59fb71b5d1576b6da77f84e32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "20e6dcd59fb71b5d1576b6da77f84e32");
            return;
        }
        mVConsole.changeSwitch(enable);
    }

    public void setVConsoleSwitchListener(DebugSwitch.OnSwitchListener listener) {
        mVConsoleSwitchListener = listener;
    }

    public void changeJsInjectEnable(boolean enable) {
        Object[] args = new Object[]{enable ? (byte) 1 : (byte) 0};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5ce220a6074eb5cc503f304c9b6b23fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5ce220a6074eb5cc503f304c9b6b23fe");
            return;
        }
        mJsInject.changeSwitch(enable);
    }

    public void setJsInjectSwitchListener(DebugSwitch.OnSwitchListener listener) {
        mJsInjectSwitchListener = listener;
    }

    public void setChildInjectSwitchListener(OnSwitchInjectListener injectListener){
        mSwitchInjectListener = injectListener;
    }

    public void buildJsInjectChild(boolean enable , List<JsInjectDebugItem> jsInjectList){
        Object[] args = new Object[]{enable ? (byte) 1 : (byte) 0, jsInjectList};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e17d5a2e327bf106d549d7153509e799", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e17d5a2e327bf106d549d7153509e799");
            return;
        }
        // Visibility is set before the early return. Calling this with enable false hides the
        // container but keeps its old switches. A later call with true and an empty list shows
        // those old switches again.
        mJsInjectChildLayout.setVisibility(enable ? VISIBLE : GONE);
        if(jsInjectList == null || jsInjectList.size() == 0 ||!enable){
            return;
        }
        // Clearing first means repeated builds replace the switches instead of adding to them.
        mJsInjectChildLayout.removeAllViews();
        for(final JsInjectDebugItem item:jsInjectList){
            // These margins are raw pixels, not density-independent units.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;
            DebugSwitch injectSwitch = new DebugSwitch(getContext());
            injectSwitch.setLayoutParams(layoutParams);
            // Each item must carry a non-null jsInjectEntity, since its label and labelId are read
            // without a check.
            injectSwitch.setTitle(item.jsInjectEntity.label);
            // The starting state is applied before this code attaches its listener, so it is not
            // forwarded to mSwitchInjectListener.
            injectSwitch.changeSwitch(item.enable);
            injectSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onSwitch(boolean result) {
                    // The listener field is read at toggle time, so it can be set after the
                    // switches are built.
                    if(mSwitchInjectListener!=null){
                        mSwitchInjectListener.onSwitch(item.jsInjectEntity.labelId , result);
                    }
                }
            });
            mJsInjectChildLayout.addView(injectSwitch);
        }
    }
}
