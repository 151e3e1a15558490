/*
 * Abstract verification panel that slides up from the bottom of the screen when its view is
 * created and slides back down before handing control to a subclass. onViewCreated binds the
 * keyboard and close button, fills the texts through refreshPage and starts the entering slide.
 * The close button reaches onBackPressed through onCancelClicked, and onBackPressed plays the
 * leaving slide with this fragment as its listener, so onAnimationEnd hides the panel and calls
 * onExitFinished. Nearly every method first asks PatchProxy whether a patch takes over; if so, the
 * patch runs and the body after the check is skipped.
 */
package com.meituan.android.cashier.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SMSVerifyFragment extends PayBaseFragment implements View.OnClickListener, Animation.AnimationListener, SafeKeyBoardView.KeyboardListener {

    /**
     * Static hook handed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected SafeKeyBoardView mSafeKeyBoardView;
    protected ImageView mCloseView;

    public SMSVerifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2222de5636ac7374427cef41d2eb2c4a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2222de5636ac7374427cef41d2eb2c4a", new Class[0], Void.TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so the container is used only for layout
        // params and the view is returned unattached.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, changeQuickRedirect, false, "4d00d32d223178063eeeb398c54a5d83", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, changeQuickRedirect, false, "4d00d32d223178063eeeb398c54a5d83", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.cashier__sms_verify_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "871362a3c48b9f041544f95a08347111", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "871362a3c48b9f041544f95a08347111", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // isAdded guards getActivity, which has no activity to return once the fragment is
        // detached; the half-transparent window background dims what lies behind the panel.
        if (isAdded()) {
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paybase__half_transparent);
        }
        this.mSafeKeyBoardView = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        this.mCloseView = (ImageView) view.findViewById(R.id.cancel);
        this.mSafeKeyBoardView.setListener(this);
        this.mCloseView.setOnClickListener(this);
        // refreshPage reads getView(), which already holds this view while onViewCreated runs, so
        // the texts are set before the panel first appears.
        refreshPage();
        // A patch may replace only the entering slide, leaving the bindings above in force.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94592831df664a5ceeea8f8c866e26d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94592831df664a5ceeea8f8c866e26d2", new Class[0], Void.TYPE);
        } else if (isAdded() && getView().getAnimation() == null) {
            Animation createSlideAnimation = createSlideAnimation(true);
            if (createSlideAnimation != null) {
                // The panel is made visible and the background dimmed before the slide starts; no
                // listener is set on this entering animation, so onAnimationEnd only runs for the
                // leaving one.
                setPanelVisible(true);
                getView().startAnimation(createSlideAnimation);
            }
        }
    }

    /**
     * Puts the page's title, text and submit label on the view.
     * A null or empty title, text or submit label leaves the text from the layout in place.
     */
    public void refreshPage() {
        View view = getView();
        // Before the view exists or after it is destroyed, nothing is changed.
        if (view == null) {
            return;
        }
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        String text = getText();
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(R.id.text)).setText(text);
        }
        String submitText = getSubmitText();
        if (!TextUtils.isEmpty(submitText)) {
            ((Button) view.findViewById(R.id.submit_button)).setText(submitText);
        }
    }

    @Nullable
    public String getTitle() {
        // Default is null, so the layout's own title stays unless a subclass overrides this.
        return null;
    }

    @Nullable
    public String getText() {
        return null;
    }

    public String getSubmitText() {
        // Unlike the title and text, the default here is a string resource, so the submit label is
        // replaced unless a subclass returns null or empty.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05310ddcbe4034256a3385db10443c12", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05310ddcbe4034256a3385db10443c12", new Class[0], String.class) : getString(R.string.paycommon__password_modify_verify);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6d02a19f8d2db9d4fb28d85c585adb99", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6d02a19f8d2db9d4fb28d85c585adb99", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.cancel) {
            onCancelClicked();
        }
    }

    /**
     * Overridable hook; by default closing behaves exactly like the back key.
     */
    public void onCancelClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cc86a7312cc331f1d548e0ce61ce8d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cc86a7312cc331f1d548e0ce61ce8d9", new Class[0], Void.TYPE);
        } else {
            onBackPressed();
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6a21a046043614cb4080e5328317213", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6a21a046043614cb4080e5328317213", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Without window focus, or when not added, the press is still consumed and the panel
        // stays.
        if (isAdded() && getActivity().hasWindowFocus()) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40a6f4b8d0c6c8c2fb2f25e6702fd0db", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40a6f4b8d0c6c8c2fb2f25e6702fd0db", new Class[0], Void.TYPE);
            } else if (isAdded() && getView().getAnimation() == null) {
                Animation createSlideAnimation = createSlideAnimation(false);
                if (createSlideAnimation != null) {
                    // This listener is what leads to setPanelVisible(false) and onExitFinished
                    // once the slide ends.
                    createSlideAnimation.setAnimationListener(this);
                    getView().startAnimation(createSlideAnimation);
                }
            }
        }
        // Returns true on every path, so the back press is always consumed even when no animation
        // starts.
        return true;
    }

    /**
     * Builds a vertical slide of the whole screen height lasting 500 ms: with true it moves from
     * heightPixels down to 0 (entering from below), with false from 0 to heightPixels. For a
     * 1920-pixel-tall screen, entering runs 1920 to 0. Returns null when not added or resources
     * are missing, and callers then skip the animation.
     */
    public final Animation createSlideAnimation(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "634494dddf2505e3f630eca3c13c427e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "634494dddf2505e3f630eca3c13c427e", new Class[]{Boolean.TYPE}, Animation.class);
        } else if (!isAdded() || getActivity().getResources() == null) {
            return null;
        } else {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, z ? (float) displayMetrics.heightPixels : 0.0f, z ? 0.0f : (float) displayMetrics.heightPixels);
            translateAnimation.setDuration(500);
            return translateAnimation;
        }
    }

    /**
     * True shows the view and dims the window; false makes it INVISIBLE, keeping its layout space,
     * and clears the background. Nothing changes if there is no view.
     */
    public final void setPanelVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "eea57ce4703d2e8914544ef60a738d3d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "eea57ce4703d2e8914544ef60a738d3d", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (getView() != null) {
            if (z) {
                getView().setVisibility(View.VISIBLE);
                getActivity().getWindow().setBackgroundDrawableResource(R.color.paybase__half_transparent);
                return;
            }
            getView().setVisibility(View.INVISIBLE);
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paybase__transparent);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "459525d8d0d74824ed3d3caa29dcd6b6", 4611686018427387904L, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "459525d8d0d74824ed3d3caa29dcd6b6", new Class[]{Animation.class}, Void.TYPE);
        } else if (isAdded()) {
            setPanelVisible(false);
            onExitFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Called once the leaving slide ends while the fragment is still added; the subclass decides
     * what follows.
     */
    public abstract void onExitFinished();
}
