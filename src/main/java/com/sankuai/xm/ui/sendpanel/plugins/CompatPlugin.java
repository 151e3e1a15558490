/*
 * Adapts the older plugin model to the send panel's plugin type, in one of two modes chosen by the
 * constructor used. Without a PluginDetail it acts as the emoji plugin: it wraps an EmotionPlugin
 * and may take its icon and option view from the channel's SMILEY plugin. With a PluginDetail,
 * binding to the panel looks up an AbstractPluginFragment and attaches it to the hosting
 * FragmentActivity. It then copies the fragment's title and icon and forwards activation to it.
 * Until bindSendPanel has run, onPluginActivate falls back to the default handling because no
 * fragment is known yet.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.plugin.CancelClickFactory;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;
import com.sankuai.xm.imui.common.panel.plugin.ConfirmClickFactory;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.emotion.EmotionUtils;
import com.sankuai.xm.ui.session.SessionManager;
import com.sankuai.xm.ui.session.SessionPluginRegistry;

/**
 * 旧版插件
 */
public final class CompatPlugin extends ConfirmClickFactory {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Created only through the three-argument constructor, so it stays null in PluginDetail mode.
     */
    private EmotionPlugin emotionPlugin;
    /**
     * Non-null only in the PluginDetail constructor; a non-null value selects fragment mode in
     * bindSendPanel.
     */
    private PluginDetail pluginDetail;
    /**
     * The current channel's SMILEY plugin from the registry; it may be null, and it is never
     * looked up in PluginDetail mode.
     */
    private CancelClickFactory smileyPlugin;
    /**
     * Filled in by bindSendPanel in PluginDetail mode; while null, activation uses the inherited
     * behaviour.
     */
    private AbstractPluginFragment fragment;

    public CompatPlugin(Context context) {
        this(context, null);
        // This check runs after the chained constructors have finished, so a patch here can add
        // work but cannot replace their setup.
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "2a636fbe1d376996917e967d799910b8", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "2a636fbe1d376996917e967d799910b8", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public CompatPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "9bb67a7866783a84280d1e6c5b163ecc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "9bb67a7866783a84280d1e6c5b163ecc", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public CompatPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "34b017a5266f7ccf1c82279952722452", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "34b017a5266f7ccf1c82279952722452", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            // Returning here skips the emoji setup below, leaving emotionPlugin and smileyPlugin
            // null.
            return;
        }
        emotionPlugin = new EmotionPlugin(context, attrs, defStyleAttr);
        // The session's channel selects which plugin configuration supplies the SMILEY plugin.
        short siContext = SessionManager.getInstance().getSessionContext().getChannel();
        smileyPlugin = SessionPluginRegistry.getInstance().getPluginConfig(siContext).getPlugin(CancelClickFactory.OperateCallback.SMILEY);
        // Moves focus to the editor plugin only for an enabled SMILEY plugin and only while the
        // next-focus id is still -1, so a value already set is not overwritten.
        if (smileyPlugin != null && smileyPlugin.isEnabled() && getNextFocusId() == -1) {
            setNextFocusId(R.id.editor_plugin);
        }
    }

    public CompatPlugin(PluginDetail pluginDetail, Context context) {
        super(context);
        // Unlike the emoji constructors, nothing here creates an EmotionPlugin or queries the
        // registry.
        if (PatchProxy.isSupport(new Object[]{pluginDetail, context}, this, quickRedirect, false, "da128b8ff458079b27f5ffdbf15b0917", 4611686018427387904L, new Class[]{PluginDetail.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pluginDetail, context}, this, quickRedirect, false, "da128b8ff458079b27f5ffdbf15b0917", new Class[]{PluginDetail.class, Context.class}, Void.TYPE);
        } else {
            this.pluginDetail = pluginDetail;
        }
    }

    @Override
    public final void bindSendPanel(SendPanel sendPanel) {
        if (PatchProxy.isSupport(new Object[]{sendPanel}, this, quickRedirect, false, "b8caf8bd65ed3b0029f2b0f04d4173eb", 4611686018427387904L, new Class[]{SendPanel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sendPanel}, this, quickRedirect, false, "b8caf8bd65ed3b0029f2b0f04d4173eb", new Class[]{SendPanel.class}, Void.TYPE);
            return;
        }
        // The superclass is bound first; the emoji branch reads the panel back through
        // getSendPanel() only after this call.
        super.bindSendPanel(sendPanel);
        if (pluginDetail == null) {
            // Emotions are reloaded from the context on every bind.
            emotionPlugin.setEmotions(EmotionUtils.loadEmotions(getContext()));
            emotionPlugin.bindSendPanel(getSendPanel());
            setPluginClickClosable(true);
            // A resource id of 0 counts as no icon. For example, a SMILEY plugin reporting 0
            // leaves the EmotionPlugin's icon in place.
            if (smileyPlugin != null && smileyPlugin.getIconResource() != 0) {
                setIconResource(smileyPlugin.getIconResource());
            } else {
                setIconResource(emotionPlugin.getIconResource());
            }
        } else {
            // The tag stays null when there is no fragment info, and the fragment is then added
            // without a tag.
            String tag = null;
            PluginFragmentInfo fragmentInfo = pluginDetail.getFragmentInfo();
            if (fragmentInfo != null) {
                tag = fragmentInfo.getTag();
                fragment = fragmentInfo.getFragment();
            }
            // Falls back to PluginDetail.getFragment() when the fragment info gave none.
            if (fragment == null) {
                fragment = pluginDetail.getFragment();
            }
            if (fragment != null) {
                Activity activity = getActivity();
                // Only a FragmentActivity offers the support FragmentManager. Other hosts skip the
                // attach, but the title and icon below are still copied.
                if (activity instanceof FragmentActivity) {
                    //add fragment to activity
                    FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Adding with a tag and no container view attaches the fragment without
                    // placing any view of it in the layout.
                    fragmentTransaction.add(fragment, tag);
                    if (!fragmentTransaction.isEmpty()) {
                        // Allowing state loss avoids the exception a plain commit throws after the
                        // activity has saved its state. Executing pending transactions runs the
                        // add now rather than on a later pass.
                        fragmentTransaction.commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                }
                //set name & icon from fragment
                String name = fragment.getTitle();
                // A null title keeps the name already set, and a null icon keeps the current
                // background.
                if (name != null) {
                    setName(name);
                }
                Drawable icon = fragment.getIcon();
                if (icon != null) {
                    // The fragment's drawable goes on the icon view's background, not through
                    // setIconResource.
                    getIconView().setBackground(icon);
                }
            }
        }
    }

    @Override
    public final View createOptionView(LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, quickRedirect, false, "494a59bd46117cb738fbf671828350f8", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, quickRedirect, false, "494a59bd46117cb738fbf671828350f8", new Class[]{LayoutInflater.class, ViewGroup.class}, View.class);
        }
        // The SMILEY plugin's view wins whenever the registry returned one, enabled or not. In
        // PluginDetail mode both plugins are null, so the result is null.
        if (smileyPlugin != null) {
            return smileyPlugin.createView(getContext());
        }
        if (emotionPlugin != null) {
            return emotionPlugin.getOptionView();
        }
        return null;
    }

    @Override
    public final void onPluginActivate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1a262bc2683087a608161ece13dee33b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1a262bc2683087a608161ece13dee33b", new Class[0], Void.TYPE);
        } else if (fragment != null) {
            fragment.onActivate();
        } else {
            super.onPluginActivate();
        }
    }

    @Override
    public final void switchOn() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "03ba121cbbb6dfc29acea487e0bf6c93", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "03ba121cbbb6dfc29acea487e0bf6c93", new Class[0], Void.TYPE);
        } else {
            // On is passed as state 1 and off as state 0.
            switchState(1);
        }
    }

    @Override
    public final void switchOff() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c5bd48b119e6699f1a6092235c988f9c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c5bd48b119e6699f1a6092235c988f9c", new Class[0], Void.TYPE);
        } else {
            switchState(0);
        }
    }

    @Override
    public final int getPluginIcon() {
        int pluginIcon = 0;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dc68a131656ef8816aec5fb3c989d074", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            pluginIcon = ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dc68a131656ef8816aec5fb3c989d074", new Class[0], Integer.TYPE)).intValue();
        } else if (pluginDetail != null) {
            pluginIcon = pluginDetail.iconResId;
        } else if (emotionPlugin != null) {
            pluginIcon = emotionPlugin.getIconResource();
        }
        return pluginIcon;
    }

    @NonNull
    @Override
    public final CharSequence getPluginName() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e0d1f73ce8b3b9da2df40dd04793a8f4", 4611686018427387904L, new Class[0], CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e0d1f73ce8b3b9da2df40dd04793a8f4", new Class[0], CharSequence.class);
        } else if (pluginDetail != null) {
            // A missing name becomes the empty string, so the @NonNull contract holds.
            return pluginDetail.name != null ? pluginDetail.name : "";
        } else if (emotionPlugin != null) {
            return emotionPlugin.getName();
        } else {
            return "";
        }
    }
}
