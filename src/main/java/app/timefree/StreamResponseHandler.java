/*
 * Handles replies for a ProgramStream. Kinds 0 and 1 turn a fetched playlist into the full list of
 * segment URLs for the program, and any other kind stores one downloaded segment as a block of
 * ADTS audio frames. The playlist paths read the newest segment number from the last listed URL
 * and step back by the time since the program start divided by the segment length. They then
 * generate consecutive URLs covering leadSeconds or the recorded duration. The segment path strips
 * MPEG-TS packaging and ID3 tags, trims to the seek offset, stamps the slot with times, advances
 * writeIndex and currentIndex, and retries failed downloads.
 */
package app.timefree;

import app.audio.adts.Id3Tag;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.radio.net.RadioFetchTask;

public final class StreamResponseHandler implements RequestCallback {
   public final int kind;
   public final ProgramStream owner;

   public StreamResponseHandler(ProgramStream program, int kind) {
      this.kind = kind;
      this.owner = program;
   }

   @Override
   public final void onCancelled() {
      switch(this.kind) {
      case 0:
         ProgramStream first = this.owner;
         first.loading = false;
         first.httpTask = null;
         return;
      case 1:
         ProgramStream agplus = this.owner;
         agplus.httpTask = null;
         agplus.loading = false;
         return;
      default:
         ProgramStream segment = this.owner;
         segment.httpTask = null;
         segment.loading = false;
      }
   }

   @Override
   public final void onResult(RadikoResponse response) {
      ByteArrayOutputStream collected = null;
      ProgramStream program = this.owner;
      switch(this.kind) {
      case 0: {
         program.httpTask = null;
         // A failed request, or an OK reply with no URLs, just stops loading.
         if (!response.status.equals("OK") || response.urls.size() <= 0) {
            program.loading = false;
            return;
         }

         if (((String)response.urls.get(0)).endsWith(".m3u8")) {
            // master playlist: load one of the listed playlists instead
            ++program.retryCount;
            // The seventh consecutive master playlist fails the stream with error id 0. retryCount
            // is reset by prepare and isFull.
            if (program.retryCount > 6) {
               program.errorResId = 0;
               program.failed = true;
               program.loading = false;
               return;
            }

            // Math.random() is below 1, so choice stays below the number of listed URLs.
            int choice = (int)(Math.random() * (double)response.urls.size());
            program.playPlaylist((String)response.urls.get(choice));
            return;
         } else {
            // The segment length comes from the playlist. leadSeconds is rounded down to whole
            // segments and two more are added: 540 s with 10.24 s segments gives 52 segments, then
            // 54 × 10.24 = 552 s.
            program.bufferSeconds = response.averageDuration;
            if (program.leadSeconds > 0) {
               int segments = (int)((float)program.leadSeconds / program.bufferSeconds);
               program.leadSeconds = (int)((float)(segments + 2) * program.bufferSeconds);
            }

            ArrayList urls = response.urls;
            // The newest segment is the last URL; 45 and 47 are the characters '-' and '/'.
            String last = (String)urls.get(urls.size() - 1);
            int end = last.length();
            int dash = last.lastIndexOf(45);
            int folder;
            int segment;
            if (last.lastIndexOf(".ts") > 0) {
               int slash = last.lastIndexOf(47);
               folder = Integer.parseInt(last.substring(dash + 1, slash));
               segment = Integer.parseInt(last.substring(slash + 1, end - 3));
               program.segmentBase = program.segmentBase + last.substring(0, dash + 1);
               program.ready = true;
               program.tsPattern = null;
            } else {
               // An .aac name needs a /digits/ folder and an _digits. segment number, and both are
               // replaced by %05d to form tsPattern. For example, a/00012/b_00345.aac gives folder
               // 12, segment 345 and the pattern a/%05d/b_%05d.aac. Any other ending fails the
               // stream.
               if (!last.endsWith(".aac")) {
                  program.errorResId = 0;
                  program.failed = true;
                  program.loading = false;
                  return;
               }

               Matcher folderMatcher = Pattern.compile("/(\\d+)/").matcher(last);
               if (folderMatcher.find() && folderMatcher.groupCount() == 1) {
                  folder = Integer.parseInt(folderMatcher.group(1));
                  String pattern = folderMatcher.replaceFirst("/%05d/");
                  Matcher segmentMatcher = Pattern.compile("_(\\d+)\\.").matcher(pattern);
                  if (segmentMatcher.find() && segmentMatcher.groupCount() == 1) {
                     segment = Integer.parseInt(segmentMatcher.group(1));
                     program.tsPattern = segmentMatcher.replaceFirst("_%05d.");
                     program.ready = true;
                  } else {
                     segment = 0;
                  }
               } else {
                  folder = 0;
                  segment = 0;
               }
            }

            // A folder and segment that are both 0 fail the stream with error id 0.
            if (segment == 0 && folder == 0) {
               program.errorResId = 0;
               program.failed = true;
               program.loading = false;
               return;
            }

            // step back from the newest segment to the one at the program start
            Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            // Calendar field 13 is SECOND, so now moves back one segment length, truncated to
            // whole seconds. The index then drops by the whole segments between that time and the
            // program start: 3600 s at 10.24 s per segment subtracts 351.
            now.add(13, (int)(-program.bufferSeconds));
            int index = segment - (int)(((double)now.getTimeInMillis() / 1000.0 - (double)program.programTime.calendar.getTimeInMillis() / 1000.0) / program.bufferSeconds);

            // A folder holds segment numbers 0 to 1999, so a negative index borrows whole folders:
            // 100 − 351 = −251 becomes 1749 in the previous folder.
            while (index < 0) {
               index += 2000;
               folder--;
            }

            ArrayList list = new ArrayList();
            int seconds;
            if (program.leadSeconds > 0) {
               seconds = program.leadSeconds;
            } else {
               seconds = program.recordSeconds;
            }

            // Builds one URL per whole segment in the span. In the ts form the index is
            // incremented and then wrapped into the next folder at 2000, while in the pattern form
            // the wrap check comes before the increment.
            for (int n = 0; n < (int)((float)seconds / program.bufferSeconds); ++n) {
               String url;
               if (program.tsPattern == null) {
                  url = program.segmentBase + folder + "/" + index + ".ts";
               } else {
                  url = program.segmentBase + String.format(Locale.US, program.tsPattern, new Object[]{Integer.valueOf(folder), Integer.valueOf(index)});
               }

               list.add(url);
               if (program.tsPattern == null) {
                  ++index;
                  if (index >= 2000) {
                     folder += index / 2000;
                     index %= 2000;
                  }
               } else {
                  if (index >= 2000) {
                     folder += index / 2000;
                     index %= 2000;
                  }

                  ++index;
               }
            }

            program.segmentDuration = response.averageDuration;
            // segmentCount becomes the URL count.
            program.segmentCount = list.size();
            program.urlList = list;
            String firstUrl = (String)list.get(0);
            // ready is set only when the first URL contains .aac or .ts.
            if (firstUrl.lastIndexOf(".aac") > 0 || firstUrl.lastIndexOf(".ts") > 0) {
               program.ready = true;
            }

            program.loading = false;
            return;
         }
      }
      case 1: {
         program.httpTask = null;
         // The last URL must split on '/' into at least four parts. For example,
         // x/y/z_7/a_1234.aac makes segmentBase gain y/z_, audioPrefix a_ and segment 1234. Any
         // mismatch throws inside the try and ends playback through markEnd.
         if (response.status.equals("OK") && !response.urls.isEmpty()) {
            program.segmentDuration = response.averageDuration;
            program.segmentCount = response.urls.size();
            if (program.leadSeconds > 0) {
               int segments = (int)((float)program.leadSeconds / program.bufferSeconds);
               program.leadSeconds = (int)(program.bufferSeconds * (float)(segments + 2));
            }

            program.fileExtension = ".aac";

            int segment;
            try {
               ArrayList urls = response.urls;
               String[] parts = ((String)urls.get(urls.size() - 1)).split("/");
               Matcher matcher = Pattern.compile("(.+_)(\\d+)$").matcher(parts[2]);
               matcher.matches();
               parts[2] = matcher.group(1);
               Integer.parseInt(matcher.group(2));
               matcher = Pattern.compile("(.+_)(\\d+)\\.aac").matcher(parts[3]);
               matcher.matches();
               program.audioPrefix = matcher.group(1);
               segment = (int)Long.parseLong(matcher.group(2));
               program.segmentBase = program.segmentBase + parts[1] + "/" + parts[2];
               program.ready = true;
            } catch (Exception e) {
               program.markEnd(2131886537);
               return;
            }

            Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            now.add(13, (int)(-program.bufferSeconds));
            // As in kind 0, the whole segments elapsed since the program start are subtracted from
            // the newest number. Here a negative result ends playback through markEnd instead of
            // borrowing folders.
            segment -= (int)(((double)now.getTimeInMillis() / 1000.0 - (double)program.programTime.calendar.getTimeInMillis() / 1000.0) / program.bufferSeconds);
            if (segment < 0) {
               program.markEnd(2131886527);
               return;
            }

            ArrayList list = new ArrayList();
            // Folders hold 200 segments here: segment 1234 lies in folder 6, and the folder is
            // recomputed after each increment, so 1399 is followed by 1400 in folder 7.
            int folder = segment / 200;
            int seconds;
            if (program.leadSeconds > 0) {
               seconds = program.leadSeconds;
            } else {
               seconds = program.recordSeconds;
            }

            for (int n = 0; n < (int)((float)seconds / program.bufferSeconds); ++n) {
               StringBuilder builder = new StringBuilder();
               builder.append(program.segmentBase);
               builder.append(folder);
               builder.append("/");
               builder.append(program.audioPrefix);
               builder.append(segment);
               builder.append(program.fileExtension);
               String url = builder.toString();
               list.add(url);
               ++segment;
               folder = segment / 200;
            }

            program.segmentDuration = response.averageDuration;
            program.segmentCount = list.size();
            program.urlList = list;
            if (((String)list.get(0)).lastIndexOf(".aac") > 0) {
               program.ready = true;
            }

            program.loading = false;
            return;
         }

         // A non-OK status or an empty URL list just stops loading.
         program.loading = false;
         return;
      }
      default: {
         program.httpTask = null;
         if (response.status.equals("OK")) {
            byte[] data = response.data;
            // 71 is the MPEG-TS sync byte 0x47. Data starting with any other byte is taken as raw
            // ADTS.
            if (data.length > 0 && data[0] == 71) {
               // MPEG-TS: keep only the payload of the audio packets (PID 305)
               BufferedOutputStream buffered = null;
               ByteArrayOutputStream payload;
               try {
                  payload = new ByteArrayOutputStream();
                  collected = payload;
                  buffered = new BufferedOutputStream(payload);
                  int length = data.length;
                  int pos = 0;

                  // Looks for 188-byte packets that start with the sync byte, moving one byte at a
                  // time until one is found. A partial packet at the end is never read.
                  while (pos < length) {
                     if (data[pos] == 71 && pos + 188 <= length) {
                        byte header = data[pos + 1];
                        // Byte 1 holds the payload unit start bit and the top 5 PID bits, and byte
                        // 2 the low 8. adaptation is the adaptation field control from byte 3.
                        int unitStart = (header & 0x40) >> 6;
                        int pid = ((header & 0x1f) << 8) + (data[pos + 2] & 0xff);
                        int adaptation = (data[pos + 3] & 0x30) >> 4;
                        if (pid == 0) {
                           byte tableByte1 = data[pos + 6];
                           byte tableByte2 = data[pos + 7];
                        }

                        if (pid == 305) {
                           int skip;
                           // The payload starts after the 4-byte header, or after an adaptation
                           // field whose length is in byte 4, so length 7 gives 12. A packet that
                           // starts a unit also skips 17 more bytes.
                           if ((adaptation & 2) != 0) {
                              skip = (data[pos + 4] & 0xff) + 5;
                           } else {
                              skip = 4;
                           }

                           if (unitStart == 1) {
                              skip += 17;
                           }

                           // A skip that reaches 188 leaves the packet without payload, so nothing
                           // is written.
                           if (skip < 188) {
                              buffered.write(data, pos + skip, 188 - skip);
                           }
                        }

                        pos += 188;
                        continue;
                     }

                     pos++;
                  }

                  buffered.flush();
               } catch (IOException e) {
                  // After a write error, whatever had already been collected is used.
                  payload = collected;
               }

               data = payload.toByteArray();

               try {
                  buffered.close();
                  payload.close();
               } catch (IOException e) {
                  ;
               }
            }

            int length = data.length;
            int start = 0;

            try {
               // skip leading ID3 tags
               while (data[start] == 73 && data[start + 1] == 68 && data[start + 2] == 51) {
                  // Id3Tag.length gives each tag's size, so several tags in a row are skipped.
                  // Running past the end of the array, or any other exception, ends playback.
                  start += Id3Tag.length(data, start);
               }
            } catch (Exception e) {
               program.markEnd(2131886529);
               return;
            }

            // The slot records the stream time before this segment in milliseconds and its nominal
            // time in microseconds: index 3, segmentDuration 10 and offset 4 give 34 s, or
            // 34000000.
            program.frameTimes[program.writeIndex] = program.positionUs / 1000L;
            program.timestamps[program.writeIndex] = (program.currentIndex * program.segmentDuration + program.currentOffset) * 1000000L;
            if (program.currentOffset > 0) {
               // skip the ADTS frames before the seek position
               int framesToSkip = (int)(AacExtractor.volumeGain * program.currentOffset);
               program.currentOffset = 0;
               int pos = start;

               for (int skipped = 0; skipped < framesToSkip && pos + 5 < data.length && data[pos] == -1; skipped++) {
                  pos += ((data[pos + 3] & 3) << 11) + ((data[pos + 4] << 3) & 0x7f8) + ((data[pos + 5] >> 5) & 7);
               }

               if (pos < data.length && data[pos] == -1) {
                  start = pos;
               }
            }

            // If no ADTS sync byte remains at the start after stripping, playback ends with an
            // error.
            if (start >= length || data[start] != -1) {
               program.markEnd(2131886528);
               return;
            } else {
               program.frames[program.writeIndex] = new byte[length - start];
               System.arraycopy(data, start, program.frames[program.writeIndex], 0, length - start);
               byte[] frame = program.frames[program.writeIndex];

               // duration of the stored ADTS frames in microseconds
               long duration = 0L;
               // Any exception here leaves duration at 0, so positionUs does not advance for this
               // segment.
               try {
                  byte sync = frame[0];
                  if (sync == -1) {
                     byte sync2 = frame[1];
                     if ((byte)(sync2 & 0xf0) == -16) {
                        // Only frames whose first two bytes match the first frame's are counted,
                        // and the sample rate index is bits 2 to 5 of byte 2. An AAC frame holds
                        // 1024 samples, so if the table entry is 44100, 430 frames give about 9.98
                        // s. A frame length of 0 or less stops the count.
                        int rateIndex = (frame[2] & 0x3c) >> 2;
                        int pos = 0;
                        int count = 0;

                        while (pos < frame.length - 7) {
                           if (frame[pos] == sync && frame[pos + 1] == sync2) {
                              int frameLength = ((frame[pos + 3] & 3) << 11) + ((frame[pos + 4] << 3) & 0x7f8) + ((frame[pos + 5] >> 5) & 7);
                              if (frameLength <= 0) {
                                 break;
                              }

                              pos += frameLength;
                              count++;
                              continue;
                           }

                           pos++;
                        }

                        duration = (long)(count * 1024.0F * 1000000.0F / AacExtractor.sampleRates[rateIndex]);
                     }
                  }
               } catch (Exception e) {
                  ;
               }

               // Publishes the slot: positionUs advances, writeIndex moves round the ring and
               // currentIndex points isFull at the next segment.
               program.positionUs += duration;
               program.writeIndex = (program.writeIndex + 1) % program.capacity;
               ++program.currentIndex;
               program.loading = false;
               program.ready = true;
               return;
            }
         } else if (program.cancelled || ++program.retryCount > 2 || response.status.contains("UnknownHostException") || !program.owner.isNetworkUsable()) {
            program.loading = false;
            return;
         } else {
            // A 404 ends playback instead of retrying.
            if (response.status.equals("404")) {
               program.markEnd(2131886539);
               return;
            }

            try {
               // Waits 5 s before retrying the same URL with a fresh kind-2 handler. cancelled is
               // checked again because release may have been called during the wait.
               Thread.sleep(5000L);
            } catch (InterruptedException e) {
               ;
            }

            if (program.cancelled) {
               program.loading = false;
               return;
            } else {
               String url = program.currentUrl;
               program.httpTask = new RadioFetchTask(4, new StreamResponseHandler(program, 2));
               String[] params = new String[]{url, "AAC", "", "", ""};
               program.httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
               return;
            }
         }
      }
      }
   }
}
