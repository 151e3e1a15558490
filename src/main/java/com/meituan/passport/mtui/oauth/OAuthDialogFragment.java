/*
 * Shows a bottom dialog that lists choices built from OAuthItem2 entries and reports the tapped
 * entry to a registered listener. newInstance copies the list into the fragment arguments as
 * parcelables. onCreate reads them back, and onViewCreated inflates one text row per item, gives
 * each row a background that depends on its position, inserts dividers and wires the click
 * handlers. A row click reaches the listener through notifyItemClick. Most methods begin with a
 * PatchProxy check that hands the call to a patch when one is installed.
 */
package com.meituan.passport.mtui.oauth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.mtui.MtuiResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener is held only in this instance and is not written to the arguments. A copy that the
 * system recreates has a null listener until setListener is called again.
 */
public class OAuthDialogFragment extends BottomDialogFragment
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained from the context's system service in onCreate and used in onViewCreated to inflate
     * each row.
     */
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Set in onCreate from the "data" argument, or to an empty list when the fragment has no
     * arguments at all.
     */
    private ArrayList<OAuthItem2> items;
    
    public OAuthDialogFragment() {
        // With a patch installed, the patched constructor body runs; nothing follows, so there is
        // no early return.
        if (PatchProxy.isSupport(new Object[0], this, OAuthDialogFragment.changeQuickRedirect, false, "1bf5a4a1a5c39323c83377c7b7cedd66", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, OAuthDialogFragment.changeQuickRedirect, false, "1bf5a4a1a5c39323c83377c7b7cedd66", new Class[0], Void.TYPE);
        }
    }
    
    /**
     * Copies the list into a new ArrayList, which putParcelableArrayList needs, so later changes
     * to the caller's list do not alter the arguments. A null list throws in the ArrayList
     * constructor.
     */
    public static OAuthDialogFragment newInstance(final List<OAuthItem2> list) {
        if (PatchProxy.isSupport(new Object[] { list }, null, OAuthDialogFragment.changeQuickRedirect, true, "168571d281680bb97045a3719eeeab41", 4611686018427387904L, new Class[] { List.class }, OAuthDialogFragment.class)) {
            return (OAuthDialogFragment)PatchProxy.accessDispatch(new Object[] { list }, null, OAuthDialogFragment.changeQuickRedirect, true, "168571d281680bb97045a3719eeeab41", new Class[] { List.class }, OAuthDialogFragment.class);
        }
        final OAuthDialogFragment oAuthDialogFragment = new OAuthDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("data", new ArrayList<>(list));
        oAuthDialogFragment.setArguments(arguments);
        return oAuthDialogFragment;
    }
    
    /**
     * Must be set on each instance before a row is tapped; with none set, notifyItemClick drops
     * the click.
     */
    public final void setListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] { bundle }, this, OAuthDialogFragment.changeQuickRedirect, false, "25d3b260e976717d4478c8a7b58461b1", 4611686018427387904L, new Class[] { Bundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { bundle }, this, OAuthDialogFragment.changeQuickRedirect, false, "25d3b260e976717d4478c8a7b58461b1", new Class[] { Bundle.class }, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance, and the dialog then shows no rows.
        if (this.getArguments() != null) {
            this.items = this.getArguments().getParcelableArrayList("data");
        }
        else {
            this.items = new ArrayList<OAuthItem2>();
        }
        // The inflater has to exist before onViewCreated, which uses it for every row.
        this.inflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[] { layoutInflater, viewGroup }, this, OAuthDialogFragment.changeQuickRedirect, false, "ad90ae36de8bd687cadb71c7d27339ae", 4611686018427387904L, new Class[] { LayoutInflater.class, ViewGroup.class }, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[] { layoutInflater, viewGroup }, this, OAuthDialogFragment.changeQuickRedirect, false, "ad90ae36de8bd687cadb71c7d27339ae", new Class[] { LayoutInflater.class, ViewGroup.class }, View.class);
        }
        // attachToRoot is false because the fragment attaches the view itself. The layout must
        // contain the row container and the background and cancel views that onViewCreated looks
        // up by id.
        return layoutInflater.inflate(MtuiResources.LayoutRes.passport_fragment_dialog_other_more, viewGroup, false);
    }
    
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] { view, bundle }, this, OAuthDialogFragment.changeQuickRedirect, false, "f69ed07731ca1495decbc085131c2d55", 4611686018427387904L, new Class[] { View.class, Bundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { view, bundle }, this, OAuthDialogFragment.changeQuickRedirect, false, "f69ed07731ca1495decbc085131c2d55", new Class[] { View.class, Bundle.class }, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        final LinearLayout viewGroup = (LinearLayout)view.findViewById(MtuiResources.IdRes.passport_more_other);
        // i is the index of the current row; size is read once so the loop can tell when it
        // reaches the last row.
        int i = 0;
        final int size = this.items.size();
        for (final OAuthItem2 oAuthItem2 : this.items) {
            final String label = oAuthItem2.label;
            View view2;
            // A patch may supply the row view. Otherwise a TextView is inflated from the row
            // layout without attaching it and is given the item's label.
            if (PatchProxy.isSupport(new Object[] { label, viewGroup }, this, OAuthDialogFragment.changeQuickRedirect, false, "a671a4dd72426a1b3f1dd0716dd065e9", 4611686018427387904L, new Class[] { String.class, ViewGroup.class }, View.class)) {
                view2 = (View)PatchProxy.accessDispatch(new Object[] { label, viewGroup }, this, OAuthDialogFragment.changeQuickRedirect, false, "a671a4dd72426a1b3f1dd0716dd065e9", new Class[] { String.class, ViewGroup.class }, View.class);
            }
            else {
                final TextView textView = (TextView)this.inflater.inflate(MtuiResources.LayoutRes.passport_oauth_more_item, viewGroup, false);
                view2 = textView;
                textView.setText(label);
            }
            // Rounded backgrounds depend on the item's position; every item after the first gets a divider above it
            if (1 == size) {
                // A lone item gets the single-row background and no divider.
                view2.setBackground(ContextCompat.getDrawable(this.getContext(), MtuiResources.DrawableRes2.passport_more_other_login_single_bg_selector));
            }
            else if (i == 0) {
                view2.setBackground(ContextCompat.getDrawable(this.getContext(), MtuiResources.DrawableRes2.passport_more_other_login_start_bg_selector));
            }
            else {
                // Rows that are neither first nor last keep the background from the row layout.
                // For example, with three items, row 1 gets only a divider and row 2 gets the end
                // background plus a divider.
                if (i == size - 1) {
                    view2.setBackground(ContextCompat.getDrawable(this.getContext(), MtuiResources.DrawableRes2.passport_more_other_login_end_bg_selector));
                }
                // The divider is added before the row, so it sits between this row and the
                // previous one; n items produce n-1 dividers.
                viewGroup.addView(this.createDivider(), this.createItemLayoutParams());
            }
            // Each handler captures its own item, which it later passes to notifyItemClick.
            view2.setOnClickListener(ItemClickHandler.create(this, oAuthItem2));
            viewGroup.addView(view2);
            ++i;
        }
        // These views are found by id in the inflated layout, so a layout missing either id makes
        // findViewById return null here.
        view.findViewById(MtuiResources.IdRes.passport_more_other_bg).setOnClickListener(BackgroundClickHandler.create(this));
        view.findViewById(MtuiResources.IdRes.passport_more_other_cancel).setOnClickListener(CancelClickHandler.create(this));
    }
    
    public final void notifyItemClick(final OAuthItem2 oAuthItem2, final View view) {
        if (PatchProxy.isSupport(new Object[] { oAuthItem2, view }, this, OAuthDialogFragment.changeQuickRedirect, false, "5014a3324c30c3329d4567d0a13fb98f", 4611686018427387904L, new Class[] { OAuthItem2.class, View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { oAuthItem2, view }, this, OAuthDialogFragment.changeQuickRedirect, false, "5014a3324c30c3329d4567d0a13fb98f", new Class[] { OAuthItem2.class, View.class }, Void.TYPE);
            return;
        }
        // Without a listener the click is ignored. The listener receives this fragment along with
        // the tapped item.
        if (this.listener != null) {
            this.listener.onItemClick(this, oAuthItem2);
        }
    }
    
    private LinearLayout.LayoutParams createItemLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, OAuthDialogFragment.changeQuickRedirect, false, "bbf56fd659f931fcca3dabaa8eb2cb05", 4611686018427387904L, new Class[0], LinearLayout.LayoutParams.class)) {
            return (LinearLayout.LayoutParams)PatchProxy.accessDispatch(new Object[0], this, OAuthDialogFragment.changeQuickRedirect, false, "bbf56fd659f931fcca3dabaa8eb2cb05", new Class[0], LinearLayout.LayoutParams.class);
        }
        // Width -1 is MATCH_PARENT and height 1 is one pixel, which gives a full-width hairline;
        // only dividers use these params.
        return new LinearLayout.LayoutParams(-1, 1);
    }
    
    private View createDivider() {
        if (PatchProxy.isSupport(new Object[0], this, OAuthDialogFragment.changeQuickRedirect, false, "c802921241efbc505cbf69293e72462e", 4611686018427387904L, new Class[0], View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[0], this, OAuthDialogFragment.changeQuickRedirect, false, "c802921241efbc505cbf69293e72462e", new Class[0], View.class);
        }
        final View view = new View(this.getContext());
        // The colour is in ARGB form, where C7 is the alpha over a dark grey, so the line is
        // slightly translucent.
        view.setBackgroundColor(Color.parseColor("#C74D4D4D"));
        return view;
    }
    
    /**
     * A type and label pair carried through the fragment arguments. The row shows the label, and
     * the listener can read the type.
     */
    public static class OAuthItem2 implements Parcelable
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<OAuthItem2> CREATOR;
        public String label;
        public String type;
        
        static {
            // When a patch handles the static initializer, CREATOR is left null, and the items
            // could then not be read back from a Bundle.
            if (PatchProxy.isSupport(new Object[0], null, OAuthItem2.changeQuickRedirect, true, "35b50a9511651973d157a9bdc8a9c197", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, OAuthItem2.changeQuickRedirect, true, "35b50a9511651973d157a9bdc8a9c197", new Class[0], Void.TYPE);
                CREATOR = null;
            }
            else {
                // The anonymous Creator rebuilds each item through the Parcel constructor, and
                // newArray gives typed arrays for list unparceling.
                CREATOR = new Creator() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    
                    @Override
                    public final Object createFromParcel(final Parcel parcel) {
                        if (PatchProxy.isSupport(new Object[] { parcel }, this, changeQuickRedirect, false, "bec933bb07472a949c321c3821fb501e", 4611686018427387904L, new Class[] { Parcel.class }, OAuthItem2.class)) {
                            return (OAuthItem2)PatchProxy.accessDispatch(new Object[] { parcel }, this, changeQuickRedirect, false, "bec933bb07472a949c321c3821fb501e", new Class[] { Parcel.class }, OAuthItem2.class);
                        }
                        return new OAuthItem2(parcel);
                    }
                    
                    @Override
                    public final Object[] newArray(final int n) {
                        // The Creator contract requires this method, and it has no patch check.
                        return new OAuthItem2[n];
                    }
                };
            }
        }
        
        public OAuthItem2() {
            if (PatchProxy.isSupport(new Object[0], this, OAuthItem2.changeQuickRedirect, false, "fbc2299a85c11e0447926f711308d532", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, OAuthItem2.changeQuickRedirect, false, "fbc2299a85c11e0447926f711308d532", new Class[0], Void.TYPE);
            }
        }
        
        /**
         * Arguments come in type-then-label order, the same order in which the fields are written
         * to and read from the Parcel.
         */
        public static OAuthItem2 create(final String type, final String label) {
            if (PatchProxy.isSupport(new Object[] { type, label }, null, OAuthItem2.changeQuickRedirect, true, "248a54b19bc5e3ed984614b6911039d9", 4611686018427387904L, new Class[] { String.class, String.class }, OAuthItem2.class)) {
                return (OAuthItem2)PatchProxy.accessDispatch(new Object[] { type, label }, null, OAuthItem2.changeQuickRedirect, true, "248a54b19bc5e3ed984614b6911039d9", new Class[] { String.class, String.class }, OAuthItem2.class);
            }
            final OAuthItem2 oAuthItem2 = new OAuthItem2();
            oAuthItem2.type = type;
            oAuthItem2.label = label;
            return oAuthItem2;
        }
        
        public OAuthItem2(final Parcel parcel) {
            if (PatchProxy.isSupport(new Object[] { parcel }, this, OAuthItem2.changeQuickRedirect, false, "711bc166b31dc779ba66cc2e8e647189", 4611686018427387904L, new Class[] { Parcel.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { parcel }, this, OAuthItem2.changeQuickRedirect, false, "711bc166b31dc779ba66cc2e8e647189", new Class[] { Parcel.class }, Void.TYPE);
                return;
            }
            // Type is read before label; this must match the order in writeToParcel, or the two
            // fields would swap.
            this.type = parcel.readString();
            this.label = parcel.readString();
        }
        
        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }
        
        @Override
        public void writeToParcel(final Parcel parcel, final int n) {
            if (PatchProxy.isSupport(new Object[] { parcel, n }, this, OAuthItem2.changeQuickRedirect, false, "e8cf24469b598d23f3457342fc67d480", 4611686018427387904L, new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { parcel, n }, this, OAuthItem2.changeQuickRedirect, false, "e8cf24469b598d23f3457342fc67d480", new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE);
                return;
            }
            // writeString accepts null and readString returns it as null, so either field may be
            // unset.
            parcel.writeString(this.type);
            parcel.writeString(this.label);
        }
    }
    
    public interface OnItemClickListener
    {
        /**
         * Receives the dialog itself together with the tapped item.
         */
        void onItemClick(final DialogFragment p0, final OAuthItem2 p1);
    }
}
