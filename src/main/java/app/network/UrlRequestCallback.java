/*
 * Completes one segment fetch. fetchTask is cleared first so the player can start another request,
 * then the result is either counted as a failure or cached and appended.
 */
package app.network;

import app.radio.EpgLruCache;
import app.timefree.RadikoResponse;
import app.timefree.RequestCallback;
import app.timefree.TimeFreePlayer;

/**
 * Receives one AAC segment fetched for a TimeFreePlayer (kind 8): the body is kept in
 * TimeFreePlayer.cache under its URL and appended to the player; a failed fetch counts an error.
 */
public final class UrlRequestCallback implements RequestCallback {
    public final TimeFreePlayer player;
    public final String url;
    public final int kind;
    public final boolean retried;

    public UrlRequestCallback(TimeFreePlayer player, String url, int kind, boolean retried) {
        this.player = player;
        this.url = url;
        this.kind = kind;
        this.retried = retried;
    }

    @Override
    public void onResult(RadikoResponse response) {
        TimeFreePlayer stream = this.player;
        stream.fetchTask = null;
        // A status other than "OK", or "OK" with no data, counts one error and clears loading;
        // nothing is cached or appended.
        if (!response.status.equals("OK") || response.data == null) {
            ++stream.errorCount;
            stream.loading = false;
            return;
        }
        // The bytes are stored under the segment URL before they are appended to the player.
        EpgLruCache store = (EpgLruCache) TimeFreePlayer.cache.owner;
        store.put(this.url, response.data);
        stream.appendAudio(response.data);
    }

    @Override
    public void onCancelled() {
        this.player.loading = false;
    }
}
