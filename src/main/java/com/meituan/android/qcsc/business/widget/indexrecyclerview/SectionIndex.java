package com.meituan.android.qcsc.business.widget.indexrecyclerview;

import java.util.List;

/**
 * Sections of an indexed list: each section has a title and the adapter position where it starts.
 */
public class SectionIndex {

    public static class IndexSection {
        public String title;
        public int position;

        public IndexSection(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }

    public interface SectionIndexListener {
        List<IndexSection> getSectionIndexes();

        int getSectionIndex(int position);
    }
}
