/*
 * Completes one playlist request of a RadioStreamer. A failure or empty list only ends loading, a
 * nested playlist starts another fetch, and a media playlist fills the streamer's playback fields
 * and marks it ready. All results are written into the shared streamer, and clearing task shows no
 * request is pending any more.
 */
package playlist;

import app.audio.adts.RadioStreamer;
import app.audio.adts.RequestResult;
import app.audio.adts.ResultListener;
import app.radio.JstDate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the agplus playlist (cdn.m3u8) for a RadioStreamer. A list of further playlists
 * fetches the first one; a media list sets the streamer's URL fields: time-stamped segment names
 * ("yyyyMMddHHmmssSSS-NNNNNN.ext") use the time-based form, others the URL-list form.
 */
public final class ManifestResultListener implements ResultListener
{
	/**
	 * Group 1 is the 17-digit timestamp, group 2 the 6-digit sequence, group 3 the rest of the
	 * name; "<17 digits>-000123.aac" gives sequence 123 and suffix ".aac".
	 */
	private static final Pattern TIME_NAME = Pattern.compile("(\\d{17})-(\\d{6})([^/]*)$");

	public final RadioStreamer stream;
	public final String url;

	public ManifestResultListener(RadioStreamer streamer, String url_)
	{
		stream = streamer;
		url = url_;
	}

	@Override
	public void onResult(RequestResult result)
	{
		RadioStreamer t = stream;
		t.task = null;
		// A non-OK status and a missing or empty list end the load the same way.
		if (!result.status.equals("OK") || result.segments == null || result.segments.isEmpty())
		{
			// An unknown-host failure leaves failed unset; only loading ends.
			if (!result.status.startsWith("java.net.UnknownHostException"))
				t.failed = true;
			t.loading = false;
			return;
		}
		ArrayList<String> segments = result.segments;
		String first = segments.get(0);
		if (first.endsWith(".m3u8"))
		{
			// errorCount grows with each nested playlist and is not reset here, so the seventh
			// nested playlist gives up.
			if (++t.errorCount > 6)
			{
				t.failed = true;
				t.loading = false;
				return;
			}
			// Only the first listed playlist is followed.
			t.fetchManifestFrom(resolve(t.baseUrl, first));
			return;
		}
		t.defaultUrl = url;
		t.scale = result.duration;
		t.bitrate = segments.size();
		// Starts segmentCount segments before the last: 10 segments with segmentCount 3 give index
		// 6, and negative results become 0.
		int index = segments.size() - t.segmentCount - 1;
		if (index < 0)
			index = 0;
		String name = segments.get(index);
		Matcher m = TIME_NAME.matcher(name);
		long startTime = -1;
		// Only names matching the pattern try the time-based form; a parse failure keeps startTime
		// -1 and falls back to the list form.
		if (m.find())
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			try
			{
				startTime = format.parse(m.group(1)).getTime();
			} catch (ParseException e)
			{
				startTime = -1;
			}
		}
		if (startTime >= 0)
		{
			t.timeBased = true;
			t.startTime2 = startTime;
			t.sequence = Long.parseLong(m.group(2));
			t.suffix = m.group(3);
			// baseUrl becomes the resolved prefix before the timestamp, leaving timestamp,
			// sequence and suffix as separate fields.
			t.baseUrl = resolve(t.baseUrl, name.substring(0, m.start(1)));
		} else
		{
			t.timeBased = false;
			// Keeps a copy of the whole list; sequence is the chosen index into it.
			t.stationUrls = new ArrayList(segments);
			t.sequence = index;
		}
		// Absolute sequence number of the chosen segment: mediaSequence 500 and index 6 give 506.
		t.seekPosition = result.mediaSequence + index;
		t.startTime = JstDate.getNowMillis();
		t.lastTime = result.mediaSequence;
		// Negative span of the remaining segments in microseconds, as for the other playlists.
		t.timeOffset = (long) (-(t.scale * (segments.size() - index) * 1000000));
		t.loading = false;
		// ready is set only on this path.
		t.ready = true;
	}

	@Override
	public void onCancelled()
	{
		// Cancellation ends loading without marking the streamer failed or ready.
		stream.task = null;
		stream.loading = false;
	}

	/** Relative names are taken from baseUrl; absolute URLs stand as they are. */
	private static String resolve(String baseUrl, String name)
	{
		// A null base counts as empty, so a relative name then stays relative.
		if (name.startsWith("http://") || name.startsWith("https://"))
			return name;
		return (baseUrl == null ? "" : baseUrl) + name;
	}
}
