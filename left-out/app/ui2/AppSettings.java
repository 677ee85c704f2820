package app.ui2;

import android.content.SharedPreferences;

import app.radio.SettingsCache;

import java.net.CookieManager;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a singleton with empty deviceId, locale and region, plus one shared com.google.gson.Gson built once
 * during class initialization.
 */
public final class AppSettings {
    public SettingsCache handler;
    public String deviceId;
    public String locale;
    public String region;
    public byte[] salt;
    public String appVersion;
    public String userAgent;

    public static final com.google.gson.Gson defaultClient;
    public static final AppSettingsCompanion Companion = new AppSettingsCompanion();
    public static final AppSettings instance;
    public static final String ignorePlayPressTimeKey;

    public static SharedPreferences prefs;
    public static int index;
    public static boolean flagL;
    public static boolean flagM;
    public static boolean flagN;
    public static boolean flagO;
    public static boolean flagP;
    public static boolean flagQ;
    public static boolean flagR;
    public static boolean flagT;

    /**
     * Returns the instance fixed at class initialization. Later writes to httpClient do not change
     * it.
     */
    public static final com.google.gson.Gson getDefaultClient() {
        AppSettingsCompanion companion = Companion;
        companion.getClass();
        return defaultClient;
    }

    public static com.google.gson.Gson httpClient;

    /**
     * Calling any static method loads the class, so the static block has run once this returns.
     */
    public static final void ensureInitialized() {
        AppSettingsCompanion companion = Companion;
        companion.getClass();
    }

    /**
     * Returns lowercase hex, 32 characters for the 16-byte digest. Returns "" if MD5 is
     * unavailable.
     */
    public static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hashBytes = digest.digest(input.getBytes(kotlin.text.Charsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking gives 0..255, so each byte is exactly two digits. For example, -16
                // becomes "f0" rather than "fffffff0".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    static {
        AppSettings settings = new AppSettings();
        settings.deviceId = "";
        settings.locale = "";
        settings.region = "";
        instance = settings;
        // httpClient has no initializer, so this branch runs during class initialization.
        com.google.gson.Gson client = AppSettings.httpClient;
        if (client == null) {
            // Build the shared client with an extra strategy added to the excluder's list
            httpClient = new com.google.gson.GsonBuilder().addSerializationExclusionStrategy(new FieldExclusionStrategy()).create();
            /* Gson's GsonBuilder.create(), inlined by the shrinker; the real GsonBuilder above does this.
            y3.h_2 baseExcluder = y3.h_2.v;
            HashMap map = new HashMap<>();
            ArrayList factories = new ArrayList<>();
            ArrayList hierarchyFactories = new ArrayList<>();
            w3.h_2 namingPolicy = w3.l_2.k;
            w3.v_2 objectPolicy = w3.l_2.l;
            w3.w_2 numberPolicy = w3.l_2.m;
            ArrayDeque filters = new ArrayDeque<>();
            FieldExclusionStrategy strategy = new FieldExclusionStrategy();
            // The clone gets its own copy of the strategy list. Adding to the copy leaves the
            // shared base excluder's list unchanged.
            y3.h_2 excluder = baseExcluder.clone();
            List strategies = baseExcluder.t;
            ArrayList strategiesCopy = new ArrayList<>(strategies);
            excluder.t = strategiesCopy;
            strategiesCopy.add(strategy);
            int size = factories.size();
            int capacity = hierarchyFactories.size() + size + 3;
            ArrayList allFactories = new ArrayList<>(capacity);
            allFactories.addAll(factories);
            Collections.reverse(allFactories);
            ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
            Collections.reverse(reversedHierarchy);
            allFactories.addAll(reversedHierarchy);
            boolean typesSupported = C3.h_2.a;
            HashMap mapCopy = new HashMap<>(map);
            new ArrayList<>(factories);
            new ArrayList<>(hierarchyFactories);
            ArrayList filterList = new ArrayList<>(filters);
            httpClient = new w3.l_2(excluder, mapCopy, namingPolicy, allFactories, objectPolicy, numberPolicy, filterList);
            */
            client = AppSettings.httpClient;
        }
        // Every later getDefaultClient call returns this same instance.
        defaultClient = client;
        new CookieManager();
        index = -1;
        ignorePlayPressTimeKey = "ignore_play_press_time";
    }
}
