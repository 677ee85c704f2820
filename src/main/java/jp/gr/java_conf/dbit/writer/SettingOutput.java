/*
 * Holds settings for an output file and its MP4 tags, and serializes them to JSON through
 * AppSettings.defaultClient. Two per-instance flags, useOutputSetting and useMp4Setting, decide
 * whether this object's own values apply. When a flag is false, getMergedStruct, toExportJson and
 * toString(Context) replace that flag's group of fields with the values from
 * SettingStore.loadSettings(). getMergedStruct works on a copy, so merging never changes the
 * instance it is called on.
 */
package jp.gr.java_conf.dbit.writer;

import com.google.gson.reflect.TypeToken;

import app.ui2.AppSettings;

import app.guide.StorageUtils;

import android.content.Context;

import app.audio.SettingStore;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import jp.gr.java_conf.dbit.struct.StructSource;

import util.FragmentUtils;

public final class SettingOutput {
    
    private static final int current_version = 1;
    public static final transient String name = "setting_output.json";
    
    // Output filename and format
    public boolean useOutputSetting;
    /**
     * Matched against StructSource.getGroup() in toString(Context) to pick a storage volume.
     */
    public String storageUuid = "internal";
    private int version = 1;
    /**
     * A template made of %…% placeholders; getFilename puts this default back when the field is
     * empty.
     */
    public String outputFilename = output_filename_default;
    public boolean outputMp3;
    public boolean outputVideo;
    
    // MP4 tag text settings (title, artist, album)
    public boolean useMp4Setting;
    /**
     * Each tag field starts as a placeholder template; the genre default is empty.
     */
    public String tagTextTitle = default_title;
    public String tagTextArtist = default_artist;
    public String tagTextAlbum = default_album;
    
    // Additional MP4 tag fields
    public String tagTextGenre = default_genre;
    public String tagTextYear = default_year;
    public String tagTextDetail = default_comment;
    
    // Additional MP4 options
    public boolean useCoverArt;
    public boolean makeChapter;
    
    // Default output filename and MP4 tag texts
    public static final String output_filename_default = "%title%_%datetime%";
    public static final String default_title = "%file%";
    public static final String default_artist = "%artist%";
    public static final String default_album = "%album%";
    public static final String default_genre = "";
    public static final String default_year = "%year%";
    public static final String default_comment = "%detail%";
    
    /**
     * Cache of the output-related settings.
     */
    public static transient SettingOutput structObject;
    public static final SettingStore Companion = new SettingStore();
    /**
     * The anonymous TypeToken subclass captures the full type, so Gson can deserialize into
     * SettingOutput.
     */
    public static final transient Type typeSruct = new TypeToken<SettingOutput>() {}.getType();
    
    public static final SettingOutput load() {
        return SettingStore.loadSettings();
    }
    
    /**
     * Copies field by field, including version and both flags. Strings are shared, which is
     * harmless because they are immutable.
     */
    public final SettingOutput copy() {
        SettingOutput output = new SettingOutput();
        output.version = version;
        output.useOutputSetting = useOutputSetting;
        output.storageUuid = storageUuid;
        output.outputFilename = outputFilename;
        output.outputMp3 = outputMp3;
        output.outputVideo = outputVideo;
        output.useMp4Setting = useMp4Setting;
        output.tagTextTitle = tagTextTitle;
        output.tagTextArtist = tagTextArtist;
        output.tagTextAlbum = tagTextAlbum;
        output.tagTextGenre = tagTextGenre;
        output.tagTextYear = tagTextYear;
        output.tagTextDetail = tagTextDetail;
        output.useCoverArt = useCoverArt;
        output.makeChapter = makeChapter;
        return output;
    }
    
    public final int getVersion() {
        return version;
    }
    
    public final void setVersion(int version) {
        this.version = version;
    }
    
    /**
     * ファイル出力に使うStructを作成
     */
    public final SettingOutput getMergedStruct() {
        // The merge works on a copy so that this instance keeps its own values and flags.
        SettingOutput output = copy();
        // Only the four output fields are replaced; useOutputSetting stays false in the result.
        if (!output.useOutputSetting) {
            SettingOutput saved = SettingStore.loadSettings();
            output.storageUuid = saved.storageUuid;
            output.outputFilename = saved.outputFilename;
            output.outputMp3 = saved.outputMp3;
            output.outputVideo = saved.outputVideo;
        }
        // The tag group also carries useCoverArt and makeChapter. loadSettings is called once per
        // group, so when both flags are false the settings are loaded twice.
        if (!output.useMp4Setting) {
            SettingOutput saved = SettingStore.loadSettings();
            output.tagTextTitle = saved.tagTextTitle;
            output.tagTextArtist = saved.tagTextArtist;
            output.tagTextAlbum = saved.tagTextAlbum;
            output.tagTextGenre = saved.tagTextGenre;
            output.tagTextYear = saved.tagTextYear;
            output.tagTextDetail = saved.tagTextDetail;
            output.useCoverArt = saved.useCoverArt;
            output.makeChapter = saved.makeChapter;
        }
        return output;
    }
    
    /**
     * ファイル出力に使うデータをJSON形式で返す
     */
    public final String toJson() {
        // Serializes this instance exactly as it is, without merging.
        return AppSettings.defaultClient.toJson(this);
    }
    
    /**
     * ファイル出力に使うデータをエクスポート用のJSON形式で返す
     */
    public final String toExportJson() {
        // The export is merged first, so it holds the values that actually take effect rather than
        // values overridden by unset flags.
        return getMergedStruct().toJson();
    }
    
    /**
     * 保存先のパスとファイル名を返す。該当するストレージがなければ空文字列を返す
     */
    public final String toString(Context context) {
        SettingOutput output;
        // Applies the same choice as getMergedStruct, but only for the output group.
        if (!useOutputSetting) {
            output = SettingStore.loadSettings();
        } else {
            output = this;
        }
        // The first volume whose group equals storageUuid wins. For example, a path of
        // "/storage/emulated/0" with the default filename gives
        // "/storage/emulated/0/Podcasts/%title%_%datetime%".
        for (StructSource source : (List<StructSource>) StorageUtils.getStorageVolumes2(context)) {
            if (Objects.equals(source.getGroup(), output.storageUuid)) {
                String outputFilename = output.outputFilename;
                return source.getPath() + "/Podcasts/" + outputFilename;
            }
        }
        // Returned when no volume's group matches storageUuid.
        return "";
    }
    
    /**
     * ファイル名が空ならデフォルト値に戻す
     */
    public final String getFilename() {
        // An empty name is reset to the default and stored back, so this getter can change the
        // object.
        if (outputFilename.length() == 0) {
            outputFilename = output_filename_default;
        }
        return outputFilename;
    }
    
    @Override
    public int hashCode() {
        // The fields are mixed in the same order that equals compares them. Booleans contribute
        // 1231 or 1237, the same values Boolean.hashCode uses.
        return (FragmentUtils.combineHash(FragmentUtils.combineHash(FragmentUtils.combineHash(FragmentUtils.combineHash(FragmentUtils.combineHash(FragmentUtils.combineHash((((FragmentUtils.combineHash(FragmentUtils.combineHash((version * 31
                + (useOutputSetting ? 1231 : 1237)) * 31, 31, storageUuid), 31, outputFilename)
                + (outputMp3 ? 1231 : 1237)) * 31 + (outputVideo ? 1231 : 1237)) * 31 + (useMp4Setting ? 1231 : 1237))
                * 31, 31, tagTextTitle), 31, tagTextArtist), 31, tagTextAlbum), 31, tagTextGenre), 31, tagTextYear), 31,
                tagTextDetail) + (useCoverArt ? 1231 : 1237)) * 31 + (makeChapter ? 1231 : 1237);
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SettingOutput)) {
            return false;
        }
        SettingOutput o = (SettingOutput) other;
        // Compares every field, including version. The string fields use null-safe Objects.equals.
        return version == o.version && useOutputSetting == o.useOutputSetting
                && Objects.equals(storageUuid, o.storageUuid) && Objects.equals(outputFilename, o.outputFilename)
                && outputMp3 == o.outputMp3 && outputVideo == o.outputVideo && useMp4Setting == o.useMp4Setting
                && Objects.equals(tagTextTitle, o.tagTextTitle) && Objects.equals(tagTextArtist, o.tagTextArtist)
                && Objects.equals(tagTextAlbum, o.tagTextAlbum) && Objects.equals(tagTextGenre, o.tagTextGenre)
                && Objects.equals(tagTextYear, o.tagTextYear) && Objects.equals(tagTextDetail, o.tagTextDetail)
                && useCoverArt == o.useCoverArt && makeChapter == o.makeChapter;
    }
}
