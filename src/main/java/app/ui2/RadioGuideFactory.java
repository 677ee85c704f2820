/*
 * Creates an AreaSettingFragment with no arguments; newInstance and createFragment give the same
 * new page.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;

/**
 * AreaSettingFragment's companion: makes the area setting page.
 */
public final class RadioGuideFactory {

    public static AreaSettingFragment createFragment() {
        return new AreaSettingFragment();
    }

    public static AreaSettingFragment newInstance() {
        return createFragment();
    }
}
