/*
 * Switches live audio between three stream sources chosen by station id prefix, reports state to a
 * UI handler, and turns current playback into a recording. setStation must run first: it starts
 * the audio and sets lastStationId, and recordProgram refuses to start unless the AudioTrack is
 * playing. recordProgram builds the output path and tags from a placeholder map, opens an
 * Mp4Writer into savedRecord, and raises recording and saveRequested. startSaveThread then starts
 * a single RecordFinisher in mode 1, and stopRecording starts another in mode 0.
 */
package app.audio.adts;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ads.DispatchHandler;
import app.audio.Mp4Writer;
import app.audio.TextUtils2;
import app.player.NetworkTypeChecker;
import app.radio.JstDate;
import app.ui2.AppSettings;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.writer.SettingOutput;

// playback/streaming manager
public final class RecordingManager {
	public boolean saveRequested;
	public RecordListener listener;
	public DispatchHandler uiHandler;
	public String stationId;
	public NetworkTypeChecker source;
	public final AudioPlayer audio = new AudioPlayer(this);
	public String lastStationId = null;
	public PowerManager.WakeLock wakeLock = null;
	public long startTime = 0;
	public StreamPlayerBase activeWriter = null;
	public final PremiumPlayer streamWriter;
	public final RadioStreamer httpWriter;
	public final HlsPlayer aacWriter;
	public long elapsedMs = 0;

	public int retryCount = 0;
	public long baseTime = 0;
	public Mp4Writer savedRecord = null;
	public boolean recording;

	public final Object lock = new Object();
	public long lastPosition = -1;
	public Thread worker = null;

	/**
	 * Clears the run flags and the task of both player objects before storing them, so each starts
	 * idle.
	 */
	public RecordingManager() {
		final PremiumPlayer premium = new PremiumPlayer();
		premium.requesting = false;
		premium.loading = false;
		premium.ended = false;
		premium.stopRequested = false;
		premium.fromPlaylist = false;
		premium.retryCount = 0;
		premium.task = null;
		streamWriter = premium;
		httpWriter = new RadioStreamer();
		final HlsPlayer hls = new HlsPlayer();
		hls.busy = false;
		hls.loading = false;
		hls.failed = false;
		hls.cancelled = false;
		hls.needsResync = false;
		hls.task = null;
		aacWriter = hls;
	}

	/**
	 * Posts message 2 only when a listener is registered; uiHandler is dereferenced then, so it
	 * must be set as well.
	 */
	public static void notifyListener(RecordingManager manager) {
		if (manager.listener != null) {
			final Message msg = manager.uiHandler.obtainMessage(2, 0, 0);
			manager.uiHandler.sendMessageDelayed(msg, 0);
		}
	}

	/**
	 * Stops the current audio before swapping sources. The saved buffer_size setting indexes a
	 * three-entry table per source, so it must be 0, 1 or 2. For example, 1 gives 6 for a station
	 * starting with "lr" and 12 for one matching no prefix. Prefixes are checked in order, and any
	 * unmatched station uses streamWriter.
	 */
	public final void setStation(String stationId) {
		this.stationId = stationId;
		audio.stop();
		final int bufferConfig = AppSettings.getSaveData().getInt("buffer_size");
		if (stationId.startsWith("NHK")) {
			final int[] lengths = { 2, 6, 10 };
			activeWriter = httpWriter;
			httpWriter.attachListener(lengths[bufferConfig], source);
		} else if (stationId.startsWith("agplus")) {
			final int[] lengths = { 2, 2, 2 };
			activeWriter = httpWriter;
			httpWriter.attachListener(lengths[bufferConfig], source);
		} else if (stationId.startsWith("lr")) {
			final int[] lengths = { 2, 6, 6 };
			activeWriter = aacWriter;
			aacWriter.setup(lengths[bufferConfig], source);
		} else {
			final int[] lengths = { 3, 12, 24 };
			activeWriter = streamWriter;
			streamWriter.setup(lengths[bufferConfig] /* length */, source);
		}
		activeWriter.resetRetries();
		audio.start();
		// A non-null lastStationId is what lets stopRecording send its message and start a
		// finisher.
		lastStationId = stationId;
	}

	public final boolean isPlaying() {
		final AudioTrack audioTrack = audio.audioTrack;
		// False when no AudioTrack exists yet.
		return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
	}

	// Record current station
	public final boolean recordProgram(Context context, EpgEventInfo epg, SettingOutput settings) {
		if (!isPlaying()) {
			return false;
		} else if (recording /* active */) {
			return false;
		}
		// The flag is raised before the writer is opened and is not lowered here if opening fails,
		// so a second call is refused.
		recording = true;
		if (settings == null) {
			settings = SettingOutput.load();
		}
		Mp4Writer mp4Muxer = new Mp4Writer(settings);
		final Calendar preciseNow = Calendar.getInstance();
		preciseNow.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		final long currentMillis = preciseNow.getTimeInMillis();
		try {
			final SimpleDateFormat serverFormatter = new SimpleDateFormat(("yyyy-MM-dd'T'HH:mm:ss'Z'"), Locale.US);
			serverFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			serverFormatter.format(preciseNow.getTime());
		} catch (Exception ex) {
		}
		// for metadata tag: offset seconds, truncated to 32 bits
		final int trackId = (int)((preciseNow.getTimeInMillis() / 1000L + 2082758400L) & 0xffffffffL);
		// A fresh static map is filled before the template expansions below.
		TextUtils2.placeholderMap = new HashMap<>();
		TextUtils2.placeholderMap.put("st_id", epg.service_tag);
		TextUtils2.placeholderMap.put("st_name", epg.service_name);
		TextUtils2.placeholderMap.put("title", epg.title_text);
		TextUtils2.placeholderMap.put("duration_sec", epg.durationSec + "");
		// Rounds up to whole minutes: 90 s gives (90 + 59) / 60 = 2.
		TextUtils2.placeholderMap.put("duration_min", (epg.durationSec + 60 - 1) / 60 + "");
		TextUtils2.placeholderMap.put("artist", epg.explan_text);
		final JstDate recordDate = new JstDate(currentMillis);
		TextUtils2.placeholderMap.put("datetime", recordDate.format("yyyyMMddHHmm"));
		String value = recordDate.format("yyyy");
		TextUtils2.placeholderMap.put("yyyy", value);
		TextUtils2.placeholderMap.put("MM", recordDate.format("MM"));
		TextUtils2.placeholderMap.put("dd", recordDate.format("dd"));
		TextUtils2.placeholderMap.put("HH", recordDate.format("HH"));
		TextUtils2.placeholderMap.put("mm", recordDate.format("mm"));
		TextUtils2.placeholderMap.put("ss", recordDate.format("ss"));
		TextUtils2.placeholderMap.put("dowj", JstDate.WEEKDAYS_JA[recordDate.getWeekdayIndex()]);
		TextUtils2.placeholderMap.put("dowe", JstDate.WEEKDAYS_EN[recordDate.getWeekdayIndex()]);
		// broadcast day: hours before 5 belong to the previous day (up to 28)
		int ms = recordDate.getRawHour();
		// At 02:30 the date moves back one day and HH29 becomes 26, while the keys set above keep
		// the calendar date.
		if (ms < 5) {
			recordDate.addDays(-1);
			ms = 24 + ms;
		}
		TextUtils2.placeholderMap.put("yyyy29", recordDate.format("yyyy"));
		TextUtils2.placeholderMap.put("MM29", recordDate.format("MM"));
		TextUtils2.placeholderMap.put("dd29", recordDate.format("dd"));
		TextUtils2.placeholderMap.put("HH29", String.format(Locale.US, "%02d", ms));
		TextUtils2.placeholderMap.put("dowj29", JstDate.WEEKDAYS_JA[recordDate.getBusinessWeekdayIndex()]);
		TextUtils2.placeholderMap.put("dowe29", JstDate.WEEKDAYS_EN[recordDate.getBusinessWeekdayIndex()]);
		recordDate.addSeconds(epg.durationSec);
		TextUtils2.placeholderMap.put("enddatetime", recordDate.format("yyyyMMddHHmmss"));
		TextUtils2.placeholderMap.put("year", value);
		TextUtils2.placeholderMap.put("detail", epg.description_text);
		// Both album keys drop a parenthesised number in ASCII or full-width digits and everything
		// after it. They also drop any text from Part onward and several fixed marker strings, and
		// turn ideographic spaces into plain spaces.
		TextUtils2.placeholderMap.put("album", epg.title_text
					.replaceAll("[(\uFF08][0-9\uFF10-\uFF19]+[)\uFF09].*", "")
					.replaceAll("Part.+", "")
					.replaceAll("\uD83C\uDE21", "")
					.replaceAll("\uFF3B\u7D42\uFF3D", "")
					.replaceAll("\u25BD.*", "")
					.replace("\u3000", " ")
					.trim()
				);
		// The short form also cuts everything from the first ideographic space, and from a
		// corner-bracket pair, onward.
		TextUtils2.placeholderMap.put("album_short", epg.title_text
					.replaceAll("[(\uFF08][0-9\uFF10-\uFF19]+[)\uFF09].*", "")
					.replaceAll("Part.+", "")
					.replaceAll("\uD83C\uDE21", "")
					.replaceAll("\uFF3B\u7D42\uFF3D", "")
					.replaceAll("\u25BD.*", "")
					.replaceAll("\u3000.*", "")
					.replaceAll("\u300C.+\u300D.*", "")
					.replace("\u3000", " ")
					.trim()
				);
		TextUtils2.placeholderMap.put("detail_text", epg.description_text.replaceAll("<\\s*(br|BR)\\s*/?\\s*>", "\n"));

		// The whole template is expanded once, with %0A turned into spaces and the result cut to
		// 100 characters, to fill file. The per-component pass below then replaces file.
		String filename = TextUtils2.sanitizeFileName(TextUtils2.expandPlaceholders(settings.outputFilename))
			.replace("%0A", " ");
		if (filename.length() > 100) {
			filename = filename.substring(0, 100);
		}
		TextUtils2.placeholderMap.put("file", filename);

		// A template of only slashes splits into an empty array. Arrays.asList gives a fixed-size
		// list, so a one-entry ArrayList takes its place.
		List<String> relFile = Arrays.asList(settings.outputFilename.split("/"));
		if (relFile.size() == 0) {
			relFile = new ArrayList<String>();
			relFile.add("dummy");
		}
		final int fnameCount = relFile.size();
		for (int fnameIndex = 0; fnameIndex < fnameCount; ++fnameIndex) {
			// Each path component is expanded on its own and stripped of leading dots, so no
			// component can become . or .. or start with a dot.
			filename = TextUtils2.sanitizeFileName(TextUtils2.expandPlaceholders(relFile.get(fnameIndex)))
				.replaceAll("^\\.+", /* replace */ "").replace("%0A", " ");
			if (filename.length() > 100) {
				filename = filename.substring(0, 100);
			}
			relFile.set(fnameIndex, filename);
		}
		TextUtils2.placeholderMap.put("file", relFile.get(fnameCount - 1));
		// The tags are expanded after file holds the final name component.
		String title = TextUtils2.expandPlaceholders(settings.tagTextTitle);
		String album = TextUtils2.expandPlaceholders(settings.tagTextAlbum);
		String artist = TextUtils2.expandPlaceholders(settings.tagTextArtist);
		String comment = TextUtils2.expandPlaceholders(settings.tagTextDetail);
		String genre = TextUtils2.expandPlaceholders(settings.tagTextGenre);
		String year = TextUtils2.expandPlaceholders(settings.tagTextYear);
		try {
			final int fnameSize = relFile.size();
			value = relFile.get(fnameSize - 1);
			final StringBuilder outputPath = new StringBuilder();
			outputPath.append("Podcasts/");
			// For a template a/b/c, the directory is Podcasts/a/b/ and c is passed as the file
			// name.
			for (int cmp = 0; cmp < fnameSize - 1; ++cmp) {
				outputPath.append(relFile.get(cmp));
				outputPath.append("/");
			}
			mp4Muxer.title = title;
			mp4Muxer.album = album;
			mp4Muxer.artist = artist;
			mp4Muxer.comment = comment;
			mp4Muxer.genre = genre;
			mp4Muxer.day = year;
			mp4Muxer.trackId = trackId;
			mp4Muxer.coverUrl = epg.image;
			mp4Muxer.epgInfo = epg;
			// A failed open throws into the catch, which leaves savedRecord null while
			// saveRequested is still set.
			if (!mp4Muxer.open(context, settings.storageUuid, outputPath.toString(), value, currentMillis)) {
				throw new IOException();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mp4Muxer = null;
		}
		savedRecord = mp4Muxer;
		saveRequested = true;

		Bundle bundle = new Bundle();
		// Asks for a toast through a service broadcast.
		bundle.putInt("resource", 2131886560);
		AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SERVICE_TOAST_REQUEST", bundle);

		sendUiMessage(500, 1, 0);
		// The cover URL is added to RecentStations.loadedUrls at most once, and is fetched only
		// when no cached copy exists.
		if (settings.useCoverArt && epg.image != null && !epg.image.isEmpty()) {
			String url = epg.image;
			if (url != null) {
				final ArrayList<String> queue = RecentStations.loadedUrls;
				if (!queue.contains(url)) {
					queue.add(url);
				}
			}
			if (RecentStations.getCached(epg.image) == null) {
				RecentStations.fetchStation(epg.image);
			}
		}
		return true;
	}


	/**
	 * Starts at most one finisher per request. All three guards must pass, and saveRequested is
	 * cleared before the thread starts. worker is not reset here, so later calls return early.
	 */
	public final void startSaveThread() {
		if (!recording) {
			return;
		}
		if (!saveRequested) {
			return;
		}
		if (worker != null) {
			return;
		}
		saveRequested = false;
		worker = new Thread(new RecordFinisher(this, 1));
		worker.start();
	}

	/**
	 * Without a listener the message is dropped.
	 */
	public final void sendUiMessage(int what, int arg1, int arg2) {
		if (listener == null) {
			return;
		}
		final Message msg = uiHandler.obtainMessage(what, arg1, arg2);
		uiHandler.sendMessageDelayed(msg, 0);
	}

	/**
	 * acquire and release are called only when the held state would change, so repeating a call
	 * with the same argument does nothing.
	 */
	public final void setWakeLockHeld(boolean requested) {
		if (wakeLock == null){
			return;
		}
		if (requested && !wakeLock.isHeld()){
			wakeLock.acquire();
		}else if (!requested && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	// User stopped playback
	public final void stopRecording() {
		// The wake lock is released even when nothing was ever played.
		setWakeLockHeld(false);
		if (lastStationId == null) {
			return;
		}
		// The message id depends on whether a recording is in progress. The mode-0 finisher runs
		// on its own thread and is not stored in worker.
		final int messageId = recording /* active */
			? 2131886558
			: 2131886556;
		sendUiMessage(400, messageId, 0);
		new Thread(new RecordFinisher(this, 0)).start();
	}

	
}
