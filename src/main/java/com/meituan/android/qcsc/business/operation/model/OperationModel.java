package com.meituan.android.qcsc.business.operation.model;

/**
 * One operation entry as a card shows it: its number, its title and the link it opens.
 */
public class OperationModel {

    public int index;

    public String title;

    public String link;
}
