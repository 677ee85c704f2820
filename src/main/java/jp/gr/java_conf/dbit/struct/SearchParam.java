/*
 * Describes one saved program search: keywords and excluded words, which fields to search, day of
 * week, stations, color, an ActionParam and the live-download timefree settings. Keyword and
 * NotWord are parsed into lists of word groups and cached in transient fields. updateCache refills
 * both of those lists, and toString refreshes the keyword list. The space-separated Station string
 * is split once and cached until stationUpdate clears it. equals compares only keyIndex, compare
 * checks the search settings field by field, and hashCode mixes keyIndex with every field declared
 * here except the transient caches.
 */
package jp.gr.java_conf.dbit.struct;

import kotlin.jvm.internal.Intrinsics;
import util.NumberUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchParam extends AdapterItemBase {
   public static final SearchParamCompanion Companion = new SearchParamCompanion();
   public String Keyword = "";
   public String NotWord = "";
   public boolean SearchTitle = true;
   public boolean SearchPfm;
   public boolean SearchExplan;
   public int DayOfWeek;
   public String Station = "";
   public int enable;
   public boolean colorUse = true;
   public int colorId = -1;
   private ActionParam actionParam = new ActionParam();
   /**
    * isDownloadFuture and isDownloadPast test this value for exactly "future" or "past".
    */
   private String liveDLTimefreeSearchType = "future";
   private int liveDLTimefreeReserveKeyIndex = -1;
   private String liveDLTimefreeConcatType = "none";
   /**
    * Transient, so default Gson or Java serialization skips them. Each holds the parsed form of
    * Keyword or NotWord: one inner list per space-separated word, holding its '&'-separated parts.
    */
   private transient List<? extends List<String>> keywordlist = new ArrayList<>();
   private transient List<? extends List<String>> notwordlist = new ArrayList<>();
   /**
    * Null until getStationList first splits Station; stationUpdate sets it back to null so the
    * next call splits again.
    */
   private transient List<String> internalStationList;

   // Splits the input at every match of the regex and drops trailing empty parts
   private static String[] splitWords(CharSequence input, String regex) {
      // The pattern is compiled on every call.
      Matcher matcher = Pattern.compile(regex).matcher(input);
      List<String> parts = new ArrayList<>();
      // With no match the whole input is the single part, so "" yields one empty part that the
      // trailing trim removes, giving an empty array.
      if (!matcher.find()) {
         parts.add(input.toString());
      } else {
         // For "a  b " split on " ", the parts are "a", "", "b", "" and only the trailing "" is
         // dropped. Inner empty parts stay, which is why callers skip empty words.
         int start = 0;
         do {
            parts.add(input.subSequence(start, matcher.start()).toString());
            start = matcher.end();
         } while (matcher.find());
         parts.add(input.subSequence(start, input.length()).toString());
      }
      int size = parts.size();
      while (size > 0 && parts.get(size - 1).length() == 0) {
         size--;
      }
      return parts.subList(0, size).toArray(new String[0]);
   }

   // Space separates OR groups, '&' separates the words inside a group
   private final List<List<String>> keyword_to_list(String keyword) {
      // "A&B  c" gives [[a, b], [c]]: the empty word from the double space and empty parts such as
      // those from "&&" are skipped, so a group with no words is never added. Null or empty input
      // gives an empty list.
      List<List<String>> list = new ArrayList<>();
      if (keyword != null && keyword.length() != 0) {
         for (String word : splitWords(keyword, " ")) {
            if (word.length() != 0) {
               List<String> andList = new ArrayList<>();
               for (String part : splitWords(word, "&")) {
                  if (part.length() != 0) {
                     andList.add(normalize(part));
                  }
               }

               if (andList.size() > 0) {
                  list.add(andList);
               }
            }
         }
      }

      return list;
   }

   /**
    * NFKC folds compatibility forms, such as full-width Latin letters, into their standard forms.
    * Lowercasing then uses the device's default locale, so "ABC" ends as "abc".
    */
   private final String normalize(String text) {
      String normalized = Normalizer.normalize(text, Normalizer.Form.NFKC);
      Locale locale = Locale.getDefault();
      return normalized.toLowerCase(locale);
   }

   /**
    * A null Station is replaced by "" before splitting. "" splits to an empty list, which
    * stationExist treats as matching every tag.
    */
   public final List<String> getStationList() {
      if (this.Station == null) {
         this.Station = "";
      }

      List<String> stationList = this.internalStationList;
      if (stationList == null) {
         String[] parts = splitWords(this.Station, " ");
         // Arrays.asList gives a fixed-size list backed by the copied array, so stations cannot be
         // added or removed through it.
         stationList = Arrays.asList(Arrays.copyOf(parts, parts.length));
         this.internalStationList = stationList;
      }

      return stationList;
   }

   @Override
   public int hashCode() {
      // Each boolean adds 1231 or 1237, as Boolean.hashCode does, and each step multiplies by 31
      // before the next field goes in. The transient caches take no part.
      int hash = NumberUtils.hashCombine(NumberUtils.hashCombine(this.keyIndex * 31, 31, this.Keyword), 31, this.NotWord)
            + (this.SearchTitle ? 1231 : 1237);
      hash = hash * 31 + (this.SearchPfm ? 1231 : 1237);
      hash = hash * 31 + (this.SearchExplan ? 1231 : 1237);
      hash = NumberUtils.hashCombine((hash * 31 + this.DayOfWeek) * 31, 31, this.Station) + this.enable;
      hash = (hash * 31 + (this.colorUse ? 1231 : 1237)) * 31 + this.colorId;
      hash = NumberUtils.hashCombine(hash * 31, 31, this.liveDLTimefreeSearchType) + this.liveDLTimefreeReserveKeyIndex;
      hash = NumberUtils.hashCombine(hash * 31, 31, this.liveDLTimefreeConcatType);
      return this.actionParam.hashCode() + hash;
   }

   @Override
   public String toString() {
      // Rebuilds keywordlist from Keyword as a side effect, so printing also refreshes that cache;
      // notwordlist is left as it was.
      this.keywordlist = this.keyword_to_list(this.Keyword);
      StringBuilder builder = new StringBuilder();
      Iterator<? extends List<String>> iterator = this.keywordlist.iterator();

      while(iterator.hasNext()) {
         Iterator<String> words = iterator.next().iterator();

         while(words.hasNext()) {
            String word = words.next();
            // Every word of every group is joined with single spaces, so "A&B c" prints as "a b c"
            // and the grouping is not visible in the text.
            if (builder.length() > 0) {
               builder.append(" ");
            }

            builder.append(word.replace("&", " "));
         }
      }

      // Each "%0A" becomes a space, and the text is then cut to its first 80 characters; a
      // 100-character result keeps characters 0 to 79.
      String text = builder.toString().replace("%0A", " ");
      if (text.length() > 80) {
         text = text.substring(0, 80);
      }

      return text;
   }

   /**
    * Stops at the first differing setting; keyIndex, Station, colorUse and colorId are not
    * compared. Intrinsics.areEqual treats two nulls as equal, but obj itself must not be null.
    */
   public final boolean compare(SearchParam obj) {
      if (!Intrinsics.areEqual(obj.Keyword, this.Keyword)) {
         return false;
      } else if (!Intrinsics.areEqual(obj.NotWord, this.NotWord)) {
         return false;
      } else if (obj.SearchTitle != this.SearchTitle) {
         return false;
      } else if (obj.SearchPfm != this.SearchPfm) {
         return false;
      } else if (obj.SearchExplan != this.SearchExplan) {
         return false;
      } else if (obj.DayOfWeek != this.DayOfWeek) {
         return false;
      } else if (obj.enable != this.enable) {
         return false;
      } else if (!Intrinsics.areEqual(obj.liveDLTimefreeSearchType, this.liveDLTimefreeSearchType)) {
         return false;
      } else if (obj.liveDLTimefreeReserveKeyIndex != this.liveDLTimefreeReserveKeyIndex) {
         return false;
      } else if (!Intrinsics.areEqual(obj.liveDLTimefreeConcatType, this.liveDLTimefreeConcatType)) {
         return false;
      } else {
         return obj.actionParam.equals(this.actionParam);
      }
   }

   /**
    * Copies every declared field, sharing the strings and copying the ActionParam through its own
    * copy(). updateCache then rebuilds both word lists from the copied strings, and
    * internalStationList starts null, so the copy splits Station afresh.
    */
   public final SearchParam copy() {
      SearchParam param = new SearchParam();
      param.keyIndex = this.keyIndex;
      param.Keyword = this.Keyword;
      param.NotWord = this.NotWord;
      param.SearchTitle = this.SearchTitle;
      param.SearchPfm = this.SearchPfm;
      param.SearchExplan = this.SearchExplan;
      param.DayOfWeek = this.DayOfWeek;
      param.Station = this.Station;
      param.enable = this.enable;
      param.colorUse = this.colorUse;
      param.colorId = this.colorId;
      param.liveDLTimefreeSearchType = this.liveDLTimefreeSearchType;
      param.liveDLTimefreeReserveKeyIndex = this.liveDLTimefreeReserveKeyIndex;
      param.liveDLTimefreeConcatType = this.liveDLTimefreeConcatType;
      param.actionParam = this.actionParam.copy();
      param.updateCache();
      return param;
   }

   @Override
   public boolean equals(Object o) {
      // Two SearchParam objects are equal when their keyIndex values match, whatever their other
      // fields; any other object, or null, is unequal.
      boolean isSearchParam = o instanceof SearchParam;
      boolean result = false;
      SearchParam other;
      if (isSearchParam) {
         other = (SearchParam)o;
      } else {
         other = null;
      }

      if (other != null && this.keyIndex == other.keyIndex) {
         result = true;
      }

      return result;
   }

   public final ActionParam getActionParam() {
      return this.actionParam;
   }

   public final List<List<String>> getKeywordlist() {
      return (List)this.keywordlist;
   }

   public final String getLiveDLTimefreeConcatType() {
      return this.liveDLTimefreeConcatType;
   }

   public final int getLiveDLTimefreeReserveKeyIndex() {
      return this.liveDLTimefreeReserveKeyIndex;
   }

   public final String getLiveDLTimefreeSearchType() {
      return this.liveDLTimefreeSearchType;
   }

   public final List<List<String>> getNotwordlist() {
      return (List)this.notwordlist;
   }

   /**
    * Any liveDLTimefreeSearchType other than "future" or "past" makes both this and isDownloadPast
    * return false.
    */
   public final boolean isDownloadFuture() {
      return this.actionParam.isDownloadReserve() && Intrinsics.areEqual(this.liveDLTimefreeSearchType, "future");
   }

   public final boolean isDownloadPast() {
      return this.actionParam.isDownloadReserve() && Intrinsics.areEqual(this.liveDLTimefreeSearchType, "past");
   }

   /**
    * Tags match by exact string equality against the cached list. An empty list matches any tag,
    * including null.
    */
   public final boolean stationExist(String tag) {
      List<String> stationList = this.getStationList();
      if (stationList.isEmpty()) {
         return true;
      } else {
         Iterator<String> iterator = stationList.iterator();

         while(iterator.hasNext()) {
            String station = iterator.next();
            boolean matched;
            if (Intrinsics.areEqual(station, tag)) {
               matched = true;
            } else {
               matched = false;
            }

            if (matched) {
               return true;
            }
         }

         return false;
      }
   }

   public final void setActionParam(ActionParam actionParam) {
      // hashCode, compare, copy and the isDownload checks call methods on this object, so they
      // need it to be non-null.
      this.actionParam = actionParam;
   }

   public final void setKeywordlist(List<? extends List<String>> keywordlist) {
      this.keywordlist = keywordlist;
   }

   public final void setLiveDLTimefreeConcatType(String liveDLTimefreeConcatType) {
      this.liveDLTimefreeConcatType = liveDLTimefreeConcatType;
   }

   public final void setLiveDLTimefreeReserveKeyIndex(int liveDLTimefreeReserveKeyIndex) {
      this.liveDLTimefreeReserveKeyIndex = liveDLTimefreeReserveKeyIndex;
   }

   public final void setLiveDLTimefreeSearchType(String liveDLTimefreeSearchType) {
      this.liveDLTimefreeSearchType = liveDLTimefreeSearchType;
   }

   public final void setNotwordlist(List<? extends List<String>> notwordlist) {
      this.notwordlist = notwordlist;
   }

   /**
    * Must follow any change to Station, or getStationList keeps returning the list split from the
    * old value.
    */
   public final void stationUpdate() {
      this.internalStationList = null;
   }

   public final String toJson() {
      return SearchParamStoreKt.toJson(this);
   }

   /**
    * After Keyword or NotWord is changed directly, the parsed lists stay stale until this runs.
    */
   public final void updateCache() {
      this.keywordlist = this.keyword_to_list(this.Keyword);
      this.notwordlist = this.keyword_to_list(this.NotWord);
   }
}
