package app.timefree;

import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.radio.net.RadioFetchTask;
import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.PremiumUtils;
import crypto.Encryptor;

/**
 * Requests to the radio server. Arguments: url, mode, timeFree, areaFree, extra. Modes:
 * AUTH1 / AUTH2 (device authentication: the token is kept in AppSettings.instance.deviceId, the
 * partial key is cut from AppSettings.instance.salt), PREMIUM_LOGIN / PREMIUM_CHECK / PREMIUM_LOGOUT
 * (member session "radiko_session"), GETM3U8PATH (first http line of the master playlist),
 * GETM3U8 (segment list), AAC (segment bytes); any other mode returns the body as status.
 * The result goes to a RequestCallback; any other callback object is not called.
 */
public final class RadikoRequestTask extends AsyncTask<String, Void, RadikoResponse> {
    public static final String APP_NAME = "aSmartPhone7a";
    public static final String APP_VERSION = "7.5.0";
    public static final String DEVICE = "android";

    /** Partial key computed by the last AUTH1, sent by AUTH2. */
    public static String partialKey = "";

    public final Object callback;

    public RadikoRequestTask(Object callback) {
        this.callback = callback;
    }

    @Override
    protected RadikoResponse doInBackground(String... args) {
        return request(args);
    }

    @Override
    protected void onPostExecute(RadikoResponse response) {
        if (callback instanceof RequestCallback) {
            ((RequestCallback) callback).onResult(response);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback instanceof RequestCallback) {
            ((RequestCallback) callback).onCancelled();
        }
    }

    /** Runs one request on the calling thread. */
    public static RadikoResponse request(String... args) {
        RadikoResponse response = new RadikoResponse();
        String url = args[0];
        String mode = args.length > 1 ? args[1] : "";
        if (isAccountMode(mode)) {
            response.status = account(url, mode, savedCredential("PREMIUM_USERID"), savedCredential("PREMIUM_PASSWD"));
            return response;
        }
        try {
            HttpURLConnection connection = openConnection(url, "GET");
            connection.connect();
            int code = connection.getResponseCode();
            if (code != 200) {
                response.status = errorStatus(connection, code);
                return response;
            }
            switch (mode) {
                case "GETM3U8PATH":
                    return RadioFetchTask.parseUrlLineAlt(connection.getInputStream());
                case "GETM3U8":
                    return parsePlaylist(connection.getInputStream());
                case "AAC":
                    response.status = "OK";
                    response.data = readBytes(connection.getInputStream());
                    return response;
                default:
                    response.status = RadioFetchTask.readBody(connection.getInputStream());
                    return response;
            }
        } catch (IOException e) {
            response.status = e.toString();
            return response;
        }
    }

    public static boolean isAccountMode(String mode) {
        return mode.equals("AUTH1") || mode.equals("AUTH2") || mode.startsWith("PREMIUM_");
    }

    /**
     * Runs one authentication or member step and returns its status: "OK", "302" (login
     * redirected), the HTTP code or error body, or the exception text.
     */
    public static String account(String url, String mode, String userId, String password) {
        try {
            switch (mode) {
                case "AUTH1":
                    return auth1(url);
                case "AUTH2":
                    return auth2(url);
                case "PREMIUM_LOGIN":
                    return login(url, userId, password);
                case "PREMIUM_CHECK":
                    return check(url);
                case "PREMIUM_LOGOUT":
                    return logout(url);
                default:
                    return "illegal parameter: " + mode;
            }
        } catch (IOException e) {
            return e.toString();
        }
    }

    private static String auth1(String url) throws IOException {
        HttpURLConnection connection = openConnection(url, "GET");
        setAuthHeaders(connection);
        connection.connect();
        int code = connection.getResponseCode();
        if (code != 200) {
            return errorStatus(connection, code);
        }
        String token = connection.getHeaderField("X-Radiko-AuthToken");
        String offsetText = connection.getHeaderField("X-Radiko-KeyOffset");
        String lengthText = connection.getHeaderField("X-Radiko-KeyLength");
        RadioFetchTask.readBody(connection.getInputStream());
        AppSettings.ensureInitialized();
        byte[] key = AppSettings.instance.salt;
        if (token == null || offsetText == null || lengthText == null || key == null) {
            return "illegal parameter: auth1";
        }
        int offset;
        int length;
        try {
            offset = Integer.parseInt(offsetText.trim());
            length = Integer.parseInt(lengthText.trim());
        } catch (NumberFormatException e) {
            return "illegal parameter: auth1";
        }
        if (offset < 0 || length <= 0 || offset + length > key.length) {
            return "illegal parameter: auth1";
        }
        partialKey = Base64.encodeToString(key, offset, length, Base64.NO_WRAP);
        AppSettings.instance.deviceId = token;
        return "OK";
    }

    private static String auth2(String url) throws IOException {
        AppSettings.ensureInitialized();
        String token = AppSettings.instance.deviceId;
        if (token == null || token.isEmpty()) {
            return "401";
        }
        HttpURLConnection connection = openConnection(url, "GET");
        setAuthHeaders(connection);
        connection.setRequestProperty("X-Radiko-AuthToken", token);
        connection.setRequestProperty("X-Radiko-PartialKey", partialKey);
        connection.connect();
        int code = connection.getResponseCode();
        if (code != 200) {
            return errorStatus(connection, code);
        }
        RadioFetchTask.readBody(connection.getInputStream());
        return "OK";
    }

    private static String login(String url, String userId, String password) throws IOException {
        if (userId == null || userId.isEmpty() || password == null || password.isEmpty()) {
            return "illegal parameter: login";
        }
        HttpURLConnection connection = openConnection(url, "POST");
        String form = "mail=" + URLEncoder.encode(userId, "UTF-8") + "&pass=" + URLEncoder.encode(password, "UTF-8");
        postForm(connection, form);
        int code = connection.getResponseCode();
        if (code == 302) {
            String session = sessionCookie(connection);
            if (session != null) {
                AppSettings.putPrefString("radiko_session", session);
            }
            return "302";
        }
        if (code != 200) {
            return errorStatus(connection, code);
        }
        String body = RadioFetchTask.readBody(connection.getInputStream());
        try {
            JSONObject json = new JSONObject(body);
            String session = json.optString("radiko_session", "");
            if (session.isEmpty()) {
                return "illegal parameter: login";
            }
            AppSettings.putPrefString("radiko_session", session);
            PremiumUtils.storePremiumStatus(json);
        } catch (Exception e) {
            return e.toString();
        }
        return "OK";
    }

    private static String check(String url) throws IOException {
        String session = currentSession();
        if (session.isEmpty()) {
            return "401";
        }
        HttpURLConnection connection = openConnection(url + "?radiko_session=" + URLEncoder.encode(session, "UTF-8"), "GET");
        connection.connect();
        int code = connection.getResponseCode();
        if (code != 200) {
            return errorStatus(connection, code);
        }
        String body = RadioFetchTask.readBody(connection.getInputStream());
        try {
            PremiumUtils.storePremiumStatus(new JSONObject(body));
        } catch (Exception e) {
            return e.toString();
        }
        return "OK";
    }

    private static String logout(String url) throws IOException {
        String session = currentSession();
        HttpURLConnection connection = openConnection(url, "POST");
        postForm(connection, "radiko_session=" + URLEncoder.encode(session, "UTF-8"));
        int code = connection.getResponseCode();
        AppSettings.putPrefString("radiko_session", "");
        if (code != 200) {
            return errorStatus(connection, code);
        }
        RadioFetchTask.readBody(connection.getInputStream());
        return "OK";
    }

    private static String currentSession() {
        String session = AppSettings.getPrefString("radiko_session", "");
        return session == null ? "" : session;
    }

    /** Stored member id or password, decrypted; "" when none is stored or it can't be read. */
    public static String savedCredential(String key) {
        String stored = AppSettings.getSaveData().getPrefStringOrDefault(key, "");
        try {
            return Encryptor.decrypt(AppSettings.instance.region, stored);
        } catch (Exception e) {
            return "";
        }
    }

    private static void setAuthHeaders(HttpURLConnection connection) {
        AppSettings.ensureInitialized();
        String user = AppSettings.instance.region;
        connection.setRequestProperty("X-Radiko-App", APP_NAME);
        connection.setRequestProperty("X-Radiko-App-Version", APP_VERSION);
        connection.setRequestProperty("X-Radiko-User", user != null ? user : "");
        connection.setRequestProperty("X-Radiko-Device", DEVICE);
    }

    private static void postForm(HttpURLConnection connection, String form) throws IOException {
        byte[] body = form.getBytes(StandardCharsets.UTF_8);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static String sessionCookie(HttpURLConnection connection) {
        List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
        if (cookies == null) {
            cookies = connection.getHeaderFields().get("set-cookie");
        }
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies) {
            if (cookie.startsWith("radiko_session=")) {
                int end = cookie.indexOf(';');
                return cookie.substring("radiko_session=".length(), end < 0 ? cookie.length() : end);
            }
        }
        return null;
    }

    /**
     * Opens a connection with 60 s limits, no redirects and no caching. Requests to the radio
     * service's stream hosts carry the device token.
     */
    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setRequestMethod(method);
        connection.setInstanceFollowRedirects(false);
        connection.setDoInput(true);
        connection.setRequestProperty("pragma", "no-cache");
        connection.setRequestProperty("Cache-Control", "no-cache");
        String host = target.getHost();
        if (host != null && (host.endsWith("radiko.jp") || host.endsWith("smartstream.ne.jp"))) {
            AppSettings.ensureInitialized();
            String token = AppSettings.instance.deviceId;
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("X-Radiko-AuthToken", token);
            }
        }
        return connection;
    }

    /**
     * The error body, or the bare code when the body is empty or the code is 401, 403 or 404.
     */
    public static String errorStatus(HttpURLConnection connection, int code) throws IOException {
        String status = "" + code;
        InputStream errorStream = connection.getErrorStream();
        if (errorStream != null) {
            status = RadioFetchTask.readBody(errorStream);
        }
        if (status.length() == 0 || code == 401 || code == 403 || code == 404) {
            status = "" + code;
        }
        return status;
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        inputStream.close();
        return out.toByteArray();
    }

    private static final Pattern SEGMENT_TIME = Pattern.compile("(\\d{8})_(\\d{6})");

    /**
     * Segment list of a time-free or live playlist: every line not starting with '#' is a URL;
     * averageDuration is the rounded mean of #EXTINF; startTime comes from
     * #EXT-X-PROGRAM-DATE-TIME or from a yyyyMMdd_HHmmss stamp (JST) in the first URL.
     */
    public static RadikoResponse parsePlaylist(InputStream inputStream) throws IOException {
        RadikoResponse response = new RadikoResponse();
        response.status = "OK";
        response.urls = new ArrayList<>();
        float total = 0;
        String firstLine = null;
        String programDate = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (firstLine == null) {
                firstLine = line;
            }
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                if (comma >= 0) {
                    value = value.substring(0, comma);
                }
                try {
                    total += Float.parseFloat(value);
                } catch (NumberFormatException ignored) {
                }
            } else if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                if (programDate == null && response.urls.isEmpty()) {
                    programDate = line.substring(25);
                }
            } else if (!line.startsWith("#")) {
                response.urls.add(line);
            }
        }
        inputStream.close();
        if (response.urls.isEmpty()) {
            response.status = "ERROR" + firstLine;
            return response;
        }
        response.averageDuration = Math.round(total / response.urls.size());
        response.startTime = startTimeOf(programDate, response.urls.get(0));
        return response;
    }

    private static long startTimeOf(String programDate, String firstUrl) {
        try {
            if (programDate != null) {
                String text = programDate.trim();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
                if (text.indexOf('.') < 0) {
                    format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
                }
                Date date = format.parse(text);
                if (date != null) {
                    return date.getTime();
                }
            }
            Matcher matcher = SEGMENT_TIME.matcher(firstUrl);
            if (matcher.find()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                Date date = format.parse(matcher.group(1) + matcher.group(2));
                if (date != null) {
                    return date.getTime();
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
