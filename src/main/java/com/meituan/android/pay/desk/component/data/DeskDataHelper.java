package com.meituan.android.pay.desk.component.data;

import android.content.Context;

import com.meituan.android.pay.process.ntv.pay.PayProcess;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.payment.data.PaymentDesk;
import com.meituan.android.pay.common.payment.data.SerializablePayData;
import com.meituan.android.pay.common.selectdialog.SelectDialogData;
import com.meituan.android.pay.desk.component.bean.precomponent.AdjustCreditGuide;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CombineDetailItem;
import com.meituan.android.pay.desk.component.bean.standardcomponent.HelloPayTransInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Reads a desk page's data; each answers null when the data or its desk is missing.
 */
public final class DeskDataHelper {

    private DeskDataHelper() {
    }

    private static PaymentDesk desk(DeskData data) {
        return data == null ? null : data.getDesk();
    }

    /** Whether the screen runs a desk's pay process, whose pages take the answers of its steps. */
    public static boolean isDeskEnabled(Context context) {
        return context instanceof PayProcess.ProcessHost && ((PayProcess.ProcessHost) context).getPayProcess() != null;
    }

    /**
     * Whether a step's page goes over the screen's page (the desk's, kept under it) rather than in
     * its place: when the screen runs a desk's pay process.
     */
    public static boolean shouldAddFragment(Context context) {
        return isDeskEnabled(context);
    }

    /** The tip under the password. */
    public static String getTip(Context context, DeskData data) {
        PaymentDesk desk = desk(data);
        return desk == null ? null : desk.getTip();
    }

    /** The text tip of the desk's page. */
    public static String getPageTip(Context context, DeskData data) {
        PaymentDesk desk = desk(data);
        return desk == null ? null : desk.getPageTip();
    }

    /** The desk's pay type. */
    public static String getPayType(DeskData data) {
        PaymentDesk desk = desk(data);
        return desk == null ? null : desk.getPayType();
    }

    /** The desk's page title. */
    public static String getPageTitle(DeskData data) {
        PaymentDesk desk = desk(data);
        return desk == null ? null : desk.getPageTitle();
    }

    /** The desk's price. */
    public static Price getPrice(DeskData data) {
        PaymentDesk desk = desk(data);
        return desk == null ? null : desk.getPrice();
    }

    /** The guide raising the password-free credit, when the pay data is a desk that has one. */
    public static AdjustCreditGuide getAdjustCreditGuide(SerializablePayData payData) {
        return payData instanceof PaymentDesk ? ((PaymentDesk) payData).getAdjustCreditGuide() : null;
    }

    /** The parts of a combined payment, when the pay data is a desk that has them. */
    public static List<CombineDetailItem> getCombineDetailList(SerializablePayData payData) {
        return payData instanceof PaymentDesk ? ((PaymentDesk) payData).getCombineDetailList() : null;
    }

    /** The ID card asked with the password. */
    public static HashMap<String, String> getIdCardInfo(PaymentDesk desk) {
        return desk == null ? null : desk.getIdCardInfo();
    }

    /** The WZ card asked with the password. */
    public static HashMap<String, String> getWzCardInfo(PaymentDesk desk) {
        return desk == null ? null : desk.getWzCardInfo();
    }

    /** The data the added verify page is given. */
    public static String getAdditionVerifyInfo(DeskData data) {
        PaymentDesk desk = desk(data);
        return desk == null ? null : desk.getAdditionVerifyInfo();
    }

    /** The payment paid in installments, when the pay data is a desk that has one. */
    public static HelloPayTransInfo getHelloPayTransInfo(SerializablePayData payData) {
        return payData instanceof PaymentDesk ? ((PaymentDesk) payData).getHelloPayTransInfo() : null;
    }

    /** The payments the desk's payment row opens in its list dialog. */
    public static SelectDialogData getSelectDialogData(PaymentDesk desk) {
        return desk == null ? null : desk.getWalletPaymentListPage();
    }

    /** Whether the order is over the payment's limit (state 4). */
    public static boolean isExceed(LabeledPaymentData payment) {
        return payment != null && payment.getStatus() == 4;
    }
}
