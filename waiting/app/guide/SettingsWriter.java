package app.guide;

import app.radio.SettingsCache;

/**
 * Type 0 ignores the key and stores quick_control as true only for "standard"; the label must not
 * be null there. Other types store the label under the key.
 */
public final class SettingsWriter extends q4.i_2 implements p4.p_2 {
    public final int type;
    public final SettingsCache settingsCache;

    public SettingsWriter(SettingsCache settingsCache, int type) {
        super(2);
        this.type = type;
        this.settingsCache = settingsCache;
    }

    @Override
    public final Object g(Object first, Object second) {
        String key = (String) first;
        String label = (String) second;
        if (this.type == 0) {
            this.settingsCache.setBoolean("quick_control", label.equals("standard"));
            return c4.u_2.a;
        } else {
            this.settingsCache.setString(key, label);
            return c4.u_2.a;
        }
    }
}
