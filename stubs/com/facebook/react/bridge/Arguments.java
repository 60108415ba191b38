// Stand-in for the React Native bridge, which no registry here serves.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap();
    }
}
