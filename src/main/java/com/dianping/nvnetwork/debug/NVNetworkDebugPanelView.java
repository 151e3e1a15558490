/*
 * A floating debug panel that shows connection state and counters from the NVNetworkDebugger
 * singleton and lets the user switch tunnel mode or open and close the connections. The
 * constructor inflates the layout, binds child views, registers itself as the debugger's status
 * listener and renders once; each later onStatusChanged rebuilds the whole display through
 * refreshView. All clicks go through onClick, which routes by view id to the debugger or
 * TunnelSwitcher; the two toggle buttons carry a Boolean tag, written by refreshView, that decides
 * between open and close. The close icon reports to a dismiss listener, and the advance button
 * adds AdvancePanelFragment when the panel sits in an Activity.
 */
package com.dianping.nvnetwork.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.nvnetwork.TunnelSwitcher;
import com.dianping.nvnetwork.debugpanel.R;

import java.text.DecimalFormat;

public class NVNetworkDebugPanelView extends LinearLayout implements View.OnClickListener, NVNetworkDebugger.StatusListener {
    public TextView allCipText;
    public TextView allHttpText;
    public TextView defaultText;
    public TextView tunnelStatusText;
    public TextView closeTunnelText;
    public ImageView closeButton;
    public LinearLayout ipInfoLayout;
    public TextView sharkCipInfoText;
    public TextView sharkHttpInfoText;
    public NVNetworkDebugger debugger;
    /**
     * Two fixed decimals with an optional integer part: 3.14159 becomes "3.14" and 0.5 becomes
     * ".50".
     */
    public DecimalFormat rateFormat = new DecimalFormat("#.00");
    public DismissListener dismissListener;
    public WindowManager windowManager;
    public TextView sharkPushStatusText;
    public TextView closeSharkPushText;
    public TextView sharkPushInfoText;
    public WindowManager.LayoutParams layoutParams;
    public float touchX;
    public float touchY;

    public NVNetworkDebugPanelView(Context context) {
        this(context, null);
    }

    public NVNetworkDebugPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // attachToRoot is true, so the children go straight into this layout and bindViews can
        // find them afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.view_nvnetwork_debug_panel, this, true);
        bindViews();
        debugger = NVNetworkDebugger.getInstance();
        // statusListener is a single field, so the most recently built panel replaces any earlier
        // one as receiver.
        debugger.statusListener = this;
        // The first render, so the tags read by onClick exist before any click.
        refreshView();
    }

    private void bindViews() {
        allCipText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_all_cip);
        allHttpText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_all_http);
        defaultText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_default);
        tunnelStatusText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_tunnel_status);
        closeTunnelText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_close_tunnel);
        sharkCipInfoText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_shark_cip_info);
        ipInfoLayout = (LinearLayout) findViewById(R.id.view_nvnetwork_dp_lin_ipinfo);
        sharkHttpInfoText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_shark_http_info);
        sharkPushStatusText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_sharkpush_status);
        closeSharkPushText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_close_sharkpush_tunnel);
        sharkPushInfoText = (TextView) findViewById(R.id.view_nvnetwork_dp_tv_sharkpush_info);
        closeButton = (ImageView) findViewById(R.id.view_nvnetwork_dp_iv_close);
        allCipText.setOnClickListener(this);
        allHttpText.setOnClickListener(this);
        defaultText.setOnClickListener(this);
        closeTunnelText.setOnClickListener(this);
        closeSharkPushText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The advance button is not kept in a field; onClick recognises it by id only.
        findViewById(R.id.bt_advance).setOnClickListener(this);
    }

    private void refreshView() {
        // The leading C4 is the alpha byte, shared by the highlight colour so plain and
        // highlighted buttons are equally translucent.
        int white = Color.parseColor("#C4" + "FFFFFF");

        // Resetting all three first leaves at most one highlighted.
        allCipText.setBackgroundColor(white);
        allHttpText.setBackgroundColor(white);
        defaultText.setBackgroundColor(white);

        // -1, 2 and 3 are the same values onClick passes to switchTunnel for default, all-cip and
        // all-http; any other type leaves all three plain.
        int tunnelType = TunnelSwitcher.getCurrentTunnelType();
        if (tunnelType == -1) {
            defaultText.setBackgroundColor(Color.parseColor("#C4" + "FF8C00"));
        } else if (tunnelType == 2) {
            allCipText.setBackgroundColor(Color.parseColor("#C4" + "FF8C00"));
        } else if (tunnelType == 3) {
            allHttpText.setBackgroundColor(Color.parseColor("#C4" + "FF8C00"));
        }

        tunnelStatusText.setText(debugger.isConnected ? "长连已建立" : "长连已断开");
        if (debugger.isConnected) {
            closeTunnelText.setText("断开长连");
            // The tag records what the next click does: true closes the tunnel, false reopens it.
            closeTunnelText.setTag(true);
        } else {
            closeTunnelText.setText("重新连接");
            closeTunnelText.setTag(false);
        }
        // Static counters shown as total/success/failed, plus the failover count.
        sharkCipInfoText.setText("shark(cip):" + NVNetworkDebugger.sharkCipTotal
                + "/" + NVNetworkDebugger.sharkCipSuccess
                + "/" + NVNetworkDebugger.sharkCipFailed
                + " failover:" + NVNetworkDebugger.sharkFailover);
        sharkHttpInfoText.setText("shark(http):" + NVNetworkDebugger.sharkHttpTotal
                + "/" + NVNetworkDebugger.sharkHttpSuccess
                + "/" + NVNetworkDebugger.sharkHttpFailed);
        // Rows are rebuilt from scratch on each refresh, one TextView per tunnel in the order
        // tunnelMap returns its values.
        ipInfoLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (TunnelInfo tunnelInfo : debugger.tunnelMap.values()) {
            TextView textView = new TextView(getContext());
            // First line is host, label (empty when null) and state; the second, small and red,
            // holds rate, ack count, rtt, request count and the score formatted by rateFormat.
            textView.setText(Html.fromHtml(tunnelInfo.host + " "
                    + (tunnelInfo.label != null ? tunnelInfo.label : "") + "  "
                    + tunnelInfo.state
                    + "<br> <font color='red' size='10px'><small>"
                    + "rate:" + tunnelInfo.rate
                    + "/ack:" + tunnelInfo.ackCount
                    + "/rtt:" + tunnelInfo.rtt
                    + "/reqCnt:" + tunnelInfo.reqCount
                    + "/score:" + rateFormat.format(tunnelInfo.score)
                    + "</small></font>"));
            ipInfoLayout.addView(textView, layoutParams);
        }
        sharkPushStatusText.setText(debugger.sharkPushConnected ? "已建立" : "已断开");
        // The user info shows only while a login user exists; its key is printed, then its value
        // or nothing when null.
        if (debugger.loginUser != null) {
            String loginStatusText;
            // Labels mean logged in, logging in, server unavailable and not logged in; unknown
            // codes fall back to not logged in.
            switch (debugger.loginStatus) {
                case 2:
                    loginStatusText = "登录成功";
                    break;
                case 1:
                    loginStatusText = "登录中";
                    break;
                case 3:
                    loginStatusText = "服务端不可用";
                    break;
                case 0:
                    loginStatusText = "未登录";
                    break;
                default:
                    loginStatusText = "未登录";
            }
            sharkPushInfoText.setText(debugger.loginUser.getKey()
                    + " "
                    + (debugger.loginUser.getValue() != null ? debugger.loginUser.getValue() : "")
                    + "\nloginStatus:"
                    + loginStatusText
                    + "  recvMsg:" + NVNetworkDebugger.recvMsgCount);
            sharkPushInfoText.setVisibility(View.VISIBLE);
            closeSharkPushText.setText("断开连接");
            // Same tag rule as the tunnel toggle: true closes the push connection, false reopens
            // it.
            closeSharkPushText.setTag(true);
        } else {
            sharkPushInfoText.setVisibility(View.GONE);
            closeSharkPushText.setText("重新连接");
            closeSharkPushText.setTag(false);
        }
        // The text and children above are already set; this requests a redraw.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // onClick never calls refreshView; the display changes only when onStatusChanged is later
        // invoked.
        if (v.getId() == R.id.view_nvnetwork_dp_tv_close_tunnel) {
            // The cast relies on refreshView having set a Boolean tag, which the constructor
            // ensures.
            if ((boolean) v.getTag()) {
                debugger.closeTunnel();
            } else {
                debugger.openTunnel();
            }
        } else if (v.getId() == R.id.view_nvnetwork_dp_tv_close_sharkpush_tunnel) {
            if ((boolean) v.getTag()) {
                debugger.closeSharkPushTunnel();
            } else {
                debugger.openSharkPushTunnel();
            }
        } else if (v.getId() == R.id.view_nvnetwork_dp_iv_close) {
            // The close button notifies the dismiss listener.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } else if (v.getId() == R.id.view_nvnetwork_dp_tv_all_cip) {
            TunnelSwitcher.switchTunnel(2);
        } else if (v.getId() == R.id.view_nvnetwork_dp_tv_all_http) {
            TunnelSwitcher.switchTunnel(3);
        } else if (v.getId() == R.id.view_nvnetwork_dp_tv_default) {
            TunnelSwitcher.switchTunnel(-1);
        } else if (v.getId() == R.id.bt_advance) {
            // With a non-Activity context, such as an application context, the button does
            // nothing.
            if (getContext() instanceof Activity) {
                showAdvancePanel((Activity) getContext());
            }
        }
    }

    private void showAdvancePanel(Activity activity) {
        // Each tap adds another fragment instance with an empty tag and no container; commit runs
        // the transaction asynchronously.
        activity.getFragmentManager().beginTransaction().add(new AdvancePanelFragment(), "").commit();
    }

    @Override
    public final void onStatusChanged() {
        refreshView();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        // Stored for later use; nothing shown here reads it.
        this.layoutParams = layoutParams;
    }
}
