package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Parses JSON with Gson, reading each field from the key its JsonKey names, or from its own name
 * when it has none.
 */
public class JsonConverter {

    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            // Without JsonKey the Java name is the key. For example, an unannotated streamInfo
            // would be read from "streamInfo", not "stream_info".
            return key != null ? key.value() : field.getName();
        }
    }).create();

    /**
     * A null or empty string gives null.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
