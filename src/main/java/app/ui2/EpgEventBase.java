/*
 * A Gson TypeToken subclass that captures EpgEventInfo as its generic type.
 */
package app.ui2;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;

public final class EpgEventBase extends com.google.gson.reflect.TypeToken <EpgEventInfo> {
}
