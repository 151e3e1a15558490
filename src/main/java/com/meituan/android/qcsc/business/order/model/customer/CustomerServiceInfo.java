package com.meituan.android.qcsc.business.order.model.customer;

import java.io.Serializable;

/**
 * The customer-service contact the server returns for an order (ICustomerService.contact); no
 * screen reads its fields yet.
 */
public class CustomerServiceInfo implements Serializable {
}
