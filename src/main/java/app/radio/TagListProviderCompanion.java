package app.radio;

public final class TagListProviderCompanion {
}
