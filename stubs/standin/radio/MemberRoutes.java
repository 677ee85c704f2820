// Stand-in for the radio service's member web API: login with mail and password checked against members.tsv (beside
// this class), a session check and logout. Sessions are made at login and kept in memory while the server runs.
package standin.radio;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class MemberRoutes implements RadioServer.Route {
	private static final String BASE = "/radiko.jp/ap/member/webapi/member/";

	/** mail → its row of members.tsv (mail, password, areafree, privileges). */
	private final Map<String, String[]> members = new HashMap<>();
	/** session → mail. */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();

	MemberRoutes(RadioServer server) {
		try {
			for (String line : Files.readAllLines(new File("stubs/standin/radio/members.tsv").toPath(), StandardCharsets.UTF_8)) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					String[] row = line.split("\t");
					members.put(row[0], row);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public boolean answer(HttpExchange exchange, String path) throws IOException {
		String method = exchange.getRequestMethod();
		if (path.equals(BASE + "login") && method.equals("POST")) {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String[] member = members.get(form.getOrDefault("mail", ""));
			if (member == null || !member[1].equals(form.get("pass"))) {
				RadioServer.reply(exchange, 401, "application/json", "{\"message\":\"メールアドレスまたはパスワードが違います\"}");
				return true;
			}
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, member[0]);
			RadioServer.reply(exchange, 200, "application/json", status(member, session));
			return true;
		}
		if (path.equals(BASE + "login/check") && method.equals("GET")) {
			String query = exchange.getRequestURI().getRawQuery();
			String mail = sessions.get(form(query == null ? "" : query).getOrDefault("radiko_session", ""));
			if (mail == null) {
				RadioServer.reply(exchange, 400, "application/json", "{\"message\":\"ログインしていません\"}");
				return true;
			}
			RadioServer.reply(exchange, 200, "application/json", status(members.get(mail), null));
			return true;
		}
		if (path.equals(BASE + "logout") && method.equals("POST")) {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			boolean known = sessions.remove(form.getOrDefault("radiko_session", "")) != null;
			RadioServer.reply(exchange, known ? 200 : 400, "application/json",
					known ? "{\"message\":\"ログアウトしました\"}" : "{\"message\":\"ログインしていません\"}");
			return true;
		}
		return false;
	}

	/** The member's status as the service reports it: area-free flag and privileges, with the new session at login. */
	private static String status(String[] member, String session) {
		StringBuilder privileges = new StringBuilder();
		for (String p : member[3].split(",")) {
			privileges.append(privileges.length() == 0 ? "" : ",").append('"').append(p.trim()).append('"');
		}
		return "{" + (session == null ? "" : "\"radiko_session\":\"" + session + "\",") + "\"areafree\":\"" + member[2]
				+ "\",\"privileges\":[" + privileges + "]}";
	}

	private static Map<String, String> form(String body) {
		Map<String, String> values = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}
}
