/*
 * Gson type token describing a list of integer lists, used when reading generic JSON.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class IntListListTypeToken extends TypeToken<List<? extends List<? extends Integer>>> {
}
