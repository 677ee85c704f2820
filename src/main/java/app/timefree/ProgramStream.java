/*
 * Plays a stored program from its saved EPG entry by building a list of segment URLs and
 * downloading those segments one at a time into a ring of frames. setTitle loads the event, works
 * out how much of a program still on air can be played, and starts a playlist request.
 * StreamResponseHandler of kind 0 or 1 turns the playlist reply into urlList. isFull then fetches
 * the segment at currentIndex with a kind-2 handler that fills frames[writeIndex]. httpTask holds
 * the request in flight so that release can cancel it.
 */
package app.timefree;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.radio.JstDate;
import app.radio.net.RadioFetchTask;
import app.player.NetworkTypeChecker;

import android.os.AsyncTask;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;

public final class ProgramStream extends FrameBuffer {
   public String audioPrefix;
   public JstDate programTime;
   public String segmentBase;
   public int recordSeconds;
   public String fileExtension;
   public int retryCount;
   public String tsPattern;
   public RadioFetchTask httpTask;

   @Override
   public final void seekFrame(int seconds) {
      // Splits the seconds into a segment index and an offset within that segment. For example, 25
      // s with 10.24 s segments gives index 2 and offset 4 (25 % 10.24 = 4.52, truncated). An
      // offset within the last 5 seconds of a segment marks the stream finished.
      int position = seconds;
      if(seconds < 0) {
         position = 0;
      }

      this.reset(this.capacity);
      this.currentIndex = (int)((float)position / this.bufferSeconds);
      this.currentOffset = (int)((float)position % this.bufferSeconds);
      if((float)this.currentOffset > this.bufferSeconds - 5.0F) {
         this.finished = true;
      }

   }

   @Override
   public final void setSource(String source) {
   }

   @Override
   public final void setTitle(String eventKey) {
      this.loading = true;
      this.ready = false;
      this.failed = false;
      this.seekOffset = 0;
      AppSettings.Companion.getClass();
      EpgEventInfo info = AppSettings.getSaveData().loadEpg(eventKey);
      if(info == null) {
         this.errorResId = 0;
         this.failed = true;
         this.loading = false;
      } else {
         this.serviceTag = info.service_tag;
         this.programTime = info.getDateObject();
         this.recordSeconds = info.durationSec;
         JstDate start = new JstDate(info.start_time);
         this.leadSeconds = -1;
         long startSec = start.calendar.getTimeInMillis() / 1000L;
         long nowSec = JstDate.getNowMillis() / 1000L;
         // a program still on air is played up to a minute before now
         if(info.durationSec + startSec > nowSec) {
            // A program that started 600 s ago gives 540 playable seconds, and one that has aired
            // for under a minute falls back to 15. Finished programs keep leadSeconds at -1 and
            // later use their whole recorded duration.
            int available = (int)(nowSec - startSec) - 60;
            this.leadSeconds = available < 0 ? 15 : available;
         }

         // Only two kinds of service tag can play. Tags with this prefix use their station's HLS
         // URL with 10.24 s segments, and one exact tag uses a fixed playlist parsed by kind 1.
         // Any other tag fails with a fixed error id.
         if(this.serviceTag.indexOf("NHK") == 0) {
            this.bufferSeconds = 10.24F;
            this.playPlaylist(RadioStationInfo.getStationInfo(this.serviceTag).hlsurl);
         } else if(this.serviceTag.equals("agplus")) {
            this.bufferSeconds = 9.009432F;
            this.httpTask = new RadioFetchTask(4, new StreamResponseHandler(this, 1));
            this.segmentBase = "https://icraft.hs.llnwd.net/agqr1/iphone/";
            this.httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://icraft.hs.llnwd.net/agqr1/iphone/3Gaudios.m3u8", "GETM3U8", "", "", ""});
         } else {
            this.loading = false;
            this.errorResId = 2131886526;
            this.failed = true;
         }
      }

   }

   @Override
   public final boolean isEmpty2() {
      return false;
   }

   @Override
   public final boolean isFull() {
      // Returns true only when it starts a download, and false when the slot is still occupied.
      // Past the end of urlList, the slot gets an empty frame flagged -1 and the write position
      // moves on. Otherwise the slot is flagged with the segment index and fetched, with
      // retryCount reset so the download handler can count its retries.
      if(this.frames[this.writeIndex] != null) {
         return false;
      } else if(this.urlList.size() <= this.currentIndex) {
         this.flags[this.writeIndex] = -1;
         this.frames[this.writeIndex] = new byte[0];
         this.writeIndex = (this.writeIndex + 1) % this.capacity;
         return false;
      } else {
         this.loading = true;
         this.ready = false;
         this.failed = false;
         this.cancelled = false;
         this.retryCount = 0;
         this.flags[this.writeIndex] = this.currentIndex;
         this.currentUrl = (String)this.urlList.get(this.currentIndex);
         String url = this.currentUrl;
         this.httpTask = new RadioFetchTask(4, new StreamResponseHandler(this, 2));
         String[] params = new String[]{url, "AAC", "", "", ""};
         this.httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
         return true;
      }
   }

   @Override
   public final int getFrameCount() {
      // Total length is the URL count times segmentDuration, and 0 before any playlist has loaded.
      return this.urlList == null?0:this.urlList.size() * this.segmentDuration;
   }

   @Override
   public final void clearFrames() {
   }

   @Override
   public final void release() {
      // cancelled is set before the task is cancelled so that a download handler waiting to retry
      // stops instead of re-requesting.
      this.cancelled = true;
      if(this.httpTask != null) {
         this.httpTask.cancel(true);
      }

   }

   @Override
   public final void prepare(int size, NetworkTypeChecker checker) {
      this.owner = checker;
      // Clears the frame ring to the requested size and keeps the checker, which the download
      // handler asks whether the network is usable.
      this.reset(size);
      this.loading = false;
      this.errorResId = 0;
      this.retryCount = 0;
   }

   @Override
   public final void setChannel(String channel) {
      this.errorResId = 0;
   }

   public final void playPlaylist(String url) {
      this.httpTask = new RadioFetchTask(4, new StreamResponseHandler(this, 0));
      // segmentBase keeps everything up to and including the last slash, so segment names from the
      // reply can be appended; a/b/list.m3u8 gives a/b/.
      this.segmentBase = url.substring(0, url.lastIndexOf("/") + 1);
      this.httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, "GETM3U8", "", "", ""});
   }
}
