package com.meituan.android.cashier.common.mesh;

/**
 * The cashier's mesh service, registered with the mesh under "cashier" at the cashier's start-up.
 * No mesh call in the tree reaches one of its members.
 */
public class CashierService {
}
