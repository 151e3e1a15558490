/*
 * Supplies a file's contents as an InputSource, opening a fresh FileInputStream on each openStream
 * call.
 */
package com.meituan.dio;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileSource implements InputSource {

    public static ChangeQuickRedirect changeQuickRedirect;

    public File file;

    /**
     * Stores the file unchecked, so a missing or null file fails only when openStream is called.
     */
    public FileSource(File f) {
        if (PatchProxy.isSupport(new Object[]{f}, this, changeQuickRedirect, 8103361)) {
            PatchProxy.accessDispatch(new Object[]{f}, this, changeQuickRedirect, 8103361);
            return;
        }
        file = f;
    }

    /**
     * A null file is reported as FileNotFoundException; each call opens a new stream that the
     * caller must close.
     */
    @Override
    public FileInputStream openStream() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14198469)) {
            return (FileInputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14198469);
        }
        if (file == null) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }

    /**
     * @return 数据源文件
     */
    public File getFile() {
        return file;
    }

}
