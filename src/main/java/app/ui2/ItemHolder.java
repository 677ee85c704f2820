/*
 * Holds one reference to an EpgEventFragment, set at construction and never reassigned.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment;

public final class ItemHolder {
    public final EpgEventFragment adapter;

    public ItemHolder(EpgEventFragment epgEventFragment) {
        this.adapter = epgEventFragment;
    }
}
