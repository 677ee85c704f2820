/*
 * Holds one scheduled action and derives its timing and display text from its own fields.
 * updateNextExecuteTime walks forward from today to the first weekday in the mask whose timer time
 * is still ahead. It stores that instant in nextExecuteTime and then refreshes the attached epg
 * record through updateEpg. getNextExecuteTimeMs runs that computation lazily whenever the stored
 * value is 0. The display getters turn the weekday bitmask, the timer and the action mode into
 * labels, and getDisplayName pulls matching search conditions from SearchParamStoreKt. Instances
 * are serialized with the shared Gson client in AppSettings, and equals compares keyIndex alone.
 */
package jp.gr.java_conf.dbit.struct;

import kotlin.text.StringsKt;

import app.radio.JstDate;

import com.google.gson.reflect.TypeToken;

import app.ui2.AppSettings;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReserveInfo extends AdapterItemBase {
   public ActionParam actionParam;
   @Deprecated
   public boolean change_volume;
   @Deprecated
   private String concatDownloadType;
   @Deprecated
   private String concatSearchCondition;
   @Deprecated
   private String concatType;
   private int conflict_state;
   /**
    * Weekday bitmask where bit i selects the day whose getWeekdayIndex() is i, so 127 sets all
    * seven days; updateNextExecuteTime and getRepeatTextRaw both treat 0 like 127.
    */
   private int day_of_week;
   /**
    * Run length in seconds; time-free actions are scheduled this many seconds plus 180 after the
    * timer time.
    */
   private int duration_sec;
   private boolean enable;
   public EpgEventInfo epg;
   private boolean errorFlag;
   private int execute_state;
   private String filename;
   private String message;
   public String name;
   /**
    * Epoch milliseconds of the next run; 0 means either not yet computed or no matching day found
    * within the eight-day window.
    */
   private long nextExecuteTime;
   @Deprecated
   public int music_volume;
   @Deprecated
   public int priority;
   /**
    * Marked transient, so Gson neither writes nor reads it; when set, updateEpg takes the epg
    * start time from it instead of from nextExecuteTime.
    */
   private transient JstDate programStartTime;
   @Deprecated
   public String reserve_mode;
   private boolean repeat;
   private int searchKeyIndex;
   private String service_name;
   private String station_tag;
   @Deprecated
   public boolean synchronousRecording;
   private int timer_hour;
   private int timer_minute;
   public static final String RESERVE_MODE_RESERVE = "reserve";
   public static final String RESERVE_MODE_LISTEN = "listen";
   public static final String RESERVE_MODE_LIVEDL_TIMEFREE = "livedl_timefree";
   public static final String RESERVE_MODE_SEARCH_TIMEFREE = "search_timefree";
   public static final String RESERVE_MODE_NOTIFY = "notify";
   public static final String RESERVE_MODE_PLAYLIST = "playlist";
   public static final String RESERVE_MODE_LIVEDL = "livedl";
   public static final String RESERVE_MODE_TFDL = "tfdl";
   public static final String RESERVE_MODE_IGNORE = "ignore";
   public static final String LIVEDL_TIMEFREE_SEARCH_TYPE_PAST = "past";
   public static final String LIVEDL_TIMEFREE_SEARCH_TYPE_FUTURE = "future";
   public static final String DOWNLOAD_TYPE_NOW = "now";
   public static final String DOWNLOAD_TYPE_WITH = "with";
   public static final String DOWNLOAD_TYPE_MANUAL = "manual";
   public static final String CONCAT_TYPE_NONE = "none";
   public static final String CONCAT_TYPE_DAY = "day";
   public static final String CONCAT_TYPE_ALL = "all";
   public static final ReserveInfoUtilKt Companion = new ReserveInfoUtilKt();
   private static transient Type typeStruct = new TypeToken<ReserveInfo>() {
   }.getType();
   public static Map<String, Integer> reserveModeToColorMap;

   public static void getChange_volume$annotations() {
   }

   public final String getConcatDownloadType() {
      return this.concatDownloadType;
   }

   public final void setConcatDownloadType(String concatDownloadType) {
      this.concatDownloadType = concatDownloadType;
   }

   public static void getConcatDownloadType$annotations() {
   }

   public static void getConcatSearchCondition$annotations() {
   }

   public static void getConcatType$annotations() {
   }

   public static void getMusic_volume$annotations() {
   }

   public static void getPriority$annotations() {
   }

   public static void getReserve_mode$annotations() {
   }

   public static void getSynchronousRecording$annotations() {
   }

   public final String getConcatSearchCondition() {
      return this.concatSearchCondition;
   }

   public final void setConcatSearchCondition(String concatSearchCondition) {
      this.concatSearchCondition = concatSearchCondition;
   }

   public final String getConcatType() {
      return this.concatType;
   }

   public final void setConcatType(String concatType) {
      this.concatType = concatType;
   }

   public final int getConflict_state() {
      return this.conflict_state;
   }

   public final void setConflict_state(int conflict_state) {
      this.conflict_state = conflict_state;
   }

   public final int getDay_of_week() {
      return this.day_of_week;
   }

   public final void setDay_of_week(int day_of_week) {
      this.day_of_week = day_of_week;
   }

   public final int getDuration_sec() {
      return this.duration_sec;
   }

   public final void setDuration_sec(int duration_sec) {
      this.duration_sec = duration_sec;
   }

   public final boolean getEnable() {
      return this.enable;
   }

   public final void setEnable(boolean enable) {
      this.enable = enable;
   }

   public final boolean getErrorFlag() {
      return this.errorFlag;
   }

   public final void setErrorFlag(boolean errorFlag) {
      this.errorFlag = errorFlag;
   }

   public final int getExecute_state() {
      return this.execute_state;
   }

   public final void setExecute_state(int execute_state) {
      this.execute_state = execute_state;
   }

   public final String getFilename() {
      return this.filename;
   }

   public final void setFilename(String filename) {
      this.filename = filename;
   }

   public final String getMessage() {
      return this.message;
   }

   public final void setMessage(String message) {
      this.message = message;
   }

   public final long getNextExecuteTime() {
      return this.nextExecuteTime;
   }

   public final void setNextExecuteTime(long nextExecuteTime) {
      this.nextExecuteTime = nextExecuteTime;
   }

   public final boolean getRepeat() {
      return this.repeat;
   }

   public final void setRepeat(boolean repeat) {
      this.repeat = repeat;
   }

   public final int getSearchKeyIndex() {
      return this.searchKeyIndex;
   }

   public final void setSearchKeyIndex(int searchKeyIndex) {
      this.searchKeyIndex = searchKeyIndex;
   }

   public final String getService_name() {
      return this.service_name;
   }

   public final void setService_name(String service_name) {
      this.service_name = service_name;
   }

   public final String getStation_tag() {
      return this.station_tag;
   }

   public final void setStation_tag(String station_tag) {
      this.station_tag = station_tag;
   }

   public final int getTimer_hour() {
      return this.timer_hour;
   }

   public final void setTimer_hour(int timer_hour) {
      this.timer_hour = timer_hour;
   }

   public final int getTimer_minute() {
      return this.timer_minute;
   }

   public final void setTimer_minute(int timer_minute) {
      this.timer_minute = timer_minute;
   }

   /**
    * Defaults to an enabled one-hour entry (3600 s) at 05:00 with both key indexes at -1 and a
    * fresh ActionParam, so actionParam is non-null for every constructed instance.
    */
   public ReserveInfo() {
      this.concatDownloadType = "";
      this.concatType = "";
      this.concatSearchCondition = "";
      this.keyIndex = -1;
      this.enable = true;
      this.duration_sec = 3600;
      this.timer_hour = 5;
      this.timer_minute = 0;
      this.station_tag = "";
      this.name = "プログラム予約";
      this.searchKeyIndex = -1;
      this.actionParam = new ActionParam();
   }

   public final void updateNextExecuteTime() {
      // Reset first so that a search with no match leaves 0, which getNextExecuteTimeMs reads as
      // not computed.
      this.nextExecuteTime = 0L;
      JstDate date = new JstDate();
      long now = date.calendar.getTimeInMillis();
      int days = this.day_of_week;
      // An empty mask is treated as every day, so scheduling never fails just because no day was
      // chosen.
      if (days == 0) {
         days = 127;
      }

      date.normalizeBusinessDay();
      // The loop starts from today's date at the timer time, and each pass moves that same date
      // object forward by one day.
      date.setHourMinute(this.timer_hour, this.timer_minute);

      // Look ahead up to 8 days for the first matching weekday that has not passed yet.
      for(int i = 0; i < 8; ++i) {
         long candidateMs = date.calendar.getTimeInMillis();
         // The offset is added only to this local candidate, so the date object still holds the
         // plain timer time for the weekday test.
         if (this.actionParam.isTimefree()) {
            // Time-free actions run after the program end plus 180 seconds.
            candidateMs += (long)(this.duration_sec + 180) * 1000L;
         }

         // A day is taken only if it is enabled in the mask and its candidate is not before now.
         // With a single-day mask whose time today has already passed, the match is seven days
         // ahead at i = 7, which the eighth pass covers.
         if (now <= candidateMs && (1 << date.copyNormalized().getWeekdayIndex() & days) != 0) {
            if (this.actionParam.isTimefree()) {
               // The stored instant gets the same offset the test used; with duration 3600 and
               // timer 05:00 the run lands at 06:03.
               date.addSeconds(this.duration_sec + 180);
            }

            this.nextExecuteTime = date.calendar.getTimeInMillis();
            // This is reached only on a match, so a failed search leaves epg untouched.
            this.updateEpg();
            return;
         }

         date.addDays(1);
      }

   }

   /**
    * A result of 0 means no day matched, and because 0 also means not computed, every later call
    * repeats the full search.
    */
   public final long getNextExecuteTimeMs() {
      if (this.nextExecuteTime == 0L) {
         this.updateNextExecuteTime();
      }

      return this.nextExecuteTime;
   }

   public final long getNextExecuteLong() {
      long nextExecuteTimeMs = this.getNextExecuteTimeMs();
      // A missing schedule is mapped to Long.MAX_VALUE, so it compares after every real time.
      return nextExecuteTimeMs == 0L ? Long.MAX_VALUE : nextExecuteTimeMs;
   }

   /**
    * Creates epg from this reserve when it is absent, then overwrites its title, start time and
    * duration from the current fields; call it after changing the name, timer or duration.
    */
   public final void updateEpg() {
      if (this.epg == null) {
         this.epg = EpgEventInfo.Companion.fromReserve(this);
      }

      EpgEventInfo epgInfo = this.epg;
      epgInfo.title_text = this.name;
      if (this.programStartTime != null) {
         epgInfo = this.epg;
         // String.valueOf yields whatever JstDate.toString returns for the program start.
         epgInfo.start_time = String.valueOf(this.programStartTime);
      } else {
         epgInfo = this.epg;
         long nextExecuteTime = this.nextExecuteTime;
         Calendar calendar = Calendar.getInstance();
         Date date = new Date(nextExecuteTime);
         calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
         calendar.setTime(date);
         String startTime = "";

         try {
            // The Z is a quoted literal, so the text carries Tokyo wall-clock digits; if
            // formatting throws, start_time becomes the empty string.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            startTime = format.format(calendar.getTime());
         } catch (Exception e) {
         }

         epgInfo.start_time = startTime;
      }

      epgInfo = this.epg;
      epgInfo.durationSec = this.duration_sec;
   }

   /**
    * Returns empty when repeat is off. Otherwise a mask of 0 or 127 yields the every-day label,
    * and any other mask yields seven fixed-width slots. For days = 5 (bits 0 and 2), slots 0 and 2
    * hold WEEKDAYS_JA[0] and WEEKDAYS_JA[2], and the other five slots each hold two spaces.
    */
   public final String getRepeatTextRaw() {
      if (!this.repeat) {
         return "";
      } else {
         String text = "";
         int days = this.day_of_week;
         if (days != 0 && days != 127) {
            for(int i = 0; i < 7; ++i) {
               text = text + ((1 << i & days) > 0 ? JstDate.WEEKDAYS_JA[i] : "  ");
            }
         } else {
            text = "毎日";
         }

         return text;
      }
   }

   /**
    * A null mode gives empty text, and the reserve and search_timefree modes never show a repeat
    * line. The other modes prefix the raw repeat text unless it is blank, so a non-repeating entry
    * also gives empty text.
    */
   public final String getRepeatMessage() {
      String reserveMode = this.actionParam.reserve_mode;
      String message = "";
      if (reserveMode == null) {
         return "";
      } else {
         if (!reserveMode.equals("reserve") && !reserveMode.equals("search_timefree")) {
            String repeatText = this.getRepeatTextRaw();
            if (!StringsKt.isBlank(repeatText)) {
               message = "繰り返し：" + repeatText;
            }
         }

         return message;
      }
   }

   /**
    * Returns the no-schedule label when no run was found; otherwise it renders the run time in
    * Tokyo time as a date label followed by HH:mm.
    */
   public final String getNextExecuteString() {
      long nextExecuteTimeMs = this.getNextExecuteTimeMs();
      if (nextExecuteTimeMs == 0L) {
         return "(実行予定なし)";
      } else {
         Calendar calendar = Calendar.getInstance();
         Date date = new Date(nextExecuteTimeMs);
         calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
         calendar.setTime(date);
         JstDate jstDate = new JstDate();
         jstDate.calendar = (Calendar)calendar.clone();
         // The date label comes from the normalized copy, while the hour below is read from the
         // unnormalized calendar.
         jstDate.normalizeBusinessDay();
         String dateText = jstDate.formatDateWithWeekday();
         Locale locale = Locale.US;
         // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
         int hour = calendar.get(11);
         // Hours before 5:00 are shown as 24-28 of the previous day.
         int displayHour = hour;
         // For example, 02:30 is shown as 26:30.
         if (hour < 5) {
            displayHour = hour + 24;
         }

         Object[] args = new Object[]{displayHour, calendar.get(12)};
         String timeText = String.format(locale, "%02d:%02d", Arrays.copyOf(args, 2));
         return dateText + timeText;
      }
   }

   /**
    * Formats the configured timer rather than the next run: hour 5 and minute 0 give 05:00.
    */
   public final String getDateString() {
      return String.format(Locale.US, "%02d:%02d", Arrays.copyOf(new Object[]{this.timer_hour, this.timer_minute}, 2));
   }

   /**
    * A non-empty name wins. Without a name, only search_timefree entries get generated text; every
    * other mode returns the empty string.
    */
   public final String getDisplayName() {
      if (this.name.length() > 0) {
         return this.name;
      } else if (!Objects.equals(this.actionParam.reserve_mode, "search_timefree")) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();
         int keyIndex = this.keyIndex;
         ArrayList<SearchParam> matched = new ArrayList<>();

         for (SearchParam param : (List<SearchParam>)SearchParamStoreKt.getList()) {
            // A search matches only if it is a past-type livedl_timefree search with past download
            // on, and its reserve key index equals this entry's keyIndex.
            if (Objects.equals(param.getActionParam().reserve_mode, "livedl_timefree")
                  && Objects.equals(param.getLiveDLTimefreeSearchType(), "past")
                  && param.isDownloadPast()
                  && param.getLiveDLTimefreeReserveKeyIndex() == keyIndex) {
               matched.add(param);
            }
         }

         for (SearchParam param : matched) {
            builder.append(param.toString());
            builder.append(" ");
         }

         // When nothing matched, a placeholder label is returned instead of empty text; otherwise
         // each match is followed by one space, so the text ends with a space.
         if (builder.length() == 0) {
            builder.append("（検索条件指定なし）");
         }

         return builder.toString();
      }
   }

   /**
    * This is the same as getDisplayName except that the searches are looked up by the
    * comma-separated key list in concatSearchCondition instead of by scanning every stored search.
    */
   public final String getDisplayNameOld() {
      if (this.name.length() > 0) {
         return this.name;
      } else if (!Objects.equals(this.actionParam.reserve_mode, "search_timefree")) {
         return "";
      } else {
         CharSequence input = this.concatSearchCondition;
         Pattern pattern = Pattern.compile(",");
         Matcher matcher = pattern.matcher(input);
         List<String> parts;
         // The string is split by hand on commas. With no comma the whole string becomes one
         // entry, so an empty condition gives a single empty entry.
         if (!matcher.find()) {
            parts = Collections.singletonList(input.toString());
         } else {
            ArrayList<String> found = new ArrayList<>(10);
            int start = 0;
            do {
               found.add(input.subSequence(start, matcher.start()).toString());
               start = matcher.end();
            } while (matcher.find());
            found.add(input.subSequence(start, input.length()).toString());
            parts = found;
         }

         // Drop trailing empty entries.
         Collection<String> conditions;
         // Trailing empty entries are dropped: "3,,7," splits to ["3", "", "7", ""] and is cut to
         // ["3", "", "7"]. An all-empty list, such as the one from an empty condition, becomes an
         // empty list.
         dropTrailing: {
            if (!parts.isEmpty()) {
               ListIterator<String> iterator = parts.listIterator(parts.size());

               while(iterator.hasPrevious()) {
                  if (iterator.previous().length() != 0) {
                     // After previous(), nextIndex() is the index of the last non-empty entry, so
                     // the sublist keeps that entry.
                     conditions = new ArrayList<>(parts.subList(0, iterator.nextIndex() + 1));
                     break dropTrailing;
                  }
               }
            }

            conditions = Collections.emptyList();
         }

         String[] keyIndexes = conditions.toArray(new String[0]);
         StringBuilder builder = new StringBuilder();

         for (String keyIndexText : keyIndexes) {
            if (keyIndexText.length() != 0) {
               // Empty entries in the middle are skipped here; a non-numeric entry makes parseInt
               // throw NumberFormatException, which propagates to the caller.
               int searchKey = Integer.parseInt(keyIndexText);
               SearchParam param = SearchParamStoreKt.findByKeyIndex(searchKey);
               // Keys with no stored SearchParam are skipped silently.
               if (param != null) {
                  builder.append(param);
                  builder.append(" ");
               }
            }
         }

         if (builder.length() == 0) {
            builder.append("（検索条件指定なし）");
         }

         return builder.toString();
      }
   }

   /**
    * A disabled entry always shows the disabled label, whatever its mode; otherwise the mode is
    * mapped by ReserveInfoUtilKt.
    */
   public final String getReserveModeString() {
      String label;
      if (!this.enable) {
         label = "無効";
      } else {
         String reserveMode = this.actionParam.reserve_mode;
         label = ReserveInfoUtilKt.getReserveModeLabel(reserveMode);
      }

      return label;
   }

   /**
    * Copies the scheduling and state fields, with fresh copies of actionParam, epg and
    * programStartTime. errorFlag, the three concat strings and the deprecated fields are not
    * copied and keep the constructor defaults.
    */
   public final ReserveInfo copy() {
      ReserveInfo info = new ReserveInfo();
      info.keyIndex = this.keyIndex;
      info.enable = this.enable;
      info.name = this.name;
      info.searchKeyIndex = this.searchKeyIndex;
      info.duration_sec = this.duration_sec;
      info.timer_hour = this.timer_hour;
      info.timer_minute = this.timer_minute;
      info.repeat = this.repeat;
      info.day_of_week = this.day_of_week;
      info.station_tag = this.station_tag;
      info.actionParam = this.actionParam.copy();
      info.nextExecuteTime = this.nextExecuteTime;
      info.conflict_state = this.conflict_state;
      info.execute_state = this.execute_state;
      EpgEventInfo epgInfo = this.epg;
      EpgEventInfo epgCopy = null;
      if (epgInfo != null) {
         epgCopy = epgInfo.copy();
      }

      info.epg = epgCopy;
      info.service_name = this.service_name;
      info.filename = this.filename;
      info.message = this.message;
      JstDate startTime = this.programStartTime;
      JstDate startTimeCopy = null;
      if (startTime != null) {
         startTimeCopy = startTime.copy();
      }

      info.programStartTime = startTimeCopy;
      return info;
   }

   /**
    * Repairs a null actionParam and turns priority 0 into 3; call it on loaded entries before
    * other methods dereference actionParam.
    */
   public final void version_check() {
      if (this.actionParam == null) {
         this.actionParam = new ActionParam();
      }

      ActionParam param = this.actionParam;
      if (param.priority == 0) {
         param.priority = 3;
      }

   }

   public final JstDate getProgramStartTime() {
      return this.programStartTime;
   }

   public final void setProgramStartTime(JstDate programStartTime) {
      this.programStartTime = programStartTime;
   }

   public final String toJson() {
      return AppSettings.defaultClient.toJson(this);
   }

   /**
    * Uses the usual 31-multiplier chain, with 1231 and 1237 as the boolean hashes. name,
    * station_tag and actionParam must be non-null, while epg, service_name and message may be null
    * and then count as 0.
    */
   @Override
   public int hashCode() {
      int result = ((this.keyIndex * 31 + (this.enable ? 1231 : 1237)) * 31 + this.name.hashCode()) * 31;
      result = ((((((result + this.searchKeyIndex) * 31 + this.duration_sec) * 31 + this.timer_hour) * 31
            + this.timer_minute) * 31 + (this.repeat ? 1231 : 1237)) * 31 + this.day_of_week) * 31;
      result = (result + this.station_tag.hashCode()) * 31;
      result = (this.actionParam.hashCode() + result) * 31;
      EpgEventInfo epgInfo = this.epg;
      int epgHash;
      if (epgInfo != null) {
         epgHash = epgInfo.hashCode();
      } else {
         epgHash = 0;
      }

      result = (result + epgHash) * 31;
      String text = this.service_name;
      int serviceNameHash;
      if (text != null) {
         serviceNameHash = text.hashCode();
      } else {
         serviceNameHash = 0;
      }

      result = (result + serviceNameHash) * 31;
      text = this.message;
      int messageHash = 0;
      if (text != null) {
         messageHash = text.hashCode();
      }

      return result + messageHash;
   }

   /**
    * Two entries are equal exactly when their keyIndex values match; no other field is compared.
    */
   @Override
   public boolean equals(Object o) {
      ReserveInfo other;
      if (o instanceof ReserveInfo) {
         other = (ReserveInfo)o;
      } else {
         other = null;
      }

      return other != null && this.keyIndex == other.keyIndex;
   }

   /**
    * Each %0A sequence in the name becomes a space, and the result is cut to at most 40
    * characters.
    */
   @Override
   public String toString() {
      String text = this.name.replace("%0A", " ");
      if (text.length() > 40) {
         text = text.substring(0, 40);
      }

      return text;
   }

   public static final void log(String message) {
      // Log output is stripped; only the null check remains.
      Objects.requireNonNull(message);
   }

   public static final Type access$getTypeStruct$cp() {
      return typeStruct;
   }

   public static final void access$setTypeStruct$cp(Type typeStruct) {
      ReserveInfo.typeStruct = typeStruct;
   }
}
