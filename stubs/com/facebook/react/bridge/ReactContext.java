// Stand-in for the React Native bridge, which no registry here serves: there is no JS engine, so
// the JS side keeps each emitted event (its name and data, in order) in emittedEvents.
package com.facebook.react.bridge;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext {

    public final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();

    private final DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter =
            (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(deviceEventEmitter);
    }
}
