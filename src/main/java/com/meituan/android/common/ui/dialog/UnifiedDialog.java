/*
 * Builds a fixed-width alert-style dialog from one inflated layout holding a title, a message, a
 * content area and two buttons. The nested Builder inflates that layout and creates the dialog in
 * its constructor. Its chained setters collect texts and button listeners into a model, and create
 * later copies them into the views, hiding empty ones and adjusting the content padding. Content
 * setters (custom views, plain lists, single- and multi-choice lists) replace the content area's
 * children at once, so the last one called decides what is shown. Most methods first ask
 * PatchProxy whether a replacement is registered for their own numeric id and, if so, hand their
 * arguments to accessDispatch and skip the rest of the body.
 */
package com.meituan.android.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.ResourceIds;
import com.meituan.android.common.ui.dialog.adapter.TextListAdapter;
import com.meituan.android.common.ui.dialog.model.ChoiceList;
import com.meituan.android.common.ui.dialog.model.DialogModel;
import com.meituan.android.common.ui.dialog.view.MaxHeightListView;
import com.meituan.android.common.ui.dialog.view.OptionListView;
import com.meituan.android.common.ui.utils.DimenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

/**
 * A plain Dialog subclass whose only additions are the patch checks; all layout and wiring is done
 * by Builder on the instance it creates.
 */
public class UnifiedDialog extends Dialog implements DialogInterface {
    /**
     * Shared by every patch check in this class and passed to PatchProxy together with each
     * method's own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the MtDialogStyle theme. The patch check runs after this() has finished, so the
     * two-argument constructor's body has already run by then.
     */
    public UnifiedDialog(Context context) {
        this(context, ResourceIds.style.MtDialogStyle);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9077394)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9077394);
        }
    }

    /**
     * super runs before the patch check, so the theme is applied whether or not a patch is
     * dispatched.
     */
    public UnifiedDialog(Context context, int n) {
        super(context, n);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(n)}, this, changeQuickRedirect, 11685202)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(n)}, this, changeQuickRedirect, 11685202);
        }
    }

    /**
     * Keeps references to the inflated views so that setters and create can change them directly.
     * The dialog exists from construction on, so setCancelable, setCanceledOnTouchOutside and
     * setDismissListener act on it at once, while texts wait until create.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The same instance is configured by the setters and returned by create.
         */
        public UnifiedDialog dialog;
        /**
         * Set by setContentView when a non-null view is added; it keeps the content area visible
         * in create even when the message is empty.
         */
        public boolean hasCustomContent;
        public View contentView;
        public TextView titleView;
        public Button positiveButton;
        public Button negativeButton;
        public TextView messageView;
        public LinearLayout contentLayout;
        public RelativeLayout buttonContainer;
        /**
         * Top and bottom padding in pixels, built up by adding 16dp steps in setContentView and
         * create; each step reapplies both values, so earlier additions are kept.
         */
        public int contentPaddingTop;
        public int contentPaddingBottom;
        /**
         * Holds the title, message and the two buttons' texts and listeners until create reads
         * them.
         */
        public DialogModel model;

        /**
         * If a patch is dispatched here, the method returns before any field below is set, and the
         * views and the dialog stay null.
         */
        public Builder(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5791904)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5791904);
                return;
            }
            this.hasCustomContent = false;
            this.contentPaddingTop = 0;
            this.contentPaddingBottom = 0;
            this.model = new DialogModel(context);
            // Inflated with no parent, so the root's own layout params are not used;
            // addContentView below supplies them instead.
            this.contentView = LayoutInflater.from(context).inflate(ResourceIds.layout.commonui_dialog_unified_layout, null);
            this.dialog = new UnifiedDialog(context);
            // Width is 280dp converted to pixels and height is -2, WRAP_CONTENT, so the dialog has
            // a fixed width and grows with its content.
            this.dialog.addContentView(this.contentView, new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, 280.0f), -2));
            this.titleView = (TextView) this.contentView.findViewById(ResourceIds.id.title);
            this.positiveButton = (Button) this.contentView.findViewById(ResourceIds.id.positive_button);
            this.negativeButton = (Button) this.contentView.findViewById(ResourceIds.id.negative_button);
            this.messageView = (TextView) this.contentView.findViewById(ResourceIds.id.message);
            this.contentLayout = (LinearLayout) this.contentView.findViewById(ResourceIds.id.content);
            this.buttonContainer = (RelativeLayout) this.contentView.findViewById(ResourceIds.id.button_container);
        }

        /**
         * Returns null when the model has no context. Otherwise it binds texts, hides what is
         * empty and returns the dialog without showing it. Padding is added to the running totals
         * on each call, so calling create a second time adds another 16dp wherever the conditions
         * still hold.
         */
        public UnifiedDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14832177)) {
                return (UnifiedDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14832177);
            } else if (this.model.getContext() == null) {
                return null;
            } else {
                bindText(this.model.getTitle(), this.titleView);
                bindText(this.model.getMessage(), this.messageView);
                // The model's first button feeds the negative view and the second feeds the
                // positive view, which matches how setNegativeButton and setPositiveButton store
                // their values.
                bindButton(this.model.getFirstButtonText(), (TextView) this.negativeButton, this.model.getFirstButtonListener());
                bindButton(this.model.getSecondButtonText(), (TextView) this.positiveButton, this.model.getSecondButtonListener());
                // With no buttons the button bar is removed (8 is GONE) and 16dp is added to the
                // bottom padding so the content does not end at the dialog's edge.
                if (!this.model.hasButtons()) {
                    this.buttonContainer.setVisibility(8);
                    this.contentPaddingBottom += DimenUtils.dpToPx(this.model.getContext(), 16.0f);
                    this.contentLayout.setPadding(0, this.contentPaddingTop, 0, this.contentPaddingBottom);
                }
                // A dialog with neither a message nor a custom view drops the whole content area,
                // leaving the title and buttons.
                if (!this.hasCustomContent && TextUtils.isEmpty(this.model.getMessage())) {
                    this.contentLayout.setVisibility(8);
                }
                // Without a title the content starts at the top, so 16dp is added there. Example:
                // a custom non-list view has already added 16dp in setContentView, so with an
                // empty title the top padding becomes 32dp.
                if (TextUtils.isEmpty(this.model.getTitle())) {
                    this.contentPaddingTop += DimenUtils.dpToPx(this.model.getContext(), 16.0f);
                    this.contentLayout.setPadding(0, this.contentPaddingTop, 0, this.contentPaddingBottom);
                }
                return this.dialog;
            }
        }

        /**
         * Goes through bindButton with a null listener; title and message are not Buttons, so they
         * get text but no click handling.
         */
        public void bindText(CharSequence text, TextView textView) {
            if (PatchProxy.isSupport(new Object[]{text, textView}, this, changeQuickRedirect, 12541361)) {
                PatchProxy.accessDispatch(new Object[]{text, textView}, this, changeQuickRedirect, 12541361);
            } else {
                bindButton(text, textView, null);
            }
        }

        /**
         * Empty or null text hides the view (8 is GONE) and leaves any text it had; otherwise the
         * text is set and, for Buttons only, a click handler is attached.
         */
        public void bindButton(CharSequence text, final TextView textView, final OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{text, textView, listener}, this, changeQuickRedirect, 10444183)) {
                PatchProxy.accessDispatch(new Object[]{text, textView, listener}, this, changeQuickRedirect, 10444183);
            } else if (TextUtils.isEmpty(text)) {
                textView.setVisibility(8);
            } else {
                textView.setText(text);
                if (textView instanceof Button) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // which becomes -1 for the positive button and -2 for the negative
                            // one, the values of DialogInterface.BUTTON_POSITIVE and
                            // BUTTON_NEGATIVE, and 0 for any other view.
                            int which = 0;
                            if (v == Builder.this.positiveButton) {
                                which = -1;
                            } else if (v == Builder.this.negativeButton) {
                                which = -2;
                            }
                            // With no listener a click only dismisses. With a listener it is
                            // called instead, and this code does not dismiss, so the listener must
                            // close the dialog if it should close.
                            if (listener == null) {
                                Builder.this.dialog.dismiss();
                            } else {
                                listener.onClick(Builder.this.dialog, which);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Reads the string array from the model's context and shows it as a plain clickable list
         * through setListAdapter.
         */
        public Builder setItemsRes(int itemsId, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(itemsId), listener}, this, changeQuickRedirect, 9916020)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(itemsId), listener}, this, changeQuickRedirect, 9916020);
            }
            return setListAdapter(new TextListAdapter(this.model.getContext(), this.model.getContext().getResources().getStringArray(itemsId)), listener);
        }

        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{items, listener}, this, changeQuickRedirect, 13344710)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{items, listener}, this, changeQuickRedirect, 13344710);
            }
            return setListAdapter(new TextListAdapter(this.model.getContext(), items), listener);
        }

        /**
         * Loads the string array and selects checkedItem in the single-choice list.
         */
        public Builder setSingleChoiceItemsResChecked(int itemsId, int checkedItem, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(itemsId), new Integer(checkedItem), listener}, this, changeQuickRedirect, 8326887)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(itemsId), new Integer(checkedItem), listener}, this, changeQuickRedirect, 8326887);
            }
            return setSingleChoiceItemsCheckedIndex(this.model.getContext().getResources().getStringArray(itemsId), checkedItem, listener);
        }

        /**
         * Preselects the first item, index 0.
         */
        public Builder setSingleChoiceItemsRes(int itemsId, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(itemsId), listener}, this, changeQuickRedirect, 5796558)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(itemsId), listener}, this, changeQuickRedirect, 5796558);
            }
            return setSingleChoiceItemsResChecked(itemsId, 0, listener);
        }

        public Builder setSingleChoiceItemsCheckedIndex(CharSequence[] items, int checkedItem, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{items, new Integer(checkedItem), listener}, this, changeQuickRedirect, 9713210)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{items, new Integer(checkedItem), listener}, this, changeQuickRedirect, 9713210);
            }
            // Arrays.asList wraps the array, so items must not be null.
            return setSingleChoiceItemsChecked(Arrays.asList(items), checkedItem, listener);
        }

        public Builder setSingleChoiceItems(CharSequence[] items, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{items, listener}, this, changeQuickRedirect, 5004657)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{items, listener}, this, changeQuickRedirect, 5004657);
            }
            // Preselects the first item, index 0.
            return setSingleChoiceItemsCheckedIndex(items, 0, listener);
        }

        public Builder setMultiChoiceItemsRes(int itemsId, OnMultiChoiceClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(itemsId), listener}, this, changeQuickRedirect, 12892842)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(itemsId), listener}, this, changeQuickRedirect, 12892842);
            }
            // Passes null as the checked items and leaves their handling to
            // ChoiceList.selectItems.
            return setMultiChoiceItemsResChecked(itemsId, null, listener);
        }

        public Builder setMultiChoiceItemsResChecked(int itemsId, int[] checkedItems, OnMultiChoiceClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(itemsId), checkedItems, listener}, this, changeQuickRedirect, 16687950)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(itemsId), checkedItems, listener}, this, changeQuickRedirect, 16687950);
            }
            return setMultiChoiceItemsChecked(this.model.getContext().getResources().getStringArray(itemsId), checkedItems, listener);
        }

        public Builder setMultiChoiceItems(CharSequence[] items, OnMultiChoiceClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{items, listener}, this, changeQuickRedirect, 16584932)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{items, listener}, this, changeQuickRedirect, 16584932);
            }
            return setMultiChoiceItemsChecked(items, null, listener);
        }

        /**
         * Arrays.asList wraps the array, so items must not be null.
         */
        public Builder setMultiChoiceItemsChecked(CharSequence[] items, int[] checkedItems, OnMultiChoiceClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{items, checkedItems, listener}, this, changeQuickRedirect, 3015992)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{items, checkedItems, listener}, this, changeQuickRedirect, 3015992);
            }
            return setMultiChoiceItemsFromList(Arrays.asList(items), checkedItems, listener);
        }

        /**
         * Returns null when the model has no context. A non-null view replaces every child of the
         * content area, and ListView views get no extra top padding so their rows start at the
         * edge. A null view changes only the layout params, and only when matchParent is true.
         */
        public Builder setContentView(View customView, boolean matchParent) {
            if (PatchProxy.isSupport(new Object[]{customView, new Byte(matchParent ? (byte) 1 : 0)}, this, changeQuickRedirect, 422357)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{customView, new Byte(matchParent ? (byte) 1 : 0)}, this, changeQuickRedirect, 422357);
            } else if (this.model.getContext() == null) {
                return null;
            } else {
                if (customView != null) {
                    this.contentLayout.removeAllViews();
                    this.contentLayout.addView(customView);
                    if (!(customView instanceof ListView)) {
                        this.contentPaddingTop += DimenUtils.dpToPx(this.model.getContext(), 16.0f);
                        this.contentLayout.setPadding(0, this.contentPaddingTop, 0, this.contentPaddingBottom);
                    }
                    // Kept true even if a later call passes null, so create never hides the
                    // content area once a view was added.
                    this.hasCustomContent = true;
                }
                // When false, the content area keeps whatever layout params it already has; the
                // list setters pass false.
                if (matchParent) {
                    // The params are MATCH_PARENT in width and WRAP_CONTENT in height with gravity 17
                    // (CENTER).
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.gravity = 17;
                    this.contentLayout.setLayoutParams(layoutParams);
                }
                return this;
            }
        }

        /**
         * Inflated with no parent, so the resource's root layout params are not used;
         * setContentView with matchParent true sets the content area's params instead.
         */
        public Builder setCustomViewRes(int resource) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resource)}, this, changeQuickRedirect, 15534578)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resource)}, this, changeQuickRedirect, 15534578);
            }
            return setContentView(LayoutInflater.from(this.model.getContext()).inflate(resource, null), true);
        }

        public Builder setCustomView(View customView) {
            if (PatchProxy.isSupport(new Object[]{customView}, this, changeQuickRedirect, 11064406)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{customView}, this, changeQuickRedirect, 11064406);
            }
            return setContentView(customView, true);
        }

        /**
         * Only the resource id is stored; the text reaches the view when create reads the model's
         * message.
         */
        public Builder setMessageRes(int message) {
            if (PatchProxy.isSupport(new Object[]{new Integer(message)}, this, changeQuickRedirect, 2885799)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(message)}, this, changeQuickRedirect, 2885799);
            }
            this.model.setMessageResId(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 4505259)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 4505259);
            }
            this.model.setMessage(message);
            return this;
        }

        /**
         * Stored as the model's second button, which create binds to the positive button.
         */
        public Builder setPositiveButtonRes(int text, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(text), listener}, this, changeQuickRedirect, 16737831)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(text), listener}, this, changeQuickRedirect, 16737831);
            }
            this.model.setSecondButtonResId(text);
            this.model.setSecondButtonListener(listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, 5594515)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, 5594515);
            }
            this.model.setSecondButtonText(text);
            this.model.setSecondButtonListener(listener);
            return this;
        }

        /**
         * Stored as the model's first button, which create binds to the negative button.
         */
        public Builder setNegativeButtonRes(int text, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(text), listener}, this, changeQuickRedirect, 16451379)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(text), listener}, this, changeQuickRedirect, 16451379);
            }
            this.model.setFirstButtonResId(text);
            this.model.setFirstButtonListener(listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, 3227555)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, 3227555);
            }
            this.model.setFirstButtonText(text);
            this.model.setFirstButtonListener(listener);
            return this;
        }

        public Builder setTitleRes(int title) {
            if (PatchProxy.isSupport(new Object[]{new Integer(title)}, this, changeQuickRedirect, 9583037)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(title)}, this, changeQuickRedirect, 9583037);
            }
            this.model.setTitleResId(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 11920062)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 11920062);
            }
            this.model.setTitle(title);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : 0)}, this, changeQuickRedirect, 10742625)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : 0)}, this, changeQuickRedirect, 10742625);
            }
            // Applied to the dialog straight away, so the order against create does not matter.
            this.dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            if (PatchProxy.isSupport(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : 0)}, this, changeQuickRedirect, 14591134)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : 0)}, this, changeQuickRedirect, 14591134);
            }
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public Builder setDismissListener(OnDismissListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 4478983)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 4478983);
            }
            this.dialog.setOnDismissListener(listener);
            return this;
        }

        /**
         * Returns null when the model has no context. The list is a MaxHeightListView, so it is a
         * ListView and setContentView adds no top padding for it.
         */
        public final Builder setListAdapter(ListAdapter adapter, final OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{adapter, listener}, this, changeQuickRedirect, 12528004)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{adapter, listener}, this, changeQuickRedirect, 12528004);
            } else if (this.model.getContext() == null) {
                return null;
            } else {
                ListView listView = new MaxHeightListView(this.model.getContext());
                // Empty ViewStubs as header and footer, together with header and footer dividers,
                // draw a divider line above the first row and below the last row.
                listView.addHeaderView(new ViewStub(this.model.getContext()));
                listView.addFooterView(new ViewStub(this.model.getContext()));
                listView.setHeaderDividersEnabled(true);
                listView.setFooterDividersEnabled(true);
                // Dividers use a fixed packed ARGB color and are 0.5dp high once converted to
                // pixels.
                listView.setDivider(new ColorDrawable(-437918235));
                listView.setDividerHeight(DimenUtils.dpToPx(this.model.getContext(), 0.5f));
                listView.setVerticalScrollBarEnabled(false);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                        // A click with no listener just dismisses. Otherwise the dialog stays open
                        // and the listener gets the adapter position: the header stub sits at list
                        // position 0, so a click at position 3 reaches the listener as 3 - 1 = 2.
                        if (listener == null) {
                            Builder.this.dialog.dismiss();
                        } else {
                            listener.onClick(Builder.this.dialog, which - ((ListView) adapterView).getHeaderViewsCount());
                        }
                    }
                });
                listView.setAdapter(adapter);
                setContentView(listView, false);
                return this;
            }
        }

        /**
         * ChoiceList is built with false here and true on the multi-choice path. With no listener,
         * selection changes are ignored and the dialog is never dismissed, unlike setListAdapter;
         * which is passed on as OptionListView reports it, without any header offset.
         */
        public final Builder setSingleChoiceItemsChecked(List<CharSequence> items, int checkedItem, final OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{items, new Integer(checkedItem), listener}, this, changeQuickRedirect, 4903480)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{items, new Integer(checkedItem), listener}, this, changeQuickRedirect, 4903480);
            }
            ChoiceList wrapper = new ChoiceList(false);
            wrapper.addTexts(items);
            wrapper.selectItem(checkedItem);
            OptionListView optionListView = new OptionListView(this.model.getContext());
            optionListView.setOptionWrapper(wrapper);
            optionListView.setOnChangeListener(new OptionListView.OnChangeListener() {
                @Override
                public void onChange(AdapterView<?> adapterView, View view, int which) {
                    if (listener == null) {
                        return;
                    }
                    listener.onClick(Builder.this.dialog, which);
                }
            });
            setContentView(optionListView, false);
            return this;
        }

        /**
         * Each change reports the state of the view with id checkbox inside the changed row, so
         * rows built by OptionListView must contain that id; a null listener means changes are
         * ignored.
         */
        public final Builder setMultiChoiceItemsFromList(List<CharSequence> items, int[] checkedItems, final OnMultiChoiceClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{items, checkedItems, listener}, this, changeQuickRedirect, 3746514)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{items, checkedItems, listener}, this, changeQuickRedirect, 3746514);
            }
            ChoiceList wrapper = new ChoiceList(true);
            wrapper.addTexts(items);
            wrapper.selectItems(checkedItems);
            OptionListView optionListView = new OptionListView(this.model.getContext());
            optionListView.setOptionWrapper(wrapper);
            optionListView.setOnChangeListener(new OptionListView.OnChangeListener() {
                @Override
                public void onChange(AdapterView<?> adapterView, View view, int which) {
                    if (listener == null) {
                        return;
                    }
                    listener.onClick(Builder.this.dialog, which, ((CheckBox) view.findViewById(ResourceIds.id.checkbox)).isChecked());
                }
            });
            setContentView(optionListView, false);
            return this;
        }

        /**
         * Maps -2 (BUTTON_NEGATIVE) and -1 (BUTTON_POSITIVE) to the matching view and any other
         * value to null. It has no patch check, and it returns the button even when create has
         * hidden it.
         */
        public Button getButton(int which) {
            Button result;
            switch (which) {
                case -2:
                    result = this.negativeButton;
                    break;
                case -1:
                    result = this.positiveButton;
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    }
}
