/*
 * Keeps the list of ReserveInfo entries that the base class stores under reserve_table.json,
 * together with the Gson type tokens for the manager, for one entry and for a list of entries. The
 * single instance is held in the static managerObject field. putList replaces the list and saves
 * right away, while reset clears the list in place without saving.
 */
package jp.gr.java_conf.dbit.struct;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ReserveInfoManager extends StructManagerBase<ReserveInfo> {
   private int version;
   public static transient ReserveInfoManager managerObject;
   public static final ReserveStoreKt Companion = new ReserveStoreKt();
   private static final String saveFilename = "reserve_table.json";
   static final Type typeManager = (new TypeToken<ReserveInfoManager>() {
   }).getType();
   static final transient Type typeStruct = (new TypeToken<ReserveInfo>() {
   }).getType();
   static final transient Type typeArrayStruct = (new TypeToken<List<? extends ReserveInfo>>() {
   }).getType();
   public static final int CURRENT_VERSION = 3;

   public final int getVersion() {
      return this.version;
   }

   public final void setVersion(int version) {
      this.version = version;
   }

   /**
    * Hands the save filename to the base class and starts at version 3, the same value as
    * CURRENT_VERSION.
    */
   private ReserveInfoManager() {
      super("reserve_table.json");
      this.version = 3;
   }

   public ReserveInfoManager(DefaultConstructorMarker marker) {
      this();
   }

   public final void reset() {
      this._getList().clear();
   }

   /**
    * A null argument is replaced by a new empty list; the same list object is kept as is. Saving
    * goes through the manager returned by ReserveStoreKt.getManager().
    */
   public final void putList(List<ReserveInfo> listObject) {
      if (listObject == null) {
         listObject = new ArrayList<>();
         this.listObject = listObject;
      } else if (this.listObject != listObject) {
         this.listObject = listObject;
      }

      ReserveStoreKt.getManager()._save();
   }
}
