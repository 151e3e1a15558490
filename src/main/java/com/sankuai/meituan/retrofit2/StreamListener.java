package com.sankuai.meituan.retrofit2;

/**
 * Told how many bytes each read of an {@link ObservableInputStream} gave (-1 at the end) and when
 * it is closed.
 */
public interface StreamListener {

    void onRead(int count);

    void onClose();
}
