package app.radio;

public final class AdapterCompanion {
}
