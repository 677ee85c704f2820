/*
 * Immutable holder that pairs a menu command with the resource ids of its title text and icon.
 */
package jp.gr.java_conf.dbit.common;

public final class DialogMenuItem {
    public final DialogMenuBase.CmdType type;
    public final int titleRes;
    public final int iconRes;

    public DialogMenuItem(DialogMenuBase.CmdType type, int titleRes, int iconRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
