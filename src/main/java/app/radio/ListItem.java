package app.radio;

/**
 * A unit choice of the number keypad dialog (EpgListHelper): its label and the "type" it edits
 * ("HHMM29": hour and minute typed as HHMM, up to 29 hours; "MIN": minutes; "SEC": seconds).
 */
public final class ListItem {
    public final String label;
    public final String type;

    public ListItem(String label, String type) {
        this.label = label;
        this.type = type;
    }

    /** Seconds for a typed value of this type. */
    public final int toSeconds(int value) {
        if ("HHMM29".equals(type)) {
            return (value / 100) * 3600 + (value % 100) * 60;
        }
        if ("MIN".equals(type)) {
            return value * 60;
        }
        return value;
    }

    /** The typed value of this type for a number of seconds. */
    public final int fromSeconds(int seconds) {
        if ("HHMM29".equals(type)) {
            return (seconds / 3600) * 100 + (seconds % 3600) / 60;
        }
        if ("MIN".equals(type)) {
            return seconds / 60;
        }
        return seconds;
    }
}
