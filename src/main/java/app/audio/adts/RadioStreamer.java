/*
 * Fetches audio segments for one station at a time. loadPlaylist or loadStationPlaylist fetches a
 * manifest, and the callback fills in baseUrl, sequence, segmentNumber and the flags. start2 then
 * builds the next segment URL and fetches it, and the segment callback stores the data and calls
 * advancePosition. Each fetch method cancels the previous task first, so only one request is held
 * at a time.
 */
package app.audio.adts;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.player.NetworkTypeChecker;
import app.radio.net.RadioFetchTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import playlist.ManifestResultListener;

/**
 * <p>
 * 配信サーバーからセグメント単位で音声データを取得し、
 * {@link StreamPlayerBase} の枠組みに乗せるHLSストリームプレイヤー。
 * </p>
 *
 * <h3>担当する放送局バリエーション</h3>
 * <ul>
 *   <li><b>NHK</b> — HLSプレイリスト（.m3u8）を解析し、
 *       連番に基づいて .ts / .aac セグメントを順次取得します。</li>
 *   <li><b>AGプラス（agplus）</b> — タイムスタンプベースの取得と、
 *       セグメントURLリスト方式の2パターンに対応。</li>
 *   <li><b>その他</b> — 連番 .aac セグメントを取得します。</li>
 * </ul>
 *
 * <h3>重要なフィールド</h3>
 * <ul>
 *   <li>{@code sequence} — 現在取得するセグメントの sequence 番号</li>
 *   <li>{@code segmentNumber} — 現在の segment 番号（NHK 形式で使用）</li>
 *   <li>{@code loading} — セグメント取得中フラグ</li>
 *   <li>{@code ready} — 次セグメント取得可能フラグ</li>
 *   <li>{@code failed} — セグメント取得失敗フラグ</li>
 *   <li>{@code stopRequested} — 停止リクエストフラグ</li>
 *   <li>{@code fromStart} — 取得済みセグメントの重複を確認するフラグ</li>
 * </ul>
 *
 * @see StreamPlayerBase  セグメントバッファリングと再生制御の共通基底
 */
public final class RadioStreamer extends StreamPlayerBase
{
	public String stationId;
	public List playlist;
	public long sequence;
	public long startTime2;
	public boolean timeBased = false;
	public String defaultUrl = "";
	public int errorCount;
	public String baseUrl;
	public List stationUrls = new ArrayList();
	public boolean loading = false;
	public boolean ready = false;
	public boolean failed = false;
	public boolean stopRequested = false;
	public boolean fromStart = false;
	public String currentUrl;
	public RadioFetchTask task = null;
	/**
	 * Tied to the main looper, so delayed segment retries run on the main thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	public int segmentNumber;
	public String segmentFormat;
	public String suffix;


	/** ストリームのキャンセル 
	 */
	@Override
	public void cancel()
	{
		// Only raises the flag; a running request goes on. The segment callback reads the flag
		// when deciding whether to retry.
		stopRequested = true;
	}


	/** 失敗フラグのクリア 
	 */
	@Override
	public void clearEnded()
	{
		failed = false;
	}

	@Override
	public void startSession(String id)
	{
		stationId = id;
		id.indexOf("NHK");
		ready = true;
	}

	@Override // セグメント取得の開始
	public boolean start2()
	{
		// Returns false without fetching while the slot at writeIndex still holds data.
		if (segments[writeIndex] != null)
		{
			return false;
		}
		loading = true;
		ready = false;
		failed = false;
		stopRequested = false;
		String url;
		if (stationId.indexOf("NHK") == 0)
		{
			if (segmentFormat == null)
				url = baseUrl + segmentNumber + "/" + sequence + ".ts";
			else
				url = baseUrl + String.format(Locale.US, segmentFormat, segmentNumber, sequence);

		} else if (stationId.equals("agplus"))
		{
			if (timeBased)
			{
				// Time-based URLs join startTime2 as a UTC timestamp, the sequence padded to six
				// digits (42 becomes "-000042"), and the suffix.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
				simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				String dateStr = simpleDateFormat.format(startTime2);
				String seqStr = "-" + String.format(Locale.US, "%06d", sequence);
				url = baseUrl + dateStr + seqStr + suffix;
			} else
			{
				// Past the end of the URL list, an error is counted, both flags are cleared, and
				// true is returned with no fetch started.
				if (stationUrls.size() <= sequence)
				{
					loading = false;
					ready = false;
					++errorCount;
					return true;
				}
				url = baseUrl + ((String) stationUrls.get((int) sequence));
			}
		} else
		{
			url = baseUrl + sequence + ".aac";
		}
		fetchSegment(url);
		return true;
	}

	@Override // プレイリスト読み込み
	public void loadPlaylist(String stationId)
	{
		// fromStart turns on the checksum check that skips segments already seen. IDs matching
		// neither branch start no fetch.
		loading = true;
		ready = false;
		failed = false;
		fromStart = true;
		this.stationId = stationId;
		if (stationId.indexOf("NHK") == 0)
		{
			playlist = null;
			fetchManifest(RadioStationInfo.getStationInfo(stationId).hlsurl);
		} else if (stationId.equals("agplus"))
		{
			fetchStationManifest(stationId, true);
		}
	}

	@Override
	public void loadStationPlaylist(String stationId)
	{
		loading = true;
		ready = false;
		failed = false;
		// Unlike loadPlaylist, this does not check for duplicates, and every ID outside the prefix
		// goes to the station manifest.
		fromStart = false;
		this.stationId = stationId;
		if (stationId.indexOf("NHK") == 0)
		{
			playlist = null;
			fetchManifest(RadioStationInfo.getStationInfo(stationId).hlsurl);
		} else
		{
			stationId.equals("agplus");
			fetchStationManifest(stationId, false);
		}
	}

	@Override
	public int getRetryCount()
	{
		return 0;
	}

	@Override
	public boolean isEnded()
	{
		return failed;
	}

	@Override
	public boolean isLoading()
	{
		// The mapping is crossed: isLoading reports ready and isRequesting reports loading.
		return ready;
	}

	@Override
	public boolean isRequesting()
	{
		return loading;
	}

	@Override
	public void resetRetries()
	{
	}

	@Override
	public void cancelTask()
	{
		if (task != null && !task.isCancelled()) task.cancel(true);
		task = null;
	}


	public void advancePosition(int i)
	{
		long position;
		if (stationId.indexOf("NHK") == 0)
		{
			position = sequence + i;
			// Without a template, sequence runs from 0 to 1999 before carrying into segmentNumber:
			// 1999 + 1 adds one to segmentNumber and leaves sequence at 0.
			if (segmentFormat == null)
			{
				sequence = position;
				if (sequence >= 2000)
				{
					segmentNumber += sequence / 2000;
					sequence %= 2000;
				}
			} else
			{
				// With a template, sequence runs from 1 to 2000: 2000 + 1 becomes 2000 after the
				// minus one, carries into segmentNumber, and ends as 1.
				sequence = position - 1;
				if (sequence >= 2000)
				{
					segmentNumber += sequence / 2000;
					sequence %= 2000;
				}
				++sequence;
			}
		} else if (stationId.equals("agplus"))
		{
			if (timeBased)
			{
				sequence += i;
				// Each step moves startTime2 by scale × 1000 ms, with any fraction of scale cut
				// off; a scale of 5 gives 5000 per step.
				startTime2 += i * (long) scale * 1000;
			} else
			{
				// Negative steps are ignored here, and seekPosition is not changed either.
				if (i < 0)
				{
					return;
				}
				sequence += i;
			}

		} else
		{
			sequence = (sequence + i) % 1000000000L;
		}
		seekPosition += i;
	}

	/**
	 * プレイリスト(.m3u8)を取得します。
	 */
	public void fetchManifest(final String url)
	{
		cancelTask();
		task = new RadioFetchTask(1, new PlaylistCallback(this, 0));
		// Keeps everything up to and including the last '/', so "a/b/list.m3u8" gives "a/b/". A
		// URL with no '/' gives an empty base.
		baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
		task.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, url, "GETM3U8", "", "", "");
	}

	/** 放送局音声ファイル(.aac)を取得します。
	 *  @param url 取得するURL
	 */
	public void fetchSegment(String url) {
		// Saved so that a delayed retry fetches the same URL again.
		currentUrl = url;

		cancelTask();
		task = new RadioFetchTask(1, new PlaylistCallback(this, 1));
		task.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, url, "AAC", "", "", "");
	}

	public void fetchStationManifest(String id, boolean reload)
	{
		String url;
		// reload picks defaultUrl, otherwise a fixed manifest address is used. For other IDs, the
		// station's hlsurl replaces either one if the station is found.
		url = reload ? defaultUrl : "https://www.uniqueradio.jp/agapps/hls/cdn.m3u8";
		if (!id.equals("agplus"))
		{
			RadioStationInfo info = RadioStationInfo.getStationInfo(id);
			if (info != null)
				url = info.hlsurl;
		}

		fetchManifestFrom(url);
	}

	/**
	 * プレイリスト(.m3u8)を取得します。
	 */
	public void fetchManifestFrom(String url)
	{
		cancelTask();
		task = new RadioFetchTask(1, new ManifestResultListener(this, url) );
		baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
		task.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, url, "GETM3U8", "", "", "");
	}

	public void attachListener(final int duration, NetworkTypeChecker focusCallback)
	{
		listener = focusCallback;
		this.allocate(duration);
		loading = false;
		// errorCount starts again from zero here, so the segment callback's retry limit counts
		// from this call.
		errorCount = 0;
		this.seekPosition = -1;
	}
}
