/*
 * Creates a MediaPlayerFragment whose arguments hold the caller's extras plus the programme as
 * JSON.
 */
package app.ui2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

public final class MediaPlayerCompanion {
    public static MediaPlayerFragment newInstance(EpgEventInfo epg, Bundle extras) {
        MediaPlayerFragment fragment = new MediaPlayerFragment();
        Bundle bundle = new Bundle();
        if (extras != null) {
            bundle.putAll(extras);
        }
        // This is put after the extras are copied, so a "json" key in extras is always overwritten
        // by epg's own JSON; epg must not be null.
        bundle.putString("json", epg.toJson());
        fragment.setArguments(bundle);
        return fragment;
    }
}
