// Stands in for the response handler of the QQ wallet SDK (shrunk name).
package com.tencent.a.a.a;

public interface b_2 {

    void a(com.tencent.a.a.b.a.b_2 response);
}
