/*
 * Table name constants. SensorTable passes sensorTable to its DbTable base.
 */
package com.meituan.android.common.aidata.database;

public interface DatabaseContract {

  interface TableNames {

    String baseTable = "BaseTable";
    String gestureTable = "GestureTable";
    String sensorTable = "SensorTable";
  }
}
