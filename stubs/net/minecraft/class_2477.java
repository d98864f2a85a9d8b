// Stand-in for Minecraft's Language (intermediary class_2477): the en_us translations found on the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.Resources;
import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> translations = new HashMap<>();

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477();
            Resources.find("assets/", "/lang/en_us.json").forEach((path, text) -> {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                json.entrySet().forEach(e -> instance.translations.put(e.getKey(), e.getValue().getAsString()));
            });
        }
        return instance;
    }

    public String method_48307(String key) { return translations.getOrDefault(key, key); }
}
