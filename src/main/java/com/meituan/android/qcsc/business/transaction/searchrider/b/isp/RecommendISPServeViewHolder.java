/*
 * A RecyclerView row for a recommended service that adds a check box on top of
 * ISPServeViewHolder's row views. Tapping the row flips the box, and each change is written into
 * the bound ISPServeInfo's isUserSelected flag and reported to the SelectionListener with the
 * row's adapter position. bindServeInfo stores the item in serveInfo2 before the parent binds it,
 * so later check changes update the current item. Every method first asks PatchProxy.isSupport
 * and, when it returns true, hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.b.isp;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.PriceTextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendISPServeViewHolder extends ISPServeViewHolder {
    /**
     * Redirect holder passed to each PatchProxy check in this class; the anonymous listeners each
     * use their own changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect11;
    private CheckBox checkBox;
    /**
     * Stays null until setListener is called, and check changes are then only stored on
     * serveInfo2.
     */
    private SelectionListener listener;

    /**
     * 服务信息
     */
    protected ISPServeInfo serveInfo2;

    /**
     * 构造方法
     * @param itemView 视图元素//recycleView中的元素
     */
    public RecommendISPServeViewHolder(View itemView) {
        super(itemView);
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect11, false, "dcea53bcc8d988299b64c2412bb3dfab", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect11, false, "dcea53bcc8d988299b64c2412bb3dfab", new Class[]{View.class}, Void.TYPE);
            return;
        }
        /**
         * 索引ISPServeViewHolder中的视图，还添加了「checkBox」对象
         */
        checkBox = (CheckBox) itemView.findViewById(AppResources.IdRes.qcsc_isp_check_box);
        // Runs for taps on the box, for row clicks, and for the setChecked call in bindServeInfo
        // whenever that changes the state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6fa2830c97f8b45fdbb18eb4e272929e", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6fa2830c97f8b45fdbb18eb4e272929e", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The bound item is updated before the listener runs, so a listener that reads the
                // item sees the new selection.
                if (RecommendISPServeViewHolder.this.serveInfo2 != null) {
                    RecommendISPServeViewHolder.this.serveInfo2.isUserSelected = isChecked;
                }
                if (RecommendISPServeViewHolder.this.listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is not
                    // attached to an adapter position.
                    RecommendISPServeViewHolder.this.listener.onCheckChanged(RecommendISPServeViewHolder.this.getAdapterPosition(), isChecked);
                }
            }

        });
        itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d401c2d07bb4a15aacfba418284a6565", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d401c2d07bb4a15aacfba418284a6565", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Inverting the current state always changes it, so the change listener above
                // fires on every row click.
                RecommendISPServeViewHolder.this.checkBox.setChecked(!RecommendISPServeViewHolder.this.checkBox.isChecked());
            }
        });
    }

    /**
     * 绑定服务信息并同步选中状态
     * @param position 位置
     * @param serveInfo 服务信息
     */
    @Override
    public final void bindServeInfo(int position, ISPServeInfo serveInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), serveInfo}, this, changeQuickRedirect11, false, "870aa4b345786ffdc24aaea714584032", 4611686018427387904L, new Class[]{Integer.TYPE, ISPServeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), serveInfo}, this, changeQuickRedirect11, false, "870aa4b345786ffdc24aaea714584032", new Class[]{Integer.TYPE, ISPServeInfo.class}, Void.TYPE);
            return;
        }
        // The item is stored first so that a check change caused during binding writes to this
        // item, not the previously bound one.
        serveInfo2 = serveInfo;
        super.bindServeInfo(position, serveInfo);
        // A null serveInfo leaves the check state as it is, because the parent's null guard
        // only returns from super.
        if (serveInfo2 == null) {
            return;
        }
        // If the recycled box had the other state, this fires the change listener and
        // onCheckChanged is called during binding.
        checkBox.setChecked(serveInfo2.isUserSelected);
    }


    @Override
    public final void updateEstimateText(Context context, ISPServeInfo serveInfo) {
        if (PatchProxy.isSupport(new Object[]{context, serveInfo}, this, changeQuickRedirect11, false, "6d79c65e79c33b1dac79e9f1696e7c7f", 4611686018427387904L, new Class[]{Context.class, ISPServeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, serveInfo}, this, changeQuickRedirect11, false, "6d79c65e79c33b1dac79e9f1696e7c7f", new Class[]{Context.class, ISPServeInfo.class}, Void.TYPE);
            return;
        }
        if (serveInfo != null && context != null) {
            // A price of zero or below counts as no estimate, e.g. 0 shows the fallback text
            // instead of a formatted price.
            if (serveInfo.estimatePrice <= 0) {
                // The item's degradeCopyWritting text is used when present, else the
                // qcsc_recommentcartype_item_not_estimateprice string.
                this.serveInfo.setText(serveInfo.degradeCopyWritting == null ? context.getResources().getString(AppResources.StringRes.qcsc_recommentcartype_item_not_estimateprice) : serveInfo.degradeCopyWritting);
                return;
            }
            // The text is written to the inherited serveInfo field, not to the ISPServeInfo
            // argument of the same name.
            PriceTextUtils.setEstimatePrice(context, this.serveInfo, serveInfo.estimatePrice);

        }
    }

    /**
     * Passing null turns off notifications; the selection is still recorded on serveInfo2.
     */
    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called once for each check state change, with the adapter position and the new state.
     */
    public interface SelectionListener {
        void onCheckChanged(int position, boolean isChecked);
    }

}
