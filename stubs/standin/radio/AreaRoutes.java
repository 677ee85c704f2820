// Stand-in for the radio server's area check (https://radiko.jp/area): it tells the listener which area the server
// places them in, as the script line the app's area page reads (`<span class="JPnn">NAME JAPAN</span>`).
// The real server judges by the network; this one takes the device's location that the start gives
// (-Dstart.location=LAT,LON) and answers the nearest area that its station data (stations.tsv) serves, from the
// seats listed in areas.tsv; with no location, the first area of the station data.
package standin.radio;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class AreaRoutes implements RadioServer.Route {
	private final RadioServer server;
	private final List<String[]> areas = new ArrayList<>();

	AreaRoutes(RadioServer server, File dataDir) throws IOException {
		this.server = server;
		for (String line : Files.readAllLines(new File(dataDir, "areas.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				areas.add(line.split("\t"));
			}
		}
	}

	@Override
	public boolean answer(HttpExchange exchange, String path) throws IOException {
		if (!path.equals("/radiko.jp/area")) {
			return false;
		}
		String[] area = areaOf(System.getProperty("start.location"));
		RadioServer.reply(exchange, 200, "text/javascript",
				"document.write('<span class=\"" + area[0] + "\">" + area[1] + "</span>');\n");
		return true;
	}

	/** The served area nearest to "LAT,LON" (the first served one when there is no location). */
	String[] areaOf(String location) {
		if (location == null || location.split(",").length < 2) {
			for (String[] station : server.stations) {
				for (String[] area : areas) {
					if (area[0].equals(station[0])) {
						return area;
					}
				}
			}
			return areas.get(0);
		}
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		String[] at = location.split(",");
		for (String[] area : areas) {
			if (!served(area[0])) {
				continue;
			}
			double dLat = Double.parseDouble(at[0].trim()) - Double.parseDouble(area[2]);
			double dLon = (Double.parseDouble(at[1].trim()) - Double.parseDouble(area[3]))
					* Math.cos(Math.toRadians(Double.parseDouble(area[2])));
			double distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = area;
			}
		}
		return nearest != null ? nearest : areas.get(0);
	}

	private boolean served(String area) {
		for (String[] station : server.stations) {
			if (station[0].equals(area)) {
				return true;
			}
		}
		return false;
	}
}
