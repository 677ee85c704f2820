package app.player;

/**
 * AppBroadcastReceiver's companion; it holds no members.
 */
public final class RequestTask {
}
