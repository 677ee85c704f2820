/*
 * Holds the action settings of one reservation: reserve mode, priority, volume handling, recording
 * and timefree download options, and an optional output setting. The reserve_mode string drives
 * four predicates that classify a reservation. A new object starts in "ignore" mode, which none of
 * them match. equals, hashCode and copy cover the same eight fields, so equal objects hash alike
 * and a copy compares equal to its source.
 */
package jp.gr.java_conf.dbit.struct;

import jp.gr.java_conf.dbit.writer.SettingOutput;

import kotlin.jvm.internal.Intrinsics;

public final class ActionParam {
    public int music_volume;
    public boolean synchronousRecording;
    public boolean change_volume;
    private String liveDLTimefreeRegistType;
    private boolean tfdl_start_download;
    public String reserve_mode;
    public int priority;
    private SettingOutput settingOutput;

    public final boolean isDownloadReserve() {
        return Intrinsics.areEqual(this.reserve_mode, "livedl_timefree");
    }

    public final boolean isDownloadTimer() {
        return Intrinsics.areEqual(this.reserve_mode, "search_timefree");
    }

    /**
     * True for "reserve" and "search_timefree", so a search_timefree reservation counts both as a
     * download timer and as a system reservation.
     */
    public final boolean isSystem() {
        return Intrinsics.areEqual(this.reserve_mode, "reserve") || Intrinsics.areEqual(this.reserve_mode, "search_timefree");
    }

    /**
     * True for "tfdl" and "livedl_timefree", so livedl_timefree is both a download reservation and
     * a timefree one.
     */
    public final boolean isTimefree() {
        String str = this.reserve_mode;
        if (!Intrinsics.areEqual(str, "tfdl")) {
            return Intrinsics.areEqual(str, "livedl_timefree");
        }
        return true;
    }

    public ActionParam() {
        this.reserve_mode = "ignore";
        // Defaults are priority 3, regist type "with" and music_volume -1; the boolean flags stay
        // false and settingOutput stays null.
        this.priority = 3;
        this.liveDLTimefreeRegistType = "with";
        this.music_volume = -1;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ActionParam)) return false;
        ActionParam o = (ActionParam) other;
        return this.priority == o.priority && this.change_volume == o.change_volume && this.music_volume == o.music_volume
                && this.synchronousRecording == o.synchronousRecording && this.tfdl_start_download == o.tfdl_start_download
                && Intrinsics.areEqual(this.reserve_mode, o.reserve_mode)
                && Intrinsics.areEqual(this.liveDLTimefreeRegistType, o.liveDLTimefreeRegistType)
                && Intrinsics.areEqual(this.settingOutput, o.settingOutput);
    }

    public int hashCode() {
        int modeHash = (this.priority + (this.reserve_mode.hashCode() * 31)) * 31;
        // Each field is folded in with the multiply-by-31 pattern, and booleans add 1231 for true
        // and 1237 for false, as Boolean.hashCode does. For priority 3 and a reserve_mode hash h,
        // modeHash is (3 + h*31)*31 before the flags are added.
        int flagsHash = (((((((modeHash + (this.change_volume ? 1231 : 1237)) * 31) + this.music_volume) * 31) + (this.synchronousRecording ? 1231 : 1237)) * 31) + (this.tfdl_start_download ? 1231 : 1237)) * 31;
        String data = this.liveDLTimefreeRegistType;
        int typeHash = (flagsHash + data.hashCode()) * 31;
        SettingOutput output = this.settingOutput;
        // A null settingOutput adds 0, which matches equals treating two nulls as equal.
        return typeHash + (output != null ? output.hashCode() : 0);
    }

    public final ActionParam copy() {
        ActionParam new_obj = new ActionParam();
        new_obj.reserve_mode = reserve_mode;
        new_obj.priority = priority;
        new_obj.change_volume = change_volume;
        new_obj.music_volume = music_volume;
        new_obj.synchronousRecording = synchronousRecording;
        new_obj.tfdl_start_download = tfdl_start_download;
        new_obj.liveDLTimefreeRegistType = liveDLTimefreeRegistType;
        var so = settingOutput;
        // settingOutput goes through its own copy method, so the copy can be changed without
        // touching the source; strings are shared because they are immutable.
        new_obj.settingOutput = (so == null) ? null : so.copy();
        return new_obj;
    }

    public final String getLiveDLTimefreeRegistType() {
        return liveDLTimefreeRegistType;
    }

    public final void setLiveDLTimefreeRegistType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        liveDLTimefreeRegistType = str;
    }

    public final SettingOutput getSettingOutput() {
        return settingOutput;
    }

    public final void setSettingOutput(SettingOutput settingOutput) {
        this.settingOutput = settingOutput;
    }

    public final boolean getTfdl_start_download() {
        return tfdl_start_download;
    }

    public final void setTfdl_start_download(boolean z) {
        tfdl_start_download = z;
    }
}
