/*
 * Bundles every exportable setting table and a free-form string map into one object, so a full
 * export or import is a single JSON conversion of this class.
 */
package jp.gr.java_conf.dbit.struct;

import java.lang.reflect.Type;
import java.util.Map;

import jp.gr.java_conf.dbit.writer.SettingOutput;

import com.google.gson.reflect.TypeToken;

//データのエクスポートに使用するオブジェクト
public class ExportStruct {
    /**
     * アプリのバージョン情報
     */
    public String version;

    /**
     * 設定ファイルの名前
     */
    public String name;

    /**
     * 予約リスト
     */
    public ReserveInfoManager reserveList;

    /**
     * 予約検索リスト
     */
    public SearchParamManager searchList;

    /**
     * 番組表の色テーブル
     */
    public ProgramColorInfoManager programColor;

    /**
     * 目盛りのテーブル
     */
    public ScaleTableManager scaleList;

    /**
     * 局の順番
     */
    public StationOrderManager stationOrder;

    /**
     * 出力設定
     */
    public SettingOutput settingOutput;

    /**
     * そのほかの設定
     */
    public Map<String, String> setting;

    /**
     * Gson needs this Type to parse JSON back into an ExportStruct; it is built once when the
     * class loads.
     */
    public static Type type = new TypeToken<ExportStruct>(){}.getType();
}
