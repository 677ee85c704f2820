package app.audio;

import java.util.HashMap;
import java.util.Map;

public abstract class TextUtils2 {

    // Replaces characters that are not allowed in file names with full-width forms.
    public static String sanitizeFileName(String name) {
        return name.replaceAll("<\\s*(br|BR)\\s*/?\\s*>", " ")
                .replace("\\", "￥")
                .replace("/", "／")
                .replace(":", "：")
                .replace("*", "＊")
                .replace("?", "？")
                .replace("<", "＜")
                .replace(">", "＞")
                .replace("|", "｜")
                .replace("\"", "”")
                .replaceAll("[\\u0000-\\u001F]", "");
    }

    public static HashMap<String, String> placeholderMap = new HashMap<>();

    // Replaces each %key% token with its mapped value.
    public static String expandPlaceholders(String s) {
        for (Map.Entry<String, String> entry : placeholderMap.entrySet()) {
            s = s.replace("%" + entry.getKey() + "%", entry.getValue());
        }
        return s;
    }
}
