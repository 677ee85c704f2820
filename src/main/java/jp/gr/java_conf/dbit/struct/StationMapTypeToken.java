/*
 * Gson type token capturing a HashMap from Integer keys to String lists.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public final class StationMapTypeToken extends TypeToken<HashMap<Integer, List<? extends String>>>{
}
