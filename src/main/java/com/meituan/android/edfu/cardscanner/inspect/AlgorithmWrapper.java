/*
 * Packs the algorithm list, their configs and a shortcut flag into plain arrays for the native
 * detect call; a null list becomes an empty array.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.support.annotation.Keep;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;

import java.util.List;

/**
 * 算法的包装类，传递给native检测使用
 */
@Keep
public class AlgorithmWrapper {
    /**
     * Same order as the list given to the constructor; never null after construction.
     */
    public LocalAlgorithm[] algorithms;
    /**
     * Kept as a separate array from algorithms; the constructor does not pair or check the two by
     * index.
     */
    public AlgorithmConfig[] configs;
    /**
     * DetectTask always passes false here.
     */
    public boolean enableShortcut;

    public AlgorithmWrapper(List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, boolean shortcut) {
        if(algorithms == null){
            this.algorithms = new LocalAlgorithm[0];
        } else {
            // Copies into an array sized to the list, so later changes to the list do not reach
            // this wrapper.
            this.algorithms =  algorithms.toArray(new LocalAlgorithm[algorithms.size()]);
        }

        if(configs == null){
            this.configs = new AlgorithmConfig[0];
        } else {
            this.configs = configs.toArray(new AlgorithmConfig[configs.size()]);
        }
        this.enableShortcut = shortcut;
    }
}
