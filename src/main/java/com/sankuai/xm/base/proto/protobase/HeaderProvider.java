/*
 * Lets an implementing type hand out its header, of type T.
 */
package com.sankuai.xm.base.proto.protobase;

public interface HeaderProvider<T> {

    T getHeader();
}
