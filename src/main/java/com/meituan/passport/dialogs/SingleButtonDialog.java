/*
 * Shows a modal dialog with a top text, a middle button and a bottom text, each of which can be
 * wired to a caller's listener. The nested Builder collects the texts and listeners, and build()
 * creates the dialog. Non-empty texts go into the argument Bundle, while listeners are assigned
 * straight to the fragment's fields. onViewCreated reads the texts back from the arguments, binds
 * them to the inflated layout and routes clicks. The middle button and bottom text run their
 * listener and then dismiss, the top text only runs its listener, and a tap on the outer layout
 * dismisses. Methods guarded by PatchProxy.isSupport hand the call to accessDispatch instead of
 * running their own body when the check returns true.
 */
package com.meituan.passport.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.Resources;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingleButtonDialog extends DialogFragment {

    /**
     * Passed to every PatchProxy.isSupport check in this class, including those inside the
     * anonymous click handlers, which read this outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the arguments Bundle in onViewCreated. A key that is absent leaves the field as
     * it was. bottomText is a CharSequence so it can hold styled text, and the Builder stores it
     * with putCharSequence.
     */
    public String topText;
    public CharSequence bottomText;
    public String middleText;
    /**
     * Listeners never go into the arguments, so they exist only on this instance. A fragment the
     * system re-creates from its arguments would have them null, and the click handlers check for
     * null before calling them.
     */
    public View.OnClickListener topClickListener;
    public View.OnClickListener middleClickListener;
    public View.OnClickListener bottomClickListener;

    /**
     * Static accessors used by the click handlers. The field is read at click time, so a listener
     * set through the setters after show still takes effect.
     */
    public static View.OnClickListener getTopClickListener(SingleButtonDialog dialog) {
        return dialog.topClickListener;
    }

    public static View.OnClickListener getMiddleClickListener(SingleButtonDialog dialog) {
        return dialog.middleClickListener;
    }

    public static View.OnClickListener getBottomClickListener(SingleButtonDialog dialog) {
        return dialog.bottomClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is registered for this method, the call is handed to accessDispatch and the
        // style setup below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7873ef17ef885942346d87feeadb36c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7873ef17ef885942346d87feeadb36c7");
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog itself is created, which is why it sits in onCreate
        // rather than in onViewCreated.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, Resources.Style.PassportDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "696cfc3f3f48aa18844068e9c0153a42", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "696cfc3f3f48aa18844068e9c0153a42");
        }
        // attachToRoot is false because the returned view is attached by the framework, not by
        // inflate.
        return inflater.inflate(Resources.Layout.passport_single_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "98596c533a79c39327d1354bfc786aa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "98596c533a79c39327d1354bfc786aa3");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Each key is read only if present. For example, a Builder given topText "" stores no
        // txtTop key, so topText stays null and the top TextView shows nothing.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("txtTop"))
                topText = (String) args.get("txtTop");
            // Read back as a CharSequence, matching putCharSequence in build().
            if (args.containsKey("txtBottom"))
                bottomText = (CharSequence) args.get("txtBottom");
            if (args.containsKey("txtMiddle"))
                middleText = (String) args.get("txtMiddle");
        }

        // All five ids must exist in passport_single_dialog. Otherwise findViewById returns null
        // and the setText and setOnClickListener calls below throw.
        TextView txtTopDialog = view.findViewById(Resources.Id.txt_single_button_dialog_top);
        PassportButton btnMiddle = view.findViewById(Resources.Id.btn_single_button_dialog_middle);
        TextView txtBottomDialog = view.findViewById(Resources.Id.txt_bottom_single_button_dialog_bottom);
        LinearLayout lyDialog = view.findViewById(Resources.Id.ly_single_button_dialog);
        LinearLayout lySpace = view.findViewById(Resources.Id.ly_single_button_dialog_space);

        txtTopDialog.setText(topText);
        btnMiddle.setText(middleText);
        txtBottomDialog.setText(bottomText);

        // A tap on the outer layout closes the dialog. dismissAllowingStateLoss avoids an
        // exception when the dismiss happens after the host has saved its state.
        lyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2ff761f60afc8db16153f801527013e5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2ff761f60afc8db16153f801527013e5");
                    return;
                }
                dismissAllowingStateLoss();
            }
        });

        // Swallow clicks on the content area so they do not dismiss the dialog
        lySpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Unlike the middle button and the bottom text, the top text runs its listener but leaves
        // the dialog open.
        txtTopDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "af9e2d0e5b322f82bf38d8fe8e892c73", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "af9e2d0e5b322f82bf38d8fe8e892c73");
                    return;
                }
                if (getTopClickListener(SingleButtonDialog.this) != null)
                    getTopClickListener(SingleButtonDialog.this).onClick(v);
            }
        });

        // The middle button takes a ClickAction rather than an OnClickListener. The caller's
        // listener runs first, and the dialog is dismissed afterwards even when no listener is
        // set.
        btnMiddle.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fe269d9652e92868a1a06eef3713bdcb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fe269d9652e92868a1a06eef3713bdcb");
                    return;
                }
                if (getMiddleClickListener(SingleButtonDialog.this) != null)
                    getMiddleClickListener(SingleButtonDialog.this).onClick(view);
                dismissAllowingStateLoss();
            }
        });

        // Same order as the middle button: the listener runs if present, then the dialog is
        // dismissed.
        txtBottomDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f1ece0018b2cbbf2bbb8f9299dc44c7a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f1ece0018b2cbbf2bbb8f9299dc44c7a");
                    return;
                }
                if (getBottomClickListener(SingleButtonDialog.this) != null)
                    getBottomClickListener(SingleButtonDialog.this).onClick(v);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, tag}, this, changeQuickRedirect, false, "3f47344d699b9245f98478d11e4e5248", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, tag}, this, changeQuickRedirect, false, "3f47344d699b9245f98478d11e4e5248");
            return;
        }
        // super.show commits a normal transaction, which can throw, for instance once the host has
        // saved its state. On any exception the fragment is added in a new transaction committed
        // with commitAllowingStateLoss, so the dialog is still shown.
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * These can be called after build() or show(), since the handlers read the fields on each
     * click.
     */
    public final void setTopClickListener(View.OnClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    public final void setBottomClickListener(View.OnClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    public final void setMiddleClickListener(View.OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
    }

    /**
     * 构造器
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Values collected by the chained setters, each of which returns this, and copied into a
         * new dialog by build().
         */
        public String topText;
        public CharSequence bottomText;
        public String middleText;
        public View.OnClickListener topClickListener;
        public View.OnClickListener middleClickListener;
        public View.OnClickListener bottomClickListener;

        /**
         * Plain factory that returns new Builder() unless a patch is registered.
         */
        public static Builder create() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "e3c12c6b2af187ae48509e50ce3bc677", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "e3c12c6b2af187ae48509e50ce3bc677");
            }
            return new Builder();
        }

        public final Builder setTopText(String topText) {
            this.topText = topText;
            return this;
        }

        public final Builder setMiddleText(String middleText) {
            this.middleText = middleText;
            return this;
        }

        public final Builder setBottomText(CharSequence bottomText) {
            this.bottomText = bottomText;
            return this;
        }

        public final Builder setTopClickListener(View.OnClickListener topListener) {
            this.topClickListener = topListener;
            return this;
        }

        public final Builder setBottomClickListener(View.OnClickListener bottomListener) {
            this.bottomClickListener = bottomListener;
            return this;
        }

        public final Builder setMiddleClickListener(View.OnClickListener middleListener) {
            this.middleClickListener = middleListener;
            return this;
        }

        public final SingleButtonDialog build() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e1fac389f6c74ff09692d214dee0e7a5", 4611686018427387904L)) {
                return (SingleButtonDialog) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e1fac389f6c74ff09692d214dee0e7a5");
            }
            SingleButtonDialog dialog = new SingleButtonDialog();
            Bundle bundle = new Bundle();
            // TextUtils.isEmpty treats null and "" alike, so either one leaves its key out of the
            // Bundle.
            if (!TextUtils.isEmpty(topText))
                bundle.putString("txtTop", topText);
            if (!TextUtils.isEmpty(middleText))
                bundle.putString("txtMiddle", middleText);
            if (!TextUtils.isEmpty(bottomText))
                bundle.putCharSequence("txtBottom", bottomText);

            // Texts travel through the arguments, while listeners are set directly on the fields.
            // Calling build() twice gives two dialogs that share the same listener instances.
            dialog.setArguments(bundle);
            dialog.topClickListener = topClickListener;
            dialog.middleClickListener = middleClickListener;
            dialog.bottomClickListener = bottomClickListener;
            return dialog;
        }
    }
}
