/*
 * Describes one named size preset: a column width and an hour height in dp, plus text sizes and
 * bold flags for the minute, title and artist text. It is serialized with the shared Gson client,
 * and the type token built in the static block is what fromJson needs. Key creation, the stored
 * list and saving are all delegated to ScaleTableManager. compare gives presets a total order,
 * field by field.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import app.ui2.AppSettings;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.List;

public class ScaleTable extends AdapterItemBase implements Comparator<ScaleTable> {
   public int columnWidthDp = 110;
   public int hourHeightDp = 120;
   public int minuteSize = 10;
   public boolean minuteBold = false;
   public int titleSize = 12;
   public boolean titleBold = true;
   public int artistSize = 11;
   public boolean artistBold = false;
   public String name = "新規サイズ";
   public static Type typeSruct;

   /**
    * Uses the field defaults and keyIndex -1; only the full constructor asks ScaleTableManager for
    * a new key.
    */
   public ScaleTable() {
      this.keyIndex = -1;
   }

   public ScaleTable(String name, int columnWidthDp, int hourHeightDp, int minuteSize, int titleSize, int artistSize) {
      this.columnWidthDp = columnWidthDp;
      this.hourHeightDp = hourHeightDp;
      this.minuteSize = minuteSize;
      this.minuteBold = false;
      this.titleSize = titleSize;
      this.titleBold = true;
      this.artistSize = artistSize;
      this.artistBold = false;
      this.name = name;
      this.keyIndex = createKeyIndex();
   }

   public static int createKeyIndex() {
      return ScaleTableManager.createKeyIndex();
   }

   public static ScaleTable fromJson(String json) {
      return (ScaleTable)AppSettings.getDefaultClient().fromJson(json, typeSruct);
   }

   public static List<ScaleTable> getList() {
      return ScaleTableManager.getList();
   }

   public static void save() {
      ScaleTableManager.save();
   }

   public String toJson() {
      return AppSettings.getDefaultClient().toJson(this);
   }

   /**
    * Compares the sizes in a fixed order and then the bold flags, where bold sorts after plain.
    * Example: widths 110 and 120 give -10 whatever the other fields are, and equal presets give 0.
    */
   @Override
   public int compare(ScaleTable table, ScaleTable other) {
      if (table.columnWidthDp != other.columnWidthDp) {
         return table.columnWidthDp - other.columnWidthDp;
      } else if (table.hourHeightDp != other.hourHeightDp) {
         return table.hourHeightDp - other.hourHeightDp;
      } else if (table.minuteSize != other.minuteSize) {
         return table.minuteSize - other.minuteSize;
      } else if (table.titleSize != other.titleSize) {
         return table.titleSize - other.titleSize;
      } else if (table.artistSize != other.artistSize) {
         return table.artistSize - other.artistSize;
      } else if (table.minuteBold != other.minuteBold) {
         return table.minuteBold ? 1 : -1;
      } else if (table.titleBold != other.titleBold) {
         return table.titleBold ? 1 : -1;
      } else {
         return table.artistBold != other.artistBold ? (table.artistBold ? 1 : -1) : 0;
      }
   }

   static {
      // This must run before fromJson is used, which is why it sits in the static initializer.
      typeSruct = (new TypeToken<ScaleTable>() {
      }).getType();
   }
}
