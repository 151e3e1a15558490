/*
 * Holds one row of the ISP list. The constructor looks up the icon, name and info views once and
 * builds a grey circle that serves as the icon's placeholder and error image. bindServeInfo writes
 * the partner car type name, starts a Picasso load of the icon URL and then calls
 * updateEstimateText, which a subclass may override to show other data. Binding a null item
 * returns early and leaves the row's previous content in place.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.b.isp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class ISPServeViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected ImageView icon;
    protected TextView serveName;
    /**
     * This is the TextView for the estimate line, not an ISPServeInfo; method parameters named
     * serveInfo shadow it, so inside them this.serveInfo is the view.
     */
    protected TextView serveInfo;
    /**
     * One drawable per holder, used for both placeholder and error, so a pending load and a failed
     * load show the same grey circle.
     */
    protected Drawable placeholder;

    /**
     * 构造方法
     * @param itemView 项目视图
     */
    public ISPServeViewHolder(View itemView) {
        super(itemView);
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "351bb48b93bfb6fbc55a7d430c133379", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "351bb48b93bfb6fbc55a7d430c133379", new Class[]{View.class}, Void.TYPE);
            return;
        }
        icon = (ImageView) itemView.findViewById(AppResources.IdRes.qcsc_isp_icon);
        serveName = (TextView) itemView.findViewById(AppResources.IdRes.qcsc_isp_serve_name);
        serveInfo = (TextView) itemView.findViewById(AppResources.IdRes.qcsc_isp_serve_info);
        // An oval GradientDrawable filled with #E6E6E6 draws a flat grey circle without a drawable
        // resource.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#E6E6E6"));
        placeholder = circle;
    }

    /**
     * 给各个视图元素赋值
     * @param position 位置
     * @param serveInfo 服务信息
     */
    public void bindServeInfo(int position, ISPServeInfo serveInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), serveInfo}, this, changeQuickRedirect, false, "28c5f6c308a7d967a1f239ed30168eb8", 4611686018427387904L, new Class[]{Integer.TYPE, ISPServeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), serveInfo}, this, changeQuickRedirect, false, "28c5f6c308a7d967a1f239ed30168eb8", new Class[]{Integer.TYPE, ISPServeInfo.class}, Void.TYPE);
            return;
        }
        if (serveInfo == null) {
            return;
        }
        Context context = itemView.getContext();
        if (context != null) {
            // A null name becomes an empty string, so a recycled row's TextView is cleared instead
            // of keeping the previous item's name.
            String sn = serveInfo.partnerCarTypeName == null ? "" : serveInfo.partnerCarTypeName;

            this.serveName.setText(sn);
            // Picasso cancels an earlier request aimed at the same ImageView, so a recycled row
            // does not end up with its old item's icon.
            Picasso.with(context).load(serveInfo.icon).placeholder(this.placeholder).error(this.placeholder).into(this.icon);
            // Dispatched dynamically: in a RecommendISPServeViewHolder this reaches the override,
            // which shows the price instead of the wait time.
            updateEstimateText(context, serveInfo);
        }
    }

    /**
     * 更新预估文本
     * @param context 上下文
     * @param serveInfo 服务信息
     */
    public void updateEstimateText(Context context, ISPServeInfo serveInfo) {
        if (PatchProxy.isSupport(new Object[]{context, serveInfo}, this, changeQuickRedirect, false, "5a18abd164cf9840f2fa877682f95584", 4611686018427387904L, new Class[]{Context.class, ISPServeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, serveInfo}, this, changeQuickRedirect, false, "5a18abd164cf9840f2fa877682f95584", new Class[]{Context.class, ISPServeInfo.class}, Void.TYPE);
            return;
        }
        if (this.serveInfo != null && context != null && serveInfo != null) {
            // estimateWaitTime selects the text: 0 shows the loading message, a positive value
            // such as 5 is formatted into qcsc_isp_wait_time, and a negative value falls back to
            // degradeCopyWritting.
            if (serveInfo.estimateWaitTime == 0) {
                this.serveInfo.setText("加载中");
                return;
            } else if (serveInfo.estimateWaitTime > 0) {
                this.serveInfo.setText(context.getString(AppResources.StringRes.qcsc_isp_wait_time, Integer.valueOf(serveInfo.estimateWaitTime)));
                return;
            } else if (serveInfo.degradeCopyWritting != null) {
                this.serveInfo.setText(serveInfo.degradeCopyWritting);
            }
        }
    }

}
