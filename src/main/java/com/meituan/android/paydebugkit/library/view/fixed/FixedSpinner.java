/*
 * A Spinner that clears its remembered previous selection after every item click. Each constructor
 * calls hookItemClickListener. That method uses reflection to reach Spinner's non-public
 * setOnItemClickListenerInt and install a click listener. The listener writes -1 into
 * AdapterView's private mOldSelectedPosition through ReflectUtils. AdapterView compares that field
 * with the current position to decide whether a selection changed, so clearing it lets a repeated
 * pick of the same item still be reported. SkipFirstItemSelectedListener is a separate helper that
 * drops the first onItemSelected callback and forwards later ones to onItemChosen.
 */
package com.meituan.android.paydebugkit.library.view.fixed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.meituan.android.paydebugkit.library.util.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用 Spinner 的 setOnItemClickListenerInt，截取条目点击；
 * 每次点击后把 AdapterView 的 mOldSelectedPosition 重置为 -1
 */
@SuppressLint("AppCompatCustomView")
public class FixedSpinner extends Spinner {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of the non-public Spinner method that is looked up by reflection with a single
     * OnItemClickListener parameter; if it does not match, the lookup throws
     * NoSuchMethodException, which is only printed.
     */
    public static final String SET_ON_ITEM_CLICK_LISTENER_INT_NAME = "setOnItemClickListenerInt";
    /**
     * Name of the private field on AdapterView that is reset after each click; it must match the
     * framework's field name exactly.
     */
    public static final String OLD_SELECTED_POSITION_NAME = "mOldSelectedPosition";

    public FixedSpinner(Context context) {
        super(context);
        // If a patch takes over this constructor, the click hook is not installed.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ace3c44fcf7d550138489a68655ae7c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ace3c44fcf7d550138489a68655ae7c5");
            return;
        }

        // Every constructor ends with this call, so the hook is in place whether the view is built
        // in code or inflated from XML.
        hookItemClickListener();
    }


    public FixedSpinner(Context context, int mode) {
        super(context, mode);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, "f11a9b58016978225eb95af35c1bdfe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, "f11a9b58016978225eb95af35c1bdfe3");
            return;
        }

        hookItemClickListener();
    }


    public FixedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "65354375d88d8a459571c8757958f4e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "65354375d88d8a459571c8757958f4e2");
            return;
        }

        hookItemClickListener();
    }


    public FixedSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "633e4fc9939e643e45cace23f082d170", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "633e4fc9939e643e45cace23f082d170");
            return;
        }

        hookItemClickListener();
    }


    public FixedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "3a5151a18d60861b7d5740e286af2c03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "3a5151a18d60861b7d5740e286af2c03");
            return;
        }

        hookItemClickListener();
    }

    private void hookItemClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fec34e414439e481f0a248b9c332a12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fec34e414439e481f0a248b9c332a12");
            return;
        }

        try {
            // Looked up on Spinner.class rather than getClass(), because getDeclaredMethod does
            // not search superclasses and the method is declared on Spinner itself.
            Method method = Spinner.class.getDeclaredMethod(
                    SET_ON_ITEM_CLICK_LISTENER_INT_NAME,
                    OnItemClickListener.class);

            // Needed because the method is not public; without it, invoke throws
            // IllegalAccessException.
            method.setAccessible(true);
            // Installs a listener that forwards each item click, together with this spinner, to
            // resetOldSelectedPosition.
            method.invoke(this, (OnItemClickListener) (parent, view, position, id) ->
                    resetOldSelectedPosition(this, parent, view, position, id));
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // A failure is only printed; the spinner still works, but the old position is never
            // reset, so picking the same item again may go unreported.
            e.printStackTrace();
        }
    }

    /**
     * Only the spinner argument is used; parent, view, position and id are ignored.
     */
    public static void resetOldSelectedPosition(FixedSpinner spinner, AdapterView parent,
                                                View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{spinner, parent, view, new Integer(position), new Long(id)}, null, changeQuickRedirect, true, "3146a3bd01bc804cbc1ebece2e32db09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spinner, parent, view, new Integer(position), new Long(id)}, null, changeQuickRedirect, true, "3146a3bd01bc804cbc1ebece2e32db09");
            return;
        }

        // The field is looked up on AdapterView.class because it is declared there. Example: with
        // item 2 selected, the old position is also 2, so picking 2 again shows no change; after
        // the reset the old position is -1, which differs from 2, so the selection is reported.
        ReflectUtils.setFieldValue(AdapterView.class, OLD_SELECTED_POSITION_NAME, spinner, -1);
    }

    /**
     * 通知回调方法时，屏蔽第一次回调的帮助类
     */
    public static class SkipFirstItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts false and is set on the first callback, never cleared, so one instance skips only
         * one callback over its whole life.
         */
        public boolean initialized;

        public SkipFirstItemSelectedListener() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ecf8ab350bf10e6e6963a3d67869001", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ecf8ab350bf10e6e6963a3d67869001");
                return;
            }

            initialized = false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "00fba262d30d2535d4e48aac83611b70", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "00fba262d30d2535d4e48aac83611b70");
                return;
            }

            // The first callback only sets the flag. For callbacks at positions 0, 3 and 3,
            // onItemChosen runs twice, both times with 3.
            if (!initialized) {
                initialized = true;
                return;
            }
            onItemChosen(parent, view, position, id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        /**
         * Does nothing by default; subclasses override it to act on every selection after the
         * first.
         */
        public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
            // to be overridden if needed.
        }
    }
}
