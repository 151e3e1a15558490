package com.sankuai.litho.recycler;

/**
 * An item of a Litho list: the data that the list's creaters and holders are typed on.
 */
public interface DataHolderGetter<Data extends DataHolderGetter<Data>> {
}
