/*
 * Starts a UPSEPay payment after checking the pay token and the device environment. An empty token
 * or a non-empty environment code gives a user message, a status and a gateway code. In that case
 * an error dialog is shown, the failure goes to PayErrorReporter, an analytics event and
 * CatAnalyser, and pay returns without starting payment. Otherwise UPPayHandle.startPay runs with
 * the token.
 */
package com.meituan.android.finthirdpayadapter.payer;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.finthirdpayadapter.PayBizConstants;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.common.dialog.builder.ActivityDialogBuilder;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paybase.utils.CacheDirs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 银联闪电付支付
 */
public class UPSEPayer implements Payer{

	public static final String SUCCESS_CODE = "00";
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void pay (Activity activity, final String paytoken, String mrn_biz) {
		if (PatchProxy.isSupport(new Object[]{activity, paytoken, mrn_biz}, this, changeQuickRedirect, 16612130)) {
			PatchProxy.accessDispatch(new Object[]{activity, paytoken, mrn_biz}, this, changeQuickRedirect, 16612130);
			return;
		}
		// 检查闪付环境，返回错误码，为空表示正常
		String warnInfo = UPPayHandle.checkEnvironment();
		String status = "normal";
		String gateWay = "10001";
		// The empty token is checked first, so it wins over any environment code, and the gateway
		// code stays "10001".
		if (TextUtils.isEmpty(paytoken)) {
			warnInfo = "网络链接失败，请重试！";
			status = SUCCESS_CODE;
			gateWay = "10001";
		} else if (!TextUtils.isEmpty(warnInfo)) {
			gateWay = warnInfo;
			// The raw code becomes both the gateway and the status code. For example "02" gives
			// status "02" with the no-card message, while an unknown code such as "99" gives
			// status "99" with the generic network message.
			switch (warnInfo) {
				case "01":
					// 根据不同的错误码输出不同的错误信息
					warnInfo = "暂不支持该支付方式，建议更换支付方式";
					status = "01";
					break;
				case "02":
					warnInfo = "无可用闪付卡，建议先在手机中添加闪付卡或更换支付方式";
					status = "02";
					break;
				case "03":
					warnInfo = "请确认关联启动权限为打开状态：设置-" + " 应用管理 - 银联可信服务安全组件" + " - 权限 - 设置单项权限 - 关联启动";
					status = "03";
					break;
				default:
					status = warnInfo;
					warnInfo = "网络链接失败，请重试！";
					break;
			}
		} else {
			// Reached when checkEnvironment returned null or empty; setting "" makes the check
			// below skip the error path.
			warnInfo = "";
		}
		if (!TextUtils.isEmpty(warnInfo)) {
			new ActivityDialogBuilder(activity).setTitle("错误提示").setMessage(warnInfo)
					.setButton("知道了", DismissButtonListener.getInstance()).build().show();
			com.meituan.android.finthirdpayadapter.utils.PayErrorReporter.report(activity, "upsepay", gateWay, warnInfo);
			Map<String, Object> hashMap = new HashMap<>();
			hashMap.put("upsepay", "payStatus");
			//接入方
			hashMap.put("sepayName", UPPayHandle.getSepayName());
			//支付方
			hashMap.put("sepayType", UPPayHandle.getSepayType());
			hashMap.put("status", status);
			hashMap.put("msg", warnInfo);
			hashMap.put("errorCode", gateWay);
			CacheDirs.logEvent("c_PJmoK", "b_pay_ut4szj4a_mv", "银联发生异常", hashMap);
			//对接闪电付 监控
			CatAnalyser.report(PayBizConstants.UPSEPAY_DISPATCH_TAG, PayBizConstants.UPSEPAY_DISPATCH_CODE);
			return;
		}
		UPPayHandle.startPay(activity, null, null, paytoken, SUCCESS_CODE);
	}
}
