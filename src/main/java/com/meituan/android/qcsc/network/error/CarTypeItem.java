package com.meituan.android.qcsc.network.error;

import java.io.Serializable;

/**
 * A car type that the server adds to a submitted order; the preview opens with the added ones.
 */
public class CarTypeItem implements Serializable {
}
