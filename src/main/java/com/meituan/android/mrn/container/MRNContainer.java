package com.meituan.android.mrn.container;

/**
 * A host that shows an MRN page (a fragment, an activity or a view); the error callbacks name
 * the one whose page failed.
 */
public interface MRNContainer {
}
