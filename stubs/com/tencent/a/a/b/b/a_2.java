// Stands in for the pay request of the QQ wallet SDK (shrunk name), as the cashier's QQPayer fills it.
package com.tencent.a.a.b.b;

import android.text.TextUtils;

/**
 * The fields QQPayer sets: app id (a), serial number (e), callback scheme (f), public account and
 * its hint (g, h), token id (i), nonce (j), time stamp (k), bargainor id (l), sign type (m), sign (n).
 */
public class a_2 {

    public String a;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public long k;
    public String l;
    public String m;
    public String n;

    /**
     * The request's check before it is sent: the ids, nonce and signature must be set.
     */
    public boolean c() {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(i) && !TextUtils.isEmpty(j)
                && !TextUtils.isEmpty(l) && !TextUtils.isEmpty(m) && !TextUtils.isEmpty(n);
    }
}
