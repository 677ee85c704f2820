/*
 * Describes where a structure comes from: an optional file, a label, a group and optional extra
 * text. Both constructors turn a null category into "internal", so group is never null and
 * isInternal is true for uncategorized sources.
 */
package jp.gr.java_conf.dbit.struct;

import java.io.File;

public final class StructSource {
    public final File file;
    public final String label;
    public String cachedPath;
    public final String group;
    public final String extra;

    public StructSource(File file, String category, String label) {
        this.file = file;
        this.label = label;
        this.cachedPath = null;
        this.group = category != null ? category : "internal";
        this.extra = null;
    }

    /**
     * The file's absolute path comes first, then cachedPath, then the group name.
     */
    public String getPath() {
        if (file != null) return file.getAbsolutePath();
        if (cachedPath != null) return cachedPath;
        if (group != null) return group;
        return "internal";
    }

    public String getGroup() {
        return group != null ? group : "internal";
    }

    public boolean isInternal() {
        return group.equals("internal");
    }

    public StructSource(String category, File file, String label, String extra) {
        this.file = file;
        this.label = label;
        this.cachedPath = null;
        this.group = category != null ? category : "internal";
        this.extra = extra;
    }
}
