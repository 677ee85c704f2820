/*
 * Holds the settings of one widget, keyed by id: its class name, a theme that starts as "app", and
 * the live station id, name, table id and image, which start empty or at -1. typeStruct is a type
 * token for this class, built once in the static block, and the Companion is a
 * WidgetInfoCompanion. Apart from the constructors, each member is a plain getter or setter with
 * no checks.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class WidgetInfo {
   public static final WidgetInfoCompanion Companion = new WidgetInfoCompanion();
   public static final Type typeStruct;
   private int id;
   private String className;
   private String theme = "app";
   private String liveStationId = "";
   private String liveStationName = "";
   private int liveStationTableId = -1;
   private String liveImage = "";

   static {
      // The anonymous TypeToken subclass captures WidgetInfo as a runtime Type that a parser can
      // use.
      Type type = new TypeToken<WidgetInfo>() {
      }.getType();
      typeStruct = type;
   }

   /**
    * className stays null with this constructor; the two-argument one sets it.
    */
   public WidgetInfo(int id) {
      this.id = id;
   }

   public WidgetInfo(int id, String name) {
      this.id = id;
      this.className = name;
   }

   public final String getClassName() {
      return this.className;
   }

   public final int getId() {
      return this.id;
   }

   public final String getLiveImage() {
      return this.liveImage;
   }

   public final String getLiveStationId() {
      return this.liveStationId;
   }

   public final String getLiveStationName() {
      return this.liveStationName;
   }

   public final int getLiveStationTableId() {
      return this.liveStationTableId;
   }

   public final String getTheme() {
      return this.theme;
   }

   public final void setClassName(String className) {
      this.className = className;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setLiveImage(String liveImage) {
      this.liveImage = liveImage;
   }

   public final void setLiveStationId(String liveStationId) {
      this.liveStationId = liveStationId;
   }

   public final void setLiveStationName(String liveStationName) {
      this.liveStationName = liveStationName;
   }

   public final void setLiveStationTableId(int liveStationTableId) {
      this.liveStationTableId = liveStationTableId;
   }

   public final void setTheme(String theme) {
      this.theme = theme;
   }
}
