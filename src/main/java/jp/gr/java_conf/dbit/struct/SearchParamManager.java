/*
 * Holds the stored SearchParam list for search_params.json on top of StructManagerBase, with a
 * version number and type tokens for the manager and entry types. The Companion and saveAll come
 * from SearchParamStoreKt.
 */
package jp.gr.java_conf.dbit.struct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class SearchParamManager extends StructManagerBase<SearchParam> {
   private int version = 1;
   public static transient SearchParamManager managerObject;
   private static final String name = "search_params.json";
   public static final SearchParamStoreKt Companion = new SearchParamStoreKt();
   static final Type typeManager = new TypeToken<SearchParamManager>() {}.getType();
   static final Type typeStruct = new TypeToken<SearchParam>() {}.getType();

   private SearchParamManager() {
      super("search_params.json");
   }

   SearchParamManager(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }

   public final int getVersion() {
      return this.version;
   }

   /**
    * A null list becomes a new empty one, and a different list is copied, so later edits to the
    * caller's list do not reach the stored one. Passing the stored list itself keeps it. Each path
    * then saves all entries.
    */
   public final void putList(List<SearchParam> list) {
      if (list == null) {
         listObject = new ArrayList<>();
      } else if (listObject != list) {
         listObject = new ArrayList<>(list);
      }

      SearchParamStoreKt.saveAll();
   }

   /**
    * Empties the list in place without saving; a null list is left null.
    */
   public final void reset() {
      List<SearchParam> list = this.listObject;
      if (list != null) {
         list.clear();
      }
   }

   public final void setVersion(int version) {
      this.version = version;
   }
}
