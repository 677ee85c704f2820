package app.radio;

public final class ChannelListProviderCompanion {
}
