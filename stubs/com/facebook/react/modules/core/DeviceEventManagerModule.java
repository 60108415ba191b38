// Stand-in for the React Native bridge, which no registry here serves.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /**
     * The JS module that receives device events.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
