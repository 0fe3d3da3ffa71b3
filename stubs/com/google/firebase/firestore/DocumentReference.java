/**
 * Stand-in for Firestore's DocumentReference: get() reads the file named by the system property
 * {@code firestore.data} on a background thread; the Task's listeners run on the main thread.
 * No property, no file or no such document gives a snapshot that does not exist.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DocumentReference {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firestore");
        t.setDaemon(true);
        return t;
    });

    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(EXECUTOR, () -> new DocumentSnapshot(read()));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read() throws Exception {
        String path = System.getProperty("firestore.data");
        if (path == null || !new File(path).isFile()) return null;
        JsonElement root;
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(reader);
        }
        JsonElement docs = root.isJsonObject() ? root.getAsJsonObject().get(collection) : null;
        JsonElement doc = docs != null && docs.isJsonObject() ? docs.getAsJsonObject().get(id) : null;
        if (doc == null || !doc.isJsonObject()) return null;
        return (Map<String, Object>) toValue(doc);
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                map.put(e.getKey(), toValue(e.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : element.getAsJsonArray()) {
                list.add(toValue(e));
            }
            return list;
        }
        if (element.isJsonNull()) return null;
        // Only JSON types reach this point, so Firestore values such as Timestamp, GeoPoint or
        // DocumentReference never appear among the fields.
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String number = p.getAsString();
        if (number.matches("-?\\d+")) {
            try {
                return Long.parseLong(number);
            } catch (NumberFormatException tooLarge) {
                // falls through to Double
            }
        }
        // An integer past the long range comes back as a Double here; Firestore stores integers as
        // 64-bit values, so it never returns one like that.
        return p.getAsDouble();
    }
}
