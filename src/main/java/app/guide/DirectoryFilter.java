/*
 * Accepts a file only when it is non-null and a directory, so it fits File.listFiles(FileFilter).
 */
package app.guide;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        StorageUtils storageUtils = StorageUtils.INSTANCE;
        return file != null && file.isDirectory();
    }
}
