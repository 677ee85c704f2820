// Stand-in for the radio servers' stream chain: device auth (auth1/auth2 against the app's key5.bin), live playlists
// whose media sequence advances with the clock (5-second segments), time-free playlists for a requested span, the
// NHK, agplus and community (lr…) playlists, and the ADTS AAC segments themselves, which it makes: silent AAC-LC
// frames (48 kHz mono) behind valid ADTS headers. A segment that is not due yet is answered when it is, as a live server's edge moves.
// A station its data (stations.tsv) does not hold gets 404 on the live, time-free and community routes, as a radio server answers.
package standin.radio;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StreamRoutes implements RadioServer.Route {
	static final int SEGMENT_SECONDS = 5;
	/** Segments a live playlist lists, the newest last. */
	static final int LIVE_WINDOW = 60;
	private static final String LIVE = "/f-radiko.smartstream.ne.jp/";
	private static final Pattern LIVE_PATH =
			Pattern.compile(LIVE + "([^/]+)/_definst_/simul-stream\\.stream/(playlist\\.m3u8|chunklist\\.m3u8|media_(\\d+)\\.aac)");
	private static final Pattern TF_PLAYLIST =
			Pattern.compile("/(tf-[fc]-rpaa-radiko\\.smartstream\\.ne\\.jp/tf|radiko\\.jp/v2/api/ts)/playlist\\.m3u8");
	private static final Pattern TF_PATH =
			Pattern.compile("/(tf-[fc]-rpaa-radiko\\.smartstream\\.ne\\.jp)/tf/(chunklist\\.m3u8|segment/([^/]+)/(\\d{8}_\\d{6})\\.aac)");
	private static final Pattern NHK_PATH =
			Pattern.compile("(/nhkradio\\.example/.+/)(master\\.m3u8|media\\.m3u8|s/(\\d+)/a_(\\d+)\\.aac)");
	private static final Pattern COMMUNITY_PATH =
			Pattern.compile("/community-stream\\.example/([^/]+)/(playlist\\.m3u8|seg_(\\d+)\\.aac)");
	private static final Pattern AGPLUS_PATH =
			Pattern.compile("/(www\\.uniqueradio\\.jp/agapps/hls/cdn\\.m3u8|icraft\\.hs\\.llnwd\\.net/agqr1/iphone/3Gaudios\\.m3u8"
					+ "|www\\.uniqueradio\\.jp/agapps/hls/media\\.m3u8|www\\.uniqueradio\\.jp/agapps/hls/(\\d{17})-(\\d{6})\\.aac)");

	private final RadioServer server;
	private final byte[] key;
	private final SecureRandom random = new SecureRandom();
	/** Tokens handed out by auth1, with the partial key auth2 must bring; then the tokens auth2 accepted. */
	private final Map<String, String> pendingTokens = new ConcurrentHashMap<>();
	private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
	private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "stand-in segments");
		thread.setDaemon(true);
		return thread;
	});

	StreamRoutes(RadioServer server, File dataDir) throws IOException {
		this.server = server;
		key = Files.readAllBytes(new File(dataDir, "../../../src/main/assets/key5.bin").toPath());
	}

	@Override
	public boolean answer(HttpExchange exchange, String path) throws IOException {
		if (path.equals("/radiko.jp/v2/api/auth1")) {
			auth1(exchange);
			return true;
		}
		if (path.equals("/radiko.jp/v2/api/auth2")) {
			String token = exchange.getRequestHeaders().getFirst("X-Radiko-AuthToken");
			String partial = exchange.getRequestHeaders().getFirst("X-Radiko-PartialKey");
			String expected = token == null ? null : pendingTokens.remove(token);
			if (expected == null || !expected.equals(partial)) {
				RadioServer.reply(exchange, 401, "text/plain", "");
				return true;
			}
			tokens.put(token, true);
			// The area answered here is always JP13 (Tokyo), whoever calls. radiko's auth2 reports
			// the area it finds for the caller's connection.
			RadioServer.reply(exchange, 200, "text/plain", "JP13,東京都,tokyo Japan\r\n");
			return true;
		}
		Matcher live = LIVE_PATH.matcher(path);
		if (live.matches()) {
			if (!authorized(exchange)) {
				RadioServer.reply(exchange, 403, "text/plain", "");
			} else if (!server.holds(live.group(1))) {
				RadioServer.reply(exchange, 404, "text/plain", "no such station: " + live.group(1));
			} else if (live.group(3) != null) {
				segment(exchange, Long.parseLong(live.group(3)));
			} else {
				String base = "https:/" + LIVE + live.group(1) + "/_definst_/simul-stream.stream/";
				RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl", live.group(2).startsWith("playlist")
						? master(base + "chunklist.m3u8") : liveWindow(
						"#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-ALLOW-CACHE:NO\n", now() / SEGMENT_SECONDS - 1, n -> base + "media_" + n + ".aac"));
			}
			return true;
		}
		String query = exchange.getRequestURI().getRawQuery();
		if (TF_PLAYLIST.matcher(path).matches() || TF_PATH.matcher(path).matches()) {
			timeFree(exchange, path, query == null ? "" : query);
			return true;
		}
		Matcher nhk = NHK_PATH.matcher(path);
		if (nhk.matches()) {
			if (nhk.group(3) != null) {
				segment(exchange, Long.parseLong(nhk.group(3)) * 2000 + Long.parseLong(nhk.group(4)) - 1);
			} else if (nhk.group(2).equals("master.m3u8")) {
				RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl", master("https:/" + nhk.group(1) + "media.m3u8"));
			} else {
				RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl", liveWindow("#EXTM3U\n",
						now() / SEGMENT_SECONDS - 1, n -> String.format(Locale.US, "s/%05d/a_%05d.aac", n / 2000, n % 2000 + 1)));
			}
			return true;
		}
		Matcher community = COMMUNITY_PATH.matcher(path);
		if (community.matches()) {
			if (!server.holds(community.group(1))) {
				RadioServer.reply(exchange, 404, "text/plain", "no such station: " + community.group(1));
			} else if (community.group(3) != null) {
				segment(exchange, Long.parseLong(community.group(3)));
			} else {
				RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl", liveWindow(
						"#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-ALLOW-CACHE:NO\n", now() / SEGMENT_SECONDS - 1, n -> "seg_" + n + ".aac"));
			}
			return true;
		}
		Matcher agplus = AGPLUS_PATH.matcher(path);
		if (agplus.matches()) {
			if (agplus.group(2) != null) {
				segment(exchange, parse("yyyyMMddHHmmssSSS", "UTC", agplus.group(2)) / 1000 / SEGMENT_SECONDS);
			} else if (!agplus.group(1).endsWith("/media.m3u8")) {
				RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl",
						master("https://www.uniqueradio.jp/agapps/hls/media.m3u8"));
			} else {
				RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl", liveWindow("#EXTM3U\n",
						now() / SEGMENT_SECONDS - 1, n -> format("yyyyMMddHHmmssSSS", "UTC", n * SEGMENT_SECONDS * 1000)
								+ String.format(Locale.US, "-%06d.aac", n % 1000000)));
			}
			return true;
		}
		return false;
	}

	/** auth1: a fresh token and a key span inside key5.bin, which auth2 checks. */
	private void auth1(HttpExchange exchange) throws IOException {
		if (exchange.getRequestHeaders().getFirst("X-Radiko-App") == null) {
			RadioServer.reply(exchange, 400, "text/plain", "");
			return;
		}
		byte[] tokenBytes = new byte[16];
		random.nextBytes(tokenBytes);
		StringBuilder token = new StringBuilder();
		for (byte b : tokenBytes) {
			token.append(String.format("%02x", b & 0xff));
		}
		int length = 16;
		int offset = random.nextInt(key.length - length);
		pendingTokens.put(token.toString(), Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(key, offset, offset + length)));
		exchange.getResponseHeaders().set("X-Radiko-AuthToken", token.toString());
		exchange.getResponseHeaders().set("X-Radiko-KeyOffset", "" + offset);
		exchange.getResponseHeaders().set("X-Radiko-KeyLength", "" + length);
		RadioServer.reply(exchange, 200, "text/plain", "please send a part of key\r\n");
	}

	private boolean authorized(HttpExchange exchange) {
		String token = exchange.getRequestHeaders().getFirst("X-Radiko-AuthToken");
		return token != null && tokens.containsKey(token);
	}

	/** Time-free: the playlist for ft..to (yyyyMMddHHmmss, JST) of a station, cut at the present; then its segments. */
	private void timeFree(HttpExchange exchange, String path, String query) throws IOException {
		if (!authorized(exchange)) {
			RadioServer.reply(exchange, 403, "text/plain", "");
			return;
		}
		Matcher segment = TF_PATH.matcher(path);
		String station = segment.matches() && segment.group(3) != null ? segment.group(3) : parameter(query, "station_id");
		if (!station.isEmpty() && !server.holds(station)) {
			RadioServer.reply(exchange, 404, "text/plain", "no such station: " + station);
			return;
		}
		if (segment.matches() && segment.group(4) != null) {
			long start = parse("yyyyMMdd_HHmmss", "Asia/Tokyo", segment.group(4));
			// Only a start that cannot be parsed or is still to come is refused here, so any past
			// time is served. radiko's time-free reaches back one week only.
			if (start < 0 || start > now() * 1000) {
				RadioServer.reply(exchange, 404, "text/plain", "");
			} else {
				segment(exchange, start / 1000 / SEGMENT_SECONDS);
			}
			return;
		}
		long from = parse("yyyyMMddHHmmss", "Asia/Tokyo", parameter(query, "ft"));
		long to = Math.min(parse("yyyyMMddHHmmss", "Asia/Tokyo", parameter(query, "to")), now() * 1000);
		if (station.isEmpty() || from < 0 || to <= from) {
			RadioServer.reply(exchange, 404, "text/plain", "");
			return;
		}
		String host = segment.matches() ? segment.group(1)
				: path.startsWith("/tf-c-") ? "tf-c-rpaa-radiko.smartstream.ne.jp" : "tf-f-rpaa-radiko.smartstream.ne.jp";
		if (!segment.matches()) {
			RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl", master("https://" + host
					+ "/tf/chunklist.m3u8?station_id=" + station + "&ft=" + parameter(query, "ft") + "&to=" + parameter(query, "to")));
			return;
		}
		StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
		list.append("#EXT-X-MEDIA-SEQUENCE:0\n");
		for (long t = from; t < to; t += SEGMENT_SECONDS * 1000L) {
			list.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nhttps://").append(host).append("/tf/segment/")
					.append(station).append('/').append(format("yyyyMMdd_HHmmss", "Asia/Tokyo", t)).append(".aac\n");
		}
		list.append("#EXT-X-ENDLIST\n");
		RadioServer.reply(exchange, 200, "application/vnd.apple.mpegurl", list.toString());
	}

	private static String master(String mediaUrl) {
		return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=52973,CODECS=\"mp4a.40.2\"\n" + mediaUrl + "\n";
	}

	/** The live window that ends at segment last: head, target duration, sequence, then each segment's URI. */
	private static String liveWindow(String head, long last, java.util.function.LongFunction<String> uri) {
		StringBuilder list = new StringBuilder(head).append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS)
				.append("\n#EXT-X-MEDIA-SEQUENCE:").append(last - LIVE_WINDOW + 1).append('\n');
		for (long n = last - LIVE_WINDOW + 1; n <= last; n++) {
			list.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(uri.apply(n)).append('\n');
		}
		return list.toString();
	}

	/**
	 * Segment n (the n-th 5-second span since the epoch): at once when it is on air, later when it is due within two
	 * segments, else 404.
	 */
	private void segment(HttpExchange exchange, long n) throws IOException {
		long wait = n * SEGMENT_SECONDS * 1000 - System.currentTimeMillis() + SEGMENT_SECONDS * 1000;
		if (wait <= 0) {
			sendSegment(exchange, n);
		} else if (wait <= 2 * SEGMENT_SECONDS * 1000) {
			later.schedule(() -> {
				try {
					sendSegment(exchange, n);
				} catch (IOException e) {
					exchange.close();
				}
				System.out.println("=== server (due) " + exchange.getRequestURI() + " 200");
			}, wait, TimeUnit.MILLISECONDS);
		} else {
			RadioServer.reply(exchange, 404, "text/plain", "");
		}
	}

	private static void sendSegment(HttpExchange exchange, long n) throws IOException {
		byte[] body = adts(SEGMENT_SECONDS);
		exchange.getResponseHeaders().set("Content-Type", "audio/aac");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * ADTS AAC-LC, 48 kHz, mono: one frame per 1024 samples for the given seconds, each a silent raw data block (a
	 * single channel element with global gain 0 and no scale-factor bands, then END) behind a 7-byte header.
	 */
	static byte[] adts(int seconds) {
		byte[] payload = {0x00, 0x00, 0x00, 0x07};
		int frames = seconds * 48000 / 1024;
		int length = 7 + payload.length;
		byte[] out = new byte[frames * length];
		for (int f = 0; f < frames; f++) {
			int p = f * length;
			out[p] = (byte) 0xFF;
			out[p + 1] = (byte) 0xF1;                        // MPEG-4, layer 0, no CRC
			out[p + 2] = (byte) (1 << 6 | 3 << 2);           // profile LC, 48000 Hz, channel config high bit 0
			out[p + 3] = (byte) (1 << 6 | length >> 11);     // channel config 1, frame length high bits
			out[p + 4] = (byte) (length >> 3);
			out[p + 5] = (byte) ((length & 7) << 5 | 0x1F); // buffer fullness 0x7FF (variable rate)
			out[p + 6] = (byte) 0xFC;                        // ... and one raw data block
			System.arraycopy(payload, 0, out, p + 7, payload.length);
		}
		return out;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String parameter(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static long parse(String pattern, String zone, String text) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone(zone));
		try {
			return format.parse(text).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private static String format(String pattern, String zone, long millis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone(zone));
		return format.format(millis);
	}
}
