// Stand-in for Firebase Remote Config, which no registry here serves: the config server is a flat
// JSON object of keys and values read from the location in the system property
// "firebase.remoteconfig.url" (a file: or http://127.0.0.1 URL).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    public static final String LOCATION_PROPERTY = "firebase.remoteconfig.url";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Executor FETCHER = Executors.newSingleThreadExecutor();

    private volatile Map<String, String> activeValues = Collections.emptyMap();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the values off the main thread and activates them; with no location set or a failed
     * read the task fails and the active values stay.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(FETCHER, () -> {
            String location = System.getProperty(LOCATION_PROPERTY);
            if (location == null) {
                throw new IOException("No config location in " + LOCATION_PROPERTY);
            }
            Map<String, String> fetched = new HashMap<>();
            try (Reader reader = new InputStreamReader(new URL(location).openStream(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    fetched.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            activeValues = fetched;
            return true;
        });
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
