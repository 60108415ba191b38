// Stand-in for the React Native bridge, which no registry here serves.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/**
 * A map of values handed to JS.
 */
public class WritableMap extends LinkedHashMap<String, Object> {

    public void putString(String key, String value) {
        put(key, value);
    }
}
