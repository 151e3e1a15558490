/*
 * Image item that registers itself as its own click listener on the base View and forwards each
 * click to a listener stored separately. setOnClickListener is overridden to store into that field
 * instead of replacing the registration. Callers can therefore swap or clear their listener while
 * the item keeps handling the click itself.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PanelImageButton extends PanelImageItem implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    // The one- and two-argument constructors delegate to the three-argument one, where the
    // self-registration happens.
    public PanelImageButton(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b7c4e1dfd87cb4581cbe85a6de4c30c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b7c4e1dfd87cb4581cbe85a6de4c30c");
            return;
        }
    }

    public PanelImageButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7955a3468dcbec633330bbf0e7a12013", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7955a3468dcbec633330bbf0e7a12013");
            return;
        }
    }

    public PanelImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b652cccd9b944857a8821d8e62329b5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b652cccd9b944857a8821d8e62329b5a");
            return;
        }
        // The base setter is called here because the override below would only store this in
        // clickListener. onClick would then call itself without end.
        super.setOnClickListener(this);
    }

    @Override
    public int getType() {
        // An itemType of -1 means no type was set, and the item then reports 110.
        return state.itemType == -1 ? 110 : state.itemType;
    }


    public View.OnClickListener clickListener;

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7d168420d19fe2e98e3951e790ab4ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7d168420d19fe2e98e3951e790ab4ab");
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Passing null only clears the forwarded listener; the view stays registered with itself,
        // and clicks are then ignored.
        this.clickListener = l;
    }
}
