/*
 * Base for row objects that carry a mutable long row id.
 */
package com.meituan.android.common.aidata.database;

public abstract class RowEntity {

  public long rowId;

  public long getRowId() {
    return this.rowId;
  }

  public void setRowId(long rowId) {
    this.rowId = rowId;
  }
}
