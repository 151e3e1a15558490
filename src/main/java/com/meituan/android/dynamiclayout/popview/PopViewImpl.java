/*
 * Shows a full-screen dialog fragment that places a dynamically built content view over a tinted
 * background and ties its life cycle to an EventController. Callers fill the shared INSTANCE with
 * a controller, activity, content view and ViewNode2, then call show, which removes any earlier
 * attachment of the fragment before adding it again. The framework then runs onCreate, which sends
 * the show event and registers a DismissListener, then onCreateDialog, then onCreateView, which
 * copies settings from the view node and lays out the content, and then onStart, which stretches
 * the window. Every dismissal ends in onDismiss, which clears the visible flag, sends the dismiss
 * event and reports the exit animation. Because one instance is reused, fields carry over between
 * showings unless reset or overwritten.
 */
package com.meituan.android.dynamiclayout.popview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.meituan.android.dynamiclayout.controller.EventController;
import com.meituan.android.dynamiclayout.controller.event.DynamicEvent;
import com.meituan.android.dynamiclayout.controller.event.EventHandler;
import com.meituan.android.dynamiclayout.controller.event.EventType;
import com.meituan.android.dynamiclayout.utils.DensityUtils;
import com.meituan.android.dynamiclayout.utils.ReportUtils;
import com.meituan.android.dynamiclayout.viewnode.ViewNode2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Objects;

@Deprecated
public class PopViewImpl extends AppCompatDialogFragment {

    /**
     * Each method reads this static field first: when PatchProxy.isSupport accepts the method's
     * key string, the call goes to PatchProxy.accessDispatch and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly, so every caller of getInstance shares one fragment and all of its public
     * fields.
     */
    public static final PopViewImpl INSTANCE = new PopViewImpl();

    public String url;
    public String title;
    public EventController controller;
    public View contentView;
    public Activity activity;

    public String moduleEventName;
    public String showEventName;
    public String clickEventName;
    public String dismissEventName;
    public String position;
    public String clickMode;
    /**
     * Set to true once onCreateView has built the layout, and set to false on a background-click
     * dismissal and in onDismiss; isShown reads it.
     */
    public boolean visible;

    /**
     * Name under which DismissListener registers, so a module event with this name sent through
     * the controller closes the pop view.
     */
    public static final String DISMISS_URL = "popview://self.dismiss";
    public String targetUrl;

    /**
     * ARGB black with alpha 0x9A, which is 154 of 255 or about 60% opaque; used when the view node
     * gives no colour string and passed to DensityUtils.parseColor with the string.
     */
    public static final int DEFAULT_COLOR = 0x9A000000;

    public int backgroundColor;

    public String enterAnimation;

    public String exitAnimation;

    public DismissListener dismissListener;

    public ViewNode2 viewNode;

    /**
     * Event handler that the controller calls for DISMISS_URL module events; it holds the pop view
     * only weakly, and its equals and hashCode key on that pop view and its targetUrl, so handlers
     * built for the same fragment and target compare equal.
     */
    public final class DismissListener extends EventHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<PopViewImpl> popView;

        public DismissListener(PopViewImpl popview) {
            super(DISMISS_URL, EventType.MODULE, null);
            Object[] objArr = {PopViewImpl.this, popview};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "818db7a050be94a1ecbbced51f5156ba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "818db7a050be94a1ecbbced51f5156ba");
            } else {
                // A weak reference means this handler, once stored in the controller, does not by
                // itself keep the fragment reachable.
                this.popView = new WeakReference<>(popview);
            }
        }

        /**
         * Does nothing when the reference was never set or the fragment has been collected;
         * dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
         * its state, and any exception is printed rather than thrown.
         */
        @Override
        public final void onEvent(DynamicEvent dynamicEvent, EventController eventController) {
            Object[] objArr = {dynamicEvent, eventController};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32c8dfbd4633d0e4611e0e7d9848e475", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32c8dfbd4633d0e4611e0e7d9848e475");
            } else if (this.popView != null && this.popView.get() != null) {
                try {
                    this.popView.get().dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Two handlers match only when they have exactly the same runtime class; the weak
         * references are read once into locals so a collection between checks cannot change the
         * result mid-comparison.
         */
        @Override
        public final boolean equals(Object o) {
            Object[] objArr = {o};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c889e3d6fdf79ebe515e50e712f1896b", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c889e3d6fdf79ebe515e50e712f1896b");
            }
            if (o == this) {
                return true;
            }
            if (o != null && o.getClass() == getClass()) {
                if (o instanceof DismissListener) {
                    DismissListener other = (DismissListener) o;
                    PopViewImpl otherPopView = null;
                    PopViewImpl thisPopView;
                    String thisUrl;
                    // A cleared reference counts as a null pop view with a null URL, so two
                    // handlers whose fragments are both gone compare equal on API 19 and above.
                    if (this.popView != null && this.popView.get() != null) {
                        thisPopView = this.popView.get();
                        thisUrl = thisPopView.targetUrl;
                    } else {
                        thisPopView = null;
                        thisUrl = null;
                    }
                    String otherUrl;
                    if (other.popView != null && other.popView.get() != null) {
                        otherPopView = other.popView.get();
                        otherUrl = otherPopView.targetUrl;
                    } else {
                        otherUrl = null;
                    }
                    // Objects needs API 19, so on older releases the code falls back to the
                    // inherited equals.
                    if (Build.VERSION.SDK_INT >= 19) {
                        return Objects.equals(thisPopView, otherPopView) && Objects.equals(thisUrl, otherUrl);
                    }
                }
                return super.equals(o);
            }
            return false;
        }

        /**
         * Uses the same pop view and targetUrl as equals, together with the inherited eventName
         * and eventType; on API below 19, or once the fragment is gone, it falls back to the
         * inherited hashCode.
         */
        @Override
        public final int hashCode() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32681d3b55f9fc3a6351e32da3bf7997", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32681d3b55f9fc3a6351e32da3bf7997");
            }
            if (Build.VERSION.SDK_INT >= 19 && this.popView != null && this.popView.get() != null) {
                PopViewImpl popViewImpl = this.popView.get();
                return Objects.hash(popViewImpl, popViewImpl.targetUrl, eventName, eventType);
            }
            return super.hashCode();
        }
    }

    /**
     * Sets the defaults that apply before any view node is loaded: the translucent black
     * background, centred content, and a background click that dismisses.
     */
    public PopViewImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "388630cf7644afe6490b315cd3a6f3a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "388630cf7644afe6490b315cd3a6f3a2");
            return;
        }
        this.backgroundColor = DEFAULT_COLOR;
        this.position = "center";
        this.clickMode = "dismiss";
        this.visible = false;
    }

    public static PopViewImpl getInstance() {
        return INSTANCE;
    }

    public final boolean isShown() {
        return this.visible;
    }

    /**
     * Clears only the per-show references (title, url, controller, activity, content view, target
     * URL); viewNode, event names, colour, position, click mode and dismissListener keep their
     * values.
     */
    public final void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5417541f7d7088021cfc34bb03363537", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5417541f7d7088021cfc34bb03363537");
            return;
        }
        this.title = null;
        this.url = null;
        this.controller = null;
        this.activity = null;
        this.contentView = null;
        this.targetUrl = null;
    }

    public final void setController(EventController eventController) {
        this.controller = eventController;
    }

    public final void setViewNode(ViewNode2 viewNode2) {
        this.viewNode = viewNode2;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setContentView(View view) {
        this.contentView = view;
    }

    public final void setTargetUrl(String str) {
        this.targetUrl = str;
    }

    public final String getTargetUrl() {
        return this.targetUrl;
    }

    /**
     * Runs before onCreateDialog and onCreateView, so the dismiss handler is in place before any
     * content is shown.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "76e39fdffea1d2386b7b1e54e8d476aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "76e39fdffea1d2386b7b1e54e8d476aa");
            return;
        }
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        setStyle(1, 0);
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e6b67b6ddc0b6ce8be56965682d7b27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e6b67b6ddc0b6ce8be56965682d7b27");
        } else if (this.controller != null) {
            if (!TextUtils.isEmpty(this.showEventName)) {
                this.controller.sendEvent(new DynamicEvent(this.showEventName, EventType.MODULE, getContext()));
            }
            // A new handler is built and added on every onCreate.
            this.dismissListener = new DismissListener(this);
            this.controller.addEventHandler(this.dismissListener);
        }
    }

    /**
     * Builds a DynamicDialog that carries the activity set on this fragment, so that activity must
     * be set before show.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82ad18f85886b9c8e151f8e9612d19fe", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82ad18f85886b9c8e151f8e9612d19fe");
        }
        DynamicDialog dynamicDialog = new DynamicDialog(getContext(), getTheme());
        dynamicDialog.activity = this.activity;
        // 67108864 is WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, so the window extends
        // under the status bar; the top padding added in onCreateView keeps the content below it.
        dynamicDialog.getWindow().addFlags(67108864);
        return dynamicDialog;
    }

    /**
     * Builds the full-screen RelativeLayout that fills the dialog: it loads settings from the view
     * node, positions and attaches the content, wires background clicks, then marks the view shown
     * and notifies the controller.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1db67cd4300f67db1e6d31c637ad16fe", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1db67cd4300f67db1e6d31c637ad16fe");
        }
        Dialog dialog = getDialog();
        // Without a dialog or window there is nothing to style, so no view is returned and none of
        // the setup below runs.
        if (dialog == null || getDialog().getWindow() == null) {
            return null;
        }
        dialog.setTitle("这是title");
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The content keeps its own size, and rule 13, RelativeLayout.CENTER_IN_PARENT, is already
        // set here before the position rules are added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        // Settings are copied from the view node and the content is attached only when a content
        // view exists; otherwise the layout is just the tinted, clickable background.
        if (this.contentView != null) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c00b78f78b727b349bb58bf09454e8e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c00b78f78b727b349bb58bf09454e8e8");
            } else if (this.viewNode != null) {
                String color = this.viewNode.getBackgroundColor();
                if (!TextUtils.isEmpty(color)) {
                    // For an empty colour string the background returns to DEFAULT_COLOR, so a
                    // colour from an earlier showing of the shared instance does not carry over.
                    this.backgroundColor = DensityUtils.parseColor(color, DEFAULT_COLOR);
                } else {
                    this.backgroundColor = DEFAULT_COLOR;
                }
                this.position = this.viewNode.getPosition();
                this.clickMode = this.viewNode.getClickMode();
                this.moduleEventName = this.viewNode.getModuleEventName();
                this.showEventName = this.viewNode.getShowEventName();
                this.clickEventName = this.viewNode.getClickEventName();
                this.dismissEventName = this.viewNode.getDismissEventName();
                this.enterAnimation = this.viewNode.getEnterAnimation();
                this.exitAnimation = this.viewNode.getExitAnimation();
            }
            Object[] objArr3 = {layoutParams};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "c6d7039d8dddc580322be2b0d7a571c3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "c6d7039d8dddc580322be2b0d7a571c3");
            } else {
                // A null position becomes an empty string, which falls to the default branch and
                // centres the content; for example, "right-bottom" adds rule 11 (align parent
                // right) and rule 12 (align parent bottom).
                String str = this.position == null ? "" : this.position;
                switch (str) {
                    case "center":
                        layoutParams.addRule(13);
                        break;
                    case "left-top":
                        layoutParams.addRule(9);
                        layoutParams.addRule(10);
                        break;
                    case "right-top":
                        layoutParams.addRule(11);
                        layoutParams.addRule(10);
                        break;
                    case "left-bottom":
                        layoutParams.addRule(9);
                        layoutParams.addRule(12);
                        break;
                    case "right-bottom":
                        layoutParams.addRule(11);
                        layoutParams.addRule(12);
                        break;
                    case "center-top":
                        layoutParams.addRule(14);
                        layoutParams.addRule(10);
                        break;
                    case "center-bottom":
                        layoutParams.addRule(14);
                        layoutParams.addRule(12);
                        break;
                    case "left-center":
                        layoutParams.addRule(9);
                        layoutParams.addRule(15);
                        break;
                    case "right-center":
                        layoutParams.addRule(11);
                        layoutParams.addRule(15);
                        break;
                    default:
                        layoutParams.addRule(13);
                        break;
                }
            }
            // A view can have only one parent, and addView throws if it already has one, so the
            // content is first detached from any earlier layout, such as the one from a previous
            // showing.
            if (this.contentView.getParent() != null) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            relativeLayout.addView(this.contentView, layoutParams);
            ((DynamicDialog) dialog).anchorView = this.contentView;
            // Consume clicks on the content so they do not reach the background layout
            this.contentView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                }
            });
        }
        // The window background carries the tint, and onStart sets dimAmount to 0, so this colour
        // is the only shade behind the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.backgroundColor));
        // Handles taps on the background, which is any part of the layout the content view does
        // not cover.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Object[] objArr4 = {view};
                ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, false, "88fa652f749ae4302af3b0f7b62607ec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, false, "88fa652f749ae4302af3b0f7b62607ec");
                } else if (TextUtils.equals("none", PopViewImpl.this.clickMode)) {
                    PopViewImpl.this.fireModuleEvent();
                } else {
                    if (PopViewImpl.this.getDialog().isShowing()) {
                        PopViewImpl.this.visible = false;
                        PopViewImpl.this.getDialog().dismiss();
                    }
                    PopViewImpl.this.fireModuleEvent();
                }
            }
        });
        // For "pass-through" the dialog is told to let outside touches through; this is checked in
        // addition to the click branch above.
        if (TextUtils.equals("pass-through", this.clickMode)) {
            ((DynamicDialog) dialog).outsideTouchEnabled = true;
        }
        // The resource value is used when it is positive, otherwise 25dp, so the content never
        // sits under the translucent status bar.
        int statusBarHeight = getStatusBarHeight();
        relativeLayout.setPadding(0, statusBarHeight, 0, 0);
        Object[] objArr4 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, false, "a1c2ae2e7bb075ba9842b8870fd132a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, false, "a1c2ae2e7bb075ba9842b8870fd132a3");
        } else {
            // Performs the same steps as onShown: the visible flag is set, clickEventName is sent,
            // the content is attached to the controller, and the enter animation name is reported.
            this.visible = true;
            if (this.controller != null) {
                if (!TextUtils.isEmpty(this.clickEventName)) {
                    EventController eventController = this.controller;
                    eventController.sendEvent(new DynamicEvent(this.clickEventName, EventType.MODULE, getContext()));
                }
                if (this.contentView != null) {
                    this.controller.attachView(this.contentView);
                }
                reportEvent(this.controller, 3, 6, this.viewNode != null ? this.viewNode.getEnterAnimation() : null);
            }
        }
        return relativeLayout;
    }

    // Copies the pop view settings from the view node
    private void loadFromNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c00b78f78b727b349bb58bf09454e8e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c00b78f78b727b349bb58bf09454e8e8");
        } else if (this.viewNode != null) {
            String color = this.viewNode.getBackgroundColor();
            if (!TextUtils.isEmpty(color)) {
                this.backgroundColor = DensityUtils.parseColor(color, DEFAULT_COLOR);
            } else {
                this.backgroundColor = DEFAULT_COLOR;
            }
            this.position = this.viewNode.getPosition();
            // A null click mode behaves like "dismiss", because only "none" skips the dismissal on
            // a background tap.
            this.clickMode = this.viewNode.getClickMode();
            this.moduleEventName = this.viewNode.getModuleEventName();
            this.showEventName = this.viewNode.getShowEventName();
            this.clickEventName = this.viewNode.getClickEventName();
            this.dismissEventName = this.viewNode.getDismissEventName();
            this.enterAnimation = this.viewNode.getEnterAnimation();
            this.exitAnimation = this.viewNode.getExitAnimation();
        }
    }

    /**
     * onStart runs after the view exists, so the layout set here overrides the dialog's default
     * size.
     */
    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4102c4b0c1e23d957cf954e81ad57c01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4102c4b0c1e23d957cf954e81ad57c01");
            return;
        }
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // -1 is MATCH_PARENT for both width and height, so the background layout covers the
            // whole screen.
            window.setLayout(-1, -1);
            // Adds FLAG_TRANSLUCENT_STATUS again on the live window, matching onCreateDialog.
            window.addFlags(67108864);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Turning off the system dim leaves backgroundColor as the only tint.
            attributes.dimAmount = 0.0f;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        Object[] objArr = {fragmentManager, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19c30cfc8a5874c74fedd5611c0a7e5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19c30cfc8a5874c74fedd5611c0a7e5e");
            return;
        }
        // Any failure in removing or showing is printed and swallowed, so the caller gets no
        // signal and no dialog appears.
        try {
            // Remove a previously added instance before showing it again
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            // Runs the removal at once, so the add inside super.show does not meet a pending
            // remove of the same fragment.
            fragmentManager.executePendingTransactions();
            super.show(fragmentManager, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends moduleEventName as a module event; it does nothing without a controller or with an
     * empty name, and it runs on every background tap whatever the click mode.
     */
    private void fireModuleEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68bf667f47f752a9091346e712b413d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68bf667f47f752a9091346e712b413d1");
        } else if (this.controller != null && !TextUtils.isEmpty(this.moduleEventName)) {
            EventController eventController = this.controller;
            eventController.sendEvent(new DynamicEvent(this.moduleEventName, EventType.MODULE, getContext()));
        }
    }

    /**
     * Marks the pop view shown, sends clickEventName when it is set, attaches the content view to
     * the controller, and reports the view node's enter animation.
     */
    private void onShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1c2ae2e7bb075ba9842b8870fd132a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1c2ae2e7bb075ba9842b8870fd132a3");
            return;
        }
        this.visible = true;
        if (this.controller != null) {
            if (!TextUtils.isEmpty(this.clickEventName)) {
                EventController eventController = this.controller;
                eventController.sendEvent(new DynamicEvent(this.clickEventName, EventType.MODULE, getContext()));
            }
            if (this.contentView != null) {
                this.controller.attachView(this.contentView);
            }
            // The enter animation name comes from the view node at call time, so it is null when
            // no view node is set.
            reportEvent(this.controller, 3, 6, this.viewNode != null ? this.viewNode.getEnterAnimation() : null);
        }
    }

    /**
     * Performs the same steps as the block in onCreate: it sends the show event when its name is
     * set and adds a fresh DismissListener, and does nothing without a controller.
     */
    private void registerDismissListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e6b67b6ddc0b6ce8be56965682d7b27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e6b67b6ddc0b6ce8be56965682d7b27");
        } else if (this.controller != null) {
            if (!TextUtils.isEmpty(this.showEventName)) {
                EventController eventController = this.controller;
                eventController.sendEvent(new DynamicEvent(this.showEventName, EventType.MODULE, getContext()));
            }
            this.dismissListener = new DismissListener(this);
            this.controller.addEventHandler(this.dismissListener);
        }
    }

    /**
     * Called for every way the dialog closes, including background taps, DISMISS_URL events and
     * system dismissal, so this is the one place that always clears visible.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b26033f4b6845ae437d04c796486d7a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b26033f4b6845ae437d04c796486d7a3");
            return;
        }
        super.onDismiss(dialogInterface);
        this.visible = false;
        // Without a controller, neither the dismiss event nor the report is sent.
        if (this.controller != null) {
            if (!TextUtils.isEmpty(this.dismissEventName)) {
                EventController eventController = this.controller;
                eventController.sendEvent(new DynamicEvent(this.dismissEventName, EventType.MODULE, getContext()));
            }
            // Reports the exit animation name, mirroring the enter report made when the view was
            // shown.
            reportEvent(this.controller, 3, 6, this.viewNode != null ? this.viewNode.getExitAnimation() : null);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension; for example, a resource of 72px returns
     * 72, while a missing resource (identifier 0) or a non-positive size returns 25dp converted to
     * pixels.
     */
    private int getStatusBarHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f497a5cc0b79bbfaf2df0ca2e29d066c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f497a5cc0b79bbfaf2df0ca2e29d066c")).intValue();
        }
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
        return dimensionPixelSize <= 0 ? DensityUtils.dp2px(getContext(), 25.0f) : dimensionPixelSize;
    }

    // Positions the content inside the layout according to the configured position
    private void applyGravity(RelativeLayout.LayoutParams layoutParams) {
        Object[] objArr = {layoutParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6d7039d8dddc580322be2b0d7a571c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6d7039d8dddc580322be2b0d7a571c3");
            return;
        }
        // A null position is treated like an unknown one and centres the content; "left-center"
        // adds rule 9 (align parent left) and rule 15 (centre vertically).
        String str = this.position == null ? "" : this.position;
        switch (str) {
            case "center":
                layoutParams.addRule(13);
                return;
            case "left-top":
                layoutParams.addRule(9);
                layoutParams.addRule(10);
                return;
            case "right-top":
                layoutParams.addRule(11);
                layoutParams.addRule(10);
                return;
            case "left-bottom":
                layoutParams.addRule(9);
                layoutParams.addRule(12);
                return;
            case "right-bottom":
                layoutParams.addRule(11);
                layoutParams.addRule(12);
                return;
            case "center-top":
                layoutParams.addRule(14);
                layoutParams.addRule(10);
                return;
            case "center-bottom":
                layoutParams.addRule(14);
                layoutParams.addRule(12);
                return;
            case "left-center":
                layoutParams.addRule(9);
                layoutParams.addRule(15);
                return;
            case "right-center":
                layoutParams.addRule(11);
                layoutParams.addRule(15);
                return;
            default:
                layoutParams.addRule(13);
                return;
        }
    }

    /**
     * Sends a report only when both the controller and the view node exist; the extra data is
     * built from the view node's reportTag and reportExtra together with the controller, and str
     * carries an animation name that may be null.
     */
    private void reportEvent(EventController eventController, int i, int i2, String str) {
        Object[] objArr = {eventController, 3, 6, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb006006bbe8c7847592f101dbd1cda6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb006006bbe8c7847592f101dbd1cda6");
        } else if (eventController != null && this.viewNode != null) {
            ReportUtils.report(3, 6, str, eventController.reportInfo, ReportUtils.buildExtra(this.viewNode.reportTag, this.viewNode.reportExtra, eventController));
        }
    }
}
