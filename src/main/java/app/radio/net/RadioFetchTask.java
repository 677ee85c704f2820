/*
 * Runs one HTTP GET on an AsyncTask worker thread and hands the parsed result back to a callback
 * object on the main thread, with the behavior chosen by the integer kind given to the
 * constructor. Kind 1 fetches HLS playlists, URL lists, raw audio bytes or plain text into a
 * RequestResult for a ResultListener. Kind 2 loads a station list as XML or JSON and merges it
 * into the shared RadioStationInfo station map and StationRegionTable. Kind 3 fetches a page whose
 * text is matched for an area id and name, shown in an AreaSettingFragment. Every other kind uses
 * the same modes as kind 1 but returns a RadikoResponse to a RequestCallback.
 */
package app.radio.net;

import app.ui2.GeohashCallback;
import app.ui2.AppSettings;

import app.audio.adts.RequestResult;
import app.audio.adts.ResultListener;

import app.timefree.RadikoResponse;
import app.timefree.RequestCallback;

import app.view.ChangeListenerHolder;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.JsonReader;
import android.util.Xml;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

/* Mobile Ads library code (kind 0), left out of the build
import com.google.android.gms.internal.ads.X4_2;
import com.google.android.gms.internal.ads.X7;
import com.google.android.gms.internal.ads.Y4;
*/

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.StationRegionTable;

import kotlin.jvm.internal.Intrinsics;

/* Mobile Ads library code (kind 0), left out of the build
import logging.AdLogger;
*/

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/* Mobile Ads library code (kind 0), left out of the build
import request.QueryParams;
*/

import AdapterNotifier.TimeTableViews;

/**
 * doInBackground, onPostExecute and onCancelled all switch on the same kind, so the arguments
 * passed to execute, the object stored in target and the type doInBackground returns must all
 * match that kind, or a cast fails with a ClassCastException.
 */
public final class RadioFetchTask extends AsyncTask {

    /**
     * Selects the branch in every lifecycle method: 1, 2 and 3 have their own branches, and any
     * other value takes the default branch, which expects a RadikoResponse and a RequestCallback.
     */
    public final int kind;
    /**
     * Receiver of the result and the cancel notice: a ResultListener for kind 1, a
     * ChangeListenerHolder wrapping a StationLoadFragment for kind 2, a GeohashCallback wrapping
     * an AreaSettingFragment for kind 3, and a RequestCallback otherwise.
     */
    public final Object target;

    public RadioFetchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /* Mobile Ads library code (kind 0), left out of the build
    public RadioFetchTask(AudioUtils target) {
        kind = 0;
        this.target = target;
    }
    */

    // parses comma separated key=value pairs; values may be quoted
    public static HashMap parseQuery(String query){
        HashMap<String,String> map = new HashMap<String,String>();
        String left = query;
        String line;
        // Each pass takes one key=value pair off the front of left and leaves the rest in line.
        // Example: BANDWIDTH=64000,CODECS="mp4a.40.2" yields BANDWIDTH to 64000 on the first pass
        // and CODECS to mp4a.40.2 on the second. A later duplicate key overwrites an earlier one,
        // and a space after a comma stays part of the next key.
        while (left.isEmpty() == false){
            int p = left.indexOf("=");
            // Text with no further '=' ends parsing, so trailing text without a key is dropped.
            if( p < 0 ){ break; }
            String k = left.substring(0, p);
            String v = left.substring(p+1);
            line = "";
            // A quoted value runs to the next double quote, so commas inside the quotes stay in
            // the value. The quotes are then stripped. With no closing quote, the whole remainder,
            // quotes included, becomes the value and line stays empty, which ends the loop.
            if( v.indexOf("\"") == 0 ){
                p = v.indexOf("\"", 1);
                if (0 <= p) {
                    String tmp = v.substring(0, p + 1);
                    line = v.substring(p + 1);
                    p = line.indexOf(",");
                    if (p == 0) {
                        line = line.substring(1);
                    }
                    v = tmp.substring(1);
                    v = v.substring(0, v.length() - 1);
                }
            }else{
                // An unquoted value ends at the first comma. Without a comma it takes the rest of
                // the text, and line stays empty, so this pair is the last one.
                p = v.indexOf(",");
                if( 0 <= p ){
                    String tmp = v.substring(0, p+1);
                    line = v.substring(p+1);
                    v = tmp.substring(0, tmp.length()-1);
                }
            }
            map.put(k, v);
            left = line;
        }

        return map;
    }

    /**
     * Joins all lines as UTF-8 with the line breaks removed, then closes the stream. A failure on
     * close is only printed, while read errors propagate as IOException.
     */
    public static String readText(InputStream inputStream) throws IOException {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String l;
        while ((l = reader.readLine()) != null)
            response.append(l);

        try
        {
            inputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return response.toString();
    }

    /**
     * Same behavior as readText; the default branch of doInBackground uses this one, while kind 1
     * uses readText.
     */
    public static String readBody(InputStream inputStream) throws IOException {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String l;
        while ((l = reader.readLine()) != null)
            response.append(l);

        try
        {
            inputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return response.toString();
    }

    /**
     * Walks the station XML with a two-state machine: seq 0 is outside a station element and seq 1
     * is inside one. The id, name and logo values seen inside are merged into the shared station
     * map when the station element closes. Returns "NG" only on an XmlPullParserException; IO
     * errors propagate to the caller.
     */
    public static String parseStationXml(InputStream is) throws IOException {
        String areaid = "";
        String stationname = "";
        String category = "";
        String imgurl = "";
        try{
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);

            // Pixel size of the largest logo chosen so far for the current station. It is reset at
            // each station start, together with imgurl.
            int ximagesize = 0;
            int evt = parser.getEventType();
            int seq = 0;

            Map<String,RadioStationInfo> stations = RadioStationInfo.getStationMap();

            // Example: a station with logo entries of size 64, 128 and 32 ends with the 128 logo.
            // A logo_medium is taken only while no logo URL has been chosen yet.
            while( evt != XmlPullParser.END_DOCUMENT ){
                if( seq == 0 ){
                    if (evt == XmlPullParser.START_TAG) {
                        String tagname= parser.getName();
                        if (tagname.equals("station")) {
                            seq = 1;
                            ximagesize = 0;
                            imgurl = "";
                        }

                        // The area id is the first attribute of the stations element, and it
                        // applies to every station that follows it.
                        if (tagname.equals("stations")) {
                            areaid = parser.getAttributeValue(0);
                        }
                    }
                }
                else
                {
                    if (evt == XmlPullParser.END_TAG) {
                        String xmlTagName= parser.getName();
                        if (xmlTagName.equals("station")) {
                            int upd = 0;
                            // Stations are matched by tag against the station id. A known station
                            // only gains the new area, added at most once, so the same list
                            // fetched twice adds no duplicates.
                            for( Map.Entry<String,RadioStationInfo> entry : stations.entrySet() ){
                                if( entry.getValue().tag.equals(category) ){
                                    // update area
                                    RadioStationInfo rsi = entry.getValue();
                                    if( rsi.areaList.contains(areaid) == false ){
                                        rsi.areaList.add(areaid);
                                    }
                                    upd = 1;
                                    break;
                                }
                            }

                            if( upd == 0 ){
                                // insert new station
                                RadioStationInfo station = new RadioStationInfo(stationname,category,areaid);
                                station.logo = imgurl;
                                station.hlsurl = "";

                                // Insertion into the shared map is done while holding
                                // RadioStationInfo.lockObject; the new station is also registered
                                // in StationRegionTable under its area.
                                synchronized (RadioStationInfo.lockObject){
                                    stations.put(station.tag,station);
                                }
                                StationRegionTable.addStation(areaid, category);
                            }

                            seq = 0;
                        }
                    }

                    if( evt == XmlPullParser.START_TAG ){
                        String tagname= parser.getName();
                        if( tagname.equals("id") ){
                            // The parser is moved onto the element's text node before getText,
                            // because the tag event itself carries no text.
                            parser.next();
                            category = parser.getText();
                        }
                        if( tagname.equals("name") ){
                            parser.next();
                            stationname = parser.getText();
                        }
                        if( tagname.equals("logo_medium") ){
                            parser.next();
                            if(imgurl.isEmpty()){
                                imgurl = parser.getText();
                            }
                        }
                        if( tagname.equals("logo") ){
                            // The logo size is read as the second attribute of the element, and
                            // text that is not a number throws NumberFormatException, which the
                            // XmlPullParserException catch does not handle.
                            int sz = Integer.parseInt(parser.getAttributeValue(1));
                            parser.next();
                            if( sz > ximagesize ){
                                imgurl = parser.getText();
                                ximagesize = sz;
                            }
                        }
                    }
                }

                // One TEXT event after each advance is skipped, such as whitespace between tags,
                // so the checks above mostly see tag events.
                evt = parser.next();
                if( evt == XmlPullParser.TEXT ){
                    evt = parser.next();
                }
            }

            is.close();

        }catch(XmlPullParserException e){
            e.printStackTrace();
            is.close();
            return "NG";
        }

        return "OK";
    }

    /**
     * Reads a JSON array of station objects with the same merge rules as parseStationXml, except
     * that the HLS URL comes from m3u8 and the logo is left empty. Any exception, including a
     * wrong value type, returns "NG".
     */
    public static String parseCommunityJson(InputStream is) throws IOException {
        Map<String,RadioStationInfo> stations = RadioStationInfo.getStationMap();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            JsonReader jr = new JsonReader(reader);
            jr.beginArray();
            while (jr.hasNext()) {
                jr.beginObject();
                String areaid = "";
                String stationname = "";
                String category = "";
                String hlsurl = "";
                while (jr.hasNext()) {
                    String name = jr.nextName();
                    switch (name) {
                        case "id":
                            String id = String.valueOf(jr.nextInt());
                            break;
                        case "area":
                            // Numeric areas are given the CFM prefix, so area 3 becomes area id
                            // CFM3; the id field is read and then ignored.
                            areaid = "CFM" + jr.nextInt();
                            break;
                        case "tag":
                            category = jr.nextString();
                            break;
                        case "name":
                            stationname = jr.nextString();
                            break;
                        case "m3u8":
                            hlsurl = jr.nextString();
                            break;
                        default:
                            jr.skipValue();
                    }
                }
                // A station already in the map only gains this area. Otherwise a new entry is
                // created with this object's name, tag, area and HLS URL.
                int upd = 0;
                for( Map.Entry<String,RadioStationInfo> entry : stations.entrySet() ){
                    if( entry.getValue().tag.equals(category) ){
                        // update area
                        RadioStationInfo rsi = entry.getValue();
                        if( rsi.areaList.contains(areaid) == false ){
                            rsi.areaList.add(areaid);
                        }
                        upd = 1;
                        break;
                    }
                }

                if( upd == 0 ){
                    // insert new station
                    RadioStationInfo station = new RadioStationInfo(stationname,category,areaid);
                    station.logo = "";
                    station.hlsurl = hlsurl;

                    synchronized (RadioStationInfo.lockObject){
                        stations.put(station.tag,station);
                    }
                    StationRegionTable.addStation(areaid, category);
                }

                jr.endObject();
            }

            jr.endArray();
            jr.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            is.close();
            return "NG";
        }

        return "OK";
    }

    /**
     * Parses an HLS playlist into result.segments. For a master playlist it keeps only the URI of
     * the variant with the lowest BANDWIDTH; for a media playlist it keeps every segment URI. The
     * duration field gets the mean #EXTINF length, and the mediaSequence field gets the value of
     * #EXT-X-MEDIA-SEQUENCE.
     */
    public static RequestResult parseMediaPlaylist(InputStream inputStream) throws IOException {
        RequestResult result = new RequestResult();
        result.status = "OK";
        result.segments = new ArrayList<String>();
        result.duration = 0;
        float total = 0;

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        // Start value for the lowest bandwidth seen. A variant above it is still kept while the
        // list is empty, but it does not lower bw.
        int bw = 9999999;
        String l;
        // Last tag line before the current URI. URI lines end with continue, so they never replace
        // it.
        String lastline = "";
        String firstLine = null;

        while ((l = reader.readLine()) != null) {
            if( l.isEmpty() ){ continue; }
            if( firstLine == null ){ firstLine = l; }

            int p;
            // The duration text runs from after "#EXTINF:" (8 characters) up to the first comma.
            // Example: "#EXTINF:5.005,title" adds 5.005 to total.
            if( (p = l.indexOf("#EXTINF:")) == 0 ){
                String str = l.substring(8);
                p = str.indexOf(",");
                if( p >= 0 ){
                    str = str.substring(0, p);
                }
                String dur = str;
                total += Float.parseFloat(dur);
            }
            else if(((p = l.indexOf("#EXT-X-MEDIA-SEQUENCE:"))) == 0 ){
                result.mediaSequence = Long.parseLong( l.substring(22) );
            }
            else if( (p = l.indexOf("#")) != 0 ){
                // keep only the variant with the lowest bandwidth
                if( lastline.startsWith("#EXT-X-STREAM-INF:") ){
                    // Example: variants at 96000 and then 48000 leave only the 48000 URI. In the
                    // reverse order, the 96000 variant is skipped because it is not lower and the
                    // list is already filled. A variant with an equal bandwidth is also skipped.
                    try {
                        Map map = parseQuery( lastline.substring(18) );
                        String n = (String) map.get("BANDWIDTH");
                        int x = Integer.parseInt(n);
                        if (bw > x) {
                            result.segments.clear();
                            bw = x;
                        }
                        else if (!result.segments.isEmpty()) {
                            continue;
                        }
                    }
                    catch(Exception e){
                        // When the BANDWIDTH attribute is missing or is not a number, the error is
                        // only printed and the URI is added anyway.
                        e.printStackTrace();
                    }
                }
                result.segments.add(l);
                continue;
            }

            lastline=l;
        }

        try
        {
            inputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        // An empty list sets status to "ERROR" followed by the first non-empty line, or
        // "ERRORnull" for an empty body. Callers treat only "OK" as success.
        if( result.segments.size() == 0 ){
            String p = "ERROR" + firstLine;
            result.status = p;
        }
        else{
            // Mean segment length. Example: #EXTINF values 4, 5 and 6 with three URIs give 5.0.
            // For a master playlist the list holds one URI, so this is the sum of every #EXTINF
            // seen.
            result.duration = (total/result.segments.size());
        }

        return result;
    }

    /**
     * Collects every line that is not a tag into urls, with no variant selection. averageDuration
     * is total divided by the URL count and rounded. Example: 15.0 seconds over 2 URLs gives 7.5,
     * which rounds to 8.
     */
    public static RadikoResponse parseSegmentPlaylist(InputStream inputStream) throws IOException {
        RadikoResponse r = new RadikoResponse();
        r.status = "OK";
        r.urls = new ArrayList<String>();
        r.averageDuration = 0;
        float total = 0;

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String l;

        String firstLine = null;
        // Unlike parseMediaPlaylist, empty lines are not skipped here; the first line read becomes
        // firstLine even if it is empty.
        while ((l = reader.readLine()) != null) {
            if( firstLine == null ){ firstLine = l; }

            int p;
            if( (p = l.indexOf("#EXTINF:")) == 0 ){
                String str = l.substring(8);
                p =  str.indexOf(",");
                if(p >= 0 ){
                    str = str.substring(0, p);
                }
                String dur = str;
                total += Float.parseFloat(dur);
            }
            else if((p = l.indexOf("#EXT-X-MEDIA-SEQUENCE:")) == 0 ){
            }
            else if((p = l.indexOf("#")) == 0 ){
            }
            else{
                r.urls.add(l);
            }
        }

        try
        {
            inputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        if( r.urls.size() == 0 ){
            String p = "ERROR" + firstLine;
            r.status = p;
        }
        else{
            r.averageDuration = Math.round(total/r.urls.size());
        }

        return r;
    }

    /**
     * Returns the first line that begins with http as the URL with status "OK"; without such a
     * line, status stays "failed".
     */
    public static RequestResult parseUrlLine(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

        RequestResult r = new RequestResult();
        r.status = "failed";

        String l;
        while ((l = reader.readLine()) != null) {
            int p = l.indexOf("http");
            if( p == 0 ){
                r.url = l;
                r.status = "OK";
                break;
            }
        }

        try
        {
            inputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Same scan as parseUrlLine, but the URL line is stored in authToken of a RadikoResponse.
     */
    public static RadikoResponse parseUrlLineAlt(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

        RadikoResponse r = new RadikoResponse();
        r.status = "failed";

        String l;
        while ((l = reader.readLine()) != null) {
            int p = l.indexOf("http");
            if( p == 0 ){
                r.authToken = l;
                r.status = "OK";
                break;
            }
        }

        try
        {
            inputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Runs on the worker thread. Its return value goes unchanged to onPostExecute, and that method
     * casts it by kind, so each branch here must return the type that branch there expects.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (kind) {
            /* Mobile Ads library code (kind 0), left out of the build
            case 0:
                AudioUtils audioUtils = (AudioUtils) target;
                try {
                    // Waits at most one second for the client. On timeout, interruption or failure
                    // this is logged, and the URL is built with whatever client is already held,
                    // possibly none.
                    audioUtils.adClient = (X4_2) audioUtils.adClientFuture.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    AdLogger.log(5);
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) X7.d.s());
                QueryParams params = audioUtils.queryParams;
                builder.appendQueryParameter("query", (String) params.query);
                builder.appendQueryParameter("pubId", (String) params.pubId);
                builder.appendQueryParameter("mappver", (String) params.mappVersion);
                // TreeMap yields keys in sorted order, so the extra parameters always appear in
                // the same order.
                TreeMap extras = (TreeMap) params.extras;
                for (String key : (Set<String>) extras.keySet()) {
                    builder.appendQueryParameter(key, (String) extras.get(key));
                }
                Uri uri = builder.build();
                X4_2 client = audioUtils.adClient;
                if (client != null) {
                    try {
                        Context context = audioUtils.context;
                        // If Y4 is thrown, the unmodified uri is used.
                        uri = X4_2.d(uri, client.b.c(context));
                    } catch (Y4 y) {
                        AdLogger.log(5);
                    }
                }
                // The query goes after '#' as the fragment of the base URL; onPostExecute loads
                // this string into the WebView.
                return audioUtils.baseUrl() + "#" + uri.getEncodedQuery();
            */
            case 1:
                // Copies into a String array so that any Object array holding strings works. An
                // element that is not a String throws ArrayStoreException, which the IOException
                // catch below does not handle. Element 0 is the URL and element 1 is the mode.
                String[] strArr = java.util.Arrays.copyOf(objArr, objArr.length, String[].class); // callers may pass their strings as varargs
                try {
                    InputStream inputStream;
                    URL url = new URL(strArr[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(60000);
                    urlConnection.setReadTimeout(60000);
                    urlConnection.setRequestMethod("GET");
                    // Redirects are not followed, so a 3xx reply goes to the non-200 branch and
                    // its body or code becomes the status.
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(false);
                    urlConnection.setRequestProperty("pragma", "no-cache");
                    urlConnection.setRequestProperty("Cache-Control", "no-cache");
                    urlConnection.connect();
                    int responseCode = urlConnection.getResponseCode();
                    urlConnection.getContentLength();
                    if (responseCode == 200) {
                        // Modes: GETM3U8PATH returns the first http line, GETM3U8 returns the
                        // parsed playlist, AAC returns the raw bytes, and any other mode returns
                        // the whole body text in status.
                        if (!strArr[1].equals("GETM3U8PATH")) {
                            if (strArr[1].equals("GETM3U8")) {
                                return parseMediaPlaylist(urlConnection.getInputStream());
                            }
                            if (strArr[1].equals("AAC")) {
                                inputStream = urlConnection.getInputStream();
                                // Reads in 1024-byte chunks until read returns -1, so the whole
                                // response is held in memory before it is returned in data.
                                byte[] array = new byte[1024];
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                while (true) {
                                    int read = inputStream.read(array);
                                    if (read <= 0) {
                                        break;
                                    }
                                    outputStream.write(array, 0, read);
                                }

                                inputStream.close();
                                outputStream.close();
                                RequestResult r2 = new RequestResult();
                                r2.status = "OK";
                                r2.data = outputStream.toByteArray();
                                return r2;
                            }
                            String readText = readText(urlConnection.getInputStream());

                            RequestResult r3 = new RequestResult();
                            r3.status = readText;
                            return r3;
                        }
                        else {
                            return parseUrlLine(urlConnection.getInputStream());
                        }
                    }
                    else {
                        // On a non-200 code the status becomes the error body if there is one. An
                        // empty body, or a 403 or 404, gives the bare code instead. Example: 500
                        // with body "busy" gives "busy", while 404 with any body gives "404".
                        String str = "" + responseCode;
                        InputStream errorStream = urlConnection.getErrorStream();
                        if (errorStream != null) {
                            str = readText(errorStream);
                            errorStream.close();
                        }

                        String ec = str;
                        if( str.length() == 0 ){ ec = "" + responseCode; }
                        if( responseCode == 404 ){ ec = "" + responseCode; }
                        if( responseCode == 403 ){ ec = "" + responseCode; }

                        urlConnection.getHeaderFields();
                        RequestResult r = new RequestResult();
                        r.status = ec;
                        return r;
                    }
                }
                catch (IOException e) {
                    // A connection or read failure is not rethrown; its text becomes status, so
                    // the listener still gets onResult rather than an exception.
                    String s = e.toString();
                    RequestResult r = new RequestResult();
                    r.status = s;
                    return r;
                }
            // Failures give "NG": when getInputStream throws an IOException for an HTTP error
            // code, and when a parser returns "NG". A parse exception outside those cases is not
            // caught here.
            case 2:
                String str = "NG";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(((String[]) objArr)[0]).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setInstanceFollowRedirects(false);
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.connect();
                    InputStream inputStream = conn.getInputStream();
                    // The parser is chosen only by whether the URL contains community.json; every
                    // other URL is read as station XML.
                    if( ((String[]) objArr)[0].contains("community.json") )
                    {
                        str = parseCommunityJson(inputStream);
                    }
                    else
                    {
                        str = parseStationXml(inputStream);
                    }
                }
                catch (IOException ignored) {
                }
                return str;
            // Returns the whole body with its line breaks removed. onPostExecute then matches its
            // regex against one line, since '.' there does not match line breaks. No timeouts are
            // set here, unlike kind 1.
            case 3:
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(((String[]) objArr)[0]).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setInstanceFollowRedirects(false);
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.connect();
                    InputStream inputStream4 = connection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader4 = new BufferedReader(new InputStreamReader(inputStream4, StandardCharsets.UTF_8));
                    while (true) {
                        String readLine = bufferedReader4.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }

                    try {
                        inputStream4.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    String text = sb.toString();
                    inputStream4.close();
                    return text;
                }
                catch (IOException e2) {
                    // When the request fails, the string "OK" is passed on. The regex in
                    // onPostExecute does not match it, so the area text shows the error label.
                    return "OK";
                }
            default:
                // A direct cast, so this branch needs the arguments passed as an actual String
                // array, not as a generic Object array.
                strArr = (String[]) objArr;
                BaseProgramFragment.Companion.logDebug("URL=" + strArr[0]);
                try {
                    InputStream inputStream;
                    URL url = new URL(strArr[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(60000);
                    urlConnection.setReadTimeout(60000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(false);
                    urlConnection.setRequestProperty("pragma", "no-cache");
                    urlConnection.setRequestProperty("Cache-Control", "no-cache");
                    urlConnection.connect();
                    int responseCode = urlConnection.getResponseCode();
                    BaseProgramFragment.Companion.logDebug("response = " + responseCode);
                    urlConnection.getContentLength();
                    if (responseCode == 200) {
                        if (!strArr[1].equals("GETM3U8PATH")) {
                            // Same modes and status rules as kind 1, but GETM3U8 uses
                            // parseSegmentPlaylist, which keeps every URI rather than one variant.
                            if (strArr[1].equals("GETM3U8")) {
                                return parseSegmentPlaylist(urlConnection.getInputStream());
                            }
                            if (strArr[1].equals("AAC")) {
                                inputStream = urlConnection.getInputStream();
                                byte[] bArr = new byte[1024];
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                while (true) {
                                    int read = inputStream.read(bArr);
                                    if (read <= 0) {
                                        break;
                                    }
                                    baos.write(bArr, 0, read);
                                }
                                inputStream.close();
                                baos.close();
                                RadikoResponse r2 = new RadikoResponse();
                                r2.status = "OK";
                                r2.data = baos.toByteArray();
                                return r2;
                            }
                            String readBody = readBody(urlConnection.getInputStream());
                            RadikoResponse r2 = new RadikoResponse();
                            r2.status = readBody;
                            return r2;
                        }
                        else {
                            return parseUrlLineAlt(urlConnection.getInputStream());
                        }
                    }
                    else {
                        // The same status rules as kind 1 apply: the error body, or the bare code
                        // when the body is empty or the code is 403 or 404.
                        String str2 = "" + responseCode;
                        InputStream errorStream = urlConnection.getErrorStream();
                        if (errorStream != null) {
                            str2 = readBody(errorStream);
                            errorStream.close();
                        }

                        String r4 = str2;
                        if( str2.length() == 0 ){ r4 = "" + responseCode; }
                        if( responseCode == 404 ){ r4 = "" + responseCode; }
                        if( responseCode == 403 ){ r4 = "" + responseCode; }

                        RadikoResponse r5 = new RadikoResponse();
                        r5.status = r4;
                        return r5;
                    }
                }
                catch (IOException e10) {
                    String s2 = e10.toString();
                    RadikoResponse r6 = new RadikoResponse();
                    r6.status = s2;
                    return r6;
                }
        }
    }

    /**
     * Called on the main thread instead of onPostExecute when the task is cancelled, so each kind
     * puts its caller into a state where a retry or a new request can follow.
     */
    @Override
    public void onCancelled() {
        switch (kind) {
            case 1:
                super.onCancelled();

                ((ResultListener) target).onCancelled();
                break;
            case 2:
                super.onCancelled();

                ((StationLoadFragment) ((ChangeListenerHolder) target).fragment).setButtonText("リトライ");
                break;
            case 3:
                super.onCancelled();

                // A null binding means the Kotlin lateinit property was never set; reading it
                // throws UninitializedPropertyAccessException, as Kotlin's generated code does.
                TimeTableViews binding = ((GeohashCallback) target).fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.text.setText("エラー");
                break;
            case 4:
                super.onCancelled();

                ((RequestCallback) target).onCancelled();
                break;
            // Kinds without their own case, kind 4 included, get only the base behavior here. Kind
            // 4 is the only other kind that notifies its callback.
            default:
                super.onCancelled();
                break;
        }
    }

    /**
     * Runs on the main thread with the value from doInBackground. Kind 1 and the default branch
     * forward it as is, while kinds 2 and 3 act on the fragment directly.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (kind) {
            /* Mobile Ads library code (kind 0), left out of the build
            case 0:
                String str = (String) obj;
                WebView webView = ((AudioUtils) target).webView;
                // Nothing is loaded if the WebView is null or no URL was built.
                if (webView != null) {
                    if (str != null) {
                        webView.loadUrl(str);
                        break;
                    }
                }
                break;
            */
            case 1:
                RequestResult result = (RequestResult) obj;
                super.onPostExecute(result);
                ((ResultListener) target).onResult(result);
                break;
            case 2:
                String str2 = (String) obj;
                super.onPostExecute(str2);

                ChangeListenerHolder holder = (ChangeListenerHolder) target;
                holder.getClass();
                Intrinsics.checkNotNullParameter(str2, "result");
                StationLoadFragment fragment = (StationLoadFragment) holder.fragment;
                // The result is dropped when the fragment is detached, so a late reply cannot
                // touch a fragment without a context.
                if (fragment.getContext() != null && fragment.isAdded()) {
                    if (str2.equals("OK")) {
                        // On success, the next region is loaded by calling back into the fragment.
                        // Regions are thus fetched one task after another, and any failure stops
                        // the chain at the current index.
                        fragment.regionIndex++;
                        fragment.fetchNextRegion();
                        return;
                    }
                    Toast.makeText(fragment.getContext(), "通信エラー", Toast.LENGTH_SHORT).show();
                    fragment.setButtonText("リトライ");
                    return;
                }
                return;
            case 3:
                kotlin.text.MatchResult matchResult;
                String str3 = (String) obj;
                super.onPostExecute(str3);

                GeohashCallback holder2 = (GeohashCallback) target;
                holder2.getClass();
                Intrinsics.checkNotNullParameter(str3, "result");
                // group 1: area id, group 2: area name
                Pattern compile = Pattern.compile(".+(JP\\d+).+>([\\w\\s]+).+");
                Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                Matcher matcher = compile.matcher(str3);
                Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                // The pattern must match the whole text. Example: text ending in
                // class="JP13">TOKYO JAPAN</span> gives group 1 JP13 and group 2 TOKYO JAPAN. A
                // '>' with nothing after the name, or no JP followed by digits, gives no match.
                if (matcher.matches()) {
                    matchResult = new kotlin.text.Regex(compile).matchEntire(str3);
                } else {
                    matchResult = null;
                }
                // Fallback area id used when the text does not match; it is saved even when the
                // display below shows the error label.
                String str4 = "JP13";
                List groups = matchResult != null ? matchResult.getGroupValues() : null;
                if (groups != null) {
                    // A successful match always has three group values: the whole match and the
                    // two captures. The area id is taken from index 1.
                    if (groups.size() == 3) {
                        str4 = (String) groups.get(1);
                        String str6 = (String) groups.get(2);
                    }
                }
                AppSettings.getSaveData().putString("RADIKO_AREA_TEXT", str4);
                // The text is matched again to build the display label; with the example above it
                // becomes TOKYO JAPAN (JP13).
                Pattern compile2 = Pattern.compile(".+(JP\\d+).+>([\\w\\s]+).+");
                Intrinsics.checkNotNullExpressionValue(compile2, "compile(...)");
                Matcher matcher2 = compile2.matcher(str3);
                Intrinsics.checkNotNullExpressionValue(matcher2, "matcher(...)");
                if (matcher2.matches()) {
                    matchResult = new kotlin.text.Regex(compile2).matchEntire(str3);
                } else {
                    matchResult = null;
                }
                List groups2 = matchResult != null ? matchResult.getGroupValues() : null;
                AreaSettingFragment fragment2 = (AreaSettingFragment) holder2.fragment;
                if (groups2 != null && groups2.size() == 3) {
                    String str8 = (String) groups2.get(1);
                    String str9 = (String) groups2.get(2);
                    TimeTableViews timeTableViews = fragment2.binding;
                    if (timeTableViews != null) {
                        ((TextView) timeTableViews.text).setText(str9 + " (" + str8 + ")");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    TimeTableViews timeTableViews2 = fragment2.binding;
                    if (timeTableViews2 != null) {
                        ((TextView) timeTableViews2.text).setText("エラー");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Runs only when the binding exists, because a missing binding throws before this
                // line.
                fragment2.setProgressVisible(false);
                break;
            // Handles kind 4 and any other unlisted kind. The value must be a RadikoResponse and
            // target a RequestCallback, or the casts fail.
            default:
                RadikoResponse r17 = (RadikoResponse) obj;
                super.onPostExecute(r17);

                ((RequestCallback) target).onResult(r17);
                break;
        }
    }

    /**
     * Runs on the main thread before doInBackground; apart from the base call, each branch only
     * calls getClass on target, which throws NullPointerException if target is null.
     */
    @Override
    public void onPreExecute() {
        switch (kind) {
            case 1:
                super.onPreExecute();

                ((ResultListener) target).getClass();
                break;
            case 2:
                super.onPreExecute();

                ((ChangeListenerHolder) target).getClass();
                break;
            case 3:
                super.onPreExecute();

                ((GeohashCallback) target).getClass();
                break;
            case 4:
                super.onPreExecute();

                ((RequestCallback) target).getClass();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    /**
     * doInBackground here never publishes progress. If something else does, kinds 1 to 4 need an
     * Integer array with at least one element, because element 0 is read before the target is
     * touched.
     */
    @Override
    public void onProgressUpdate(Object[] objArr) {
        switch (kind) {
            case 1:
                Integer[] numArr = (Integer[]) objArr;
                super.onProgressUpdate(numArr);
                numArr[0].intValue();

                ((ResultListener) target).getClass();
                break;
            case 2:
                Integer[] numArr2 = (Integer[]) objArr;
                super.onProgressUpdate(numArr2);
                numArr2[0].intValue();

                ((ChangeListenerHolder) target).getClass();
                break;
            case 3:
                Integer[] numArr3 = (Integer[]) objArr;
                super.onProgressUpdate(numArr3);
                numArr3[0].intValue();

                ((GeohashCallback) target).getClass();
                break;
            case 4:
                Integer[] numArr4 = (Integer[]) objArr;
                super.onProgressUpdate(numArr4);
                numArr4[0].intValue();

                ((RequestCallback) target).getClass();
                break;
            default:
                super.onProgressUpdate(objArr);
                break;
        }
    }
}
