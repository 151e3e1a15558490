package com.meituan.android.diskcache;

import java.io.IOException;
import java.io.InputStream;

/**
 * A disk cache of text and bytes by key, kept in a {@link Journal}: an entry is written through an
 * Editor and read through a Snapshot.
 */
public class SavedState {

    public final Journal journal;

    public SavedState(String dirPath, long maxSize) {
        this.journal = new Journal(dirPath, maxSize);
    }

    /**
     * A reader of the entry, or null when there is none.
     */
    public Snapshot get(String key) throws IOException {
        DiskCache.Snapshot snapshot = journal.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * An editor of the entry, or null when the cache's folder can't be written.
     */
    public Editor edit(String key) {
        DiskCache.Editor editor = journal.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public static final class Snapshot {
        public final DiskCache.Snapshot snapshot;

        Snapshot(DiskCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public long readLong() throws IOException {
            return snapshot.readLong();
        }

        /** The rest of the current line. */
        public String readLine() throws IOException {
            return snapshot.readUtf8LineStrict();
        }

        /** The entry from the current place on. */
        public InputStream getSource() {
            return snapshot.inputStream();
        }

        public void close() {
            try {
                snapshot.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static final class Editor {
        public final DiskCache.Editor editor;

        Editor(DiskCache.Editor editor) {
            this.editor = editor;
        }

        public void writeLong(long value) throws IOException {
            editor.writeLong(value);
        }

        public void writeString(String value) throws IOException {
            editor.writeUtf8(value);
        }

        public void write(byte[] bs, int offset, int count) throws IOException {
            editor.writeRange(bs, offset, count);
        }

        /** Pushes what was written to the edit's file. */
        public void flush() throws IOException {
            editor.abort();
        }

        /** Makes what was written the entry of the key. */
        public void commit() throws IOException {
            editor.commit();
        }

        public void close() {
            try {
                editor.close();
            } catch (IOException ignored) {
            }
        }

        /** Drops the edit and the entry of the key. */
        public void abort() throws IOException {
            editor.detach();
        }
    }
}
