// Stand-in for the radio servers' programme guides: computes each day's programmes from programmes.tsv (beside this
// class) for whatever date is asked, in the shapes the app's guide parsers read (EpgLoadTask): the area, station-date
// and weekly XML, the net stations' JSON (community, 超A&G+) and the NHK guide JSON.
package standin.radio;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProgrammeRoutes implements RadioServer.Route {
	private static final Pattern AREA = Pattern.compile("/radiko\\.jp/v3/program/date/(\\d{8})/(JP\\d+)\\.xml");
	private static final Pattern STATION_DATE = Pattern.compile("/radiko\\.jp/v3/program/station/date/(\\d{8})/([^/]+)\\.xml");
	private static final Pattern WEEKLY = Pattern.compile("/radiko\\.jp/v3/program/station/weekly/([^/]+)\\.xml");
	private static final Pattern NET_DATE = Pattern.compile("/epg-data\\.example/(\\d{8})_([^/]+)\\.json");
	private static final Pattern NET_WEEKLY = Pattern.compile("/epg-data\\.example/weekly_([^/]+)\\.json");
	private static final Pattern NHK = Pattern.compile("/api\\.nhk\\.or\\.jp/r2/pg/list/4/([^/]+)/([^/]+)/(\\d{4}-\\d{2}-\\d{2})\\.json");
	private static final ZoneId JST = ZoneId.of("Asia/Tokyo");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final String WEEKDAYS = "月火水木金土日";

	private final RadioServer server;
	/** Rows of programmes.tsv: station, days, start, minutes, title, performer, description. */
	private final List<String[]> slots = new ArrayList<>();

	ProgrammeRoutes(RadioServer server) {
		this.server = server;
		try {
			for (String line : Files.readAllLines(new File("stubs/standin/radio/programmes.tsv").toPath(), StandardCharsets.UTF_8)) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					slots.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public boolean answer(HttpExchange exchange, String path) throws IOException {
		Matcher m;
		if ((m = AREA.matcher(path)).matches()) {
			List<String> tags = new ArrayList<>();
			for (String[] s : server.stations) {
				if (s[0].equals(m.group(2))) {
					tags.add(s[1]);
				}
			}
			xml(exchange, tags, List.of(LocalDate.parse(m.group(1), DAY)));
		} else if ((m = STATION_DATE.matcher(path)).matches()) {
			xml(exchange, radikoStation(m.group(2)), List.of(LocalDate.parse(m.group(1), DAY)));
		} else if ((m = WEEKLY.matcher(path)).matches()) {
			xml(exchange, radikoStation(m.group(1)), week());
		} else if ((m = NET_DATE.matcher(path)).matches()) {
			netJson(exchange, m.group(2), List.of(LocalDate.parse(m.group(1), DAY)));
		} else if ((m = NET_WEEKLY.matcher(path)).matches()) {
			netJson(exchange, m.group(1), week());
		} else if ((m = NHK.matcher(path)).matches()) {
			// The area in the NHK path (group 1) is ignored, so every area gets the same list.
			// NHK's guide gives lists that differ by area.
			nhkJson(exchange, m.group(2), LocalDate.parse(m.group(3)));
		} else {
			return false;
		}
		return true;
	}

	/** The business days a weekly answer covers: seven before today to six after (JST, days start at 05:00). */
	private static List<LocalDate> week() {
		LocalDate today = ZonedDateTime.now(JST).minusHours(5).toLocalDate();
		List<LocalDate> days = new ArrayList<>();
		for (int i = -7; i < 7; i++) {
			days.add(today.plusDays(i));
		}
		return days;
	}

	private List<String> radikoStation(String tag) {
		List<String> tags = new ArrayList<>();
		for (String[] s : server.stations) {
			if (s[1].equals(tag) && s[0].startsWith("JP") && !tags.contains(tag)) {
				tags.add(tag);
			}
		}
		return tags;
	}

	private String stationName(String tag) {
		for (String[] s : server.stations) {
			if (s[1].equals(tag)) {
				return s[2];
			}
		}
		return tag;
	}

	/** The station's programmes of one business day, sorted by start: each {start, seconds, title, performer, description}. */
	private List<Object[]> day(String station, LocalDate date) {
		String weekday = String.valueOf(WEEKDAYS.charAt(date.getDayOfWeek().getValue() - 1));
		boolean own = false;
		for (String[] row : slots) {
			own |= row[0].equals(station);
		}
		List<Object[]> programmes = new ArrayList<>();
		for (String[] row : slots) {
			if (row[0].equals(own ? station : "*") && (row[1].equals("*") || row[1].contains(weekday))) {
				String[] hm = row[2].split(":");
				LocalDateTime start = date.atStartOfDay().plusHours(Integer.parseInt(hm[0])).plusMinutes(Integer.parseInt(hm[1]));
				programmes.add(new Object[] {start, Integer.parseInt(row[3]) * 60, row[4], row[5], row[6]});
			}
		}
		programmes.sort((a, b) -> ((LocalDateTime) a[0]).compareTo((LocalDateTime) b[0]));
		return programmes;
	}

	private void xml(HttpExchange exchange, List<String> tags, List<LocalDate> dates) throws IOException {
		if (tags.isEmpty()) {
			RadioServer.reply(exchange, 404, "text/plain", "no such station or area");
			return;
		}
		DateTimeFormatter ft = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<radiko>\n<stations>\n");
		for (String tag : tags) {
			xml.append("<station id=\"").append(tag).append("\">\n<name>").append(escape(stationName(tag))).append("</name>\n");
			for (LocalDate date : dates) {
				xml.append("<progs>\n<date>").append(date.format(DAY)).append("</date>\n");
				for (Object[] p : day(tag, date)) {
					LocalDateTime start = (LocalDateTime) p[0];
					xml.append("<prog ft=\"").append(start.format(ft)).append("\" to=\"")
							.append(start.plusSeconds((Integer) p[1]).format(ft)).append("\" dur=\"").append(p[1])
							.append("\">\n<title>").append(escape((String) p[2])).append("</title>\n<pfm>")
							.append(escape((String) p[3])).append("</pfm>\n<info>").append(escape((String) p[4]))
							.append("</info>\n<ts_in_ng>0</ts_in_ng>\n<tsplus_in_ng>0</tsplus_in_ng>\n</prog>\n");
				}
				xml.append("</progs>\n");
			}
			xml.append("</station>\n");
		}
		RadioServer.reply(exchange, 200, "application/xml", xml.append("</stations>\n</radiko>\n").toString());
	}

	private void netJson(HttpExchange exchange, String tag, List<LocalDate> dates) throws IOException {
		boolean netStation = false; // a community (CFM…) or net (NET) station; radiko's stations have XML guides
		for (String[] s : server.stations) {
			netStation |= s[1].equals(tag) && !s[0].startsWith("JP");
		}
		if (!netStation) {
			RadioServer.reply(exchange, 404, "text/plain", "no such station: " + tag);
			return;
		}
		DateTimeFormatter ft = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
		StringBuilder json = new StringBuilder("{\"").append(tag).append("\":{");
		for (LocalDate date : dates) {
			json.append(date == dates.get(0) ? "\"" : ",\"").append(date.format(DAY)).append("\":[");
			String comma = "";
			for (Object[] p : day(tag, date)) {
				json.append(comma).append("{\"ft\":\"").append(((LocalDateTime) p[0]).format(ft)).append("\",\"dur\":")
						.append(p[1]).append(",\"title\":\"").append(p[2]).append("\",\"pfm\":\"").append(p[3])
						.append("\",\"desc\":\"").append(p[4]).append("\"}");
				comma = ",";
			}
			json.append("]");
		}
		RadioServer.reply(exchange, 200, "application/json", json.append("}}").toString());
	}

	private void nhkJson(HttpExchange exchange, String service, LocalDate date) throws IOException {
		List<Object[]> programmes = day(service, date);
		if (!service.matches("n[123]")) {
			RadioServer.reply(exchange, 404, "text/plain", "no such service: " + service);
			return;
		}
		DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+09:00'");
		StringBuilder json = new StringBuilder("{\"list\":{\"").append(service).append("\":[");
		String comma = "";
		for (Object[] p : programmes) {
			LocalDateTime start = (LocalDateTime) p[0];
			json.append(comma).append("{\"start_time\":\"").append(start.format(iso)).append("\",\"end_time\":\"")
					.append(start.plusSeconds((Integer) p[1]).format(iso)).append("\",\"title\":\"").append(p[2])
					.append("\",\"act\":\"").append(p[3]).append("\",\"content\":\"").append(p[4])
					.append("\",\"genres\":[\"0000\"],\"images\":{\"logo_l\":null,\"thumbnail_m\":null},")
					.append("\"service\":{\"logo_l\":{\"url\":\"//nhkradio.example/logo/r").append(service.substring(1))
					.append(".png\"}}}");
			comma = ",";
		}
		RadioServer.reply(exchange, 200, "application/json", json.append("]}}").toString());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
