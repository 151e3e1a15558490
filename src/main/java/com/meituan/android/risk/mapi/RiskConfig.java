package com.meituan.android.risk.mapi;

import android.content.Context;

import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;

/**
 * Whether the risk signing is on for a network channel, as the remote risk configuration says.
 */
public class RiskConfig {

    public enum RiskChannel {
        MT,
        MAPI
    }

    /**
     * The same channels under the names the debug pages use.
     */
    public enum Type {
        MT,
        MAPI
    }

    public static boolean isEnabled(Context context, RiskChannel channel) {
        return RiskStrategyManager.getInstance().isRiskEnabled(context,
                channel == RiskChannel.MAPI ? com.meituan.android.risk.mtretrofit.channel.RiskChannel.MAPI
                        : com.meituan.android.risk.mtretrofit.channel.RiskChannel.MT);
    }

    public static boolean isEnabled(Context context, Type type) {
        return isEnabled(context, type == Type.MAPI ? RiskChannel.MAPI : RiskChannel.MT);
    }
}
