// Stands in for the payment response of the QQ wallet SDK (shrunk name): its result code and message.
package com.tencent.a.a.b.a;

public class b_2 {

    public int c;
    public String d;
}
