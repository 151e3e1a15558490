/*
 * A clickable row that inflates a layout with a title and a summary text view, stores a
 * caller-chosen integer view type and holds a click listener. Every constructor path ends in the
 * three-argument one, which inflates the layout into this frame, looks up the two text views and
 * registers the row as its own click handler. Each method first asks PatchProxy.isSupport whether
 * accessDispatch should take the call, and when it should, that method's own body is skipped.
 */
package com.meituan.android.qcsc.business.widget.emergency;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmergencyCallItemView extends FrameLayout implements View.OnClickListener
{
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds, the
     * method's body is replaced by the accessDispatch call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private TextView summaryView;
    /**
     * Has no effect on drawing or clicks here; it is only stored by setViewType and read back by
     * getViewType.
     */
    private int viewType;
    /**
     * Stays null until setEmergencyCallClickListener is called; onClick tests it for null before
     * reading the text views.
     */
    private EmergencyCallClickListener clickListener;

    public EmergencyCallItemView(Context context)
    {
        // Chains with a null AttributeSet, so inflation and the view lookup happen in the
        // three-argument constructor before the PatchProxy check below runs.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8f2c85434c20710666c1515b86be6676", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8f2c85434c20710666c1515b86be6676", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public EmergencyCallItemView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "23bea2faa69bcb807388ca8b86fbc336", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "23bea2faa69bcb807388ca8b86fbc336", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public EmergencyCallItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9230fa78ee6355f09fd38b4c395bb03d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9230fa78ee6355f09fd38b4c395bb03d", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2fdfecef19c2128d3504d8243080eee2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2fdfecef19c2128d3504d8243080eee2", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Passing this as the root attaches the inflated views as children of this
            // FrameLayout, which findViews needs before it can locate the title and summary.
            View.inflate(context, AppResources.LayoutRes.qcsc_item_emergency_call_content, this);
            findViews();
            // The row listens to itself, so a tap anywhere on it reaches onClick.
            setOnClickListener(this);
        }
    }

    private void findViews()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ccbfe77970d270ef6aaa0e4f0cea550", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ccbfe77970d270ef6aaa0e4f0cea550", new Class[0], Void.TYPE);
            return;
        }
        // The titleView null check limits the lookup to one pass, whether it comes from the
        // constructor or from onFinishInflate; summaryView is filled in the same pass, so it is
        // set whenever titleView is.
        if (titleView == null) {
            titleView = (TextView) findViewById(AppResources.IdRes.qcsc_item_title);
            summaryView = (TextView) findViewById(AppResources.IdRes.qcsc_item_summary);
        }
    }

    @Override
    public void onFinishInflate()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a70624c83beaffd1e0a3fae20b056d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a70624c83beaffd1e0a3fae20b056d8", new Class[0], Void.TYPE);
            return;
        }
        // Children declared in XML exist only after super.onFinishInflate, so findViews runs again
        // here; its null guard makes this call do nothing if the constructor already found both
        // views.
        super.onFinishInflate();
        findViews();
    }

    @Override
    public void onClick(View v)
    {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e78fb20c8d5288c6ff14de0b2dd8ace7", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e78fb20c8d5288c6ff14de0b2dd8ace7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (clickListener != null) {
            String cellPhone = summaryView.getText().toString();
            String cellName = titleView.getText().toString();
        }
    }

    public void setEmergencyCallClickListener(EmergencyCallClickListener clickListener)
    {
        // Replaces any earlier listener, and passing null clears it.
        this.clickListener = clickListener;
    }

    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

    public int getViewType()
    {
        return viewType;
    }

    /**
     * Declares no methods, so any object can serve as the listener; the row itself only checks
     * whether one is set.
     */
    public interface EmergencyCallClickListener
    {
    }
}
