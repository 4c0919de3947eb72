package io.galvafen.utils.util.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for parsing and writing JSON.
 */
public class Gsons {

    /**
     * Gson is thread-safe, so one instance is shared by all callers.
     */
    private static final Gson GSON = new Gson();

    private Gsons() {
        throw new Error("this is static util.");
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * @throws com.google.gson.JsonSyntaxException on malformed JSON
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Null or empty json returns null.
        return GSON.fromJson(json, cls);
    }

    /**
     * Takes a Type so generic targets such as {@code List<Trunk>} can be parsed.
     */
    public static <T> T fromJson(String json, Type type) {
        // Build type with TypeToken, for example new TypeToken<List<Trunk>>(){}.getType().
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        // Default Gson leaves out null fields.
        return GSON.toJson(object);
    }
}
