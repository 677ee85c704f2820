package app.radio;

public final class EmptyViewObserverCompanion {
}
