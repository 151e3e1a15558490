/*
 * Collects a cashier outcome, a result code, a status string and an Intent of extras, and hands it
 * to the router either as a result or as a downgrade. A builder comes from fromAdapter or
 * fromContext, which store the adapter as the RouteRequest target; callers then chain put* calls
 * and one of success, cancel or fail, and finish with dispatchResult, which wraps the fields into
 * a RouterResult, or downgrade, which packs decisionType, downgradeCause and the Intent's extras
 * into DowngradeData. Both finishing calls read the fields at call time, so everything must be set
 * first, and both do nothing while no adapter is set. Except for the plain setters, each method
 * first asks PatchProxy.isSupport whether to redirect the call and, if so, returns what
 * accessDispatch gives instead of running its body.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.remake.router.context.RouteRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class CashierResultBuilder {

    /**
     * Static, so one value is shared by all builders; it is the redirect source handed to every
     * PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each status string is written both to statusValue and into the Intent under STATUS_KEY by
     * the matching success, cancel or fail method.
     */
    public static final String SUCCESS_VALUE = "success";
    public static final String CANCEL_VALUE = "cancel";
    public static final String FAIL_VALUE = "fail";

    public static final String PROMOTION_KEY = "promotion";
    public static final String DOWNGRADE_INFO_KEY = "downgrade_info";
    public static final String CODE_KEY = "code";
    public static final String MESSAGE_KEY = "message";
    public static final String STATUS_KEY = "status";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String ERROR_MESSAGE_KEY = "errorMessage";

    /**
     * Single container for all extras: the constructor creates it, every put* writes into it,
     * downgrade reads its extras and toRouterResult passes it on; no method here replaces it.
     */
    public Intent intent;
    /**
     * Set together with the STATUS_KEY extra by the status methods; setStatusValue changes only
     * this field, so the two can then differ.
     */
    public String statusValue;
    /**
     * Stays 0 unless a status method runs, and that 0 then reaches toRouterResult.
     */
    public int resultCode;
    /**
     * decisionType and downgradeCause are read only by downgrade; dispatchResult ignores them.
     */
    public String decisionType;
    public String downgradeCause;
    public RouteRequest routerContext;

    public CashierResultBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5381727)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5381727);
        } else {
            // Created only on the non-redirected path, giving the put* methods their target.
            intent = new Intent();
        }
    }

    public CashierResultBuilder putIntExtra(String name, int value) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(value)}, this, changeQuickRedirect, 14051466)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{name, new Integer(value)}, this , changeQuickRedirect, 14051466);
        }
        // An empty or null name is skipped; the int itself is always stored, replacing any earlier
        // value under the same name.
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(name, value);
        }
        return this;
    }

    public CashierResultBuilder putParcelableExtra(String name, Parcelable value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 10029841)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{name, value}, this , changeQuickRedirect, 10029841);
        }
        // Skips an empty name or a null value, so passing null never erases a value stored earlier
        // under that key.
        if (!TextUtils.isEmpty(name) && value != null) {
            intent.putExtra(name, value);
        }
        return this;
    }

    public CashierResultBuilder putSerializableExtra(String name, Serializable value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 10845466)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{name, value}, this , changeQuickRedirect, 10845466);
        }
        // The Serializable overload of putExtra is picked by the parameter's static type, which is
        // how putPromotion stores its Promotion.
        if (!TextUtils.isEmpty(name) && value != null) {
            intent.putExtra(name, value);
        }
        return this;
    }

    public CashierResultBuilder putStringExtra(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 10380796)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{name, value}, this , changeQuickRedirect, 10380796);
        }
        // A null value is ignored, so putErrorMessage(null) or putDowngradeInfo(null) leaves the
        // Intent unchanged, while an empty string is still stored.
        if (!TextUtils.isEmpty(name) && value != null) {
            intent.putExtra(name, value);
        }
        return this;
    }

    public void dispatchResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16325430)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16325430);
        } else if (routerContext != null) {
            routerContext.handleResult(toRouterResult());
        }
    }

    public void downgrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2238232)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2238232);
            return;
        }
        if (routerContext != null) {
            // decisionType and downgradeCause go to DowngradeData.create as they are, null if
            // their setters were never called.
            DowngradeData downgradeData = DowngradeData
                    .create(decisionType, downgradeCause);
            // The extras hold whatever put* calls stored, including the STATUS_KEY string if a
            // status method ran; getExtras gives null when nothing was put.
            downgradeData.setDowngradeExtras(intent.getExtras());
            routerContext.handleDowngrade(downgradeData);
        }
    }

    public static CashierResultBuilder fromAdapter(AbstractRouterAdapter routerAdapter) {
        if (PatchProxy.isSupport(new Object[]{routerAdapter}, null, changeQuickRedirect, 6623242)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{routerAdapter}, null, changeQuickRedirect, 6623242);
        }
        return new CashierResultBuilder().setAdapter(routerAdapter);
    }

    public static CashierResultBuilder fromContext(AdapterContext adapterContext) {
        if (PatchProxy.isSupport(new Object[]{adapterContext}, null, changeQuickRedirect, 10910936)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{adapterContext}, null, changeQuickRedirect, 10910936);
        }
        // adapterContext must not be null, because getAdapter is called on it directly.
        return new CashierResultBuilder().setAdapter(adapterContext.getAdapter());
    }

    /**
     * Passing null clears the target, after which dispatchResult and downgrade do nothing.
     */
    public CashierResultBuilder setAdapter(AbstractRouterAdapter routerAdapter) {
        // The adapter is used directly as the RouteRequest that receives results and downgrades.
        routerContext = routerAdapter;
        return this;
    }

    public CashierResultBuilder setDowngradeCause(String cause) {
        downgradeCause = cause;
        return this;
    }

    public CashierResultBuilder setDecisionType(String decisionType) {
        this.decisionType = decisionType;
        return this;
    }

    /**
     * IntRange is only a lint hint; nothing at run time rejects a code outside 200-299. Example:
     * successWithCode(204) leaves resultCode 204, statusValue success and the extra
     * status=success.
     */
    public CashierResultBuilder successWithCode(
            @IntRange(from = 200, to = 299) int result) {

        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, 8699122)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{new Integer(result)}, this , changeQuickRedirect, 8699122);
        }
        // A later status call overwrites resultCode, statusValue and the STATUS_KEY extra, so the
        // last one wins.
        resultCode = result;
        statusValue = SUCCESS_VALUE;
        putStringExtra(STATUS_KEY, SUCCESS_VALUE);
        return this;
    }

    public CashierResultBuilder success() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16657859)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[0], this , changeQuickRedirect, 16657859);
        }
        // Default success code 200; cancel() and fail() likewise use 400 and 500.
        return successWithCode(200);
    }

    public CashierResultBuilder cancelWithCode(
            @IntRange(from = 400, to = 499) int result) {

        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, 11400136)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{new Integer(result)}, this , changeQuickRedirect, 11400136);
        }
        resultCode = result;
        statusValue = CANCEL_VALUE;
        putStringExtra(STATUS_KEY, CANCEL_VALUE);
        return this;
    }

    public CashierResultBuilder cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14475106)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[0], this , changeQuickRedirect, 14475106);
        }
        return cancelWithCode(400);
    }

    /**
     * Only a lower bound of 500 is declared, so any larger code is accepted.
     */
    public CashierResultBuilder failWithCode(
            @IntRange(from = 500) int result) {

        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, 15309818)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{new Integer(result)}, this , changeQuickRedirect, 15309818);
        }
        resultCode = result;
        statusValue = FAIL_VALUE;
        putStringExtra(STATUS_KEY, FAIL_VALUE);
        return this;
    }

    public CashierResultBuilder fail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 581783)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[0], this , changeQuickRedirect, 581783);
        }
        return failWithCode(500);
    }

    public CashierResultBuilder putDowngradeInfo(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 6417952)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{info}, this , changeQuickRedirect, 6417952);
        }
        return putStringExtra(DOWNGRADE_INFO_KEY, info);
    }

    /**
     * Leaves the STATUS_KEY extra alone: after success() then setStatusValue("fail"), the
     * RouterResult carries fail while the Intent still says success.
     */
    public CashierResultBuilder setStatusValue(String statusValue) {
        this.statusValue = statusValue;
        return this;
    }

    public CashierResultBuilder putErrorCode(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, 1630604)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{new Integer(errorCode)}, this , changeQuickRedirect, 1630604);
        }
        // Stored even when 0 or negative, since putIntExtra checks only the name.
        return putIntExtra(ERROR_CODE_KEY, errorCode);
    }

    public CashierResultBuilder putErrorMessage(String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, 1183975)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{errorMessage}, this , changeQuickRedirect, 1183975);
        }
        return putStringExtra(ERROR_MESSAGE_KEY, errorMessage);
    }

    public CashierResultBuilder putPromotion(Promotion promotion) {
        if (PatchProxy.isSupport(new Object[]{promotion}, this, changeQuickRedirect, 10628984)) {
            return (CashierResultBuilder) PatchProxy
                    .accessDispatch(new Object[]{promotion}, this , changeQuickRedirect, 10628984);
        }
        return putSerializableExtra(PROMOTION_KEY, promotion);
    }

    public RouterResult toRouterResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10817856)) {
            return (RouterResult) PatchProxy
                    .accessDispatch(new Object[0], this , changeQuickRedirect, 10817856);
        }
        // Before any status method this yields code 0 and a null status.
        return RouterResult.newResult(resultCode, statusValue, intent);
    }
}
