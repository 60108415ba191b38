// Stand-in for the React Native bridge, which no registry here serves.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {

    private final ReactContext reactContext = new ReactContext();

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }
}
