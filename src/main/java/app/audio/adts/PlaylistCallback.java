/*
 * Handles fetch results for a streamer in one of two roles, chosen by mode. Mode 0 reads a
 * playlist result: it either follows a randomly chosen nested playlist or works out the starting
 * segment number, URL template and timing. Any other mode takes segment bytes and skips repeats
 * while fromStart is set. It then strips TS framing and leading ID3 tags, stores the audio with a
 * timestamp in the streamer's ring slot, and advances the position.
 */
package app.audio.adts;

import app.radio.JstDate;
import app.scheduling.DispatchRunnable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaylistCallback implements ResultListener
{
	/**
	 * fetchManifest creates this callback with 0 and fetchSegment creates it with 1.
	 */
	public final int mode;
	public final RadioStreamer stream;

	public PlaylistCallback(RadioStreamer streamer, int mode_)
	{
		mode = mode_;
		stream = streamer;
	}

	@Override  //RadioFetchTaskからの受取り
	public void onResult(RequestResult result)
	{
		switch (mode) {
		case 0:
			String status = result.status;
			RadioStreamer t = stream;
			// Cleared first, so a later cancelTask does not act on the finished task.
			t.task = null;

			String status2 = result.status;
			Objects.toString(result.segments);
			ArrayList segments = result.segments;
			if (segments != null) {
				segments.size();
			}

			if ((result.status.equals("OK")) && (result.segments != null) && (!result.segments.isEmpty())) {
				t.scale = result.duration;
				t.bitrate = result.segments.size();

				String url = (String) result.segments.get(0);
				if (url.endsWith(".m3u8")) { //segmentsの最初がプレイリストの場合
					// Each nested hop counts toward errorCount, and after six hops the stream is
					// marked failed.
					if (++t.errorCount > 6) {
						t.failed = true;
						t.loading = false;
						return;
					}
					//再度にプレイリストから読み込み
					t.playlist = result.segments;
					// The chosen entry is removed, so a later 404 picks among the rest. With three
					// entries and a random value of 0.7, n is 2.
					int n = (int) (Math.random() * t.bitrate);
					url = (String) t.playlist.remove(n);
					t.fetchManifest(url);
					return;
				} else { //Segmentsの最初が読み込み用URLの場合（フォーマットはNHK, media sequence）
					ArrayList<String> segments2 = result.segments;
					long sequence = result.mediaSequence;
					if (t.segmentCount > segments2.size()) {
						segments2.size();
						t.allocate(segments2.size()); //segmentsのサイズだけ確保
					}
					long ctime = JstDate.getNowMillis();
					// Starts segmentCount entries back from the end. With 10 entries and
					// segmentCount 3, index is 6; shorter lists clamp to 0.
					long index = segments2.size() - t.segmentCount - 1;
					if (index < 0) {
						index = 0;
					}
					url = segments2.get((int) index);
					int urlLength = url.length();
					int idxExt = url.lastIndexOf('-');
					int hintLength = 3;
					// For ".../name-12/345.ts", the number after the last '-' gives segmentNumber
					// 12. The name after the last '/', minus its 3-character extension, gives
					// sequence 345, and ".../name-" is appended to baseUrl. This branch leaves the
					// timing fields unchanged.
					if (url.lastIndexOf(".ts") > 0) {
						int idxExt2 = url.lastIndexOf('/');
						t.segmentNumber = Integer.parseInt(url.substring(idxExt + 1, idxExt2));
						t.sequence = Integer.parseInt(url.substring(idxExt2 + 1, urlLength - hintLength));
						t.baseUrl = t.baseUrl + url.substring(0, idxExt + 1);
						t.ready = true;
						t.segmentFormat = null;
					} else if (url.endsWith(".aac")) {
						//NHKのフォーマット
						Pattern duStartPat = Pattern.compile("/(\\d+)/");
						Matcher duStartMat = duStartPat.matcher(url);
						// ".../00012/abc_00345.aac" gives segmentNumber 12, sequence 345 and the
						// template ".../%05d/abc_%05d.aac" used by start2. This branch sets ready
						// only when both numbers match.
						if (duStartMat.find() && duStartMat.groupCount() == 1) {
							t.segmentNumber = Integer.parseInt(duStartMat.group(1));
							String nurl2 = duStartMat.replaceFirst("/%05d/");
							duStartPat = Pattern.compile("_(\\d+)\\.");
							duStartMat = duStartPat.matcher(nurl2);
							if (duStartMat.find() && duStartMat.groupCount() == 1) {
								t.sequence = Integer.parseInt(duStartMat.group(1));
								nurl2 = duStartMat.replaceFirst("_%05d.");
								t.segmentFormat = nurl2;
								t.ready = true;
							}
						}
						t.seekPosition = sequence + index;
						t.startTime = ctime;
						t.lastTime = sequence;
						long remaining = segments2.size() - index;
						// The offset reaches back over the remaining entries: a duration of 10
						// with 4 remaining gives -40,000,000.
						t.timeOffset = (long) (-(t.scale * remaining * 1000000));//マイクロ秒に変換
					}
					t.loading = false;
					return;
				}
			} else if (result.status.equals("404")) {
				if (t.playlist != null && !t.playlist.isEmpty()) {
					int n = (int) (Math.random() * t.playlist.size());
					String url2 = (String) t.playlist.remove(n);
					t.fetchManifest(url2);
					return;
				} else {
					t.failed = true;
				}
			} else if (!result.status.startsWith("java.net.UnknownHostException")) {
				t.failed = true;
			}

			t.loading = false;
			return;

		default:
			t = stream;
			t.task = null;
			if (!result.status.equals("OK"))
			{
				// Gives up once a stop was requested, more than two errors have been counted, the
				// host is unknown or the network is unusable. Otherwise the same URL is fetched
				// again after five seconds.
				if ((t.stopRequested)
						|| (++t.errorCount > 2)
						|| (result.status.contains("UnknownHostException")) //再試行しない
						|| (!t.listener.isNetworkUsable()))
				{
					t.loading = false;
				} else
				{
					result.status.equals("404");
					t.handler.postDelayed(() -> stream.fetchSegment(stream.currentUrl), 5 * 1000);
				}
				return;
			}
			byte[] barray = result.data;//resultは引数
			t.checksum.reset();
			t.checksum.update((byte[]) barray, 0, barray.length);
			long checksum = t.checksum.getValue();
			// While fromStart is set, a segment whose checksum matches a recent one is skipped by
			// one position and not stored. The first new segment clears the flag.
			if (t.fromStart) {
				if (t.recentChecksums.contains(checksum)) {//取得済みの音声ファイルの場合
					t.advancePosition(1);
					t.loading = false;
					t.ready = true;
					return;
				}
				t.fromStart = false;
			}
			t.recentChecksums.add(checksum);
			// Keeps only the 30 newest checksums.
			if (t.recentChecksums.size() > 30) {
				t.recentChecksums.remove(0);
			}

			// A leading 'G' is the TS sync byte, so the audio is demuxed out first.
			if (barray[0] == ('G' & 255)) {//adtsなのでTSの場合は音声だけを取り出す
				barray = t.demux(barray);
			}

			int start = 0;//content頭のfillerサイズ
			int end = barray.length;
			try {
				// Skips leading ID3 tags. For example, size bytes 0x01, 0x20 in bytes 8 and 9 give a
				// length of 170. A truncated tag throws and the segment is dropped.
				while ((barray[start] == 'I' && barray[start + 1] == 'D' && barray[start + 2] == '3')) {
					int size = Id3Tag.length(barray, start);
					byte[] ids = Arrays.copyOfRange(barray, start + 10, start + 14);
					String id = new String(ids, StandardCharsets.US_ASCII);
					if (id.equals("PRIV")) {
						String owner;
						int nullIndex = -1;
						int priStart = start + 20;// sizeof(ID3Header) + sizeof(FrameHeader);
						int priEnd = start + size;

						int i;
						// The owner string ends at the first zero byte inside the tag, or at the
						// tag end if there is none.
						for (i = priStart; i < priEnd; ++i) {
							if (barray[i] == 0) {
								nullIndex = i;
								break;
							}
						}
						if (nullIndex >= 0) {
							byte[] owners = Arrays.copyOfRange(barray, priStart, nullIndex);
							owner = new String(owners, StandardCharsets.US_ASCII);
						} else {
							byte[] owners = Arrays.copyOfRange(barray, priStart, priEnd);
							owner = new String(owners, StandardCharsets.US_ASCII);
						}
						if (!owner.equals("com.apple.streaming.transportStreamTimestamp")) {
							owner.equals("com.elementaltechnologies.timestamp.utc");
						}
					}

					start += size;//次のID3
				}
			} catch (Exception e) {
				t.loading = false;
				return;
			}

			int aaclen = end - start;

			long startTime = t.startTime;
			// Stored in milliseconds, so an offset of -40,000,000 µs places the slot 40,000 ms
			// before startTime.
			t.timestamps[t.writeIndex] = (t.timeOffset / 1000) + startTime;
			t.segments[t.writeIndex] = new byte[(int) aaclen];
			System.arraycopy(barray, start, t.segments[t.writeIndex], 0, aaclen);//ADTS frame without ID3

			long ms = AdtsHeader2.computeDurationMicros(t.segments[t.writeIndex]);
			// Each stored segment's ADTS duration is added, so the next slot's timestamp follows
			// straight on.
			t.timeOffset += ms;

			// Wraps the ring: with segmentCount 3, slot 2 is followed by slot 0.
			t.writeIndex = (t.writeIndex + 1) % t.segmentCount;
			t.advancePosition(1);

			t.fromStart = false;
			t.loading = false;
			t.ready = true;
			t.complete = true;
		}
	}//end onResult

	@Override // ResultListener
	public void onCancelled()
	{
		// Both modes clear the task and loading, leaving ready and failed unchanged.
		switch (mode) {
		case 0:
			final RadioStreamer stream0 = stream;
			stream0.task = null;
			stream0.loading = false;
			break;

		default:
			stream.task = null;
			stream.loading = false;
			break;
		}
	}
}//end PlaylistCallback
