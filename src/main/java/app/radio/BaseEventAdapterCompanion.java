package app.radio;

public final class BaseEventAdapterCompanion {
}
