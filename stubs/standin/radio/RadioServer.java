// Stand-in for the radio servers the app names (station lists now; programmes, auth and streams come with their
// jobs): a small HTTP server on 127.0.0.1 that computes its answers from the data files beside this class.
package standin.radio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RadioServer {
	private static final Pattern STATION_LIST = Pattern.compile("/radiko\\.jp/v2/station/list/JP(\\d+)\\.xml");
	private static final String COMMUNITY = "/station-data.example/community.json";
	private static volatile int routedPort;

	private final HttpServer server;
	final List<String[]> stations = new ArrayList<>();
	/** Further routes (one class per job's servers, in this folder): each answers the paths it knows, else false. */
	final List<Route> routes = new ArrayList<>();

	/** One group of the stand-in's paths. */
	interface Route {
		boolean answer(HttpExchange exchange, String path) throws IOException;
	}

	/** Starts the server on a free port of 127.0.0.1, reading its data from dataDir (stations.tsv). */
	public RadioServer(File dataDir) throws IOException {
		for (String line : Files.readAllLines(new File(dataDir, "stations.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				stations.add(line.split("\t"));
			}
		}
		routes.add(new StreamRoutes(this, dataDir));
		routes.add(new ProgrammeRoutes(this));
		routes.add(new AreaRoutes(this, dataDir));
		routes.add(new MemberRoutes(this));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Sends every https URL the app opens to this server, as http://127.0.0.1:port/HOST/PATH, so that the app's
	 * URLs stay as written. The JVM takes one factory only: later servers take the route over.
	 */
	public void routeHostsHere() {
		boolean first = routedPort == 0;
		routedPort = port();
		if (first) {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", "127.0.0.1", routedPort, "/" + url.getHost() + url.getFile()).openConnection();
				}
			});
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			for (Route route : routes) {
				if (route.answer(exchange, path)) {
					return;
				}
			}
			answer(exchange, path);
		} finally {
			System.out.println("=== server " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getResponseCode());
		}
	}

	private void answer(HttpExchange exchange, String path) throws IOException {
		Matcher list = STATION_LIST.matcher(path);
		if (list.matches()) {
			reply(exchange, 200, "application/xml", stationListXml("JP" + list.group(1)));
		} else if (path.equals(COMMUNITY)) {
			reply(exchange, 200, "application/json", communityJson());
		} else {
			reply(exchange, 404, "text/plain", "not found: " + path);
		}
	}

	/** Whether the station data holds this station id (a stream is served only for those). */
	boolean holds(String id) {
		for (String[] s : stations) {
			if (s[1].equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** The area's station list, in the XML form the app's station-list parser reads. */
	String stationListXml(String area) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<stations area_id=\"")
				.append(area).append("\">\n");
		for (String[] s : stations) {
			if (s[0].equals(area)) {
				xml.append("<station><id>").append(s[1]).append("</id><name>").append(escape(s[2]))
						.append("</name><logo width=\"258\" height=\"100\">https://radiko.jp/v2/static/station/logo/")
						.append(s[1]).append("/258x100.png</logo></station>\n");
			}
		}
		return xml.append("</stations>\n").toString();
	}

	/** The community stations, as the JSON array the app's community parser reads. */
	String communityJson() {
		StringBuilder json = new StringBuilder("[");
		int id = 0;
		for (String[] s : stations) {
			if (s[0].startsWith("CFM")) {
				json.append(id == 0 ? "" : ",").append("{\"id\":").append(++id).append(",\"area\":")
						.append(s[0].substring(3)).append(",\"tag\":\"").append(s[1]).append("\",\"name\":\"")
						.append(s[2]).append("\",\"m3u8\":\"").append(s[3]).append("\"}");
			}
		}
		return json.append("]").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}

	static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
