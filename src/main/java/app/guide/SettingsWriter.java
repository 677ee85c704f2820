/*
 * Writes one chosen setting into the shared Preferences when invoked with a key and a label. Type
 * 0 ignores the key and stores only whether the label equals "standard". Any other type stores the
 * label as text under the key.
 */
package app.guide;

import app.radio.Preferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SettingsWriter extends Lambda implements Function2 {
    public final int type;
    public final Preferences settingsCache;

    public SettingsWriter(Preferences settingsCache, int type) {
        super(2);
        this.type = type;
        this.settingsCache = settingsCache;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String key = (String) first;
        String label = (String) second;
        if (this.type == 0) {
            // For example, the label "standard" stores true, and any other label stores false. A
            // null label throws here.
            this.settingsCache.setBoolean("quick_control", label.equals("standard"));
            return Unit.INSTANCE;
        } else {
            this.settingsCache.setString(key, label);
            return Unit.INSTANCE;
        }
    }
}
