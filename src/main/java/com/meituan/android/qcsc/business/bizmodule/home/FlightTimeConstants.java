package com.meituan.android.qcsc.business.bizmodule.home;

public interface FlightTimeConstants {

    int DEFAULT_MINUTES = 20;//默认20分钟
    int DELAY_MILLIS = 2000;

    int TYPE_ONE = 1;//只选择飞机出发时间组件
    int TYPE_TWO = 2;//飞机出发时间弹窗 -- 缺省
    int TYPE_THREE = 3;//飞机达到城市弹窗
    int TYPE_FOUR = 4;//飞机出发时间弹窗
}
