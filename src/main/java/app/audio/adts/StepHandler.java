/*
 * Moves a PremiumPlayer through a chain of network requests, with one handler object per step.
 * Steps 0 to 4 answer the authentication requests. Step 5 receives the playlist URL, and step 6
 * reads the playlist and picks a starting segment. Any other step value handles downloaded segment
 * data. A successful step usually starts the next request with a new handler stored in
 * session.task, and every result first clears session.task because the finished task is spent.
 */
package app.audio.adts;

import android.os.AsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.radio.JstDate;
import app.ui2.AppSettings;

public final class StepHandler implements ResultListener {
	public final int step;
	public final PremiumPlayer session;

	@Override public void onResult(RequestResult result) {
		final byte[] bytes;
		switch (step) {
			case 0:
				session.task = null;
				// indexOf("OK") == 0 accepts any status that starts with OK, unlike the exact
				// equals used from step 3 on.
				if (result.status.indexOf("OK") == 0) {
					session.authenticate();
				} else {
					session.handleAuthFailure();
				}
				break;
			case 1: {
				final String status = result.status;
				session.task = null;
				if (result.status.indexOf("OK") == 0) {
					session.authenticate();
				} else if (result.status.equals("302")) {
					session.prepareRequest();
					(session.task = new RadikoRequestTask(new StepHandler(session, 2)))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[]{"https://radiko.jp/ap/member/webapi/member/login/check", "PREMIUM_CHECK",
								"", "", ""});
				} else {
					// Any other status ends the session and stores a fixed code in retryCount.
					session.ended = true;
					session.requesting = false;
					PremiumPlayer.started = false;
					session.retryCount = 2131886534;
				}
				break;
			}
			case 2: {
				final String status = result.status;
				session.task = null;
				if (result.status.indexOf("OK") == 0) {
					session.authenticate();
				} else {
					session.requesting = false;
					PremiumPlayer.started = false;
					session.retryCount = 2131886534;
				}
				break;
			}
			case 3: {
				final String status = result.status;
				session.task = null;
				// Success chains to the second authentication request, which step 4 handles.
				if (result.status.equals("OK")) {
					session.prepareRequest();
					(session.task = new RadikoRequestTask(new StepHandler(session, 4)))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[]{"https://radiko.jp/v2/api/auth2", "AUTH2", "", "", ""});
				} else {
					PremiumPlayer.started = false;
					session.retryCount = 2131886534;
				}
				break;
			}
			case 4: {
				final String status = result.status;
				session.task = null;
				// Success sets loading and ends this chain. An unknown-host failure clears only
				// requesting and leaves started and retryCount untouched.
				if (result.status.equals("OK")) {
					session.loading = true;
					session.requesting = false;
					PremiumPlayer.started = false;
				} else if (result.status.startsWith("java.net.UnknownHostException")) {
					session.requesting = false;
				} else {
					PremiumPlayer.started = false;
					session.retryCount = 2131886534;
				}
				break;
			}
			case 5: {
				final String status = result.status;
				session.task = null;
				if (result.status.equals("OK")) {
					// The returned URL becomes playlistUrl and is fetched at once by step 6.
					session.playlistUrl = result.url;
					final String[] params = {session.playlistUrl, "GETM3U8", "", "", ""};
					session.prepareRequest();
					(session.task = new RadikoRequestTask(new StepHandler(session, 6)))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
				} else if (result.status.equals("403")) {
					AppSettings.ensureInitialized();
					AppSettings.instance.deviceId = null;
					session.requesting = false;
					session.retryCount = 2131886526;
					session.ended = true;
				} else if (result.status.equals("404")) {
					session.requesting = false;
					session.retryCount = 2131886539;
					session.ended = true;
				} else {
					if (!result.status.startsWith("java.net.UnknownHostException:")) {
						AppSettings.ensureInitialized();
						AppSettings.instance.deviceId = null;
					}
					session.requesting = false;
				}
				break;
			}
			case 6: {
				final String status = result.status;
				session.task = null;
				// An OK playlist with no entries falls to the failure branches below.
				if (result.status.equals("OK")
					&& !result.segments.isEmpty()) {
					session.scale = result.duration;
					session.bitrate = result.segments.size();
					final ArrayList<String> playlist = result.segments;
					final long timeVal = result.mediaSequence;
					long value = 0;
					try {
						if (playlist.get(0).lastIndexOf(".aac") < 0) {
							throw new Exception("拡張子エラー:");
						}
						final long timeMillis = JstDate.getNowMillis();
						// By default the start leaves segmentCount + 4 entries: 60 entries with
						// segmentCount 12 give index 44.
						value = Math.max(0, playlist.size() - session.segmentCount - 4);
						// With an earlier position, elapsed estimates the current sequence number
						// as lastTime plus wall-clock time divided by segment length; scale 5 and
						// 20000 ms since startTime add 4. If this estimate is more than 6 off
						// mediaSequence, the seek is measured from it and capped 4 short of the
						// end less empty segments. Otherwise it is measured from mediaSequence and
						// capped 1 short.
						if (session.seekPosition >= 0) {
							final long elapsed = session.lastTime + (long)((timeMillis - session.startTime) / (session.scale * 1000));
							final long shortfall =  elapsed - timeVal;
							long vv;
							if (Math.abs(shortfall) > 6) {
								vv = session.seekPosition - elapsed;
								value = Math.max(0, vv);
								value = Math.min(playlist.size() - session.countEmptySegments() - 4, value);
							} else {
								vv = session.seekPosition - timeVal;
								value = Math.max(0, vv);
								value = Math.min(playlist.size() - session.countEmptySegments() - 1, value);
							}
						}
						final long seq = timeVal + value;
						session.seekPosition = seq;
						session.startTime = timeMillis;
						session.lastTime = timeVal;
						// This is the negative run of microseconds from the chosen entry to the
						// playlist end: scale 5, 60 entries and index 44 give -80000000.
						session.timeOffset = (long)(-session.scale * (playlist.size() - value) * 1000000f);
						final String firstPlaylistEntry = playlist.get((int)value);
						final int entryLength = firstPlaylistEntry.length();
						// For an entry ending in _1234.aac, the sequence is 1234 and streamSuffix
						// is everything up to and including the underscore.
						final int entryLastIndexOfUnderscore = 1 + firstPlaylistEntry.lastIndexOf('_');
						session.sequence = Integer.parseInt(firstPlaylistEntry.substring(entryLastIndexOfUnderscore, entryLength - 4));
						session.streamSuffix = firstPlaylistEntry.substring(0, entryLastIndexOfUnderscore);
						session.loading = true;
					} catch (Exception ex) {
						ex.toString();
						// An index error maps to one of two codes, depending on whether the start
						// index went negative, which the caps above allow on short playlists. Any
						// other error, such as a name without .aac, maps to a third code.
						session.retryCount = ex instanceof IndexOutOfBoundsException
							? (value < 0 ? 2131886535 : 2131886536)
							: 2131886537;
						session.ended = true;
						session.loading = false;
					}
					session.requesting = false;
				} else if (!result.status.startsWith("java.net.UnknownHostException")) {
					AppSettings.ensureInitialized();
					AppSettings.instance.deviceId = null;
					session.requesting = false;
				} else {
					session.requesting = false;
				}
				break;
			}
			default:
				session.task = null;
				if (result.status.equals("OK")) {
					bytes = result.data;
					final int totalBytes = bytes.length;
					int pos = 0;
					try {
						// skip leading id3 tags
						while(bytes[pos] == 'I' && bytes[pos + 1] == 'D' && bytes[pos + 2] == '3') {
							// The PRIV owner string is read up to a NUL inside the tag. Any
							// overrun ends the request without storing anything.
							int offset = Id3Tag.length(bytes, pos);
							final String tag = new String(Arrays.copyOfRange(bytes, pos + 10, pos + 14), StandardCharsets.US_ASCII);
							if (tag.equals("PRIV")) {
								int tagEnd = pos + 20;
								while (true) {
									if (tagEnd >= offset) {
										tagEnd = -1;
										break;
									}
									if (bytes[tagEnd] == 0x0) {
										break;
									}
									tagEnd++;
								}
								if (tagEnd >= 0) {
									@SuppressWarnings("unused") final String info = new String(Arrays.copyOfRange(bytes, pos + 20, tagEnd), StandardCharsets.US_ASCII);
								}
							}
							pos += offset;
						}
					} catch (Exception ignored) {
						session.requesting = false;
						break;
					}
					final byte[] fragment;
					fragment = new byte[totalBytes - pos];
					// The payload after the tags is checksummed. Right after a playlist load, a
					// checksum already among the recent ones skips the segment, advancing
					// seekPosition and sequence without storing it.
					session.checksum.reset();
					session.checksum.update(bytes, pos, totalBytes - pos);
					final long packetPos = session.checksum.getValue();
					if (session.fromPlaylist) {
						if (session.recentChecksums.contains(packetPos)) {
							session.seekPosition++;
							session.sequence = (session.sequence + 1) % 1000000000;
							session.requesting = false;
							session.loading = true;
							break;
						}
						session.fromPlaylist = false;
					}
					// Only the 30 newest checksums are kept, and the oldest is removed first.
					session.recentChecksums.add(packetPos);
					if (session.recentChecksums.size() > 30) {
						session.recentChecksums.remove(0);
					}
					// startTime is in wall-clock milliseconds and timeOffset in microseconds, so
					// an offset of -80000000 stamps the segment 80000 ms before startTime.
					final long nowTime = session.timeOffset / 1000 + session.startTime;
					session.timestamps[session.writeIndex] = nowTime;
					session.segments[session.writeIndex] = fragment;
					System.arraycopy(bytes, pos, fragment, 0, totalBytes - pos);
					// The segment's ADTS duration moves timeOffset forward for the next segment.
					// writeIndex wraps at segmentCount, so the oldest slot is overwritten.
					final long nextTimestamp = AdtsHeader2.computeDurationMicros(session.segments[session.writeIndex]);
					session.timeOffset += nextTimestamp;
					session.writeIndex = (session.writeIndex + 1) % session.segmentCount;
					session.seekPosition++;
					session.sequence = (session.sequence + 1) % 1000000000;
					session.fromPlaylist = false;
					session.requesting = false;
					session.loading = true;
					session.complete = true;
				} else {
					// retry the segment a few times while the network is usable
					if (!session.stopRequested && ++session.offset <= 2 && !result.status.contains("UnknownHostException") && session.listener.isNetworkUsable()) {
						result.status.equals("404");
						try {
							// This blocks the calling thread for 5 s, and the stop flag is checked
							// again afterwards. The pre-increment lets offset values 0 and 1
							// retry, and a third failure gives up.
							Thread.sleep(5000);
						} catch (InterruptedException ignored) {
						}
						if (!session.stopRequested) {
							session.startAac(session.aacUrl);
							break;
						}
					}
					session.requesting = false;
				}
				break;
		}
	}

	/**
	 * Cancellation at any step clears task and requesting, and steps 0 to 4 also clear the static
	 * started flag.
	 */
	@Override public void onCancelled() {
		switch(step) {
			case 6:
				session.task = null;
				session.requesting = false;
				break;
			case 5:
				session.task = null;
				session.requesting = false;
				break;
			case 4:
			case 3:
			case 2:
			case 1: {
				session.task = null;
				session.requesting = false;
				PremiumPlayer.started = false;
				break;
			}
			case 0: {
				session.task = null;
				session.requesting = false;
				PremiumPlayer.started = false;
				break;
			}
			default: {
				session.task = null;
				session.requesting = false;
			}
		}
	}



	/**
	 * step picks the branch taken in onResult and onCancelled: 0 to 6 are the listed stages, and
	 * any other value handles segment data.
	 */
	public StepHandler(PremiumPlayer session, int step) {
		this.step = step;
		this.session = session;
	}
}
