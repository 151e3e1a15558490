/*
 * Spaces RecyclerView items treated as rows of three: every row after the first gets 10dp above
 * it, and each item except the last in its row gets 5dp on its right.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubPoiItemDecoration extends RecyclerView.ItemDecoration {
  public static ChangeQuickRedirect patchRedirect;

  public SubPoiItemDecoration() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "",
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0],
          Void.TYPE);
    }
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, patchRedirect,
        false, "", 4611686018427387904L,
        new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, patchRedirect,
          false, "",
          new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
          Void.TYPE);
      return;
    }
    // getChildAdapterPosition gives -1 for a view no longer bound to the adapter. -1 counts as the
    // first row, and since 0 % 3 == 0 it gets no right gap.
    int position = parent.getChildAdapterPosition(view);
    // Example: position 4 is in row two, so its top is 10dp, and 5 % 3 = 2 gives 5dp on the right.
    // Position 5 gives 6 % 3 = 0, so no right gap. Left and bottom are always 0.
    outRect.set(
        0,
        position < 3 ? 0 : DisplayUtils.dp2px(parent.getContext(), 10.0F),
        (position + 1) % 3 == 0 ? 0 : DisplayUtils.dp2px(parent.getContext(), 5.0F),
        0
    );
  }
}
