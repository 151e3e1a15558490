/*
 * Callback interface reporting, by int index, that an entry was removed or selected.
 */
package com.meituan.msc.config;

public interface IndexListener {
    void onIndexRemoved(int i);

    void onIndexSelected(int i);
}
