/*
 * Records one routing attempt for diagnosing failures: the origin activity and URI, the requested
 * and final targets, the result, reason, error code and downgrade. recordError accumulates
 * reasons, and toString prints the set fields on separate lines. writeToParcel and the Parcel
 * constructor carry the event across a Parcel and must use the same field order.
 */
package com.sankuai.meituan.router.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * MTRouter：路由事件信息，用于分析路由失败原因
 */
public class LogEvent implements Parcelable {
    /** 路由结果 */
    public static final int ROUTE_RESULT_SUCCESS = 1;
    /**
     * A new event has routeResult 0, which reads as failure until it is set.
     */
    public static final int ROUTE_RESULT_FAILURE = 0;

    /** 降级模式 */
    public static final int DOWNGRADE_NONE = 0; // 未降级
    public static final int DOWNGRADE_LOCAL = 1; // 降级到本地
    public static final int DOWNGRADE_WEB = 2; // 降级到Web页面
    public static final int DOWNGRADE_NATIVE = 3; // 降级到Native页面
    public static final int DOWNGRADE_FALLBACK = 4; // 降级到FallbackActivity

    /** 用户直接使用的源Activity、URI等 */
    public String originActivity;

    public String originUri;

    /** 目标源Activity、URI */
    public String targetSrcActivity;
    public String targetSrcUri;

    public String targetFinalActivity;
    public String targetFinalUri;

    public int routeResult;

    public String routeReason;

    public int errorCode;

    public String downgrade;

    /**
     * errorCode is overwritten on each call, while reasons are appended with ";". Recording "a"
     * then "b" gives "a;b"; an empty reason still updates the code.
     */
    public void recordError(int errorCode, String reason) {
        this.errorCode = errorCode;
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        if (TextUtils.isEmpty(routeReason)) {
            routeReason = reason;
        } else {
            routeReason = routeReason + ";" + reason;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only the first field has no leading separator, so when originActivity is empty the
        // output starts with ";\n".
        if (!TextUtils.isEmpty(originActivity)) {
            sb.append("originActivity:").append(originActivity);
        }
        if (!TextUtils.isEmpty(originUri)) {
            sb.append(";\noriginUri:").append(originUri);
        }
        if (!TextUtils.isEmpty(targetSrcActivity)) {
            sb.append(";\ntargetSrcActivity:").append(targetSrcActivity);
        }
        if (!TextUtils.isEmpty(targetSrcUri)) {
            sb.append(";\ntargetSrcUri:").append(targetSrcUri);
        }
        if (!TextUtils.isEmpty(targetFinalActivity)) {
            sb.append(";\ntargetFinalActivity:").append(targetFinalActivity);
        }
        if (!TextUtils.isEmpty(targetFinalUri)) {
            sb.append(";\ntargetFinalUri:").append(targetFinalUri);
        }
        // routeResult, errorCode and downgrade are always printed; downgrade appears as "null"
        // when unset.
        sb.append(";\nrouteResult:").append(routeResult);
        if (!TextUtils.isEmpty(routeReason)) {
            sb.append(";\nrouteReason:").append(routeReason);
        }
        sb.append(";\nerrorCode:").append(errorCode);
        sb.append(";\ndowngrade:").append(downgrade);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor. The two ints sit seventh
        // and ninth.
        dest.writeString(originActivity);
        dest.writeString(originUri);
        dest.writeString(targetSrcActivity);
        dest.writeString(targetSrcUri);
        dest.writeString(targetFinalActivity);
        dest.writeString(targetFinalUri);
        dest.writeInt(routeResult);
        dest.writeString(routeReason);
        dest.writeInt(errorCode);
        dest.writeString(downgrade);
    }

    /**
     * Parcelable unmarshalling uses this creator, which delegates to the Parcel constructor.
     */
    public static final Creator<LogEvent> CREATOR = new Creator<LogEvent>() {
        @Override
        public LogEvent createFromParcel(Parcel source) {
            return new LogEvent(source);
        }

        @Override
        public LogEvent[] newArray(int i) {
            return new LogEvent[i];
        }
    };

    /**
     * Values are read in write order; any mismatch would shift every later field.
     */
    public LogEvent(Parcel in) {
        originActivity = in.readString();
        originUri = in.readString();
        targetSrcActivity = in.readString();
        targetSrcUri = in.readString();
        targetFinalActivity = in.readString();
        targetFinalUri = in.readString();
        routeResult = in.readInt();
        routeReason = in.readString();
        errorCode = in.readInt();
        downgrade = in.readString();
    }

    /**
     * Leaves the strings null and the ints 0.
     */
    public LogEvent() {}
}
